/* Stand-in for the ShareSDK sign-in service: a plain replacement. */
package cn.sharesdk.framework;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class ShareSDK {

    private static final Map<String, Platform> platforms = new HashMap<>();

    public static void initSDK(Context context) {
    }

    public static Platform getPlatform(String name) {
        return platforms.computeIfAbsent(name, key -> new Platform());
    }
}
