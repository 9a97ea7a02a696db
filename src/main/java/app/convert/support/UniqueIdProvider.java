package app.convert.support;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.UUID;

import analytics.core.TrackerConfig;
import app.convert.channel.Pair2;

/**
 * The app's unique id for conversions, with where it came from: the Android id ("android_id"),
 * or else a random id kept for this install ("uuid").
 */
public final class UniqueIdProvider {

    private UniqueIdProvider() {
    }

    public static Pair2<String, String> getUniqueId(Context context, TrackerConfig config) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (!TextUtils.isEmpty(androidId)) {
            return Pair2.of("android_id", androidId);
        }
        SharedPreferences sp = context.getSharedPreferences("convert_unique_id", Context.MODE_PRIVATE);
        String uuid = sp.getString("uuid", null);
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
            sp.edit().putString("uuid", uuid).apply();
        }
        return Pair2.of("uuid", uuid);
    }
}
