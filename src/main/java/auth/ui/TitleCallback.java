package auth.ui;

import com.baidu.oauth.sdkbqt.auth.i_2;
import com.baidu.oauth.sdkbqt.view.a_2;

/**
 * Shows the received title in the owner's title view.
 */
public class TitleCallback implements i_2.qg_2 {
    public final a_2 owner;

    public TitleCallback(a_2 owner) {
        this.owner = owner;
    }

    @Override
    public void a(String title) {
        // Title arrives as a callback, so this updates the owner's title view when called.
        a_2.q0(owner).setText(title);
    }
}
