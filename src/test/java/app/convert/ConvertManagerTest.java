package app.convert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.bytedance.ads.convert.broadcast.common.EncryptionTools;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;

import analytics.core.AdSdkUtil;
import app.convert.support.ChannelInfoProvider;

@RunWith(RobolectricTestRunner.class)
public class ConvertManagerTest {

    private static void sendClickBroadcast(Application app, String data) {
        Intent intent = new Intent(EncryptionTools.encryptionAction(app.getPackageName()));
        if (data != null) {
            intent.putExtra("data", data);
        }
        app.sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void clickIdFromTheBroadcastIsKeptAndReported() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The manager is a process-wide singleton that the Application initializes; in this JVM an
        // earlier test's Application may hold its listener, so this test's app registers anew.
        Field listener = ConvertManager.class.getDeclaredField("stickyListener");
        listener.setAccessible(true);
        listener.set(ConvertManager.getInstance(), null);
        ConvertManager.getInstance().initialize(app);
        AtomicReference<JSONObject> convertInfo = new AtomicReference<>();
        AdSdkUtil.addCallback(convertInfo::set);

        // a broadcast without data is ignored, and the listener stays registered
        sendClickBroadcast(app, null);
        assertNull(ChannelInfoProvider.getClickIdData(app));

        sendClickBroadcast(app, "{\"click_id\":\"c-123\",\"other\":1}");
        ClickIdData saved = ChannelInfoProvider.getClickIdData(app);
        assertNotNull(saved);
        assertEquals("c-123", saved.clickId);
        assertEquals("StickyBroadcast", saved.getFrom());
        assertEquals("c-123", ChannelInfoProvider.getChannelInfo(app).getClickId());

        // the conversion info query carries the click id and the app's unique id
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        JSONObject info = convertInfo.get();
        assertNotNull(info);
        assertEquals("c-123", info.optString("click_id"));
        assertTrue(info.has("app_unique_id"));
        assertTrue(info.optString("app_unique_id_source").length() > 0);
    }

    @Test
    public void theAppsOwnCallbackHearsTheQueryWithTheUniqueIdAdded() throws Exception {
        // the Application has initialized the manager; the app's own callback is handed the result
        AtomicReference<String> heard = new AtomicReference<>();
        new ConvertInfoCallback(ConvertManager.getInstance(), result -> heard.set(result.toString()), AdSdkUtil.getTrackerConfig())
                .onResult(new JSONObject().put("click_id", "c-7"));
        JSONObject info = new JSONObject(heard.get());
        assertEquals("c-7", info.optString("click_id"));
        assertTrue(info.has("app_unique_id"));
    }
}
