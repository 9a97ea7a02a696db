package app.reader.adapter;

import com.evveza.adreader.activity.ReadActivity;

import lib.reader.read.page.duration.listener.ReadPageListener;

/**
 * Connects the reward dialogs over the reading page to it: while one shows, auto paging rests;
 * when it goes, auto paging goes on.
 */
public class ReadPageRefreshAdapter implements ReadPageListener {
    private final ReadActivity activity;

    public ReadPageRefreshAdapter(ReadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onShown() {
        if (ReadActivity.getAutoPageView(activity) != null) {
            ReadActivity.getAutoPageView(activity).pause();
        }
    }

    @Override
    public void onDismiss() {
        if (ReadActivity.getAutoPageView(activity) != null) {
            ReadActivity.getAutoPageView(activity).resume();
        }
    }
}
