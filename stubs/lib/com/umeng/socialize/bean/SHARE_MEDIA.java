/* Stand-in for the Umeng social sign-in service: a plain replacement with the members the app calls. */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN, QQ
}
