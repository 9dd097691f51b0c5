/*
 * Shared constants: customer-service corp ID and link, the WeChat app ID passed to the SDK, and a
 * storage-permission request code.
 */
package org.mirevia.app;

public class Constants {
    // 企业微信客服相关常量 - 请根据实际情况修改
    public static final String DEFAULT_CORP_ID = "YOUR_CORP_ID";
    public static final String DEFAULT_KF_URL = "https://work.weixin.qq.com/kfid/YOUR_KF_ID";
    
    // 微信开放平台AppID
    public static final String WX_APP_ID = "YOUR_WX_APP_ID";
    
    // 权限相关
    public static final int PERMISSIONS_REQUEST_STORAGE = 1001;
}
