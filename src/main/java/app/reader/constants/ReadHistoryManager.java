package app.reader.constants;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.drawable.Icon;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.evveza.adreader.activity.EvveZaApplication;
import com.evveza.adreader.bean.app.ShortcutBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The last book read, as the reader leaves it in the preferences ("shortcut_last_book_*"), and
 * the launcher shortcuts that lead back to it.
 */
public class ReadHistoryManager {
    private static ReadHistoryManager instance;

    public String lastBookId;
    public String lastBookName;
    public boolean lastBookInShelf;
    public int lastBookOffset;
    private boolean longRead;
    private List<ShortcutBean> shortcuts = new ArrayList<>();

    public static synchronized ReadHistoryManager getInstance() {
        if (instance == null) {
            instance = new ReadHistoryManager();
        }
        return instance;
    }

    private ReadHistoryManager() {
        lastBookId = JsonUtils.getString("shortcut_last_book_id", "");
        lastBookName = JsonUtils.getString("shortcut_last_book_name", "");
        lastBookInShelf = JsonUtils.getBoolean("shortcut_last_book_is_in_book_shelf", false);
        lastBookOffset = app.cache.KvStore.INSTANCE.get("app_prefs", "shortcut_last_book_Offset", 0);
        longRead = JsonUtils.getBoolean("shortcut_last_book_long_read", false);
    }

    public String getLastBookId() {
        return lastBookId == null ? "" : lastBookId;
    }

    public int getLastOffset() {
        return lastBookOffset;
    }

    /** The last book read is on the shelf, so it can be opened from there. */
    public boolean hasLastBook() {
        return lastBookInShelf && !TextUtils.isEmpty(lastBookId) && TextUtils.isDigitsOnly(lastBookId);
    }

    /** Reading the last book for a while makes it the one to continue; "" until then. */
    public String getContinueReadBookId() {
        return longRead ? getLastBookId() : "";
    }

    public String getContinueReadBId() {
        return getContinueReadBookId();
    }

    public void setLongRead(boolean longRead) {
        this.longRead = longRead;
        JsonUtils.putBoolean("shortcut_last_book_long_read", longRead);
    }

    public ReadHistoryManager setShortcuts(List<ShortcutBean> shortcuts) {
        this.shortcuts = shortcuts == null ? new ArrayList<>() : new ArrayList<>(shortcuts);
        return this;
    }

    /** Publishes the server's shortcuts as the app's launcher shortcuts. */
    public void save() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N_MR1) {
            return;
        }
        Context context = EvveZaApplication.getContext();
        ShortcutManager manager = context.getSystemService(ShortcutManager.class);
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (manager == null || launch == null) {
            return;
        }
        List<ShortcutInfo> infos = new ArrayList<>();
        for (ShortcutBean bean : shortcuts) {
            if (TextUtils.isEmpty(bean.name)) {
                continue;
            }
            Intent intent = new Intent(launch).setAction(Intent.ACTION_VIEW).putExtra("shortcut_bundle_type", bean.type);
            infos.add(new ShortcutInfo.Builder(context, "shortcut_" + bean.type)
                    .setShortLabel(bean.name).setLongLabel(bean.name).setIntent(intent).build());
        }
        manager.setDynamicShortcuts(infos);
    }

    /** Adds (or replaces) one launcher shortcut that opens target with the data. */
    public void createShortcut(Class<?> target, Bundle data, String id, String shortLabel, String longLabel, int iconRes) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N_MR1) {
            return;
        }
        Context context = EvveZaApplication.getContext();
        ShortcutManager manager = context.getSystemService(ShortcutManager.class);
        if (manager == null) {
            return;
        }
        Intent intent = new Intent(context, target).setAction(Intent.ACTION_VIEW).putExtras(data);
        ShortcutInfo info = new ShortcutInfo.Builder(context, id).setShortLabel(shortLabel).setLongLabel(longLabel)
                .setIcon(Icon.createWithResource(context, iconRes)).setIntent(intent).build();
        List<ShortcutInfo> list = new ArrayList<>();
        list.add(info);
        manager.addDynamicShortcuts(list);
    }
}
