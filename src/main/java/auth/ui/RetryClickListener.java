package auth.ui;

import android.view.View;

import com.baidu.oauth.sdkbqt.view.a_2;

/**
 * Hides the given view and reloads the page on the UI thread when clicked.
 */
public class RetryClickListener implements View.OnClickListener {
    public final a_2 owner;
    public final View view;

    public RetryClickListener(a_2 owner, View view) {
        this.owner = owner;
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        // Work is posted to the UI thread because the click may arrive while other UI work is
        // pending.
        owner.runOnUiThread(new HideAndReloadTask(this));
    }
}
