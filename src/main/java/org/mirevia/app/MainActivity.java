/*
 * Capacitor activity that exposes the WeChat plugin to the web layer.
 */
package org.mirevia.app;

import android.os.Bundle;

import com.getcapacitor.BridgeActivity;

import org.mirevia.app.plugins.WeChatPlugin;

public class MainActivity extends BridgeActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // 注册微信插件
        registerPlugin(WeChatPlugin.class);
        
        // Comes after registration because the bridge, with its registered plugins, is built here.
        super.onCreate(savedInstanceState);
    }
}
