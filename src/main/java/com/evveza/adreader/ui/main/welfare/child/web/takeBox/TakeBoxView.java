/*
 * Runs a box panel backed by a BoxPresenter: the direct-claim text and the box image forward taps
 * to the presenter, the rule entry opens WaBaoRuleDialog and the history entry opens
 * EarningsActivity. While attached to a window it is registered on EventBus, and a WaBaoCfgEvent
 * makes the presenter reload unless it is already loading. Event requests go through
 * WelfareViewHelper with this view as the target, and a successful event also makes the presenter
 * refresh. Style codes 5 and 6 switch a night mask on over the container. The full-attr tag stored
 * on viewRoot is reported as the mode when the panel is shown.
 */
package com.evveza.adreader.ui.main.welfare.child.web.takeBox;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.evveza.adreader.R;
import com.evveza.adreader.ui.earnings.EarningsActivity;
import com.evveza.adreader.view.nightview.NightFrameLayout;
import com.evveza.common.ui.mvp.YLBaseView;
import com.evveza.common.ui.recycle.inter.OnTimeClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.core.base.AppLogger;
import app.module.widget.site.ad.screen.ScreenAdView2;
import app.main.ad.site.screen.view.WelfareViewHelper;
import app.reader.constants.ReaderConstants;
import module.reader.app.common.event.WaBaoCfgEvent;
import app.db.entity.StatTracker;
import app.main.biz.module.welfare.tab.page.view.box.BoxPresenter;

public class TakeBoxView extends YLBaseView<BoxPresenter> implements ScreenAdView2, WelfareViewHelper.EventTarget {
    private static final String TAG = "TakeBoxView";

    /** 提现到微信图片 */
    public ImageView takeToWechatImage;
    /** 左侧观看图标 */
    public ImageView lookLeftImage;
    /** 规则说明入口 */
    public TextView descText;
    /** 历史收益入口 */
    public TextView historyText;
    /** 规则分隔线 */
    public View descLine;
    /** 历史分隔线 */
    public View historyLine;

    /** 观看区域容器 */
    public View lookLayout;
    /** 标题文案 */
    public TextView titleText;
    /** 观看文案 */
    public TextView lookText;
    /** 继续文案 */
    public TextView continueText;
    /** 礼盒图片 */
    public ImageView boxImage;

    /** 直接领取入口 */
    public TextView directText;

    public TakeBoxView(@NonNull Context context) {
        super(context);
    }

