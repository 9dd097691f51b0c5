package org.mirevia.app;

import static org.robolectric.Shadows.shadowOf;

import android.os.HandlerThread;
import android.os.Looper;
import android.webkit.WebView;

import com.getcapacitor.MessageHandler;

import org.mirevia.app.stubs.WebViewStandIn;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

/** 在 Robolectric 上启动 MainActivity，并像网页一样调用 WeChat 插件 */
public final class App {

    public static MainActivity launch() {
        WebViewStandIn.install();
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** 返回 Capacitor 回给网页的 JS */
    public static String call(String options) {
        MainActivity activity = launch();
        WebView webView = activity.getBridge().getWebView();
        ((MessageHandler) shadowOf(webView).getJavascriptInterface("androidBridge")).postMessage(
            "{\"type\":\"message\",\"callbackId\":\"1\",\"pluginId\":\"WeChat\",\"methodName\":\"openCustomerServiceChat\",\"options\":" + options + "}");
        // The bridge handles the message on its own handlerThread, read here by reflection. That
        // looper is drained first so the plugin runs, then the main looper so the queued reply
        // reaches the WebView.
        shadowOf(ReflectionHelpers.<HandlerThread>getField(activity.getBridge(), "handlerThread").getLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(webView).getLastEvaluatedJavascript();
    }
}
