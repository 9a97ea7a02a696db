package app.base.reader.view.page.read.pay;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;

import app.reader.page.controller.PayableChapter;

/**
 * Renders the paying page of a locked chapter into the paying view: the chapter's title, why it is
 * locked and how to unlock it. The kinds of lock differ in their message (see the subclasses).
 */
public abstract class PayHandler {
    protected PayData payData;
    protected Lifecycle.Event lifecycleEvent;
    protected LinearLayout content;
    protected TextView titleView;
    protected TextView messageView;
    protected int skinTheme;

    public void setLifecycleEvent(Lifecycle.Event event) {
        this.lifecycleEvent = event;
    }

    public void setPayData(PayData payData) {
        this.payData = payData;
    }

    /** Puts the page's views where the stub stands. */
    public View inflateView(Context context, ViewStub stub) {
        content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER_HORIZONTAL);
        titleView = new TextView(context);
        titleView.setTextSize(20);
        messageView = new TextView(context);
        messageView.setTextSize(15);
        messageView.setPadding(0, 40, 0, 0);
        content.addView(titleView);
        content.addView(messageView);
        ViewGroup parent = (ViewGroup) stub.getParent();
        if (parent != null) {
            int index = parent.indexOfChild(stub);
            parent.removeView(stub);
            parent.addView(content, index, stub.getLayoutParams() != null ? stub.getLayoutParams()
                    : new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        applySkinTheme(skinTheme);
        return content;
    }

    /** The lock message of this kind of paying page. */
    protected abstract String message(PayableChapter chapter);

    public void render() {
        if (content == null || payData == null || payData.getChapter() == null) {
            return;
        }
        PayableChapter chapter = payData.getChapter();
        titleView.setText(TextUtils.isEmpty(chapter.getTitle()) ? chapter.getChapterName() : chapter.getTitle());
        messageView.setText(message(chapter));
    }

    public void updateChapter(PayableChapter chapter) {
        if (payData != null) {
            payData.setChapter(chapter);
        }
        render();
    }

    /** Theme 1 is night; the others read dark text on the page. */
    public void applySkinTheme(int theme) {
        skinTheme = theme;
        if (content != null) {
            int color = theme == 1 ? Color.LTGRAY : Color.DKGRAY;
            titleView.setTextColor(color);
            messageView.setTextColor(color);
        }
    }

    public void updateTopMargin(int topMarginPx) {
        if (content != null) {
            content.setPadding(content.getPaddingLeft(), topMarginPx, content.getPaddingRight(), content.getPaddingBottom());
        }
    }

    public void onResume() {
        lifecycleEvent = Lifecycle.Event.ON_RESUME;
        render();
    }

    public void onPause() {
        lifecycleEvent = Lifecycle.Event.ON_PAUSE;
    }

    public void onDestroy() {
        lifecycleEvent = Lifecycle.Event.ON_DESTROY;
        payData = null;
    }
}
