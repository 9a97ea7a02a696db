/*
 * Reading-page view that hosts a page-turn animation and routes touches between it, a page
 * controller and a host touch listener. setFlipMode builds the animation chosen by the mode once
 * the size is known. onTouch branches on the display mode kept in UserSettings: normal taps and
 * swipes go to the animation and the menu, while the copy-selection modes move or show a text
 * selection. A long press enters copy mode. computeScroll advances the animation, and onDraw draws
 * it and reports a shown page once it is idle. initPageDelegate and setTouchListener must run
 * before touches arrive, because several paths use both without null checks.
 */
package com.evveza.adreader.ui.read.readPage.paging;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.evveza.adreader.bean.read.ReadCopyCoordBean;
import com.evveza.adreader.model.BookShelfItem;
import com.evveza.adreader.service.readwords.BookReadWordsEngine;
import com.evveza.adreader.ui.read.readPage.animation.PageAnimation;
import com.evveza.common.Constant;

import app.cache.UserSettings;
import anim.page.CoverPageAnim;
import app.reader.ui.read.page.paging.anim.CurlPageAnim;
import anim.page.HorizonPageAnim;
import app.reader.ui.read.page.paging.anim.NonePageAnim;
import anim.page.PageSlot;
import anim.page.ScrollPageAnimation;
import anim.page.SlidePageAnim;
import app.reader.ui.read.page.paging.controller.PageViewHolder;
import app.reader.page.controller.ReadPageController;
import app.reader.ui.read.page.paging.controller.ReadPageControllerImpl;
import app.reader.ui.read.page.paging.support.gate.ReadGateChecker;

public class PageView extends View implements View.OnTouchListener, ScreenAdView.TouchEventListener {

    /**
     * Created once by initPageDelegate; onTouchEvent, goNextPage and goPrePage use it without a
     * null check.
     */
    private ReadPageController pageDelegate;

    private final static String TAG = "PageView";
    /**
     * Set only by onSizeChanged; redraws and ensureSize stay disabled until then.
     */
    private boolean isSizeReady;

    private int viewWidth = 0;
    private int viewHeight = 0;
    private int downX = 0;
    private int downY = 0;
    /**
     * Reset on a normal ACTION_DOWN and latched true once a move passes the touch slop; it stays
     * true until the next press.
     */
    private boolean isMoved = false;// 判定用户是否移动视图
    private int bgColor = 0xFFCE_C29C;
    /**
     * Chooses the animation in setFlipMode: 0 curl, 2 slide, 3 none, 4 scroll, and any other
     * value, including this default of 1, gives the cover animation.
     */
    private int flipMode = 1;//默认
    public PageAnimation pageAnimation;
    private PageTouchListener touchListener;

    /**
     * Result of touchListener.onTouch at the last normal press; when true, a centre tap does not
     * call center().
     */
    private boolean touchHandled = false;

    private long lastDownTime;
    /**
     * Built on the first ACTION_UP from the size known at that moment and then reused.
     */
    private RectF copyRect = null;

    // 页面显示的监听器
    public PageAnimation.PageAnimationListener pageListener = new PageAnimation.PageAnimationListener() {
        @Override
        public boolean hasNext() {
            // Also tells the touch listener about a next page before the controller tries to flip.
            return PageView.this.goNextPage();
        }

        @Override
        public int getPageIndex() {
            return pageDelegate.getFlipDuration();
        }


        @Override
        public void startPageFlip(PageAnimation.Direction mDirection, float x, int currPageType, int nextPageType) {
            pageDelegate.updatePageMove(mDirection, x, currPageType, nextPageType);
        }

        @Override
        public boolean hasPrePage() {
            return PageView.this.goPrePage();
        }

        @Override
        public void onPageTouch(int pageType, float x, float y) {
            pageDelegate.moveTranslate(pageType, x, y);
        }

        @Override
        public void onAnimationEnd() {
            pageDelegate.onPageSettled();
        }

        @Override
        public void setPageVisibility(int pageType, int visibility) {
            pageDelegate.setPageVisibility(pageType, visibility);
        }

        @Override
        public void setGestureRunning(boolean isGesRunning) {
            pageDelegate.onPageAnimationEnd(isGesRunning);
        }

        @Override
        public void onPageCancelled() {
            // Notifies the touch listener and then the controller.
            PageView.this.cancelPageInternal();
        }
    };

