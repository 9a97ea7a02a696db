/*
 * Sign-in panel that inflates one of three layouts from ViewStubs, chosen by the presenter's view
 * style, and passes clicks and results to a SignPresenter. Each layout binds a get button and a
 * calendar-reminder switch to the presenter, and applies night mode when the reading settings say
 * so. Event callbacks (success, failure, busy, theme change) are posted to the view's UI thread
 * before the presenter or toasts are touched. The hosting dialog supplies the sign data through
 * setArguments and receives close and patch requests through SignListener. Ad hosting and exposure
 * reporting are delegated to WelfareViewHelper and StatTracker.
 */
package com.evveza.adreader.ui.main.welfare.child.web;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evveza.ad.bean.sign.SignData;
import com.evveza.adreader.R;
import com.evveza.adreader.bean.app.ReadSettingInfo;
import com.evveza.adreader.view.SignStyle3ItemView;
import com.evveza.common.ui.mvp.YLBaseView;
import com.evveza.common.ui.recycle.inter.OnTimeClickListener;
import com.evveza.common.util.CalendarReminderUtil;

import java.util.ArrayList;
import java.util.List;

import app.bookstore.exchange.ReadSettingManager;
import app.reader.constants.JsonUtils;
import app.reader.core.view.ToastUtil2;
import shared.reader.app.ui.theme.NightThemeView;
import app.main.reader.ui.welfare.tab.sign.presenter.SignPresenter;
import app.module.widget.site.ad.screen.ScreenAdView2;
import app.main.ad.site.screen.view.WelfareViewHelper;

/**
 * 自定义签到弹窗 （小说类）
 */
public class BookWelfareView extends YLBaseView<SignPresenter> implements ScreenAdView2, WelfareViewHelper.EventTarget {


    /**
     * The root of whichever style stub was inflated; it is cast to NightThemeView for theme
     * changes.
     */
    public View styleView;

    //style1
    public ImageView todayAwardTypeImage;

    public ImageView tomorrowAwardTypeImage;

    public TextView todayAwardText;

    public TextView tomorrowAwardText;

    public TextView todayCoinText;

    public TextView tomorrowCoinText;

    public TextView todayTitleText;

    public TextView signTipText;

    public TextView titleText;

    public ImageView headImage;

    public Button getButton;

    public TextView nextTipText;
    //style1 end

    public ImageView topTextImage;//style2 顶部image

    public RecyclerView signRecycler;

    public ImageView signSwitchImage;

    public View backgroundView;

    public SignLineView signLine;

    /**
     * Seven slots, one per day of the week-long cycle; index 0 is day 1. Only the style 1 layout
     * fills them, so they stay null in styles 2 and 3.
     */
    public View[] signItemLayouts = new View[7];
    public View[] signStatusImages = new View[7];

    //style3
    public ImageView nextTipsImage7;
    public RelativeLayout awardBigContainer;
    public TextView awardBigText;
    public ImageView receivedBigImage;
    public FrameLayout curDayBigContainer;
    //style3 end

    public boolean signSwitchOn = false;

    public BookWelfareView(@NonNull Context context) {
        super(context);
    }

