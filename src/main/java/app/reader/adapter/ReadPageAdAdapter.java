package app.reader.adapter;

import com.evveza.adreader.activity.ReadActivity;

/**
 * Lets a dialog over the reading page act on the page's ads: once the dialog has made the user
 * ad-free (VIP bought or renewed), the ads of the page go.
 */
public class ReadPageAdAdapter {
    private final ReadActivity activity;

    public ReadPageAdAdapter(ReadActivity activity) {
        this.activity = activity;
    }

    public void removeAds() {
        if (!activity.isFinishing()) {
            activity.removeReadPageAd();
        }
    }
}
