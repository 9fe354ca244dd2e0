/* Stand-in for the Umeng social sign-in service: a plain replacement. */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN, QQ
}
