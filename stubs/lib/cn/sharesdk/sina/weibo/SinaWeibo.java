/* Stand-in for the ShareSDK sign-in service: a plain replacement. */
package cn.sharesdk.sina.weibo;

public class SinaWeibo {

    public static final String NAME = "SinaWeibo";
}