    public TakeBoxView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public TakeBoxView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.layout_wabao_box, this);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration is tied to attach and detach so the bus stops delivering to, and holding,
        // the view once it leaves the window. onWaBaoCfgChange is the subscriber method EventBus
        // needs in order to accept the registration.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    /** The panel's content view (set in initView). */
    public View viewRoot;

    @Override
    public void initView(View viewRoot) {
        // Kept so applyNightTheme and the full-attr tag methods can reach the inflated content
        // after initView; before initView runs it is null.
        this.viewRoot = viewRoot;
        takeToWechatImage = viewRoot.findViewById(R.id.image_take_to_wechat);
        lookLeftImage = viewRoot.findViewById(R.id.image_look_left);
        descText = viewRoot.findViewById(R.id.text_desc);
        descLine = viewRoot.findViewById(R.id.view_desc_line);
        historyLine = viewRoot.findViewById(R.id.view_history_line);
        titleText = viewRoot.findViewById(R.id.text_title);
        historyText = viewRoot.findViewById(R.id.text_history);
        boxImage = viewRoot.findViewById(R.id.image_box);
        lookText = viewRoot.findViewById(R.id.text_look);
        continueText = viewRoot.findViewById(R.id.text_continue);
        lookLayout = viewRoot.findViewById(R.id.ll_look);
        directText = viewRoot.findViewById(R.id.text_direct);

        // Both the direct-claim text and the box image pass taps through an OnTimeClickListener
        // built with 3_000L before calling the presenter.
        directText.setOnClickListener(new OnTimeClickListener(3_000L){
            @Override
            public void onTimeClick(View v) {
                presenter.onDirectClick();
            }
        });

        boxImage.setOnClickListener(new OnTimeClickListener(3_000L) {
            @Override
            public void onTimeClick(View v) {
                presenter.onBoxClick();
            }
        });

        descText.setOnClickListener(new OnTimeClickListener(3_000L) {
            @Override
            public void onTimeClick(View v) {
                // The rule dialog needs a FragmentManager, so it opens only when the context is a
                // FragmentActivity; otherwise the tap does nothing.
                if (TakeBoxView.this.getContext() instanceof FragmentActivity) {
                    WaBaoRuleDialog.showRuleDialog(((FragmentActivity) TakeBoxView.this.getContext()).getSupportFragmentManager());
                }
            }
        });
        // The history entry and its divider are forced visible here, whatever the layout sets.
        historyText.setVisibility(VISIBLE);
        historyLine.setVisibility(VISIBLE);
        historyText.setOnClickListener(this::onEarningsClick);
    }

    @Override
    public void onEventSuccess(int event) {
        WelfareViewHelper.onEventSuccess(this, event);
        // WelfareViewHelper is told first; the presenter refresh is skipped when initView has not
        // yet found the views.
        if (directText == null) {
            return;
        }
        presenter.refreshState(true);
    }

    @Override
    public void onEventFail(int result) {
        AppLogger.log("LocalScreenAdManager", "onEventFail=");
        WelfareViewHelper.onEventFail(this, result);
    }

    @Override
    public void onShow() {
        // Builds the stat parameters as strings: id and level come from the presenter and mode
        // from getFullAttr. A panel whose tag holds 2 reports mode "2", and one without a tag
        // reports "0".
        HashMap hashMap = new HashMap<>();
        hashMap.put("id", "" + presenter.getId());
        hashMap.put("level", "" + presenter.getLevel());
        hashMap.put("mode", getFullAttr());
        StatTracker.getInstance().track(ReaderConstants.WA_BAO_BOX_EVENT, "show",
                StatTracker.getInstance().buildParams(0, "", hashMap));
    }

    public void requestDefaultEvent(Activity activity, int result) {
        // Uses the fixed id 79 and an empty key for the default request.
        requestEvent(activity, 79, "", result);
    }

    public void requestEvent(Activity activity, int adId, String adKey, int result) {
        WelfareViewHelper.requestEvent(this, activity, adId, adKey, result);
    }

    @Override
    public void onEventBusy() {
        WelfareViewHelper.onEventBusy(this);
    }

    public void requestKeyEvent(Activity activity, String adKey, int result) {
        WelfareViewHelper.requestKeyEvent(this, activity, adKey, result);
    }

    @Override
    public void onStyleChange(int style) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            applyNightTheme(style);
        } else {
            // 非主线程切回主线程应用样式，保证子线程回调可安全更新 UI
            post(() -> applyThemeLater(style));
        }
    }

    private void applyThemeLater(int style) {
        applyNightTheme(style);
    }

    private void applyNightTheme(int style) {
        // The container is looked up on each call, which requires initView to have set viewRoot.
        NightFrameLayout fl_wa_bao_container = viewRoot.findViewById(R.id.fl_wa_bao_container);
        // Styles 5 and 6 both turn the mask on and every other code turns it off, so style 3
        // arriving after style 6 clears it.
        if (style == 6) {
            fl_wa_bao_container.enableNightMask();
        } else if (style == 5) {
            fl_wa_bao_container.enableNightMask();
        } else {
            fl_wa_bao_container.disableNightMask();
        }
    }

    /**
     * 历史收益入口点击-跳往收益页面
     */
    private void onEarningsClick(View earningsClick) {
        EarningsActivity.start(getContext(), EarningsActivity.TAB_HISTORY, EarningsActivity.FROM_TAKE_BOX);
    }

    public String getFullAttr() {
        int attr = 0;
        // A missing viewRoot, a missing tag or a tag that is not an Integer all leave attr at 0.
        Object tag = viewRoot != null ? viewRoot.getTag(R.id.tag_take_box_full_attr) : null;
        try {
            if (tag instanceof Integer) {
                attr = (Integer) tag;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return String.valueOf(attr);
    }

    public void resetFullAttr() {
        if (viewRoot != null) {
            // Writing 0 back means the next show event reports mode "0" until something stores
            // another value.
            viewRoot.setTag(R.id.tag_take_box_full_attr, 0);
        }
    }

    @Override
    public List<View> getIgnoreViews() {
        // A new list is built on each call, and it holds only the direct-claim text.
        ArrayList<View> views = new ArrayList<>();
        views.add(directText);
        return views;
    }

    @Override
    public View getFullView() {
        return boxImage;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWaBaoCfgChange(WaBaoCfgEvent event) {
        // Delivered on the main thread. A config change that arrives while the presenter is
        // loading is dropped rather than starting a second load.
        if (!presenter.isLoading()) {
            presenter.initData();
        }
    }

}
