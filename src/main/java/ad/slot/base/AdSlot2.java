package ad.slot.base;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds one ad slot's display fields plus a typed config, which is passed back to the listener on
 * show and click.
 */
public class AdSlot2<Cfg> {
    /** The slot's local data (sign-in data, read-time tiers, VIP or treasure-box config: AdSiteManager). */
    public Object sdkParams;

    public String slotId;
    public int adType;
    public int priority;
    public int count;
    public int mode;
    public int intervalSec;
    public int maxPerDay;

    public List<String> tags = new ArrayList<>();

    public String imageUrl;
    public String titleText;
    public String subtitle;
    public String desc;
    public String labelText;

    public int duration;
    public String linkUrl;
    public String footer;
    public String buttonText;
    public String iconUrl;
    public String logoUrl;
    public int flags;
    public int style;
    /** The item's place in its answer and its rating (the API bridge's ads read them). */
    public int index;
    public int score;

    public Cfg config;

    public AdListener2<Cfg> listener;

    public AdSlot2(AdListener2<Cfg> listener) {
        this.listener = listener;
    }

    /**
     * Must be called before show or handleClick, otherwise the listener receives a null config.
     */
    public void setConfig(Cfg config) {
        this.config = config;
    }

    // 以下几个方法是通常要调用 listener里的方法

    public void show(int behavior) {
        // With no listener, show and click do nothing.
        if (listener != null ) {
            listener.onShow(config);
        }
    }

    public void handleClick(Activity activity, int position, int behavior) {
        if (listener != null) {
            listener.onClick(activity, config);
        }
    }
}
