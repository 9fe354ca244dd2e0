/* Stand-in for the ShareSDK sign-in service: a plain replacement. */
package cn.sharesdk.framework;

import java.util.HashMap;

/**
 * Shows the user whose profile a caller set, the account signed in on this device; with an error set, the
 * request fails with it; with neither, it is cancelled.
 */
public class Platform {

    public static final int ACTION_USER_INFOR = 8;
    public HashMap<String, Object> profile;
    public Throwable error;
    private PlatformActionListener listener;

    public void SSOSetting(boolean disabled) {
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public void showUser(String account) {
        if (error != null) {
            listener.onError(this, ACTION_USER_INFOR, error);
        } else if (profile != null) {
            listener.onComplete(this, ACTION_USER_INFOR, new HashMap<>(profile));
        } else {
            listener.onCancel(this, ACTION_USER_INFOR);
        }
    }

    public void removeAccount(boolean removeCookie) {
    }
}
