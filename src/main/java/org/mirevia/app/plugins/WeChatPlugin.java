/*
 * Capacitor plugin that opens a WeChat customer-service chat through the WeChat open SDK. load
 * creates and registers the shared api handle, then logs install and API-level probes.
 * openCustomerServiceChat checks corpId and url, the handle, installation and the app's API level,
 * in that order, before sending the open-chat request. Each failed check rejects the call;
 * otherwise it resolves with a success flag.
 */
package org.mirevia.app.plugins;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import com.getcapacitor.JSObject;
import com.getcapacitor.Plugin;
import com.getcapacitor.PluginCall;
import com.getcapacitor.PluginMethod;
import com.getcapacitor.annotation.CapacitorPlugin;
import com.tencent.mm.opensdk.modelbiz.WXOpenCustomerServiceChat;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.mirevia.app.Constants;

@CapacitorPlugin(name = "WeChat")
public class WeChatPlugin extends Plugin {
    
    /**
     * Set only in load; stays null if SDK creation threw there, and openCustomerServiceChat checks
     * for that.
     */
    private IWXAPI api;
    /**
     * Minimum value getWXAppSupportAPI must report before a chat request is sent; lower values are
     * rejected as outdated.
     */
    private static final int SUPPORT_OPEN_CUSTOMER_SERVICE_CHAT = 0x28000000;

    @Override
    public void load() {
        super.load();
        
        // 初始化微信SDK
        try {
            Context context = getContext();
            api = WXAPIFactory.createWXAPI(context, Constants.WX_APP_ID);
            // A false result is only logged; api stays set, so chat requests still go on to the
            // later checks.
            boolean registerResult = api.registerApp(Constants.WX_APP_ID);
            Log.d("WeChatPlugin", "微信SDK初始化: " + (registerResult ? "成功" : "失败"));
            Log.d("WeChatPlugin", "App ID: " + Constants.WX_APP_ID);
            
            // 详细检测微信安装状态
            testWeChatInstallation(context);
        } catch (Exception e) {
            // Catching here keeps plugin loading from failing; api is null only if createWXAPI
            // itself threw.
            Log.e("WeChatPlugin", "微信SDK初始化异常", e);
        }
    }
    
    /**
     * Diagnostic only: logs two install checks and the API level, returns nothing and swallows
     * errors; relies on load having set api just before.
     */
    private void testWeChatInstallation(Context context) {
        try {
            // 方法1: 使用PackageManager检测包管理器
            PackageManager pm = context.getPackageManager();
            try {
                // Throws NameNotFoundException when the package is absent, so reaching the next
                // line means it is installed.
                pm.getPackageInfo("com.tencent.mm", 0);
                Log.d("WeChatPlugin", "包管理器检测: 微信已安装");
            } catch (PackageManager.NameNotFoundException e) {
                Log.d("WeChatPlugin", "包管理器检测: 微信未安装");
            }
            
            // 方法2: 使用微信SDK的API检测
            boolean sdkInstalled = api.isWXAppInstalled();
            Log.d("WeChatPlugin", "SDK检测: 微信已安装 = " + sdkInstalled);
            
            // 方法3: 检查微信版本
            int wxSdkVersion = api.getWXAppSupportAPI();
            Log.d("WeChatPlugin", "微信API版本: 0x" + Integer.toHexString(wxSdkVersion));
            
        } catch (Exception e) {
            Log.e("WeChatPlugin", "检测微信安装状态时出错", e);
        }
    }

    @PluginMethod
    public void openCustomerServiceChat(PluginCall call) {
        try {
            Log.d("WeChatPlugin", "openCustomerServiceChat 方法被调用");
            
            String corpId = call.getString("corpId");
            String url = call.getString("url");
            
            Log.d("WeChatPlugin", "参数 corpId: " + corpId + ", url: " + url);
            
            // 两个参数都必须提供，且不能为空
            if (corpId == null || url == null || corpId.isEmpty() || url.isEmpty()) {
                // A missing or empty value for either key ends the call here, before the SDK is
                // touched.
                call.reject("必须提供 corpId 和 url 参数");
                return;
            }
            
            // 检查微信SDK是否初始化
            if (api == null) {
                call.reject("微信SDK未初始化");
                return;
            }
            
            // 多种方式检测微信是否安装
            boolean isInstalled = api.isWXAppInstalled();
            Log.d("WeChatPlugin", "SDK检测微信安装: " + isInstalled);
            
            // 尝试使用包管理器检测
            boolean foundByPackageManager = false;
            // Any exception, not only NameNotFoundException, counts as not found here.
            try {
                Context context = getContext();
                PackageManager pm = context.getPackageManager();
                pm.getPackageInfo("com.tencent.mm", 0);
                foundByPackageManager = true;
                Log.d("WeChatPlugin", "包管理器检测微信安装: true");
            } catch (Exception e) {
                Log.d("WeChatPlugin", "包管理器检测微信安装: false");
            }
            
            // The two checks are OR-ed: if the SDK says false but the package manager finds the
            // app, the call continues.
            if (!isInstalled && !foundByPackageManager) {
                Log.e("WeChatPlugin", "所有检测方法都显示微信未安装");
                call.reject("未安装微信或企业微信，请先安装");
                return;
            }
            
            // 检查微信版本是否支持跳转
            int wxSdkVersion = api.getWXAppSupportAPI();
            Log.d("WeChatPlugin", "微信API版本: 0x" + Integer.toHexString(wxSdkVersion));
            Log.d("WeChatPlugin", "所需API版本: 0x" + Integer.toHexString(SUPPORT_OPEN_CUSTOMER_SERVICE_CHAT));
            
            // A value equal to the minimum passes; only a strictly lower one is rejected.
            if (wxSdkVersion < SUPPORT_OPEN_CUSTOMER_SERVICE_CHAT) {
                call.reject("微信版本过低，请更新微信到最新版本");
                return;
            }
            
            // 创建跳转请求
            WXOpenCustomerServiceChat.Req req = new WXOpenCustomerServiceChat.Req();
            req.corpId = corpId;
            req.url = url;
            
            // 发送请求
            boolean result = api.sendReq(req);
            // A false result is not turned into a reject; the caller must read success from the
            // resolved object.
            Log.d("WeChatPlugin", "跳转请求发送结果: " + result);
            
            JSObject response = new JSObject();
            response.put("success", result);
            
            if (result) {
                Log.d("WeChatPlugin", "已成功请求跳转到企业微信客服");
            } else {
                Log.e("WeChatPlugin", "请求跳转失败，可能原因：微信未启动或版本不兼容");
            }
            
            call.resolve(response);
            
        } catch (Exception e) {
            // An unexpected error in any step becomes a reject carrying the exception message.
            Log.e("WeChatPlugin", "跳转客服异常", e);
            call.reject("跳转失败: " + e.getMessage());
        }
    }

}
