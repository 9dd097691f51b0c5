package org.mirevia.app.plugins;

import static org.hamcrest.CoreMatchers.containsString;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.mirevia.app.Constants;
import org.mirevia.app.App;
import org.mirevia.app.stubs.WeChatStandIn;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class WeChatPluginTest {
    private static final String URL = "https://work.weixin.qq.com/kfid/kf1";
    private static final String OPTIONS = "{\"corpId\":\"ww1\",\"url\":\"" + URL + "\"}";

    /**
     * Takes the first message logged under the "WeChatPlugin" tag, which these tests expect to be
     * the SDK setup result.
     */
    private static String setUpLog() {
        return ShadowLog.getLogsForTag("WeChatPlugin").get(0).msg;
    }

    @Test
    public void rejectsMissingOrEmptyParameters() {
        assertThat(App.call("{\"url\":\"" + URL + "\"}"), containsString("必须提供 corpId 和 url 参数"));
        // An empty url is rejected with the same message as a missing corpId.
        assertThat(App.call("{\"corpId\":\"ww1\",\"url\":\"\"}"), containsString("必须提供 corpId 和 url 参数"));
    }

    @Test
    public void withoutWeChatSetUpFailsAndCallIsRejected() {
        assertThat(App.call(OPTIONS), containsString("未安装微信或企业微信，请先安装"));
        assertEquals("微信SDK初始化: 失败", setUpLog());
    }

    @Test
    public void rejectsWeChatBelowCustomerServiceApi() throws Exception {
        // 0x27ffffff is one below 0x28000000, the level at which sendsCorpIdAndUrlToWeChat
        // succeeds.
        WeChatStandIn.install(0x27ffffff);
        assertThat(App.call(OPTIONS), containsString("微信版本过低，请更新微信到最新版本"));
        assertNull(WeChatStandIn.received);
    }

    @Test
    public void sendsCorpIdAndUrlToWeChat() throws Exception {
        WeChatStandIn.install(0x28000000);
        assertThat(App.call(OPTIONS), containsString("\"data\":{\"success\":true}"));
        assertEquals("微信SDK初始化: 成功", setUpLog());
        assertArrayEquals(new String[] {Constants.WX_APP_ID, "ww1", URL}, WeChatStandIn.received);
    }
}
