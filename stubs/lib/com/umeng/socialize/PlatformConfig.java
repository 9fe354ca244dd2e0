/* Stand-in for the Umeng social sign-in service: a plain replacement. */
package com.umeng.socialize;

public class PlatformConfig {

    public static void setWeixin(String id, String key) {
    }

    public static void setQQZone(String id, String key) {
    }
}
