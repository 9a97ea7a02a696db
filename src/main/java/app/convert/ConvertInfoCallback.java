/*
 * Wraps another JSON callback: a non-null result first gets the app unique id and its source
 * added, then every result, null included, is passed on to the delegate.
 */
package app.convert;

import org.json.JSONObject;

import analytics.core.JsonResultCallback;
import analytics.core.TrackerConfig;
import app.convert.channel.Pair2;
import app.convert.support.UniqueIdProvider;

/**
 * Convert Info 查询完成回调（用于补充 Convert 独有参数）
 */
public class ConvertInfoCallback implements JsonResultCallback {
  public final ConvertManager manager;
  public final JsonResultCallback delegate;
  public final TrackerConfig config;

  public ConvertInfoCallback(ConvertManager manager, JsonResultCallback delegate, TrackerConfig config) {
    this.manager = manager;
    this.delegate = delegate;
    this.config = config;
  }

  @Override
  public void onResult(JSONObject result) {
    if (result != null) {
      try { // 补充 app 的唯一码到 convert info 中
        // Any exception from the lookup or the puts is swallowed, so the result is still
        // forwarded, possibly with only the source key set.
        Pair2<String, String> info = UniqueIdProvider.getUniqueId(ConvertManager.getContext(manager), config);
        result.put("app_unique_id_source", info.getFirst());
        result.put("app_unique_id", info.getSecond());
      } catch (Exception ignore) {
      }
    }
    // With no delegate, the result is dropped.
    if (delegate != null) {
      delegate.onResult(result);
    }
  }
}
