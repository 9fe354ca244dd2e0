package com.valmelia.bean;

/**
 * 分享信息
 */
public class ShareInfo {
}