    /**
     * The listener is told about a previous page before flipToPrev runs, so it hears about it even
     * when no previous page exists.
     */
    private boolean goPrePage() {
        touchListener.prePage();
        return pageDelegate.flipToPrev();
    }

    private void cancelPageInternal() {
        touchListener.cancel();
        pageDelegate.cancelPage();
    }

    /**
     * Set by abortCopyMode so that the rest of the current gesture is swallowed: moves are
     * ignored, the next ACTION_UP returns early, and long presses are refused. Cleared on the next
     * press.
     */
    private boolean copyModeActive = false;
    private GestureDetector gestureDetector;

    /**
     * @param direction 翻页方向
     */
    private void startPageAnimation(PageAnimation.Direction direction) {

        if (touchListener == null || pageAnimation == null) return;
        prepareBitmaps();
        if (direction == PageAnimation.Direction.NEXT) {
            int x = viewWidth;
            int y = viewHeight;
            //滚动模式从左侧开始
            if (flipMode == 4) {
                x = 0;
            }
            //设置方向与翻页起点
            //判断是否下一页
            pageAnimation.setDownPoint(x, y);
            pageAnimation.updateTouchPoint(x, y);
            pageAnimation.setDirection(direction);
            if (flipMode != 4) {
                if (goNextPage()) {//如果有下一页
                    pageAnimation.onDirectionChanged(PageAnimation.Direction.NEXT);
                } else {
                    //没有下一页
                    return;
                }
            }
        } else {
            int x = 0;
            int y = viewHeight;
            //滚动模式从顶部开始
            if (flipMode == 4) {
                y = 0;
            }
            pageAnimation.setDownPoint(x, y);
            //判断是否上一页
            pageAnimation.updateTouchPoint(x, y);
            pageAnimation.setDirection(direction);
            if (flipMode != 4) {
                if (goPrePage()) {
                    pageAnimation.onDirectionChanged(PageAnimation.Direction.PRE);
                } else {
                    return;
                }
            }

        }
        // postInvalidate schedules onDraw and may be called from any thread.
        pageAnimation.startAnimation(true);
        postInvalidate();
    }

    public PageView(Context context) {
        this(context, null);
    }

    /**
     * Called by the framework while drawing, so each frame steps the animation's scroller.
     */
    @Override
    public void computeScroll() {
        //进行滑动
        if (pageAnimation != null) {
            pageAnimation.advance();
        }
        super.computeScroll();
    }

    public PageSlot getBgBitmap() {
        if (pageAnimation == null) return null;
        return pageAnimation.getBgBitmap();
    }

    public int getBitmapRingCursor() {
        // Requires pageAnimation to be non-null, unlike the getters around it.
        return pageAnimation.getBitmapRingCursor();
    }

    public PageSlot getHeaderBitmap() {
        if (pageAnimation == null) return null;
        return pageAnimation.getHeaderBitmap();
    }

    public PageSlot getNextBitmap() {
        if (pageAnimation == null) return null;
        return pageAnimation.getNextBitmap();
    }

