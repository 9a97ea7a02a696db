/*
 * Singleton entry point that starts the convert flow. initializeWithConfig stores the application
 * context and may start an async UAID fetch. It registers a one-off broadcast listener that feeds
 * click ids into ClickIdReceiver, wraps the engine's callback in ConvertInfoCallback, reports the
 * install and starts a scheduler. The enabled flag is read only during initialisation, so
 * setEnabled affects only later initialize calls.
 */
package app.convert;

import android.content.Context;

import com.bytedance.ad.common.uaid.identity.UAIDDelegate;
import com.bytedance.ads.convert.IClickIdReceiver;

import org.json.JSONException;
import org.json.JSONObject;

import analytics.core.AdSdkUtil;
import analytics.core.JsonResultCallback;
import analytics.core.TrackerConfig;
import app.convert.receiver.StickyBroadcastListener;
import app.convert.support.AppContextHolder;
import app.convert.support.ChannelInfoProvider;
import app.convert.support.ConvertScheduler;
import app.convert.support.InstallReporter;

/**
 * 广告转化管理器
 */
public class ConvertManager {

  private static final String TAG = "BDConvert";
  // 最近一次初始化的时间
  public static long lastInitTime = -1;
  private final ClickIdReceiver clickIdReceiver = new ClickIdReceiver();
  // 全局开关
  private boolean enabled = true;
  private ConvertScheduler scheduler;
  private Context context;
  private StickyBroadcastListener stickyListener;

  /**
   * Static accessor used by ConvertInfoCallback; it returns null until initializeWithConfig has
   * run on this instance.
   */
  public static Context getContext(ConvertManager manager) {
    return manager.context;
  }

  /**
   * 获取 Convert 实例（单例模式）
   */
  static public ConvertManager getInstance() {
    // The instance is created when InstanceHolder is first loaded, and JVM class initialisation
    // makes that creation happen exactly once across threads.
    return InstanceHolder.getInstance();
  }

  public static String getChannelId(Context context) {
    return ChannelInfoProvider.getChannelInfo(context).channelId;
  }

  /**
   * 初始化 Convert
   */
  public void initialize(Context context) {
    initializeWithConfig(context, AdSdkUtil.getTrackerConfig());
  }

  /**
   * 初始化 Convert
   *
   * @param config  Convert 初始化的配置
   */
  public void initializeWithConfig(Context context, TrackerConfig config) {
    lastInitTime = System.currentTimeMillis();
    // Storing the application context rather than the caller's keeps the singleton from holding an
    // Activity alive.
    this.context = context.getApplicationContext();
    AppContextHolder.setContext(this.context);
    if (enabled) {
      UAIDDelegate.INSTANCE.getUAIDInfoAsync(this.context, null);
    }
    // The listener is created and registered only on the first initialisation. Later calls reuse
    // it, even after it has unregistered itself following a delivery.
    if (stickyListener == null) {
      stickyListener = new StickyBroadcastListener(context, clickIdReceiver);
      stickyListener.register();
    }
    JsonResultCallback engineCallback = AdSdkUtil.getJsonResultCallback();
    // Each call builds a new wrapper around whatever callback the engine currently returns and
    // hands it to addCallback.
    AdSdkUtil.addCallback(new ConvertInfoCallback(this, engineCallback, config));
    new InstallReporter(this.context, config).report();
    // Each call creates and starts a new scheduler and replaces the reference to the old one. The
    // scheduler captures the value of enabled at this moment.
    scheduler = new ConvertScheduler(this.context, config, enabled);
    scheduler.start();
  }

  /**
   * 打开/关闭 Convert
   */
  public void setEnabled(boolean enabled) {
    this.enabled = enabled;
  }

  /**
   * 接收 click id，来自粘性广播时解析并保存
   */
  public class ClickIdReceiver implements IClickIdReceiver {
    private ClickIdReceiver() {
    }

    /**
     * Only StickyBroadcast data is handled, and from must not be null because switching on a null
     * enum throws. For example, data {"click_id":"abc"} saves ClickIdData("abc", null, null,
     * StickyBroadcast). Malformed JSON or a missing click_id is dropped silently, and other
     * sources are ignored.
     */
    @Override
    public void q0(IClickIdReceiver.ClickIdFrom from, String data) {
      switch (from) {
        case StickyBroadcast:
          try {
            String clickId = new JSONObject(data).getString("click_id");
            ChannelInfoProvider.saveClickIdData(context,
                new ClickIdData(clickId, null, null, IClickIdReceiver.ClickIdFrom.StickyBroadcast));
          } catch (JSONException ignore) {
          }
          break;
        default:
          break;
      }
    }
  }

  public static class InstanceHolder {
    private static final ConvertManager INSTANCE = new ConvertManager();

    private InstanceHolder() {
    }

    public static ConvertManager getInstance() {
      return INSTANCE;
    }
  }

}