    public BookWelfareView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public BookWelfareView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.view_book_sign, this);
    }

    @Override
    public void initView(View rootView) {
        // Style 2 and style 3 get their own layouts; any other value, including 1 or 0, falls back
        // to style 1.
        if (presenter.getViewStyle() == 2) {//样式2
            inflateStyle2(rootView);
        } else if (presenter.getViewStyle() == 3) {//样式3
            inflateStyle3(rootView);
        } else {//样式1
            inflateStyle1(rootView);
        }
    }

    private void inflateStyle1(View rootView) {
        // A ViewStub can be inflated only once, and only the stub for the chosen style is
        // inflated, so fields belonging to the other styles stay null.
        styleView = ((ViewStub) rootView.findViewById(R.id.view_style1)).inflate();
        ReadSettingInfo settingInfo = ReadSettingManager.getInstance().getSettingInfo();
        // Night mode is applied right after inflation, before the views inside are looked up.
        if (settingInfo != null && settingInfo.isNight()) {
            ((NightThemeView) styleView).setNightMode();
        }
        todayAwardTypeImage = styleView.findViewById(R.id.image_today_award_type);
        tomorrowAwardTypeImage = styleView.findViewById(R.id.image_tomorrow_award_type);
        todayAwardText = styleView.findViewById(R.id.text_today_award);
        tomorrowAwardText = styleView.findViewById(R.id.text_tomorrow_award);
        todayCoinText = styleView.findViewById(R.id.text_today_coin);
        tomorrowCoinText = styleView.findViewById(R.id.text_tomorrow_coin);
        todayTitleText = styleView.findViewById(R.id.text_today_title);
        signTipText = styleView.findViewById(R.id.tv_sign_tip);
        backgroundView = styleView.findViewById(R.id.image_background);
        titleText = styleView.findViewById(R.id.text_title);
        headImage = styleView.findViewById(R.id.image_head);
        getButton = styleView.findViewById(R.id.button_get);
        nextTipText = styleView.findViewById(R.id.text_next_tip);
        getButton.setOnClickListener(new OnTimeClickListener(2000) {
            @Override
            public void onTimeClick(View v) {
                presenter.onGetClick();
            }
        });
        signSwitchImage = styleView.findViewById(R.id.image_sign_switch);
        // The switch starts in the open state only when a matching calendar event already exists;
        // otherwise it keeps the layout's default image.
        if (getSignSwitch()) {
            signSwitchOn = true;
            signSwitchImage.setImageResource(R.drawable.vector_welfare_sign_open);
        }
        signLine = styleView.findViewById(R.id.image_sign_line);
        signSwitchImage.setOnClickListener(this::onSignSwitchClickStyle1);
        // Day n goes to index n-1 in both arrays, so day views and status images share the same
        // index.
        signItemLayouts[0] = styleView.findViewById(R.id.ll_sign1);
        signItemLayouts[1] = styleView.findViewById(R.id.ll_sign2);
        signItemLayouts[2] = styleView.findViewById(R.id.ll_sign3);
        signItemLayouts[3] = styleView.findViewById(R.id.ll_sign4);
        signItemLayouts[4] = styleView.findViewById(R.id.ll_sign5);
        signItemLayouts[5] = styleView.findViewById(R.id.ll_sign6);
        signItemLayouts[6] = styleView.findViewById(R.id.ll_sign7);
        signStatusImages[0] = styleView.findViewById(R.id.image_sign_status1);
        signStatusImages[1] = styleView.findViewById(R.id.image_sign_status2);
        signStatusImages[2] = styleView.findViewById(R.id.image_sign_status3);
        signStatusImages[3] = styleView.findViewById(R.id.image_sign_status4);
        signStatusImages[4] = styleView.findViewById(R.id.image_sign_status5);
        signStatusImages[5] = styleView.findViewById(R.id.image_sign_status6);
        signStatusImages[6] = styleView.findViewById(R.id.image_sign_status7);
    }

    private void inflateStyle2(View rootView) {
        styleView = ((ViewStub) rootView.findViewById(R.id.view_style2)).inflate();
        ReadSettingInfo settingInfo = ReadSettingManager.getInstance().getSettingInfo();
        if (settingInfo != null && settingInfo.isNight()) {
            ((NightThemeView) styleView).setNightMode();
        }
        signTipText = styleView.findViewById(R.id.tv_sign_tip);
        topTextImage = styleView.findViewById(R.id.iv_top_text);
        getButton = styleView.findViewById(R.id.button_get);
        getButton.setOnClickListener(new OnTimeClickListener(2000) {
            @Override
            public void onTimeClick(View v) {
                presenter.onGetClick();
            }
        });

        signSwitchImage = styleView.findViewById(R.id.image_sign_switch);
        if (getSignSwitch()) {
            signSwitchOn = true;
            signSwitchImage.setImageResource(R.drawable.vector_welfare_sign_open);
        }
        signSwitchImage.setOnClickListener(this::onSignSwitchClickStyle2);

        signRecycler = styleView.findViewById(R.id.sign_recyclerview_style2);
        signRecycler.setHasFixedSize(true);
        // Four columns: positions 0-3 fill the first row, then 4 and 5 take one column each and 6
        // takes two, filling the second row (1+1+2=4).
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 4);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (position == 6) {
                    return 2;
                } else {
                    return 1;
                }
            }
        });
        signRecycler.setLayoutManager(gridLayoutManager);
    }

    /**
     * Holds the six small day items of style 3 in day order; day 7 uses the big container fields
     * instead.
     */
    public List<SignStyle3ItemView> style3Items = new ArrayList<>();

    private void inflateStyle3(View rootView) {
        styleView = ((ViewStub) rootView.findViewById(R.id.view_style3)).inflate();
        ReadSettingInfo settingInfo = ReadSettingManager.getInstance().getSettingInfo();
        if (settingInfo != null && settingInfo.isNight()) {
            ((NightThemeView) styleView).setNightMode();
        }
        signTipText = styleView.findViewById(R.id.tv_sign_tip);
        topTextImage = styleView.findViewById(R.id.iv_top_text);
        getButton = styleView.findViewById(R.id.button_get);
        getButton.setOnClickListener(new OnTimeClickListener(2000) {
            @Override
            public void onTimeClick(View v) {
                presenter.onGetClick();
            }
        });

        signSwitchImage = styleView.findViewById(R.id.image_sign_switch);
        if (getSignSwitch()) {
            signSwitchOn = true;
            signSwitchImage.setImageResource(R.drawable.vector_welfare_sign_open);
        }
        signSwitchImage.setOnClickListener(this::onSignSwitchClickStyle3);

        style3Items.add((SignStyle3ItemView) styleView.findViewById(R.id.view_style3_item1));
        style3Items.add((SignStyle3ItemView) styleView.findViewById(R.id.view_style3_item2));
        style3Items.add((SignStyle3ItemView) styleView.findViewById(R.id.view_style3_item3));
        style3Items.add((SignStyle3ItemView) styleView.findViewById(R.id.view_style3_item4));
        style3Items.add((SignStyle3ItemView) styleView.findViewById(R.id.view_style3_item5));
        style3Items.add((SignStyle3ItemView) styleView.findViewById(R.id.view_style3_item6));
        nextTipsImage7 = styleView.findViewById(R.id.iv_next_tips7);
        awardBigContainer = styleView.findViewById(R.id.rl_award_big_container);
        awardBigText = styleView.findViewById(R.id.tv_award_big);
        receivedBigImage = styleView.findViewById(R.id.iv_already_received_big);
        curDayBigContainer = styleView.findViewById(R.id.fl_cur_day_big_container);

    }

    /**
     * The three style handlers do the same thing, passing the switch's context to the presenter.
     */
    private void onSignSwitchClickStyle1(View view) {
        presenter.onSignSwitchClick(signSwitchImage.getContext());
    }

    private void onSignSwitchClickStyle2(View view) {
        presenter.onSignSwitchClick(signSwitchImage.getContext());
    }

    private void onSignSwitchClickStyle3(View view) {
        presenter.onSignSwitchClick(signSwitchImage.getContext());
    }

    /**
     * Posted so the presenter and the toast run on the UI thread whatever thread reported the
     * failure.
     */
    @Override
    public void onEventFail(int code) {
        post(() -> showNotEnoughTime(code));
    }

    /**
     * Stores the failure code on the presenter before telling the user the watch time was not
     * enough.
     */
    private void showNotEnoughTime(int errorCode) {
        presenter.setErrorCode(errorCode);
        ToastUtil2.show(getContext(), "未达到时长无法获取翻倍奖励，请继续观看", Toast.LENGTH_SHORT);
    }

    /**
     * Returns false when there is no context or READ_CALENDAR is not granted; otherwise checks for
     * the daily reminder event whose title includes the app name.
     */
    public boolean getSignSwitch() {
        Context context = getContext();
        if (context == null) {
            return false;
        }
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CALENDAR) != PackageManager.PERMISSION_GRANTED) {
            return false;
        }
        return CalendarReminderUtil.hasCalendarEvent(context, "【" + JsonUtils.getAppName() + "】每日签到领金币，连续签到翻倍领");
    }

    @Override
    public void onEventSuccess(int code) {
        post(this::onSignSuccess);
    }

    private void onSignSuccess() {
        // Presenter state is updated first, before the listener may be asked to close the dialog.
        presenter.handleSignSuccess();
        if (signListener != null && !presenter.shouldCloseAfterSign()) {
            signListener.onCloseRequested();
        }
    }

    @Override
    public void onEventBusy() {
        post(this::onSignRetry);
    }

    private void onSignRetry() {
        // Resets the presenter's error code to 0 before showing the rest-and-retry toast.
        presenter.setErrorCode(0);
        ToastUtil2.show(getContext(), "休息一下再试", Toast.LENGTH_SHORT);
    }

    /**
     * Returns the presenter's style value, which the dialog reports (plus one) as isAuto; initView
     * instead uses getViewStyle for the layout.
     */
    public int getStyle() {
        return presenter.getStyle();
    }

    private void setStyleTheme(int theme) {
        // Theme 5 selects gold, theme 6 night, and any other value the default theme.
        if (theme == 5) {
            ((NightThemeView) styleView).setGoldTheme();
        } else if (theme == 6) {
            ((NightThemeView) styleView).setNightMode();
        } else {
            ((NightThemeView) styleView).setDefaultTheme();
        }
    }

    @Override
    public void onStyleChange(int theme) {
        post(() -> setStyleTheme(theme));
    }

    /**
     * Marks the prize state on the presenter first, then refreshes its display.
     */
    public void updatePrize(SignData.Prize prize) {
        presenter.updatePrizeState(prize, true);
        presenter.refreshPrize(prize);
    }

    public void setFromPage(boolean fromPage) {
        presenter.setFromPageFlag(fromPage);
    }

    /** The panel's sign data (key "sign_data"), handed by the dialog that shows it. */
    public void setArguments(android.os.Bundle arguments) {
        // A null bundle or a value that is not a SignData leaves the presenter's data unchanged.
        java.io.Serializable data = arguments == null ? null : arguments.getSerializable("sign_data");
        if (data instanceof SignData) {
            presenter.setSignData((SignData) data);
        }
    }

    /**
     * Clicks on a prize are ignored until a listener has been set.
     */
    public void onPrizeClick(SignData.Prize prize, int level) {
        if (signListener != null) {
            signListener.onPatchRequested(prize, level);
        }
    }

    /**
     * Implemented by the hosting dialog: one call to close, one to open the patch flow for a prize
     * and level.
     */
    public interface SignListener {
        void onCloseRequested();

        void onPatchRequested(SignData.Prize prize, int level);
    }

    public SignListener signListener;

    public void setmSignListener(SignListener signListener) {
        this.signListener = signListener;
    }

    /**
     * The full view and the views to ignore both come from WelfareViewHelper, based on this view.
     */
    @Override
    public View getFullView() {
        return WelfareViewHelper.getFullView(this);
    }

    @Override
    public List getIgnoreViews() {
        return WelfareViewHelper.getIgnoreViews(this);
    }

    public void attachAd(Activity activity, String key, int type) {
        WelfareViewHelper.attachAd(this, activity, key, type);
    }

    public void showAd(Activity activity, int type) {
        WelfareViewHelper.showAd(this, activity, type);
    }

    public void showAdWithTitle(Activity activity, int adTipsType, String title, int titleType) {
        WelfareViewHelper.showAdWithTitle(this, activity, adTipsType, title, titleType);
    }

    /** The panel was shown inside the ad for the first time: its exposure is reported. */
    @Override
    public void onShow() {
        java.util.HashMap<String, String> params = new java.util.HashMap<>();
        // The panel's style is sent as a string under "style" with the show event.
        params.put("style", String.valueOf(getStyle()));
        app.db.entity.StatTracker.getInstance().track("33-11-1", "show", params);
    }

    public void onAdHidden() {

    }
}
