/*
 * Reads channel strings embedded in the installed APK file and answers later queries from a static
 * cache. loadChannelInfo runs lazily from whichever getter is called first. It asks ApkEntryReader
 * for three strings keyed by the marker ids and falls back to ApkChannelParser when the first two
 * are empty. It also trims two characters from each end of the third. getChannelId parses the raw
 * channel string as a JSON object and returns its hume_channel_id entry.
 */
package app.convert.channel;

import app.apk.index.ApkEntryReader;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import app.convert.channel.apk.ApkChannelParser;

/**
 * 发现嵌入在 apk 中的渠道信息。
 */
public class HumeChannelReader {
  public static final String TAG = "HumeSDK";
  private static final int MARKER_A = 0x71777777;
  private static final int MARKER_B = 0x71777778;
  private static final int MARKER_C = 0x99666666;
  /**
   * Set after the first load; every getter checks it before reading cachedChannelInfo.
   */
  private static volatile boolean initialized;
  /**
   * Slots follow the marker order passed to readStrings: index 0 for MARKER_C, 1 for MARKER_A and
   * 2 for MARKER_B. The initial array holds nulls, which TextUtils.isEmpty treats as empty.
   */
  private static String[] cachedChannelInfo = new String[3];

  public static String getChannelId(Context context) {
    if (!initialized) {
      loadChannelInfo(context);
      initialized = true;
    }
    // getRawChannelInfo returns "" rather than null when nothing is found, so the trim here cannot
    // throw.
    String channelId = getRawChannelInfo(context);
    channelId = channelId.trim();
    // For example, a raw value of {"hume_channel_id":"c1"} returns "c1". A non-JSON value or "{}"
    // returns "". A JSON object without that key returns null, not "".
    Map<String, String> map = parseChannelMap(channelId);
    if (map != null && map.size() > 0) {
      return map.get("hume_channel_id");
    }
    return "";
  }

  /**
   * 通过字符串拿到一个渠道信息的对应
   */
  private static Map<String, String> parseChannelMap(String channelId) {
    // Values are read with getString, which turns numbers and booleans into text. Any parse
    // failure returns null instead of throwing, while "{}" gives an empty map.
    if (TextUtils.isEmpty(channelId)) {
      return null;
    }
    Map<String, String> map = null;
    try {
      JSONObject json = new JSONObject(channelId);
      Iterator iterator = json.keys();
      Object key = null;
      map = new HashMap<String, String>();
      while (iterator.hasNext()) {
        key = iterator.next();
        String newKey = key.toString();
        map.put(newKey, json.getString(newKey));
      }
      return map;
    } catch (JSONException e) {
      e.printStackTrace();
    } catch (Exception e) {
      e.printStackTrace();
    }
    return null;
  }

  /**
   * Parses the trimmed third slot the same way and returns an empty map, never null, when it is
   * missing or not a JSON object.
   */
  private static Map<String, String> getApkChannelMap(Context context) {
    if (!initialized) {
      loadChannelInfo(context);
      initialized = true;
    }
    Map<String, String> map = parseChannelMap(cachedChannelInfo[2]);
    if (map == null) {
      map = new HashMap<String, String>();
    }
    return map;
  }

  /**
   * Returns the installed APK path, or null when application info is absent or any Throwable
   * occurs.
   */
  private static String getSourceDir(Context context) {
    try {
      ApplicationInfo info = context.getApplicationInfo();
      if (info == null) {
        return null;
      }
      return info.sourceDir;
    } catch (Throwable e) {
      return null;
    }
  }

  private static void loadChannelInfo(Context context) {
    File file;
    String sourceDir = getSourceDir(context);
    // Without an APK path, all three slots become "" and the cache is not read from a file.
    if (TextUtils.isEmpty(sourceDir)) {
      cachedChannelInfo = new String[]{"", "", ""};
      return;
    }
    file = new File(sourceDir);
    String[] result = ApkEntryReader.readStrings(file, new int[]{
        MARKER_C, MARKER_A, MARKER_B
    });

    // 读取失败时保留原有缓存
    if (result == null) {
      // On a first load this keeps the initial three-null array. The result's length is not fixed,
      // which is why the steps below check the array length.
      result = cachedChannelInfo;
    }
    cachedChannelInfo = result;
    // Only when slots 0 and 1 are both empty is the APK parsed a second way. The result, or "" if
    // there is none, goes into slot 0, which getRawChannelInfo checks first.
    if (cachedChannelInfo.length >= 2) {
      if (TextUtils.isEmpty(cachedChannelInfo[0]) && TextUtils.isEmpty(cachedChannelInfo[1])) {
        String string = ApkChannelParser.parseChannel(file);
        if (string == null) {
          string = "";
        }
        cachedChannelInfo[0] = string;
      }
    }

    // 去掉首尾各两个字符
    if (cachedChannelInfo.length >= 3) {
      if (!TextUtils.isEmpty(cachedChannelInfo[2])) {
        int length = cachedChannelInfo[2].length();
        // For example, "##{}##" (length 6) becomes substring(2, 4) = "{}". A non-empty value of
        // four characters or fewer becomes "".
        if (length > 4) {
          cachedChannelInfo[2] = cachedChannelInfo[2].substring(2, length - 2);
        } else {
          cachedChannelInfo[2] = "";
        }
      }
    }
  }

  public static String getRawChannelInfo(Context context) {
    if (!initialized) {
      loadChannelInfo(context);
      initialized = true;
    }

    // Slot 0 wins over slot 1, and with both empty the result is "". This relies on the cache
    // having at least two slots.
    if (!TextUtils.isEmpty(cachedChannelInfo[0])) {
    return cachedChannelInfo[0];
    }
    if (!TextUtils.isEmpty(cachedChannelInfo[1])) {
    return cachedChannelInfo[1];
    }
    return "";
  }
}
