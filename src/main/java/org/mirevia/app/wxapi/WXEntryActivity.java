/*
 * Receives intents delivered by WeChat, hands them to the SDK with itself as the event handler,
 * and closes without acting on any callback.
 */
package org.mirevia.app.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.mirevia.app.Constants;

/**
 * 微信回调Activity
 * 用于处理微信SDK的回调，比如企业微信跳转完成后的返回
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    
    /**
     * Hands WeChat's intent to the SDK, which calls onReq/onResp, then closes itself.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // 处理回调
        WXAPIFactory.createWXAPI(this, Constants.WX_APP_ID).handleIntent(getIntent(), this);
        // 由于我们只用来跳转，这里可以直接finish，不需要处理具体回调
        finish();
    }
    
    /**
     * Requests sent from WeChat are ignored.
     */
    @Override
    public void onReq(BaseReq req) {
        // 微信发送请求到应用时的回调
    }
    
    /**
     * Responses of any type are dropped without reading their fields.
     */
    @Override
    public void onResp(BaseResp resp) {
        // 第三方应用向微信发送请求的响应
        // 对于企业微信客服跳转，通常不需要特殊处理
        finish();
    }
}
