package app.ad.splash5;

import android.view.View;

public final class NoOpClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View v) {
        // Clicks are consumed without any action
    }
}
