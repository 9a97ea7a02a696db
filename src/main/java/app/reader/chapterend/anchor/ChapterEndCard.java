/*
 * Base class for a card laid out at the end of a chapter. Subclasses build the view, report its
 * margins and height, decide in canShow whether it fits, and redraw it in updateView. show and
 * hide act only once rootView has been assigned: they toggle visibility, then call updateView or
 * onHide. The lifecycle hooks are empty defaults for subclasses to override, and destroy only
 * raises a flag that isDestroyed reports.
 */
package app.reader.chapterend.anchor;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.evveza.adreader.ui.read.readPage.recommend.RecommendProcessManager;

import java.lang.ref.WeakReference;

import chapterend.task.ChapterEndParams;
import app.reader.core.view.ToastUtil2;
import ad.chapterend.config.ChapterEndAdLoader;
import app.reward.ad.RewardVideoAd2;

public abstract class ChapterEndCard {
    /**
     * Set by the caller after createView; show, hide and showMessage do nothing while it is still
     * null.
     */
    public View rootView;
    public RecommendProcessManager recommendManager;
    public ChapterEndParams chapter;
    public RewardVideoAd2 rewardAd;
    /**
     * Only records what the caller passes to setShown; no method in this class sets or reads it.
     */
    private boolean shown;

    public void setChapter(ChapterEndParams param) {
        chapter = param;
    }

    public abstract View createView(LayoutInflater inflater, ViewGroup parent);

    public abstract int getBottomMargin();

    /**
     * Final so that the view is always made visible before updateView redraws it.
     */
    public final void show() {
        if (rootView != null) {
            rootView.setVisibility(View.VISIBLE);
            updateView();
        }
    }

    public abstract int getTopMargin();

    public abstract int getHeight();

    public abstract boolean canShow(ChapterEndRef condition);

    /**
     * Posting through rootView runs the toast on the view's thread, so callers on other threads,
     * such as network callbacks, can use it. Null or empty messages are dropped.
     */
    public void showMessage(String msg) {
        if (rootView == null) return;
        if (!TextUtils.isEmpty(msg)) {
            rootView.post(() -> {
                showToast(msg);
            });
        }
    }

    private void showToast(String msg) {
        ToastUtil2.showToast(rootView.getContext(), msg, Toast.LENGTH_SHORT);
    }

    public void setShown(boolean shown) {
        this.shown = shown;
    }

    public abstract void resetIfNewDay();

    public void onPointerChanged(int pointer) {

    }

    public void onResume() {

    }

    public void onStop() {

    }

    public void setRecommendManager(RecommendProcessManager recommendManager) {
        this.recommendManager = recommendManager;
    }

    public void onPause() {

    }

    private boolean destroyed = false;

    public boolean isDestroyed() {
        return destroyed;
    }

    public void onStart() {

    }

    public abstract void onHide();

    public final void hide() {
        if (rootView != null) {
            rootView.setVisibility(View.GONE);
            onHide();
        }
    }

    public boolean isShown() {
        return shown;
    }

    public void onAttach() {

    }

    public void onDetach() {

    }

    public void onCreate() {

    }

    public abstract void updateView();

    public void destroy() {
        destroyed = true;
    }

    public void onRecycle() {

    }

    public abstract void applyTheme(int skin, int bgColor, int textColor, boolean night);

    /**
     * Holds the loader weakly so that passing it to canShow does not keep the loader alive.
     */
    public static final class ChapterEndRef {
        public final WeakReference<ChapterEndAdLoader> ref;

        public ChapterEndRef(ChapterEndAdLoader chapterEnd) {
            ref = new WeakReference<>(chapterEnd);
        }
    }
}
