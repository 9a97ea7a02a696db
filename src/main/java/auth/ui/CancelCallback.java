package auth.ui;

import com.baidu.oauth.sdkbqt.auth.i_2;
import com.baidu.oauth.sdkbqt.view.a_2;

/**
 * Forwards the cancel event to the owner.
 */
public class CancelCallback implements i_2.qc_2 {
    public final a_2 owner;

    public CancelCallback(a_2 owner) {
        this.owner = owner;
    }

    @Override
    public void a() {
        // Cancel has no arguments; the owner decides how to close.
        owner.qb();
    }
}
