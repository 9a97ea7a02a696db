/*
 * Shows a sign panel driven by a SignPresenter: it inflates its layout, looks up its child views
 * and forwards button taps to the presenter. Style codes arrive through onStyleChange and become
 * colour and drawable resource ids held in public fields, which applyTheme then pushes onto the
 * views, so initView must have run before any theme is applied. Event requests go to
 * WelfareViewHelper with this view as the target. The busy, success and fail callbacks are posted
 * to the UI thread, where they report to the presenter, show a toast or notify the optional
 * completion listener.
 */
package com.evveza.adreader.ui.main.welfare.child.web.screent;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.evveza.adreader.R;
import com.evveza.common.ui.mvp.YLBaseView;
import com.evveza.common.ui.recycle.inter.OnTimeClickListener;

import java.util.List;

import app.module.widget.site.ad.screen.ScreenAdView2;
import app.main.ad.site.screen.view.WelfareViewHelper;
import app.main.biz.module.welfare.tab.page.view.sign.SignPresenter;
import app.reader.core.view.ToastUtil2;

public class BookScreenSignView extends YLBaseView<SignPresenter> implements ScreenAdView2, WelfareViewHelper.EventTarget {
    /** 父容器（用于获取背景并同步样式颜色） */
    public ConstraintLayout signContainer;
    /** 标题背景（顶部） */
    public ImageView headBgView;
    /** 顶部图片 */
    public ImageView headImgView;
    /** 标题文案（首行） */
    public TextView titleText;
    /** 副标题文案 */
    public TextView contentText;
    /** 中间插图（不同主题展示不同素材） */
    public ImageView contentImage;
    /** 底部操作按钮 */
    public Button actionButton;

    /** 签到完成回调（可选） */
    public SignCompleteListener signCompleteListener;

    // 主题相关资源 id（会根据风格动态替换）
    public int bgColorRes = 0;        // 背景色
    public int textColorRes = 0;      // 标题/副标题颜色
    public int buttonTextColorRes = 0;// 按钮文字颜色
    public int contentImageRes = 0;   // 中间插图
    public int buttonBgRes = 0;       // 按钮背景图
    public int titleBgRes = 0;        // 顶部背景图

    public BookScreenSignView(@NonNull Context context) {
        super(context);
    }

