package com.evveza.adreader.ui.read.readPage;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.evveza.adreader.activity.EvveZaApplication;
import com.evveza.adreader.bean.app.ReadSettingInfo;
import com.evveza.adreader.bean.chapter.ChapterInfo;
import com.evveza.adreader.service.speech.SpeechService;
import com.evveza.adreader.view.dlg.UnlockAutoPageDlg;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.base.service.ServiceLocator;
import app.bookstore.exchange.ReadSettingManager;
import app.conf.ReadFontCfg;
import app.db.entity.StatTracker;
import app.db.entity.UserSession;
import app.reader.bean.ReadShowVipBean;
import app.reader.core.module.event.FontDownloadEvent;
import app.reader.core.module.event.FontSwitchEvent;
import app.reader.core.util.image.ImageLoader;
import lib.app.settings.model.ReadFontItem;

/**
 * The reading screen's menu, over the page: the top bar (back, add to shelf, bookmark, share) and
 * the bottom panel (chapter progress, then catalog, night mode, settings, download, listen and
 * auto paging). The settings panel holds the font size, fonts, line spacing, skins, page flip,
 * the eye filter, full screen and the screen-off time; they are kept in ReadSettingInfo. The host
 * (the reading screen) is the MenuListener and does the work.
 */
public class ReadMenu extends LinearLayout {

    /** What the menu asks of the reading screen. */
    public interface MenuListener {
        boolean canShowMenuExcVip();

        void changeFullScreenReadState(boolean state);

        /** True when the app runs in base mode and the action is not offered (a dialog says so). */
        boolean checkAndShowBaseModeDilog();

        void closeMoreOption();

        void closeReadMenu();

        ChapterInfo getChapterProgress(int percent);

        int getDownloadTaskStatus();

        boolean isDLBookMenuCanShow();

        boolean isInBookShelf();

        boolean isMark();

        boolean isNight();

        /** mode 2 opens the VIP layer, other modes the VIP shop; index is the entry's place. */
        void launchOpenVip(int mode, int index);

        void login(String trace);

        void onAutoPageOff();

        void onAutoPageOn();

        void onAutoPageOffForVipExpire();

        void onClickAddBookShelf();

        void onClickBack();

        void onClickBookDetail();

        void onClickChapter();

        void onClickDownloadBook(boolean isUserVip);

        void onClickExcVip();

        void onClickEyeshield(boolean isOpen);

        void onClickFont(int value);

        void onClickGoto(float progress);

        void onClickLine(float value);

        void onClickListenBook();

        void onClickMark();

        void onClickNextChapter();

        void onClickPreChapter();

        void onClickSkin(int bgColor, int textColor, int barBgColor, boolean parchment, int skinTheme);

        void onCloseScreenTime(int model);

        void onFlipPageMode(int mode, int skinTheme);

        void onMenuHeightChange(boolean isFirShow, boolean isSecShow, boolean isThreedShow);

        void onOpenChapter(int chapterId);

        void onShowOptionMenu();

        void showMoreOption();

        void showReadMenu();

        void share();
    }

    /** Menu states: hidden, the main panel, the settings panel, the more-settings panel. */
    public static final int STATE_HIDDEN = 0;
    public static final int STATE_MAIN = 1;
    public static final int STATE_SETTING = 2;
    public static final int STATE_MORE = 3;

