/*
 * Hosts the paid-chapter unlock panel and hands nearly all work to one PayHandler chosen on the
 * first bindChapter call. Later binds reuse that handler even if the new chapter would have picked
 * another kind. Lifecycle events from a LifecycleOwner host and the chosen skin theme are kept in
 * fields. That way a handler created after them still gets the latest values when bindChapter
 * runs. One PayData object is shared with the handler, so flags written into it, such as the
 * video-unlock switch, reach the handler on the next bind.
 */
package com.evveza.adreader.ui.read.readPage.paging;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.RelativeLayout;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import com.evveza.adreader.R;
import com.evveza.adreader.bean.chapter.ChapterInfo;
import com.evveza.adreader.bean.chapter.DLChapterPayInfo;

import java.util.List;

import app.reader.page.controller.PayableChapter;
import app.base.reader.view.page.read.pay.DefaultPayHandler;
import app.base.reader.view.page.read.pay.ExtraInfoPayHandler;
import app.base.reader.view.page.read.pay.PayData;
import app.base.reader.view.page.read.pay.PayHandler;
import app.base.reader.view.page.read.pay.SuperUnlockPayHandler;

public class PayingView extends RelativeLayout implements LifecycleObserver {

    /**
     * Stays null until the first bindChapter call; every delegating method below does nothing
     * while it is null.
     */
    public PayHandler payHandler;
    /**
     * Filled from the stub only once, because a ViewStub can be inflated a single time; later
     * binds re-render into the same view.
     */
    public View payContentView;
    public ViewStub payStub;
    public PayData payData = new PayData();
    /**
     * Last lifecycle event seen here, or null if none has arrived yet; bindChapter passes it on so
     * a newly made handler knows whether the host is resumed, paused or destroyed.
     */
    public Lifecycle.Event lifecycleEvent;
    public boolean closeVideoUnlocking;

    public ScreenAdView.TouchEventListener touchEventListener;

    public PayingView(Context context) {
        this(context, null);
    }

    public PayingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PayingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // If the context is not a LifecycleOwner, the handler gets no resume, pause or destroy
        // calls and lifecycleEvent stays null.
        if (context instanceof LifecycleOwner) {
            ((LifecycleOwner) context).getLifecycle().addObserver(this);
        }

        LayoutInflater.from(context).inflate(R.layout.chapter_paying, this);
        payStub = findViewById(R.id.pay_group);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onActivityDestroy() {
        lifecycleEvent = Lifecycle.Event.ON_DESTROY;
        if (payHandler != null) {
            payHandler.onDestroy();
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onActivityResume() {
        lifecycleEvent = Lifecycle.Event.ON_RESUME;
        if (payHandler != null) {
            payHandler.onResume();
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onActivityPause() {
        lifecycleEvent = Lifecycle.Event.ON_PAUSE;
        if (payHandler != null) {
            payHandler.onPause();
        }
    }

    public boolean isShowing() {
        return getVisibility() == View.VISIBLE;
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
    }

    /**
     * Order of checks decides the handler: extra info beats the super-unlock flag, which beats the
     * default. For example, a chapter with extraInfo and an isSuperUnlock of 1 gets an
     * ExtraInfoPayHandler.
     */
    private PayHandler createPayHandler(PayableChapter curChapter, List<ChapterInfo> allChapterInfo) {
        if (curChapter.extraInfo != null) {
            return new ExtraInfoPayHandler();
        }

        DLChapterPayInfo chapterPayInfo = curChapter.getPayInfo();
        //超级解锁章节
        if (chapterPayInfo != null && chapterPayInfo.getIsSuperUnlock() == 1) {
            return new SuperUnlockPayHandler();
        }

        //默认付费方式
        return new DefaultPayHandler();
    }

    public void bindChapter(PayableChapter curChapter, List<ChapterInfo> allChapterInfo) {
        if (payHandler == null) {
            payHandler = createPayHandler(curChapter, allChapterInfo);
        }
        // Called on every bind, so a handler kept from an earlier chapter is brought up to the
        // current lifecycle state.
        payHandler.setLifecycleEvent(lifecycleEvent);

        // The same payData instance is reused, so a value set earlier, such as
        // closeVideoUnlocking, carries into this bind.
        payData.setChapter(curChapter).setChapterList(allChapterInfo);
        payHandler.setPayData(payData);

        if (payContentView == null) {
            payContentView = payHandler.inflateView(getContext(), payStub);
        }
        payHandler.render();

        //应用已设置的皮肤主题
        if (skinTheme != -1) {
            payHandler.applySkinTheme(skinTheme);
        }
    }

    /**
     * 设置是否关闭观看视频的解锁方式
     */
    public void setIsCloseVideoUnlocking(boolean b) {
        closeVideoUnlocking = b;
        payData.setCloseVideoUnlocking(b);
    }

    /**
     * Acts as a sentinel: -1 means no theme has been chosen yet, and bindChapter skips applying
     * it.
     */
    public int skinTheme = -1;//已应用的皮肤主题，-1为未应用

    public void setSkinTheme(int theme) {
        // Setting the same theme twice does nothing; a new theme set before binding is only stored
        // until bindChapter.
        if (theme != skinTheme) {
            skinTheme = theme;

            if (payHandler != null) {
                payHandler.applySkinTheme(theme);
            }
        }
    }

    public void updateTopMargin(int topMarginPx) {
        if (payHandler != null) {
            payHandler.updateTopMargin(topMarginPx);
        }
    }

    public void updateChapter(PayableChapter curChapter) {
        if (payHandler != null) {
            payHandler.updateChapter(curChapter);
        }
    }

    public void setTouchEventListener(ScreenAdView.TouchEventListener listener) {
        this.touchEventListener = listener;
    }

}
