/*
 * Checks that launching MainActivity starts a Capacitor bridge whose "WeChat" plugin is a
 * WeChatPlugin. It also checks that each id in R's nested classes resolves in the loaded resources
 * to the same type and entry name.
 */
package org.mirevia.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.res.Resources;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.mirevia.app.plugins.WeChatPlugin;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startsBridgeWithWeChatPluginAndCommittedResourceIds() throws Exception {
        MainActivity activity = App.launch();
        assertTrue(activity.getBridge().getPlugin("WeChat").getInstance() instanceof WeChatPlugin);

        Resources resources = activity.getResources();
        for (Class<?> type : R.class.getDeclaredClasses()) {
            for (Field field : type.getDeclaredFields()) {
                int id = field.getInt(null);
                assertEquals(type.getSimpleName(), resources.getResourceTypeName(id));
                // R field names use underscores where resource entry names may have dots, so an
                // entry a.b appears as field a_b. The dots are mapped before comparing.
                assertEquals(field.getName(), resources.getResourceEntryName(id).replace('.', '_'));
            }
        }
    }
}
