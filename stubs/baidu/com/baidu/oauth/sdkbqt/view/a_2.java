// Stand-in for the Baidu OAuth sign-in SDK: the sign-in web screen: a title bar over a web view; cancelling finishes it as a user who cancels
package com.baidu.oauth.sdkbqt.view;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class a_2 extends Activity {
    /** The page's title. */
    private TextView title;
    /** The page's web view. */
    public WebView qb_3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        title = new TextView(this);
        qb_3 = new WebView(this);
        root.addView(title, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        root.addView(qb_3, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        setContentView(root);
    }

    /** The title view of the screen. */
    public static TextView q0(a_2 screen) {
        return screen.title;
    }

    /** Cancels the sign-in: the screen finishes with RESULT_CANCELED. */
    public void qb() {
        setResult(RESULT_CANCELED);
        finish();
    }
}