    public PageSlot getTailBitmap() {
        if (pageAnimation == null) return null;
        return pageAnimation.getTailBitmap();
    }


    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (pageAnimation != null) {
            // The animation is released and set to null, so the null-guarded methods become no-ops
            // after detaching.
            pageAnimation.swapBitmaps();
            pageAnimation.release(true);
            pageAnimation = null;
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (pageAnimation != null) {
            //初始化 --绘图
            pageAnimation.draw(canvas);

            // This fires on every draw while no animation is running, not only once per page.
            if (!pageAnimation.isRunning()) {//不在动画中
                pageDelegate.onPageShown();
            }
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldW, int oldH) {
        // Only the size is recorded here; the animation is rebuilt only when setFlipMode is called
        // again.
        super.onSizeChanged(w, h, oldW, oldH);
        this.viewWidth = w;
        this.viewHeight = h;
        //绘图处理句柄初始化
        isSizeReady = true;
        if (pageDelegate != null) {
            try {
                //正常绘图初始化
                pageDelegate.onSizeChanged(w, h);
            } catch (Exception e) {

            }
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return onTouch(event, false);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Ad pages hand the raw event to the controller and skip gesture detection and page
        // turning.
        if (pageDelegate.isAdPage()) {
            return pageDelegate.dispatchTouch(event);
        }
        super.onTouchEvent(event);
        return onTouch(event, false);
    }
    @Override
    public boolean onTouch(MotionEvent event, boolean fromRecommendView) {
        if (pageAnimation == null) return true;
        if (ReadGateChecker.getInstance().isBlocked()) return true;
        // The detector sees every event before the branches below can break out, so a long press
        // can be detected in any display mode.
        gestureDetector.onTouchEvent(event);
        //触碰的位置
        int x = (int) event.getX();
        int y = (int) event.getY();

        // 显示模式：1 普通，2 复制选择，3、4 调整选区
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = x;
                downY = y;
                lastDownTime = System.currentTimeMillis();
                copyModeActive = false;
                if (UserSettings.INSTANCE.getDisplayMode() == 2) {
                    if (pageDelegate == null) {
                        abortCopyMode();
                        break;
                    }
                    //查寻是否在文字上
                    if (pageDelegate.isPointInText(downX, downY + Constant.INTERVAL_SPACE)) {
                        UserSettings.INSTANCE.setDisplayMode(3);
                        if (pageDelegate != null)
                            touchListener.hideCopySelectView();
                        break;
                    }
                    if (!pageDelegate.canInteractAt(downX, downY + Constant.INTERVAL_SPACE)) {
                        abortCopyMode();
                        break;
                    }

                    UserSettings.INSTANCE.setDisplayMode(4);
                    if (pageDelegate != null)
                        touchListener.hideCopySelectView();

                } else {

                    //显示/隐藏菜单
                    isMoved = false;
                    if (!fromRecommendView)
                        touchHandled = touchListener.onTouch();

                    pageAnimation.handleTouch(event);
                }

                break;

            case MotionEvent.ACTION_MOVE:

                // While text is selected, moves are ignored so that a drag cannot turn the page.
                if (copyModeActive || UserSettings.INSTANCE.getDisplayMode() == 2) {
                    break;
                }

                // In the adjustment modes, each move updates the selection through the controller
                // and redraws the page slot.
                if (UserSettings.INSTANCE.getDisplayMode() == 3
                        || UserSettings.INSTANCE.getDisplayMode() == 4) {
                    if (pageDelegate != null) {
                        pageDelegate.onTouchPoint(x, y);
                        refreshNextBitmap();
                    }
                    break;
                }

                final int threshold = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                if (!isMoved) {
                    // The flag latches once set. With a slop of 8 px, a drift of 5 px is still a
                    // tap, while 10 px on either axis makes it a swipe.
                    isMoved = Math.abs(downX - event.getX()) > threshold || Math.abs(downY - event.getY()) > threshold;
                }

                if (isMoved) {
                    // The animation receives moves only after the slop is passed, and the menu is
                    // hidden at the same time.
                    pageAnimation.handleTouch(event);
                    if (touchListener != null) {
                        touchListener.hideMenu();
                    }
                }

                // 如果滑动了，事件交给 pageAnimation。
                break;

            case MotionEvent.ACTION_UP:

                // Returning here also keeps this ACTION_UP from reaching the animation.
                if (copyModeActive) {
                    copyModeActive = false;
                    return true;
                }

                if (UserSettings.INSTANCE.getDisplayMode() == 2) {
                    if (pageDelegate != null) {
                        touchListener.showCopySelectView(pageDelegate.getCopyCoord());
                    }
                    break;
                }
                if (UserSettings.INSTANCE.getDisplayMode() == 3
                        || UserSettings.INSTANCE.getDisplayMode() == 4) {
                    // Releasing the finger ends the adjustment and returns to mode 2 with the
                    // selection shown.
                    UserSettings.INSTANCE.setDisplayMode(2);
                    if (pageDelegate != null) {
                        touchListener.showCopySelectView(pageDelegate.getCopyCoord());
                    }
                    break;
                }
                // The centre region spans 3/8 to 5/8 of the width and 1/3 to 2/3 of the height; on
                // a 1080x1920 view that is x 405 to 675 and y 640 to 1280.
                if (copyRect == null) copyRect = new RectF(viewWidth * 3 / 8f, viewHeight / 3f, viewWidth * 5 / 8f, viewHeight * 2 / 3f);
                if (!isMoved) {
                    if (touchListener != null) {

                        // 中间点击事件 中间区域。
                        if (copyRect.contains(x, y)) {
                            if (!touchHandled) {
                                touchListener.center();
                            }

                            break;
                        }

                        if (touchListener.isMenuShow()) {
                            touchListener.hideMenu();
                            break;
                        }
                        touchListener.onTouchPage();
                    }
                } else {
                    if (touchListener != null) touchListener.onTouchPage();
                }

                // Reached for swipes and for taps outside the centre while no menu is shown.
                pageAnimation.handleTouch(event);
                break;
        }
        return true;
    }

    //块动画交换到下一帧
    public void prepareBitmaps() {
        if (pageAnimation != null) pageAnimation.swapBitmaps();
    }

    /**
     * Always returns true, even when startPageAnimation finds no next page and returns without
     * animating.
     */
    public boolean startNextPage() {
        if (pageAnimation != null) pageAnimation.prepareNext();
        startPageAnimation(PageAnimation.Direction.NEXT);
        return true;
    }

    public boolean startPrePage() {
        // Requires pageAnimation to be non-null.
        pageAnimation.prepareNext();
        startPageAnimation(PageAnimation.Direction.PRE);
        return true;
    }

    public void abortCopyMode() {
        // Going back to mode 1 and setting copyModeActive ends selection for the rest of this
        // gesture; the page is then redrawn without the selection.
        UserSettings.INSTANCE.setDisplayMode(1);
        copyModeActive = true;

        refreshNextBitmap();

        if (touchListener != null) {
            touchListener.hideCopySelectView();
            touchListener.copyModeOpenListener(false);
        }
    }

    public void refreshPage() {
        redrawPage(false);
    }

    public void redrawPage(boolean reDrawNeighbours) {
        // The scroll animation's offset is reset before the controller draws into the next slot.
        if (!isSizeReady || pageAnimation == null) return;
        // 重置滑动
        if (pageAnimation instanceof ScrollPageAnimation) {
            ((ScrollPageAnimation) pageAnimation).reset();
        }

        pageDelegate.drawPage(getNextBitmap(), reDrawNeighbours);
    }

    public void refreshNextBitmap() {
        if (!isSizeReady || pageAnimation == null || pageDelegate == null) return;
        // 重置滑动
        if (pageAnimation instanceof ScrollPageAnimation) {
            ((ScrollPageAnimation) pageAnimation).reset();
        }
        pageDelegate.drawSimplePage(getNextBitmap());
    }

    public void drawNextBitmap() {
        if (!isSizeReady || pageAnimation == null) return;
        // Horizontal animations move their slot cursor first, so getNextBitmap returns the slot
        // after the move.
        if ((pageAnimation instanceof HorizonPageAnim)) {
            ((HorizonPageAnim) pageAnimation).advanceCursor();
        }
        pageDelegate.drawPage(getNextBitmap(), false);
    }

    public PageSlot getBitmapAt(int cursor) {
        return pageAnimation.getBitmapAt(cursor);
    }

    public boolean goNextPage() {
        // The listener is notified before the controller flips, even when flipToNext then returns
        // false.
        touchListener.nextPage();
        return pageDelegate.flipToNext();
    }

    public void pauseAnimation() {
        if (pageAnimation != null) {
            pageAnimation.pauseAnimation();
        }
    }

    public void resumeAnimation() {
        if (pageAnimation != null) {
            pageAnimation.resumeAnimation();
        }
    }

    public ReadPageController initPageDelegate(BookShelfItem bookItem, boolean autoOpenBook,
                                               BookReadWordsEngine bookWordsEngine, PageViewHolder readPageViews, boolean isListenOpenBook) {
        // Repeat calls return the first controller and ignore their arguments.
        if (pageDelegate != null) {
            return pageDelegate;
        }
        readPageViews.pageView = this;
        pageDelegate = new ReadPageControllerImpl(bookItem, autoOpenBook, bookWordsEngine, readPageViews, isListenOpenBook);
        // If the size is already known, the new controller receives it at once instead of waiting
        // for onSizeChanged.
        if (viewWidth != 0 || viewHeight != 0) {
            pageDelegate.onSizeChanged(viewWidth, viewHeight);
        }
        return pageDelegate;
    }

    //----------------------------------------------------------------------------------
    //                                初始化页面数据
    //----------------------------------------------------------------------------------

    public boolean ensureSize() {
        // Falls back to the laid-out size when onSizeChanged has not supplied one, but still
        // returns false until onSizeChanged has set isSizeReady.
        if (viewWidth <= 0 || viewHeight <= 0) {
            viewWidth = getWidth();
            viewHeight = getHeight();
            if (pageDelegate != null && viewWidth > 0 && viewHeight > 0) {
                pageDelegate.onSizeChanged(viewWidth, viewHeight);
            }
        }
        return isSizeReady && viewWidth > 0 && viewHeight > 0;
    }

    public void resetDirection() {
        if (pageAnimation == null) return;
        pageAnimation.setDirection(PageAnimation.Direction.NONE);
    }


    //----------------------------------------------------------------------------------
    //                                初始化页面样式配置
    //----------------------------------------------------------------------------------

    public interface PageTouchListener {

        // 触摸事件
        boolean onTouch();

        void center();// 中心区域点击事件

        // 点中文本提示显示
        void showCopySelectView(ReadCopyCoordBean select);

        void hideCopySelectView();

        boolean isMenuShow();

        void hideMenu();

        boolean onTouchPage();

        void prePage();

        void nextPage();

        void cancel();

        void copyModeOpenListener(boolean flag);

        boolean canEnterCopyMode();
    }

    /**
     * 设置背景
     */
    public void setBgColor(int color) {
        this.bgColor = color;
    }

    /**
     * 设置翻页的模式
     */
    public void setFlipMode(int pageMode) {
        // The mode is stored even at zero size, but no animation is built until this method is
        // called again after the size is known. Mode 4 reads the line height from the controller,
        // so the controller must exist first.
        this.flipMode = pageMode;
        if (viewWidth == 0 || viewHeight == 0) return;
        if (pageAnimation != null) {
            // The old animation is released with false before it is replaced.
            pageAnimation.release(false);
            pageAnimation = null;
        }
        switch (this.flipMode) {
            case 0:
                pageAnimation = new CurlPageAnim(viewWidth, viewHeight, this, pageListener);
                break;
            case 2:
                pageAnimation = new SlidePageAnim(viewWidth, viewHeight, this, pageListener);
                break;
            case 3:
                pageAnimation = new NonePageAnim(viewWidth, viewHeight, this, pageListener);
                break;
            case 4:
                pageAnimation = new ScrollPageAnimation(viewWidth, viewHeight, 0, pageDelegate.getLineHeight(), this, pageListener);
                break;
            default:
                pageAnimation = new CoverPageAnim(viewWidth, viewHeight, this, pageListener);
        }
    }

    /**
     * 设置点击监听
     */
    public void setTouchListener(PageTouchListener mTouchListener) {
        touchListener = mTouchListener;
    }

    public PageView(Context context, AttributeSet attrs) {
        // Chains to the three-argument constructor, which builds the gesture detector.
        this(context, attrs, 0);
        setLayerType(View.LAYER_TYPE_HARDWARE, null);
    }

    public PageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setLayerType(View.LAYER_TYPE_HARDWARE, null);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            // A long press enters selection mode 2 only when copy mode is not being aborted, both
            // the controller and the listener exist, no animation is running, the listener allows
            // copy mode, and the shifted point lies on the page. The page is then redrawn to show
            // the selection.
            @Override
            public void onLongPress(MotionEvent event) {
                if (copyModeActive) return;
                if (pageDelegate == null || touchListener == null) return;
                if (pageAnimation == null || pageAnimation.isRunning()) return;
                if (!touchListener.canEnterCopyMode()) return;
                if (!pageDelegate.isPointOnPage(event.getX(), event.getY() + Constant.INTERVAL_SPACE)) return;
                UserSettings.INSTANCE.setDisplayMode(2);
                touchListener.copyModeOpenListener(true);
                refreshNextBitmap();
            }
        });
    }
}
