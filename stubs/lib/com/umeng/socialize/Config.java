/* Stand-in for the Umeng social sign-in service: a plain replacement. */
package com.umeng.socialize;

import android.app.Dialog;

public class Config {

    public static boolean dialogSwitch = true;
    public static Dialog dialog;
}
