package org.mirevia.app.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXOpenCustomerServiceChat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.mirevia.app.stubs.WeChatStandIn;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {

    /**
     * Keeps the response it is given, then defers to WXEntryActivity so the real handling still
     * runs.
     */
    public static class Recording extends WXEntryActivity {
        BaseResp resp;

        @Override
        public void onResp(BaseResp resp) {
            this.resp = resp;
            super.onResp(resp);
        }
    }

    @Test
    public void handsWeChatResponseToSdkAndCloses() throws Exception {
        WeChatStandIn.install(0x28000000);
        WeChatStandIn.respond(new WXOpenCustomerServiceChat.Resp());
        // Robolectric records started activities instead of launching them, so the next one is the
        // Intent the SDK built for the reply.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WXEntryActivity.class.getName(), intent.getComponent().getClassName());

        Recording activity = Robolectric.buildActivity(Recording.class, intent).setup().get();
        assertTrue(activity.resp instanceof WXOpenCustomerServiceChat.Resp);
        assertTrue(activity.isFinishing());
    }
}