    public BookScreenSignView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public BookScreenSignView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater) {
        // Inflating with a non-null root attaches the layout to this view and returns this view
        // itself, so initView searches the panel for its children.
        return inflater.inflate(R.layout.view_book_screen_sign, this);
    }

    @Override
    public void initView(View viewRoot) {
        signContainer = viewRoot.findViewById(R.id.sign_container);
        headBgView = viewRoot.findViewById(R.id.image_head_bg);
        headImgView = viewRoot.findViewById(R.id.image_head_img);
        titleText = viewRoot.findViewById(R.id.tv_content1);
        contentText = viewRoot.findViewById(R.id.tv_content2);
        contentImage = viewRoot.findViewById(R.id.img_content);
        actionButton = viewRoot.findViewById(R.id.img_btn);
        // Taps go through an OnTimeClickListener built with 2000L and end in
        // presenter.onButtonClick, so the presenter must already be set by the time the user can
        // tap.
        actionButton.setOnClickListener(new OnTimeClickListener(2000L) {
            @Override
            public void onTimeClick(View v) {
                presenter.onButtonClick();
            }
        });
    }

    /**
     * Reads the style straight from the presenter, which must be attached before this is called.
     */
    public int getStyle() {
        return presenter.getStyle();
    }

    @Override
    public void onStyleChange(int style) {
        // View properties may only be changed on the main thread, so calls from other threads are
        // queued with post and reach applyTheme through applyThemeOnUi.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            applyTheme(style);
        } else {
            post(() -> applyThemeOnUi(style));
        }
    }

    public void requestDefaultEvent(Activity activity, int result) {
        // Passes this view to WelfareViewHelper as the target, together with the activity and the
        // caller's result value.
        WelfareViewHelper.requestDefaultEvent(this, activity, result);
    }

    public void requestEvent(Activity activity, int responseId, String url, int result) {
        WelfareViewHelper.requestEvent(this, activity, responseId, url, result);
    }

    @Override
    public void onEventBusy() {
        // This is posted even when the caller is already on the main thread, so the presenter
        // report and the toast always run on the UI thread after the current message finishes.
        post(() -> showRestTip());

    }

    public void requestKeyEvent(Activity activity, String event, int result) {
        WelfareViewHelper.requestKeyEvent(this, activity, event, result);
    }

    @Override
    public void onEventSuccess(int result) {
        // Posting defers success handling to the UI thread; onSignSuccess decides the order of the
        // presenter call and the listener call.
        post(() -> onSignSuccess());
    }

    @Override
    public void onEventFail(int result) {
        // The failure result is carried into the posted runnable and handed to
        // presenter.handleFail before the toast appears.
        post(() -> showNotReachedTip(result));
    }

    @Override
    public View getFullView() {
        return WelfareViewHelper.getFullView(this);
    }

    @Override
    public List getIgnoreViews() {
        return WelfareViewHelper.getIgnoreViews(this);
    }

    @Override
    public void onShow() {

    }

    /**
     * 根据样式同步 UI 颜色/素材
     */
    private void applyTheme(int style) {
        // Styles 2 and 7 share one theme and 4 and 8 share another, while 1 and 3 each have their
        // own colours. All six of those styles use white button text and the same default
        // drawables. Styles 5 and 6 swap in the brown and night drawables with non-white button
        // text. For example, style 7 sets the background to color_FCF1D8 and the text to
        // color_462E0C. An unrecognised style falls to default and leaves the fields holding the
        // previous theme, which is then applied again.
        switch (style) {
            case 2:
            case 7:
                bgColorRes = R.color.color_FCF1D8;
                textColorRes = R.color.color_462E0C;
                buttonTextColorRes = R.color.color_white;
                contentImageRes = R.drawable.sign_read_content_img;
                buttonBgRes = R.drawable.sign_read_btn;
                titleBgRes = R.drawable.sign_read_title_bg;
                break;
            case 4:
            case 8:
                bgColorRes = R.color.color_FFEFED;
                textColorRes = R.color.color_4D1A23;
                buttonTextColorRes = R.color.color_white;
                contentImageRes = R.drawable.sign_read_content_img;
                buttonBgRes = R.drawable.sign_read_btn;
                titleBgRes = R.drawable.sign_read_title_bg;
                break;
            case 3:
                bgColorRes = R.color.color_F6F6F6;
                textColorRes = R.color.color_222222;
                buttonTextColorRes = R.color.color_white;
                contentImageRes = R.drawable.sign_read_content_img;
                buttonBgRes = R.drawable.sign_read_btn;
                titleBgRes = R.drawable.sign_read_title_bg;
                break;
            case 1:
                bgColorRes = R.color.color_E0EDD3;
                textColorRes = R.color.color_262C1F;
                buttonTextColorRes = R.color.color_white;
                contentImageRes = R.drawable.sign_read_content_img;
                buttonBgRes = R.drawable.sign_read_btn;
                titleBgRes = R.drawable.sign_read_title_bg;
                break;
            case 5:
                bgColorRes = R.color.color_2E2620;
                textColorRes = R.color.color_B4A79F;
                buttonTextColorRes = R.color.color_ccc;
                contentImageRes = R.drawable.sign_read_content_img_brown;
                buttonBgRes = R.drawable.sign_read_btn_brown;
                titleBgRes = R.drawable.sign_read_title_bg_brown;
                break;
            case 6:
                bgColorRes = R.color.color_222222;
                textColorRes = R.color.color_707070;
                buttonTextColorRes = R.color.color_666666;
                contentImageRes = R.drawable.sign_read_content_img_night;
                buttonBgRes = R.drawable.sign_read_btn_night;
                titleBgRes = R.drawable.sign_read_title_bg_night;
                break;
            default:
                break;
        }

        // 应用到各个 UI
        GradientDrawable bgDrawable = (GradientDrawable) signContainer.getBackground();
        bgDrawable.setColor(getResources().getColor(bgColorRes));

        titleText.setTextColor(getResources().getColor(textColorRes));
        contentText.setTextColor(getResources().getColor(textColorRes));
        contentImage.setImageResource(contentImageRes);
        actionButton.setTextColor(getResources().getColor(buttonTextColorRes));
        actionButton.setBackgroundResource(buttonBgRes);
        // The top background image takes titleBgRes, while headImgView is not touched by any
        // theme.
        headBgView.setImageResource(titleBgRes);

        // The presenter is told only after every view has been updated, and only when one is
        // attached.
        if (presenter != null) {
            presenter.onThemeApplied();
        }
    }

    private void applyThemeOnUi(int style) {
        applyTheme(style);
    }

    private void showRestTip() {
        // A busy result carries no code of its own, so 0 is passed to handleFail before the rest
        // tip is shown.
        presenter.handleFail(0);
        ToastUtil2.show(getContext(), "休息一下再试", Toast.LENGTH_SHORT);
    }

    private void showNotReachedTip(int code) {
        presenter.handleFail(code);
        ToastUtil2.show(getContext(), "未达到时长无法获取翻倍奖励，请继续观看", Toast.LENGTH_SHORT);
    }

    private void onSignSuccess() {
        // The presenter handles success first; the completion listener is called afterwards and is
        // skipped when none is set.
        presenter.handleSuccess();
        if (signCompleteListener != null) {
            signCompleteListener.onSignComplete();
        }
    }

    /** 对外设置签到完成回调 */
    public void setOnSignCompleteListener(SignCompleteListener listener) {
        // Replaces any earlier listener; passing null turns completion callbacks off.
        signCompleteListener = listener;
    }

    /** 设置是否来自页面 */
    public void setFromPage(boolean fromPage) {
        // Forwarded to the presenter, which must already exist.
        presenter.setFromPage(fromPage);
    }

    /** 签到完成事件监听器 */
    public interface SignCompleteListener {
        void onSignComplete();
    }
}