    /** Skins 1 to 5 and the night skin 6: page colour, text colour, bar colour, parchment. */
    private static final int NIGHT_THEME = 6;
    private static final int[][] SKINS = {
            {0xFFE0EDD3, 0xFF333333, 0xFFD3E3C3, 0},
            {0xFFFCF1D8, 0xFF3A3226, 0xFFF3E6C6, 1},
            {0xFFFFFFFF, 0xFF333333, 0xFFF5F5F5, 0},
            {0xFFFFEFED, 0xFF333333, 0xFFF6E0DD, 0},
            {0xFF2B2623, 0xFFB4A79F, 0xFF3A332F, 0},
            {0xFF1B1B1B, 0xFF707070, 0xFF262626, 0},
    };
    private static final String[] FLIP_NAMES = {"仿真", "覆盖", "平移", "无", "上下"};
    private static final float[] LINE_SPACINGS = {1.0f, 1.3f, 1.6f, 1.9f};
    private static final String[] LINE_NAMES = {"紧凑", "标准", "宽松", "超宽"};
    private static final String[] SCREEN_TIME_NAMES = {"系统", "5分钟", "15分钟", "30分钟", "常亮"};
    private static final int MIN_FONT = 12;
    private static final int MAX_FONT = 30;

    /** Pulses the listen button while listening runs (the screen checks isPaused()). */
    public ValueAnimator ttsAnimator;

    private MenuListener listener;
    private final LinearLayout topBar;
    private final LinearLayout bottomPanel;
    private final LinearLayout settingPanel;
    private final LinearLayout morePanel;
    private final TextView addShelfButton;
    private final TextView markButton;
    private final TextView shareButton;
    private final TextView chapterLabel;
    private final SeekBar chapterSeek;
    private final TextView nightButton;
    private final TextView downloadButton;
    private final TextView listenButton;
    private final TextView autoPageButton;
    private final TextView excVipTip;
    private final ImageView vipBanner;
    private final TextView fontSizeView;
    private final LinearLayout fontRow;
    private final LinearLayout lineRow;
    private final LinearLayout skinRow;
    private final LinearLayout flipRow;
    private final TextView eyeButton;
    private final TextView fullScreenButton;
    private final TextView screenTimeButton;
    private final List<TextView> panelTexts = new ArrayList<>();

    private int state = STATE_HIDDEN;
    private String trace = "";
    private int feeState;
    private int chapterIndex;
    private int selectedFont;
    private boolean autoPaging;
    private boolean fullScreen;
    private boolean awardHidden;
    private boolean adHidden;
    private boolean shareHidden;
    private boolean downloadHidden;
    private boolean ttsBtnVisible = true;
    private int statusBarPadding;
    private List<ReadShowVipBean> showVipList;

    public ReadMenu(Context context) {
        this(context, null);
    }

    public ReadMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        if (context instanceof MenuListener) {
            listener = (MenuListener) context;
        }

        topBar = row();
        topBar.setPadding(dp(8), dp(8), dp(8), dp(8));
        TextView back = button("返回", v -> {
            if (listener != null) {
                listener.onClickBack();
            }
        });
        topBar.addView(back);
        TextView detail = button("详情", v -> {
            if (listener != null) {
                listener.onClickBookDetail();
            }
        });
        topBar.addView(detail);
        topBar.addView(new View(context), new LayoutParams(0, 1, 1f));
        addShelfButton = button("加入书架", v -> {
            if (listener != null) {
                listener.onClickAddBookShelf();
            }
            refreshState();
        });
        topBar.addView(addShelfButton);
        markButton = button("书签", v -> {
            if (listener != null) {
                listener.onClickMark();
            }
        });
        topBar.addView(markButton);
        shareButton = button("分享", v -> {
            if (listener != null) {
                listener.share();
            }
        });
        topBar.addView(shareButton);
        addView(topBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        // The page area between the bars: a tap there closes the menu.
        View middle = new View(context);
        middle.setOnClickListener(v -> hide());
        addView(middle, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));

        vipBanner = new ImageView(context);
        vipBanner.setAdjustViewBounds(true);
        vipBanner.setVisibility(GONE);
        vipBanner.setOnClickListener(v -> onClickVipBanner());
        addView(vipBanner, new LayoutParams(LayoutParams.MATCH_PARENT, dp(56)));

