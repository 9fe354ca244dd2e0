/* Stand-in for the Umeng social sign-in service: a plain replacement with the members the app calls. */
package com.umeng.socialize;

/** Keeps the app's id and key for each platform. */
public class PlatformConfig {

    public static String[] weixin, qqZone;

    public static void setWeixin(String id, String key) {
        weixin = new String[] {id, key};
    }

    public static void setQQZone(String id, String key) {
        qqZone = new String[] {id, key};
    }
}