        excVipTip = new TextView(context);
        excVipTip.setText("金币可兑换会员，免广告畅读 >");
        excVipTip.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        excVipTip.setTextColor(Color.WHITE);
        excVipTip.setGravity(Gravity.CENTER);
        excVipTip.setPadding(dp(12), dp(6), dp(12), dp(6));
        excVipTip.setBackgroundColor(Color.parseColor("#E6D9A441"));
        excVipTip.setVisibility(GONE);
        excVipTip.setOnClickListener(v -> {
            report("12-56-1", "click");
            if (listener != null) {
                listener.onClickExcVip();
            }
        });
        addView(excVipTip, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        bottomPanel = new LinearLayout(context);
        bottomPanel.setOrientation(VERTICAL);
        bottomPanel.setPadding(dp(12), dp(8), dp(12), dp(12));

        // The settings panel (hidden until "设置").
        settingPanel = new LinearLayout(context);
        settingPanel.setOrientation(VERTICAL);
        settingPanel.setVisibility(GONE);
        LinearLayout sizeRow = row();
        sizeRow.addView(label("字号"));
        sizeRow.addView(button("A-", v -> changeFontSize(-1)));
        fontSizeView = label("");
        fontSizeView.setGravity(Gravity.CENTER);
        sizeRow.addView(fontSizeView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        sizeRow.addView(button("A+", v -> changeFontSize(1)));
        settingPanel.addView(sizeRow);
        fontRow = row();
        HorizontalScrollView fontScroll = new HorizontalScrollView(context);
        fontScroll.addView(fontRow);
        settingPanel.addView(fontScroll);
        lineRow = row();
        lineRow.addView(label("间距"));
        for (int i = 0; i < LINE_SPACINGS.length; i++) {
            final float value = LINE_SPACINGS[i];
            lineRow.addView(button(LINE_NAMES[i], v -> {
                ReadSettingInfo info = settings();
                info.setLineSpacing(value);
                info.save();
                if (listener != null) {
                    listener.onClickLine(value);
                }
                refreshSettingRows();
            }), new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }
        settingPanel.addView(lineRow);
        skinRow = row();
        skinRow.addView(label("背景"));
        for (int i = 0; i < SKINS.length - 1; i++) {
            final int theme = i + 1;
            TextView swatch = button("", v -> selectSkin(theme));
            skinRow.addView(swatch, new LayoutParams(0, dp(32), 1f));
        }
        settingPanel.addView(skinRow);
        flipRow = row();
        flipRow.addView(label("翻页"));
        for (int i = 0; i < FLIP_NAMES.length; i++) {
            final int mode = i;
            flipRow.addView(button(FLIP_NAMES[i], v -> {
                setFlipPageMode(mode, true);
            }), new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }
        settingPanel.addView(flipRow);
        settingPanel.addView(button("更多设置", v -> setState(STATE_MORE)));
        bottomPanel.addView(settingPanel);

        // The more-settings panel.
        morePanel = new LinearLayout(context);
        morePanel.setOrientation(VERTICAL);
        morePanel.setVisibility(GONE);
        eyeButton = button("", v -> {
            ReadSettingInfo info = settings();
            info.setOpenEye(!info.isOpenEye());
            info.save();
            if (listener != null) {
                listener.onClickEyeshield(info.isOpenEye());
            }
            refreshSettingRows();
        });
        morePanel.addView(eyeButton);
        fullScreenButton = button("", v -> {
            fullScreen = !fullScreen;
            if (listener != null) {
                listener.changeFullScreenReadState(fullScreen);
            }
            refreshSettingRows();
        });
        morePanel.addView(fullScreenButton);
        screenTimeButton = button("", v -> {
            ReadSettingInfo info = settings();
            int model = (info.getCloseScreenTime() + 1) % SCREEN_TIME_NAMES.length;
            info.setCloseScreenTime(model);
            info.save();
            if (listener != null) {
                listener.onCloseScreenTime(model);
            }
            refreshSettingRows();
        });
        morePanel.addView(screenTimeButton);
        bottomPanel.addView(morePanel);

        // Chapter progress.
        chapterLabel = label("");
        chapterLabel.setGravity(Gravity.CENTER);
        chapterLabel.setVisibility(GONE);
        bottomPanel.addView(chapterLabel);
        LinearLayout progressRow = row();
        progressRow.addView(button("上一章", v -> {
            if (listener != null) {
                listener.onClickPreChapter();
            }
        }));
        chapterSeek = new SeekBar(context);
        chapterSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser && listener != null) {
                    ChapterInfo chapter = listener.getChapterProgress(progress);
                    chapterLabel.setText(chapter == null ? "" : chapter.getChapterName());
                    chapterLabel.setVisibility(chapter == null ? GONE : VISIBLE);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                chapterLabel.setVisibility(GONE);
                ChapterInfo chapter = listener == null ? null : listener.getChapterProgress(seekBar.getProgress());
                if (chapter != null) {
                    chapterIndex = seekBar.getProgress();
                    listener.onOpenChapter(chapter.getChapterId());
                }
            }
        });
        progressRow.addView(chapterSeek, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        progressRow.addView(button("下一章", v -> {
            if (listener != null) {
                listener.onClickNextChapter();
            }
        }));
        bottomPanel.addView(progressRow);

        // The function row.
        LinearLayout functionRow = row();
        functionRow.addView(button("目录", v -> {
            hide();
            if (listener != null) {
                listener.onClickChapter();
            }
        }), new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        nightButton = button("夜间", v -> switchNightMode());
        functionRow.addView(nightButton, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        functionRow.addView(button("设置", v -> setState(state == STATE_SETTING ? STATE_MAIN : STATE_SETTING)),
                new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        downloadButton = button("下载", v -> {
            if (listener == null || listener.checkAndShowBaseModeDilog()) {
                return;
            }
            listener.onClickDownloadBook(UserSession.isVip());
        });
        functionRow.addView(downloadButton, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        listenButton = button("听书", v -> {
            if (listener == null || listener.checkAndShowBaseModeDilog()) {
                return;
            }
            listener.onClickListenBook();
        });
        functionRow.addView(listenButton, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        autoPageButton = button("自动翻页", v -> onClickAutoPage());
        functionRow.addView(autoPageButton, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        bottomPanel.addView(functionRow);
        addView(bottomPanel, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        ttsAnimator = ValueAnimator.ofFloat(1f, 0.4f);
        ttsAnimator.setDuration(800L);
        ttsAnimator.setRepeatMode(ValueAnimator.REVERSE);
        ttsAnimator.setRepeatCount(ValueAnimator.INFINITE);
        ttsAnimator.addUpdateListener(a -> listenButton.setAlpha((Float) a.getAnimatedValue()));

        refreshSkin();
        refreshSettingRows();
    }

    // ---- building

    private LinearLayout row() {
        LinearLayout row = new LinearLayout(getContext());
        row.setOrientation(HORIZONTAL);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setPadding(0, dp(4), 0, dp(4));
        return row;
    }

    private TextView label(String text) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        view.setPadding(dp(6), dp(6), dp(10), dp(6));
        panelTexts.add(view);
        return view;
    }

    private TextView button(String text, OnClickListener click) {
        TextView view = label(text);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        view.setGravity(Gravity.CENTER);
        view.setPadding(dp(8), dp(8), dp(8), dp(8));
        view.setOnClickListener(click);
        return view;
    }

    private int dp(float value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    private static ReadSettingInfo settings() {
        return ReadSettingManager.getInstance().getReadSettingInfo();
    }

    public void setListener(MenuListener listener) {
        this.listener = listener;
    }

    public void setTrace(String trace) {
        this.trace = trace == null ? "" : trace;
    }

    // ---- showing

    /** Shows the main panel; autoPaging tells that auto paging ran when the menu opened. */
    public void show(boolean autoPaging) {
        this.autoPaging = autoPaging;
        setState(STATE_MAIN);
    }

    public void hide() {
        setState(STATE_HIDDEN);
    }

    /** Closes whatever panel is open and the menu with it. */
    public void closeMenu() {
        boolean wasMore = state == STATE_MORE;
        hide();
        if (wasMore && listener != null) {
            listener.closeMoreOption();
        }
    }

    public boolean isMenuShown() {
        return getVisibility() == VISIBLE;
    }

    public void setState(int state) {
        setState(state, false);
    }

    /** Moves the menu to a state; refresh re-reads what the panels show first. */
    public void setState(int newState, boolean refresh) {
        // The screen may also hide the menu by its visibility: that counts as hidden.
        int old = getVisibility() == VISIBLE ? state : STATE_HIDDEN;
        state = newState;
        if (refresh) {
            refresh();
        }
        if (newState == STATE_HIDDEN) {
            setVisibility(GONE);
            settingPanel.setVisibility(GONE);
            morePanel.setVisibility(GONE);
            if (old != STATE_HIDDEN && listener != null) {
                listener.closeReadMenu();
            }
            return;
        }
        settingPanel.setVisibility(newState == STATE_SETTING ? VISIBLE : GONE);
        morePanel.setVisibility(newState == STATE_MORE ? VISIBLE : GONE);
        if (old == STATE_HIDDEN) {
            refresh();
            setVisibility(VISIBLE);
            if (listener != null) {
                listener.showReadMenu();
            }
        }
        if (listener != null) {
            if (newState == STATE_SETTING && old != STATE_SETTING) {
                listener.onShowOptionMenu();
            } else if (newState == STATE_MORE && old != STATE_MORE) {
                listener.showMoreOption();
            } else if (old == STATE_MORE && newState != STATE_MORE) {
                listener.closeMoreOption();
            }
            listener.onMenuHeightChange(newState == STATE_MAIN, newState == STATE_SETTING, newState == STATE_MORE);
        }
    }

    public int getState() {
        return state;
    }

    /** In immersive full screen the top bar keeps clear of the status bar. */
    public void setImmersive(boolean immersive) {
        int id = getResources().getIdentifier("status_bar_height", "dimen", "android");
        statusBarPadding = immersive && id > 0 ? getResources().getDimensionPixelSize(id) : 0;
        topBar.setPadding(dp(8), dp(8) + statusBarPadding, dp(8), dp(8));
    }

    // ---- state from the screen

    /** Re-reads everything the menu shows. */
    public void refresh() {
        refreshState();
        refreshMarkState();
        refreshProgress();
        refreshVipState();
        refreshSettingRows();
        refreshDownloadButton();
        refreshListenButton();
    }

    /** The shelf button (hidden once the book is on the shelf). */
    public void refreshState() {
        boolean inShelf = listener == null || listener.isInBookShelf();
        addShelfButton.setVisibility(inShelf ? GONE : VISIBLE);
    }

    public void refreshMarkState() {
        boolean marked = listener != null && listener.isMark();
        markButton.setText(marked ? "已加书签" : "书签");
    }

    public void refreshProgress() {
        chapterSeek.setProgress(chapterIndex);
    }

    /** The catalog's chapter count changed: the progress bar spans it. */
    public void refreshChapterCount() {
        // The screen answers a chapter for every place below the count (and caps places above
        // it at the count, which has none): the count is the first place without one.
        int low = 0;
        int high = 1 << 20;
        while (listener != null && low < high) {
            int mid = (low + high) >>> 1;
            if (listener.getChapterProgress(mid) != null) {
                low = mid + 1;
            } else {
                high = mid;
            }
        }
        chapterSeek.setMax(Math.max(low - 1, chapterIndex));
    }

    /** The chapter being read (0 the first). */
    public void setCurChapterIndex(int index) {
        chapterIndex = Math.max(0, index);
        if (chapterSeek.getMax() < chapterIndex) {
            chapterSeek.setMax(chapterIndex);
        }
        chapterSeek.setProgress(chapterIndex);
    }

    /** What needs VIP: the exchange tip and VIP banner go for members; auto paging ends for others. */
    public void refreshVipState() {
        boolean vip = UserSession.isVip();
        excVipTip.setVisibility(!awardHidden && !vip && listener != null && listener.canShowMenuExcVip() ? VISIBLE : GONE);
        vipBanner.setVisibility(!adHidden && !vip && showVipList != null && !showVipList.isEmpty()
                && !TextUtils.isEmpty(showVipList.get(0).picture) ? VISIBLE : GONE);
        if (autoPaging && !vip) {
            autoPaging = false;
            if (listener != null) {
                listener.onAutoPageOffForVipExpire();
            }
        }
        refreshAutoPageButton();
    }

    public void setFeeState(int feeState) {
        this.feeState = feeState;
        refreshDownloadButton();
    }

    public void hideDownloadButton() {
        downloadHidden = true;
        downloadButton.setVisibility(GONE);
    }

    private void refreshDownloadButton() {
        boolean canShow = !downloadHidden && (listener == null || listener.isDLBookMenuCanShow());
        downloadButton.setVisibility(canShow ? VISIBLE : GONE);
        if (canShow && listener != null && listener.getDownloadTaskStatus() == 1) {
            downloadButton.setText("下载中");
        }
    }

    /**
     * The download of the book: status 1 downloading; all = every chapter is on the device; info
     * the progress text.
     */
    public void updateDownloadState(int status, boolean all, String info) {
        if (all) {
            downloadButton.setText("已下载");
            downloadButton.setEnabled(false);
        } else if (status == 1) {
            downloadButton.setText(TextUtils.isEmpty(info) ? "下载中" : info);
            downloadButton.setEnabled(true);
        } else {
            downloadButton.setText("下载");
            downloadButton.setEnabled(true);
        }
    }

    public void setTtsBtnVisible(boolean visible) {
        ttsBtnVisible = visible;
        refreshListenButton();
    }

    /**
     * The floating listen entry shows (or, below, hides): the menu's own listen button stays as
     * the config allows it, its play state read again.
     */
    public void collapseListenEntry() {
        refreshListenButton();
    }

    public void expandListenEntry() {
        refreshListenButton();
    }

    private void refreshListenButton() {
        listenButton.setVisibility(ttsBtnVisible ? VISIBLE : GONE);
        if ("iflyPlaying".equals(EvveZaApplication.playState)) {
            listenButton.setText("听书中");
            if (!ttsAnimator.isStarted()) {
                ttsAnimator.start();
            } else if (ttsAnimator.isPaused()) {
                ttsAnimator.resume();
            }
        } else {
            onTtsStopped();
        }
    }

    /** Ends listening from the menu (auto paging is taking over). */
    public void stopListen() {
        SpeechService.stopService(getContext());
        onTtsStopped();
    }

    public void onTtsStopped() {
        listenButton.setText("听书");
        if (ttsAnimator.isStarted()) {
            ttsAnimator.pause();
        }
        listenButton.setAlpha(1f);
    }

    // ---- hiding groups of entries (teen mode, restricted books)

    public void hideAwardViews() {
        awardHidden = true;
        excVipTip.setVisibility(GONE);
    }

    public void hideAdViews() {
        adHidden = true;
        vipBanner.setVisibility(GONE);
    }

    public void hideShareViews() {
        shareHidden = true;
        shareButton.setVisibility(GONE);
    }

    /** The VIP offers of the menu (the first with a picture shows as the banner). */
    public void setReadShowVipList(List<ReadShowVipBean> list) {
        showVipList = list;
        if (list != null && !list.isEmpty() && !TextUtils.isEmpty(list.get(0).picture)) {
            ImageLoader.load(vipBanner, list.get(0).picture);
        }
        refreshVipState();
    }

    private void onClickVipBanner() {
        if (listener == null || showVipList == null || showVipList.isEmpty()) {
            return;
        }
        if (!UserSession.isLogin()) {
            listener.login(StatTracker.getInstance().appendTrace(trace, "12-21-27", ""));
            return;
        }
        listener.launchOpenVip(showVipList.get(0).mode, 0);
    }

    // ---- auto paging

    private void onClickAutoPage() {
        if (listener == null) {
            return;
        }
        if (autoPaging) {
            setAutoPageState(false);
            listener.onAutoPageOff();
            hide();
            return;
        }
        if (!UserSession.isVip()) {
            // Auto paging is for members.
            if (getContext() instanceof FragmentActivity) {
                UnlockAutoPageDlg dialog = UnlockAutoPageDlg.newInstance();
                dialog.setListener(() -> listener.launchOpenVip(1, 1));
                dialog.show(((FragmentActivity) getContext()).getSupportFragmentManager(), UnlockAutoPageDlg.TAG);
            }
            return;
        }
        setAutoPageState(true);
        listener.onAutoPageOn();
        hide();
    }

    /** Starts auto paging for a member (the read config asks for it). */
    public void startAutoRead() {
        if (listener == null || autoPaging || !UserSession.isVip()) {
            return;
        }
        setAutoPageState(true);
        listener.onAutoPageOn();
    }

    public void setAutoPageState(boolean running) {
        autoPaging = running;
        refreshAutoPageButton();
    }

    /** A page turned while auto paging. */
    public void onAutoPageRunning() {
        setAutoPageState(true);
    }

    private void refreshAutoPageButton() {
        autoPageButton.setText(autoPaging ? "退出自动" : "自动翻页");
    }

    // ---- settings

    private void changeFontSize(int step) {
        ReadSettingInfo info = settings();
        int size = Math.max(MIN_FONT, Math.min(MAX_FONT, info.getFontSize() + step));
        if (size == info.getFontSize()) {
            return;
        }
        info.setFontSize(size);
        info.save();
        if (listener != null) {
            listener.onClickFont(size);
        }
        refreshSettingRows();
    }

    /** The font in use (its id; 0 the system font). */
    public void setFont(int font) {
        selectedFont = font;
        refreshSettingRows();
    }

    private void selectFont(int position, ReadFontItem item) {
        if (item == null) {
            EventBus.getDefault().post(new FontSwitchEvent(0, 0));
            return;
        }
        if (item.vipOnly == 1 && !UserSession.isVip()) {
            if (listener != null) {
                listener.launchOpenVip(1, 2);
            }
            return;
        }
        EventBus.getDefault().post(new FontDownloadEvent(position));
    }

    private void selectSkin(int theme) {
        ReadSettingInfo info = settings();
        info.setNight(false);
        info.setSkin(theme);
        info.save();
        applySkin(theme);
    }

    private void switchNightMode() {
        ReadSettingInfo info = settings();
        info.setNight(!info.isNight());
        info.save();
        applySkin(info.isNight() ? NIGHT_THEME : info.getSkin());
    }

    /** Applies the saved skin (or night mode) to the page, as choosing it here does. */
    public void applySavedSkin() {
        applySkin(currentTheme());
    }

    private void applySkin(int theme) {
        int[] skin = skin(theme);
        refreshSkin();
        if (listener != null) {
            listener.onClickSkin(skin[0], skin[1], skin[2], skin[3] == 1, theme);
        }
    }

    private static int[] skin(int theme) {
        int index = theme - 1;
        return index >= 0 && index < SKINS.length ? SKINS[index] : SKINS[0];
    }

    private int currentTheme() {
        ReadSettingInfo info = settings();
        return info.isNight() ? NIGHT_THEME : info.getSkin();
    }

    public boolean isNightMode() {
        return settings().isNight();
    }

    /** The colour of the menu's panels, which the catalog and bookmark pages take too. */
    public int getBgStyle() {
        return skin(currentTheme())[2];
    }

    /** Re-colours the menu for the saved skin. */
    public void refreshSkin() {
        int[] skin = skin(currentTheme());
        int text = skin[1];
        topBar.setBackgroundColor(skin[2]);
        bottomPanel.setBackgroundColor(skin[2]);
        for (TextView view : panelTexts) {
            view.setTextColor(text);
        }
        nightButton.setText(isNightMode() ? "日间" : "夜间");
        refreshSettingRows();
    }

    public void setFlipPageMode(int mode, boolean notify) {
        ReadSettingInfo info = settings();
        if (info.getFlipPageMode() != mode) {
            info.setFlipPageMode(mode);
            info.save();
        }
        if (notify && listener != null) {
            listener.onFlipPageMode(mode, currentTheme());
        }
        refreshSettingRows();
    }

    private void refreshSettingRows() {
        if (fontSizeView == null) {
            return;
        }
        ReadSettingInfo info = settings();
        int text = skin(currentTheme())[1];
        int selected = Color.parseColor("#E8554D");
        fontSizeView.setText(String.valueOf(info.getFontSize()));
        for (int i = 1; i < lineRow.getChildCount(); i++) {
            ((TextView) lineRow.getChildAt(i)).setTextColor(LINE_SPACINGS[i - 1] == info.getLineSpacing() ? selected : text);
        }
        for (int i = 1; i < skinRow.getChildCount(); i++) {
            int theme = i;
            GradientDrawable swatch = new GradientDrawable();
            swatch.setColor(skin(theme)[0]);
            swatch.setCornerRadius(dp(16));
            boolean on = !info.isNight() && info.getSkin() == theme;
            swatch.setStroke(dp(on ? 2 : 1), on ? selected : Color.parseColor("#CCCCCC"));
            skinRow.getChildAt(i).setBackground(swatch);
        }
        for (int i = 1; i < flipRow.getChildCount(); i++) {
            ((TextView) flipRow.getChildAt(i)).setTextColor(info.getFlipPageMode() == i - 1 ? selected : text);
        }
        buildFontRow(text, selected);
        eyeButton.setText(info.isOpenEye() ? "护眼模式：开" : "护眼模式：关");
        fullScreenButton.setText(fullScreen ? "全屏阅读：开" : "全屏阅读：关");
        int model = info.getCloseScreenTime();
        screenTimeButton.setText("锁屏时间：" + SCREEN_TIME_NAMES[model >= 0 && model < SCREEN_TIME_NAMES.length ? model : 0]);
    }

    private void buildFontRow(int text, int selected) {
        fontRow.removeAllViews();
        TextView system = button("系统字体", v -> selectFont(0, null));
        system.setTextColor(selectedFont == 0 ? selected : text);
        fontRow.addView(system);
        List<ReadFontItem> fonts = ServiceLocator.INSTANCE.get(ReadFontCfg.class).getList();
        if (fonts == null) {
            return;
        }
        for (int i = 0; i < fonts.size(); i++) {
            final int position = i;
            final ReadFontItem item = fonts.get(i);
            if (item == null) {
                continue;
            }
            TextView view = button("字体" + (i + 1) + (item.vipOnly == 1 ? "(会员)" : ""), v -> selectFont(position, item));
            view.setTextColor(selectedFont != 0 && (item.fontId == selectedFont || item.id == selectedFont) ? selected : text);
            fontRow.addView(view);
        }
    }

    private void report(String key, String action) {
        HashMap<String, String> map = new HashMap<>();
        map.put("feeState", String.valueOf(feeState));
        StatTracker.getInstance().report(key, action, StatTracker.getInstance().buildParams(0, trace, map));
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        ttsAnimator.cancel();
    }
}
