/*
 * Shows the book store as a MagicIndicator tab strip over a ViewPager of child page fragments, one
 * per channel the sign presenter returns through showBooks. onViewCreated wires the views,
 * initTabs builds both adapters over the index-aligned pageBeanList and fragments lists, and
 * loadPageData asks the presenter for channels, which applyPageList turns into pages and a default
 * tab. A non-empty channel, choice or block-prefer argument switches to a compact layout with
 * capped tabs and a filtered request. A continue-reading card with a VIP countdown, a floating
 * config image, a welfare shop float and a bottom ad react to EventBus events received from
 * onViewCreated until onDestroy.
 */
package com.evveza.adreader.ui.main.bookstore;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.reflect.TypeToken;
import com.lrz.coroutine.Dispatcher;
import com.evveza.ad.bean.sign.SignData;
import com.evveza.adreader.R;
import com.evveza.adreader.activity.ReadActivity;
import com.evveza.adreader.activity.EvveZaApplication;
import com.evveza.adreader.activity.base.BaseActivity;
import com.evveza.adreader.bean.book.BookInfo;
import com.evveza.adreader.bean.user.VipInfo;
import com.evveza.adreader.model.BookShelfItem;
import com.evveza.adreader.service.api.UserApi;
import com.evveza.adreader.ui.classify.BookClassifyActivity;
import com.evveza.adreader.ui.main.bookstore.page.BookStorePageItemPageFragment;
import com.evveza.adreader.ui.main.bookstore.page.assemble.BookStorePageAssembleTabFragment;
import com.evveza.adreader.ui.main.rankList.newversion.BookRankListNewFragment;
import com.evveza.adreader.ui.main.welfare.child.web.BookWelfareDialog;
import com.evveza.adreader.ui.main.welfare.view.WelfareShopFloatingView;
import com.evveza.adreader.view.AutoViewPager;
import com.evveza.adreader.view.MagicPageImageView;
import com.evveza.adreader.view.YYImageView;
import com.evveza.common.YYHandler;
import com.evveza.common.YYUtils;
import com.evveza.common.base.YYBasePageFragment;
import com.evveza.common.eventbus.SignPatchSuccessEvent;
import com.evveza.common.eventbus.SignSuccessEvent;
import com.evveza.common.ui.recycle.inter.OnTimeClickListener;
import com.evveza.common.util.Util;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.base.service.ServiceLocator;
import sdk.task.core.executor.AsyncExecutor;
import sdk.task.core.schedule.Cancelable;
import ad.view.reward.RewardVideoListener;
import app.ad.core.AdController;
import app.ad.handler.TabAdHandle;
import app.reader.main.data.event.HistorySignConfEvent;
import app.reader.main.data.event.OpenReadActivityEvent;
import app.reader.main.data.shelf.BookShelfManager;
import app.db.entity.StatTracker;
import app.db.entity.UserSession;
import app.ui.state.ProDialogCallback;
import app.ui.state.RefreshListener;
import app.ui.state.StateHandler;
import app.sign.contract.SignContract;
import app.sign.contract.SignPresenter;
import app.feed.contract.AdCallback;
import app.feed.contract.FloatAdController;
import app.bookstore.model.ChoiceBean;
import app.bookstore.model.HeaderBean;
import app.rank.list.indicator.ScaleTitleView;
import app.splash.bean.SplashConfigBean;
import app.reader.main.util.DialogHelper;
import app.reader.constants.DialogManager;
import app.reader.constants.JsonUtils;
import app.reader.constants.ReadHistoryManager;
import app.reader.manager.AppConfigHolder;
import app.reader.main.util.config.BlockConfigManager;
import app.reader.core.util.image.ImageLoader;
import app.reader.main.widget.pager.ViewPagerHelper;
import app.cache.reading.ContinueReadAge;
import app.conf.SignConfig;

/**
 * Acts as the presenter's view (showBooks, showError, showSignResult, setPresenter) and is handed
 * to each item page as its FloatAdController, so those pages can call back into pageData and
 * pageLevel.
 */
public class BookStoreFragment extends YYBasePageFragment implements FloatAdController, SignContract.View2 {

    /**
     * Argument keys read in onCreate; if any of the first three holds a non-empty string, the
     * fragment runs in compact mode.
     */
    public static final String KEY_CHANNEL_IDS = "KEY_CHANNEL_IDS";
    public static final String KEY_CHOICE_ID = "KEY_CHOICE_ID";
    public static final String KEY_BLOCK_PREFER = "KEY_BLOCK_PREFER";
    public static final String KEY_TRACE = "KEY_TRACE";
    public static final String KEY_LEVEL = "KEY_LEVEL";
    /**
     * Decided once in onCreate. It picks the layout in getResId, caps the tab strip at 2 and the
     * pager at 3, cuts tab titles to 4 characters, chooses submitChoice over loadBookStore, and
     * keeps the continue-reading card from showing.
     */
    private boolean isCompactMode = false;


    private String channelIds = "";
    private String choiceId = "";
    private String blockPrefer = "";
    private int level = 0;
    /**
     * Only a default: when arguments exist, onCreate overwrites it with the bundle value, which is
     * null if the key is absent, so page factories fall back to "33" whenever it is empty.
     */
    private String trace = "33";


    private TabPagerAdapter tabPagerAdapter;
    private CommonNavigatorAdapter commonNavigatorAdapter = null;
    /**
     * Index-aligned with pageBeanList: applyPageList adds exactly one fragment per bean in the
     * same loop, so position i in the pager, the tab strip and both lists always refer to the same
     * channel.
     */
    private final List<Fragment> fragments = new ArrayList<>();
    private List<ChoiceBean> pageBeanList = new ArrayList<>();
    /**
     * Mirrors the pager's selected position; set by onPageSelected and applyPageList, and read by
     * scrollToTop, refreshCurrentPage and the tab click handlers to detect a tap on the selected
     * tab.
     */
    private int currentPosition = 0;
    /**
     * Channel asked for by selectChannel before or during loading. While it is -1 the tab with
     * defaultFlag 1 is chosen instead; showBooks resets it to -1 after the list is applied.
     */
    private int wantSelectChannelId = -1;
    /**
     * Stays -1 until a first channel is shown; while it is -1 reportChannelShow does nothing, and
     * the first assignment (in applyPageList or onPageSelected) is followed by one immediate show
     * report.
     */
    private int lastChannelId = -1;
    /**
     * Together with pageItems, caches the header items that arrived with the default channel's
     * bean, so pageData can hand them to that channel's page without another request.
     */
    private int channelIdForPageData = -1;
    private final List<HeaderBean> pageItems = new ArrayList<>();
    /**
     * Filled by getTitleView for text tabs only; image tabs are never added, so visibility
     * reporting covers text tabs alone.
     */
    private Map<ScaleTitleView, ChoiceBean> titleViewMap = new HashMap<>();
    /**
     * Scratch rectangle reused by every getLocalVisibleRect call in the visibility checks.
     */
    private Rect rect = new Rect();

    private ImageView loadingImage;
    private View noContentLayout;
    private View noNetLayout;
    private View histroyReadLayout;
    public FrameLayout bottomAdView;

    private StateHandler loadListener;
    private long loadStartTime;
    public WelfareShopFloatingView welfareShopFloating;

    private YYImageView floatingAdImageView;
    private ViewGroup floatingImageLayout;
    /**
     * Set once the floating image has been loaded; updateBottomAd waits for it whenever a splash
     * config exists, so the bottom ad never loads before the float has had its chance to show.
     */
    private boolean hasAppeared;

    private ImageView historyReadIcon;
    private TextView historyReadTitle;
    private TextView historyReadChapter;
    private TextView signBook;
    private AutoViewPager viewPager;
    private TextView signTime;
    private TextView signReceive;
    private MagicIndicator magicIndicator;

    private boolean isCloseFloat;  //是否手动关闭了浮标
    private LinearLayout signContainer;
    private View historyReadSignBg;
    private ImageView signArrow;
    /**
     * Seconds of VIP time left, set by updateVipExpiry and decremented once per countdown tick.
     */
    private long vipTime;
    /**
     * Repeating countdown task; cancelSignTimer cancels and nulls it so a new countdown never runs
     * beside an old one.
     */
    private Cancelable signTimer;
    /**
     * One-shot task that hides the continue-reading card; nulled when it fires or is cancelled.
     */
    private Cancelable historyReadTimer;
    private SignContract.Presenter presenter;

    /**
     * An empty bundle still counts as arguments, so onCreate sets channelIds, choiceId,
     * blockPrefer and trace to null and the fragment stays in full mode.
     */
    public static BookStoreFragment newInstance() {
        BookStoreFragment fragment = new BookStoreFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    public static BookStoreFragment newInstanceWithArgs(Bundle args) {
        BookStoreFragment fragment = new BookStoreFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getResId() {
        if (isCompactMode) {
            return R.layout.activity_book_store;
        } else {
            return R.layout.module_fragment_main_book_store;
        }
    }

    @Override
    public boolean isShow() {
        if (getActivity() == null) {
            return false;
        }
        return !isHidden() && ((BaseActivity) getActivity()).isRunning;
    }

    @Override
    public void onLazyLoad() {

    }

    @Override
    @SuppressLint("MissingSuperCall")
    public void onSaveInstanceState(@NonNull Bundle outState) {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            channelIds = args.getString(KEY_CHANNEL_IDS);
            choiceId = args.getString(KEY_CHOICE_ID);
            blockPrefer = args.getString(KEY_BLOCK_PREFER);
            trace = args.getString(KEY_TRACE);
            level = args.getInt(KEY_LEVEL, 0);
            // Example: arguments with KEY_CHOICE_ID "12" and nothing else give compact mode; all
            // three empty or absent keep the full layout.
            if (!TextUtils.isEmpty(channelIds) || !TextUtils.isEmpty(choiceId) || !TextUtils.isEmpty(blockPrefer)) {
                isCompactMode = true;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        cancelSignTimer();
        cancelHistoryTimer();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (magicIndicator != null) {
            magicIndicator.setNavigator(null);
        }
        if (viewPager != null) {
            viewPager.setAdapter(null);
        }
        if (presenter != null) {
            presenter.cancel();
        }
        releaseAds();
    }


    @Override
    public void pauseAd() {

    }

    @Override
    public void resumeAd() {

    }

    private void releaseAds() {

    }

    @Override
    public void closeBigImg() {

    }

    @Override
    public void closeRightImg() {
    }

    @Override
    public void closeThreeImg() {

    }

    @Override
    public void loadBigImg(ViewGroup bigImgContainer, AdCallback closeListener) {

    }

    @Override
    public void loadRightImg(ViewGroup rightImgContainer, AdCallback backListener) {

    }

    @Override
    public void loadThreeImg(ViewGroup threeImageView, AdCallback closeListener) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetOpenReadActivity(OpenReadActivityEvent event) {
        if (histroyReadLayout != null && histroyReadLayout.getVisibility() == View.VISIBLE) {
            histroyReadLayout.setVisibility(View.GONE);

            cancelSignTimer();
            cancelHistoryTimer();
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onGetHistorySignConf(HistorySignConfEvent event) {
        EventBus.getDefault().removeStickyEvent(event);
        if (histroyReadLayout != null && histroyReadLayout.getVisibility() == View.VISIBLE) {
            scheduleHistoryHide();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetSignSuccess(SignSuccessEvent event) {
        if (histroyReadLayout != null && histroyReadLayout.getVisibility() == View.VISIBLE) {
            fetchVipInfo();
            SignConfig signConfig = ServiceLocator.INSTANCE.get(SignConfig.class);
            ContinueReadAge continueReadAge = signConfig.getContinueReadAge();
            if (continueReadAge.getPrize() != null) {
                continueReadAge.getPrize().setState(1);
                signConfig.setContinueReadAge(continueReadAge);
            }

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetSignPatchSuccessEvent(SignPatchSuccessEvent event) {
        if (histroyReadLayout != null && histroyReadLayout.getVisibility() == View.VISIBLE) {
            fetchVipInfo();
        }
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onViewCreated(@NonNull View mRootView, @Nullable Bundle savedInstanceState) {
        // Order matters here: the presenter must exist before loadPageData, the adapters before
        // any data arrives, and EventBus registration comes last so events find the card already
        // inflated.
        super.onViewCreated(mRootView, savedInstanceState);
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        // presenter is assigned only through setPresenter, and loadPageData below dereferences it.
        new SignPresenter(this);

        loadingImage = (ImageView) mRootView.findViewById(R.id.loading_img);
        ImageLoader.loadResource(getActivity(), R.drawable.page_loading, loadingImage);
        magicIndicator = (MagicIndicator) mRootView.findViewById(R.id.magic_indicator);
        viewPager = (AutoViewPager) mRootView.findViewById(R.id.book_store_view_pager);
        // Compact mode shows a back arrow, hides the search icon and removes the indicator's left
        // margin so the capped tabs start at the edge.
        if (isCompactMode) {
            YYImageView searchIcon = mRootView.findViewById(R.id.book_store_search);
            searchIcon.setImageResource(R.drawable.vector_search_white);
            // This listener receives a trace string with the click, which openSearch forwards to
            // the search page.
            searchIcon.setOnClickListener((v, trace) -> openSearch(v, trace));
            ImageView backIcon = mRootView.findViewById(R.id.book_store_back);
            backIcon.setVisibility(View.VISIBLE);
            searchIcon.setVisibility(View.INVISIBLE);
            backIcon.setImageResource(R.drawable.vector_back_white);
            backIcon.setOnClickListener(v -> onBackClick(v));
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) magicIndicator.getLayoutParams();
            layoutParams.leftMargin = 0;
            magicIndicator.setLayoutParams(layoutParams);

        } else {
            mRootView.findViewById(R.id.fl_search_container).setOnClickListener(new OnTimeClickListener() {
                @Override
                public void onTimeClick(View v) {
                    // ++level raises this fragment's own level before passing it, so a first
                    // search opens with level 1 and every later "plv" stat from this fragment also
                    // reports the raised value.
                    JsonUtils.openPage(getActivity(), "evveza://bookStore/search/", "", "33-10-1",
                            ++level, "");
                }
            });
            mRootView.findViewById(R.id.tv_store_classify).setOnClickListener(new OnTimeClickListener() {
                @Override
                public void onTimeClick(View v) {
                    BookClassifyActivity.startClassify(getActivity(), "", "33");
                }
            });
        }

        // Emptied before initTabs so the adapters start with no pages; loadPageData also skips its
        // request while pageBeanList holds entries, so this clear lets a recreated view load
        // again.
        pageBeanList.clear();
        fragments.clear();

        // Starts transparent and invisible; clicks are ignored while its alpha stays at or below
        // 0.4, as it is after this setup.
        View searchIcon = mRootView.findViewById(R.id.iv_search);
        if (searchIcon != null) {
            searchIcon.setAlpha(0f);
            searchIcon.setVisibility(View.INVISIBLE);
            searchIcon.setOnClickListener(new OnTimeClickListener() {
                @Override
                public void onTimeClick(View v) {
                    if (searchIcon.getAlpha() > 0.4f) {
                        JsonUtils.openPage(getActivity(), "evveza://bookStore/search/", "", "33-10-1", ++level, "");
                    }
                }
            });
        }
        noContentLayout = mRootView.findViewById(R.id.view_no_content_layout);
        noContentLayout.setOnClickListener(v -> onNoContentClick(v));
        noNetLayout = mRootView.findViewById(R.id.view_no_net_layout);
        noNetLayout.setOnClickListener(v -> onNoNetClick(v));
        initTabs();
        initFloatingViews();
        // Read before loading; the card appears only for layout style 2, a non-empty all-digit
        // book id, a connected network and full mode.
        String bookId = ReadHistoryManager.getInstance().getLastBookId();
        loadPageData();
        if (BlockConfigManager.getInstance().getStyle() == 2
                && !TextUtils.isEmpty(bookId)
                && TextUtils.isDigitsOnly(bookId)
                && Util.Network.isConnected() && !isCompactMode) {
            showHistoryRead(bookId, activity);
        }
        EventBus.getDefault().register(this);
    }

    private void onNoNetClick(View v) {
        loadPageData();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (getActivity() == null) {
            return;
        }
        DialogManager.getInstance().showPending(getActivity(), 50);
        if (!hidden) {
            reportChannelShow();

            if (noNetLayout != null && noNetLayout.getVisibility() == View.VISIBLE && Util.Network.isConnected()) {
                loadPageData();
            }
            updateBottomAd();
        }
        if (fragments != null && fragments.size() > 0) {
            for (Fragment fragment : fragments) {
                if (fragment instanceof BookStorePageItemPageFragment) {
                    ((BookStorePageItemPageFragment) fragment).onParentHiddenChanged(hidden);
                }
            }
        }
        showBottomAdIfVisible();

        if (!isHidden()) {
            reportChannelShow();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!isHidden() && UserSession.isPopupEnabled()) {
            if (loadListener != null) {
                if (!loadListener.isActive() && DialogHelper.canShow(((BaseActivity) getActivity()), 2)) {
                    loadListener.onStart();
                }
            }
        }
        showBottomAdIfVisible();
        if (!isHidden()) {
            reportChannelShow();
            updateBottomAd();
        }
    }
    
    private void showBottomAdIfVisible() {
        // Despite its name, this resets the welfare shop float and then handles the floating
        // config image.
        if (!isHidden()) {
            if (welfareShopFloating != null) {
                welfareShopFloating.reset();
                updateFloatingMargin();
            }

        }
        // The float is skipped while hidden, without config or splash data, when detached, or
        // after the user closed it.
        if (isHidden() || AppConfigHolder.getInstance().config == null || AppConfigHolder.getInstance().config.splash == null || getActivity() == null || isCloseFloat) {
            return;
        }
        // Marked as shown on every visible pass, but the image is loaded and its layout made
        // visible only the first time, guarded by hasAppeared.
        floatingAdImageView.markShown();
        if (AppConfigHolder.getInstance().config.splash.type == 1) {
            HashMap<String, String> params = new HashMap<>();
            params.put("pos", "2");
            StatTracker.getInstance().trackEvent("30-12-2", "show", StatTracker.getInstance().buildParams(0, "", params));
        }
        if (!hasAppeared) {
            ImageLoader.loadInto(getActivity(), AppConfigHolder.getInstance().config.splash.imageUrl, floatingAdImageView);
            floatingImageLayout.setVisibility(View.VISIBLE);
            hasAppeared = true;
        }
    }

    private void initTabs() {
        if (getActivity() == null) {
            return;
        }
        CommonNavigator commonNavigator = new CommonNavigator(getActivity());
        // Adjust mode spreads the capped compact tabs across the width; full mode lets the strip
        // scroll.
        if (isCompactMode) {
            commonNavigator.setAdjustMode(true);
        } else {
            commonNavigator.setAdjustMode(false);
        }
        commonNavigatorAdapter = new CommonNavigatorAdapter() {


            @Override
            public int getCount() {
                if (isCompactMode) {
                    if (pageBeanList.size() > 2) {
                        return 2;
                    }
                    return pageBeanList.size();
                } else {
                    return pageBeanList.size();
                }
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // Reads the indicator's line rectangle and paint from its fields named "ql" and
                // "qh" by reflection, then paints the line transparent when there is at most one
                // page and opaque white otherwise.
                LinePagerIndicator indicator = new LinePagerIndicator(context) {
                    @SuppressLint("DrawAllocation")
                    @Override
                    public void onDraw(Canvas c) {
                        // 通过反射取得指示线区域和画笔，按页数设置渐变色
                        try {
                            Field lineRectField = LinePagerIndicator.class.getDeclaredField("ql");
                            lineRectField.setAccessible(true);
                            Field paintField = LinePagerIndicator.class.getDeclaredField("qh");
                            paintField.setAccessible(true);
                            RectF lineRect = (RectF) lineRectField.get(this);
                            Paint paint = (Paint) paintField.get(this);
                            // If either field is null, the library's own drawing is used; a
                            // missing or inaccessible field only prints a stack trace.
                            if (lineRect != null && paint != null) {
                                if (pageBeanList.size() <= 1) {
                                    paint.setShader(new LinearGradient(lineRect.left, lineRect.top, lineRect.right, lineRect.bottom,
                                            new int[]{Color.parseColor("#00000000"), Color.parseColor("#00000000")},
                                            null, Shader.TileMode.CLAMP));
                                } else {
                                    paint.setShader(new LinearGradient(lineRect.left, lineRect.top, lineRect.right, lineRect.bottom,
                                            new int[]{Color.parseColor("#ffffffff"), Color.parseColor("#ffffffff")},
                                            null, Shader.TileMode.CLAMP));
                                }

                                c.drawRoundRect(lineRect, getRoundRadius(), getRoundRadius(), paint);
                            } else {
                                super.onDraw(c);
                            }
                        } catch (NoSuchFieldException e) {
                            e.printStackTrace();
                        } catch (IllegalAccessException e) {
                            e.printStackTrace();
                        }

                        super.onDraw(c);

                    }
                };

                // MODE_EXACTLY makes the line use the fixed 16dp width instead of the title width;
                // it is 4dp high with 2dp corners.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setYOffset(5f);
                indicator.setLineWidth(JsonUtils.dpToPx(16));
                indicator.setLineHeight(JsonUtils.dpToPx(4));
                indicator.setRoundRadius(JsonUtils.dpToPx(2));
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                return indicator;
            }

            // Text tabs: tapping the selected tab refreshes its page, logs a click with the
            // channel id, trace and level, then jumps without scroll animation.
            private void onTabClick(int index, ChoiceBean pageBean, View view) {
                if (index == currentPosition) {
                    refreshCurrentPage();
                }
                HashMap<String, String> params = new HashMap<>();
                params.put("plv", String.valueOf(level));
                StatTracker.getInstance().trackEvent("33-1-1", "click",
                        StatTracker.getInstance().buildParams(pageBean.id, trace, params));
                viewPager.setCurrentItem(index, false);
            }

            // Image tabs behave the same but switch pages with the pager's default smooth scroll.
            private void onTabClickWithTracking(int index, ChoiceBean pageBean, View view) {
                // 同一位置 刷新
                if (index == currentPosition) {
                    refreshCurrentPage();
                }
                HashMap<String, String> params = new HashMap<>();
                params.put("plv", String.valueOf(level));
                StatTracker.getInstance().trackEvent("33-1-1", "click",
                        StatTracker.getInstance().buildParams(pageBean.id, trace, params));
                viewPager.setCurrentItem(index);
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                // Image tabs replace text tabs entirely when the block config asks for scaled
                // titles.
                final ChoiceBean pageBean = pageBeanList.get(index);
                if (BlockConfigManager.getInstance().isScaleTitle()) {
                    MagicPageImageView magicPageIndicator = new MagicPageImageView(context, pageBean.focusNameImgUrl, pageBean.nameImgUrl);
                    magicPageIndicator.setOnClickListener(v -> onTabClickWithTracking(index, pageBean, v));
                    return magicPageIndicator;
                }
                ScaleTitleView simplePagerTitleView = new ScaleTitleView(context, 0.8f);

                simplePagerTitleView.setNormalColor(EvveZaApplication.getContext().getResources().getColor(R.color.color_FDEFEE));
                simplePagerTitleView.setSelectedColor(EvveZaApplication.getContext().getResources().getColor(R.color.color_white));
                simplePagerTitleView.setTextSize(20);
                int padding = UIUtil.dip2px(context, 12);
                simplePagerTitleView.setPadding(padding, 0, padding, 0);
                simplePagerTitleView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                simplePagerTitleView.setGravity(Gravity.CENTER);
                simplePagerTitleView.setOnClickListener(v -> onTabClick(index, pageBean, v));
                String tabTitle = pageBeanList.get(index).name;
                // Compact titles are cut to their first 4 characters, so "ABCDEFG" shows as
                // "ABCD".
                if (isCompactMode) {
                    if (tabTitle.length() > 4) {
                        tabTitle = tabTitle.substring(0, 4);
                    }
                }
                simplePagerTitleView.setText(tabTitle);
                titleViewMap.put(simplePagerTitleView, pageBeanList.get(index));
                return simplePagerTitleView;
            }
        };
        commonNavigator.setAdapter(commonNavigatorAdapter);
        magicIndicator.setNavigator(commonNavigator);
        // Feeds the pager the prebuilt fragments; FragmentPagerAdapter calls getItem only for
        // positions whose fragment it has not already added to the child manager.
        tabPagerAdapter = new TabPagerAdapter(getChildFragmentManager(), new TabPageListener() {
            @Override
            public int getCount() {
                return pageBeanList.size();
            }

            @Override
            public Fragment getFragment(int position) {
                return fragments.get(position);
            }

            @Override
            public String getTitle(int position) {
                return pageBeanList.get(position).name;
            }
        });
        viewPager.setAdapter(tabPagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public int scrollState = ViewPager.SCROLL_STATE_IDLE;

            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                currentPosition = position;
                // Item pages get their index and a shown callback; other page types are only
                // tracked by position.
                if (fragments.get(currentPosition) instanceof BookStorePageItemPageFragment) {
                    BookStorePageItemPageFragment fragment = (BookStorePageItemPageFragment) fragments.get(currentPosition);
                    fragment.setChannelIndex(currentPosition);
                    fragment.onPageShown();
                    // The first selected item page triggers a channel-show report; later
                    // selections update lastChannelId silently.
                    if (lastChannelId == -1) {
                        lastChannelId = fragment.pageIndex;
                        reportChannelShow();
                    } else {
                        lastChannelId = fragment.pageIndex;
                    }

                }
                // Tab visibility is rechecked 500ms later, after the strip has scrolled to the new
                // tab.
                postCheckVisibleItems();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                this.scrollState = state;
            }
        });
        ViewPagerHelper.bind(magicIndicator, viewPager);
    }

    private void hideLoading() {
        loadingImage.setVisibility(View.GONE);
    }

    @Override
    public void showError(int what, String msg) {
        if (getActivity() == null) {
            return;
        }
        if (!isAttached) {
            return;
        }
        YYHandler.getInstance().runOnUi(() -> {
            showNoNetAfterLoading();
        });
    }

    private void showNoNetLayout() {
        noNetLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Relies on showLoading(false) just before it having stored lastLoadDuration, so the
     * no-network view appears exactly when the loading image goes away. Example: a 200ms load
     * shows both changes after 300ms.
     */
    private void showNoNetAfterLoading() {
        showLoading(false);
        long duration = lastLoadDuration;
        if (duration > 500) {
            noNetLayout.setVisibility(View.VISIBLE);
        } else {
            noNetLayout.postDelayed(() -> showNoNetLayout(), 500 - duration);
        }
    }

    public long lastLoadDuration;

    /**
     * Keeps the loading image up for at least 500ms, timed with currentThreadTimeMillis. Example:
     * shown then hidden 120 units later, the image stays for another 380ms; after 700 it hides at
     * once.
     */
    public void showLoading(boolean show) {
        if (loadingImage != null) {
            if (show) {
                loadStartTime = SystemClock.currentThreadTimeMillis();
                loadingImage.setVisibility(View.VISIBLE);
            } else {
                long duration = SystemClock.currentThreadTimeMillis() - loadStartTime;
                lastLoadDuration = duration;
                if (duration > 500) {
                    loadingImage.setVisibility(View.GONE);
                } else {
                    loadingImage.postDelayed(() -> hideLoading(), 500 - duration);
                }
            }
        }

    }

    /**
     * 通知选中的频道
     */
    public void selectChannel(int channelId) {
        wantSelectChannelId = channelId;
        int pos = 0;
        // pos counts beans before the first id match; if nothing matches it ends equal to the list
        // size, and with no list yet it is 0.
        for (ChoiceBean bean : pageBeanList) {
            if (bean.id == channelId) {
                break;
            } else {
                pos++;
            }
        }
        // Without a pager only the wish is stored, and applyPageList will select that channel once
        // data arrives.
        if (viewPager == null) {
            return;
        }
        viewPager.setCurrentItem(pos, false);
    }

    /**
     * The channel chosen by selectChannel shows the given classify: a rank page switches to that
     * classify's ranks; other pages have no classify.
     */
    public void selectClassify(int classifyId) {
        if (viewPager == null || fragments.isEmpty()) {
            return;
        }
        int pos = viewPager.getCurrentItem();
        // The bounds check protects the moment when the pager position and the fragments list
        // disagree, such as during a reload.
        if (pos >= 0 && pos < fragments.size() && fragments.get(pos) instanceof BookRankListNewFragment) {
            ((BookRankListNewFragment) fragments.get(pos)).selectRank(classifyId, 0);
        }
    }

    /**
     * 为 ViewPager 提供页数、页面和标题
     */
    public interface TabPageListener {
        int getCount();

        Fragment getFragment(int position);

        String getTitle(int position);
    }

    public class TabPagerAdapter extends FragmentPagerAdapter {
        private final TabPageListener tabPageListener;

        public TabPagerAdapter(@NonNull FragmentManager fm, TabPageListener tabPageListener) {
            super(fm);
            this.tabPageListener = tabPageListener;
        }

        /**
         * Rank pages are never detached when swiped out of range, so the rank fragment keeps its
         * view and state.
         */
        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            if (object instanceof BookRankListNewFragment) {
                return;
            }
            super.destroyItem(container, position, object);
        }

        @Override
        public int getCount() {
            // Compact mode shows at most 3 pages even when more channels arrive.
            if (isCompactMode) {
                if (tabPageListener.getCount() > 3) {
                    return 3;
                }
                return tabPageListener.getCount();
            } else {
                return tabPageListener.getCount();
            }
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            return tabPageListener.getFragment(position);
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return tabPageListener.getTitle(position);
        }
    }

    private void onBackClick(View v) {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    /**
     * Increments level before opening search, as the full-mode search box does.
     */
    private void openSearch(View v, String trace) {
        if (getActivity() == null) {
            return;
        }
        JsonUtils.openPage(getActivity(), "evveza://bookStore/search/", "", trace, ++level, "");
    }

    private void onNoContentClick(View v) {
        loadPageData();
    }

    /**
     * 请求书城一级页面数据
     */
    private void loadPageData() {
        // Returns once any channel list has been applied, so later retry clicks and visibility
        // changes never reload a loaded store.
        if (pageBeanList.size() > 0) {
            return;
        }
        //加载时，开启loading，关闭无内容
        noContentLayout.setVisibility(View.GONE);
        noNetLayout.setVisibility(View.GONE);
        showLoading(true);
        if (isCompactMode) {
            presenter.submitChoice(channelIds, choiceId, blockPrefer);
        } else {
            presenter.loadBookStore();
        }

    }

    @Override
    public void showBooks(List<ChoiceBean> pageBeans) {
        if (getActivity() == null) {
            return;
        }
        if (!isAttached) {
            return;
        }
        YYHandler.getInstance().runOnUi(() -> {
            applyPageList(pageBeans);
            wantSelectChannelId = -1;
        });

    }

    /**
     * Rebuilds both lists from the new channels: type 2 becomes an assemble tab page, type 3 a
     * rank list, any other type an item page wired to this fragment's refresh, ad and progress
     * callbacks.
     */
    private void applyPageList(List<ChoiceBean> pageBeans) {
        noContentLayout.setVisibility(View.GONE);
        if (fragments != null) {
            fragments.clear();
        }
        if (pageBeanList == null) {
            pageBeanList = new ArrayList<>();
        } else {
            pageBeanList.clear();
        }
        pageBeanList.addAll(pageBeans);
        ChoiceBean defaultBean = null;
        int defaultPosition = 0;
        // The same loop finds the default tab. With no requested channel, flags [0,0,1,1] give the
        // third bean at position 2; with requested id 7 and ids [3,7,9], position 1. If nothing
        // matches, the counter reaches the list size and is reset to 0.
        for (ChoiceBean bean : pageBeans) {
            if (bean.type == 2) {
                fragments.add(BookStorePageAssembleTabFragment.FACTORY.create(bean.id, 
                        TextUtils.isEmpty(trace) ? "33" : trace, pageLevel()));
                ((BookStorePageAssembleTabFragment)fragments.get(fragments.size()-1)).setProDialogCallback(progressDialogListener);
            } else if (bean.type == 3) {
                BookRankListNewFragment bookRankListFragment = BookRankListNewFragment.newSecondInstance(true,
                        TextUtils.isEmpty(trace) ? "33" : trace);
                fragments.add(bookRankListFragment);
            } else {
                BookStorePageItemPageFragment pageItemPageFragment =
                        BookStorePageItemPageFragment.newInstance(trace, bean.id, bean.type,
                                "0");
                pageItemPageFragment.setRefreshListener(refreshListener);
                pageItemPageFragment.setFloatAdController(this);
                pageItemPageFragment.setProDialogCallback(progressDialogListener);
                fragments.add(pageItemPageFragment);
            }

            if (wantSelectChannelId == -1) {
                if (bean.defaultFlag == 1 && defaultBean == null) {
                    defaultBean = bean;
                    continue;
                }
                if (defaultBean != null) {
                    continue;
                }
            } else {
                if (bean.id == wantSelectChannelId) {
                    defaultBean = bean;
                    continue;
                }
                if (defaultBean != null) {
                    continue;
                }
            }
            defaultPosition++;
        }
        if (defaultBean == null) {
            defaultPosition = 0;
        } else {
            // Only the chosen default channel's items are cached for pageData.
            channelIdForPageData = defaultBean.id;
            if (defaultBean.items != null) {
                pageItems.addAll(defaultBean.items);
            }
        }

        // Adapters are notified after both lists are filled so every index they ask for exists.
        commonNavigatorAdapter.notifyDataSetChanged();
        viewPager.setDefaultItem(defaultPosition);
        tabPagerAdapter.notifyDataSetChanged();
        // An empty reply stops the loading image and shows the no-content view, which retries on
        // click.
        if (pageBeanList.isEmpty()) {
            showLoading(false);
            noContentLayout.setVisibility(View.VISIBLE);
            return;
        }
        magicIndicator.onPageSelected(defaultPosition);
        // The list is not empty here, so the default position is a valid index.
        ChoiceBean bean = pageBeanList.get(defaultPosition);
        Fragment pageItemFragment = fragments.get(defaultPosition);
        if (pageItemFragment instanceof BookStorePageItemPageFragment) {
            BookStorePageItemPageFragment tmpPageItemFragment = (BookStorePageItemPageFragment) pageItemFragment;
            tmpPageItemFragment.setChannelIndex(defaultPosition);
        }
        viewPager.setCurrentItem(defaultPosition, false);
        currentPosition = defaultPosition;
        // Only the first load reports the channel show and schedules a report of the tabs visible
        // on screen.
        if (lastChannelId == -1) {
            lastChannelId = bean.id;
            reportChannelShow();
            scheduleReportVisible();
        }

    }

    @Override
    public void showSignResult(SignData data) {
        data.source = 2007;
        BookWelfareDialog.show(getChildFragmentManager(), data);
    }

    /**
     * Handed to each item page; a refresh re-lays the welfare float and rechecks the bottom ad.
     */
    public RefreshListener refreshListener = () -> refreshWelfareShop();

    private void refreshWelfareShop() {
        if (welfareShopFloating != null) {
            welfareShopFloating.reset();
            updateFloatingMargin();
        }
        updateBottomAd();
    }

    /**
     * Logs which channel is showing with the current level; skipped until a channel has been
     * selected.
     */
    private void reportChannelShow() {
        if (lastChannelId == -1) {
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("channelId", lastChannelId + "");
        params.put("plv", String.valueOf(level));
        StatTracker.getInstance().trackEvent("30-2-2", "show",
                StatTracker.getInstance().buildParams(0, "", params));
    }

    /**
     * Full pass: marks every text tab's bean selected if any part is on screen and reports each
     * visible one.
     */
    private void reportVisibleChannels() {
        for (Map.Entry<ScaleTitleView, ChoiceBean> entry : titleViewMap.entrySet()) {
            ScaleTitleView key = entry.getKey();
            boolean visible = key.getLocalVisibleRect(rect);
            ChoiceBean bean = entry.getValue();
            bean.selected = visible;
            if (visible) {
                reportItemShow(bean.id);
            }
        }
    }

    private void scheduleReportVisible() {
        magicIndicator.postDelayed(this::reportVisibleChannels, 500);
    }

    private void postCheckVisibleItems() {
        magicIndicator.postDelayed(this::checkVisibleItems, 500);
    }

    /**
     * Change pass: reports only tabs that became visible since the last pass. Example: a tab
     * visible before and after a swipe is not reported again, while a tab newly scrolled in is
     * reported once.
     */
    private void checkVisibleItems() {
        for (Map.Entry<ScaleTitleView, ChoiceBean> entry : titleViewMap.entrySet()) {
            boolean visible = entry.getKey().getLocalVisibleRect(rect);
            ChoiceBean bean = entry.getValue();
            if (visible != bean.selected) {
                bean.selected = visible;
                if (visible) {
                    reportItemShow(bean.id);
                }
            }
        }
    }

    /**
     * Always sends "33" as the trace, not this fragment's trace field.
     */
    public void reportItemShow(int channelId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("plv", String.valueOf(level));
        StatTracker.getInstance().trackEvent("33-1-2", "show",
                StatTracker.getInstance().buildParams(channelId, "33", params));
    }

    /**
     * Lets child pages drive the shared loading image, with the same 500ms minimum display.
     */
    public ProDialogCallback progressDialogListener = new ProDialogCallback() {
        @Override
        public void showProDialog() {
            showLoading(true);
        }

        @Override
        public void hideProDialog() {
            showLoading(false);
        }
    };

    // The store tab tapped again: the current item page goes back to its first row.
    public void scrollToTop() {
        if (fragments.size() > 0) {
            // currentPosition indexes fragments directly, which holds because both lists are
            // index-aligned.
            Fragment pageItemFragment = fragments.get(currentPosition);
            if (pageItemFragment instanceof BookStorePageItemPageFragment) {
                ((BookStorePageItemPageFragment) pageItemFragment).scrollToTop();
            }
        }
    }

    public void refreshCurrentPage() {
        if (fragments.size() > 0) {
            Fragment pageItemFragment = fragments.get(currentPosition);
            if (pageItemFragment instanceof BookStorePageItemPageFragment) {
                BookStorePageItemPageFragment fragment = (BookStorePageItemPageFragment) pageItemFragment;
                fragment.refreshPageItemFragment();
            }
        }
    }

    @Override
    public List<HeaderBean> pageData(int channelId) {
        if (channelIdForPageData == channelId && channelIdForPageData != -1) {
            return pageItems;
        }
        return new ArrayList<>();
    }

    @Override
    public int pageLevel() {
        return level;
    }

    public void setLoadListener(StateHandler loadListener) {
        this.loadListener = loadListener;
    }

    public TabAdHandle bottomAdHandle = null;

    /**
     * Returns while a splash config exists but the float has not yet appeared, while the
     * continue-reading card is visible, or when detached.
     */
    private void updateBottomAd() {
        if (AppConfigHolder.getInstance().config != null && AppConfigHolder.getInstance().config.splash != null && !hasAppeared) {
            return;
        }
        if (histroyReadLayout != null && histroyReadLayout.getVisibility() == View.VISIBLE) {
            return;
        }
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        // The container lookup and ad handle are created once and reused on later calls.
        if (bottomAdHandle == null) {
            bottomAdView = (FrameLayout) mRootView.findViewById(R.id.fragment_store_bottom_icon_ad);
            bottomAdHandle = new TabAdHandle(2);

            bottomAdHandle.setListener(new RewardVideoListener() {
                @Override
                public boolean hasReward() {
                    // Rewards count only while the fragment is shown, visible and not paused.
                    return !isHidden() && isVisible() && !isPause;
                }

                @Override
                public void onAdLoaded() {
                    // A loaded ad is hidden again if the float became visible or the user is
                    // ad-free in the meantime.
                    if (floatingImageLayout.getVisibility() == View.VISIBLE || 
                            UserSession.isAdFree()) {
                        bottomAdView.setVisibility(View.GONE);
                    }

                }

                @Override
                public ViewGroup getContainer() {
                    return bottomAdView;
                }

                @Override
                public void onReward() {

                }

                @Override
                public void onAdExposed() {

                }

                @Override
                public void onAdClose() {
                    // Closing the ad removes its views but leaves the container's visibility
                    // unchanged.
                    bottomAdView.removeAllViews();
                }

                @Override
                public void onAdReady(AdController controller) {

                }

                @Override
                public void onRewardPrepared() {

                }

                @Override
                public void onError(int code, String msg) {

                }
            });
        }
        // The ad container shows only when the floating image is not visible and the user is not
        // ad-free; otherwise it is hidden.
        if (floatingImageLayout.getVisibility() != View.VISIBLE && !UserSession.isAdFree()) {
            bottomAdView.setVisibility(View.VISIBLE);
            bottomAdHandle.attachActivity(activity);
        } else {
            bottomAdView.setVisibility(View.GONE);
        }
    }

    private void initFloatingViews() {
        // The welfare float may be absent from the layout, so every use checks it for null.
        welfareShopFloating = mRootView.findViewById(R.id.book_store_shop_floating_icon_group);
        if (welfareShopFloating != null) {
            welfareShopFloating.reset();
            updateFloatingMargin();
        }
        floatingImageLayout = (ViewGroup) mRootView.findViewById(R.id.book_store_floating_icon_group);
        floatingAdImageView = (YYImageView) mRootView.findViewById(R.id.book_store_floating_icon);
        // Both the float and its close button carry fixed stat ids used when they are clicked.
        floatingAdImageView.bindStat("30-7-1", 1,
                "", new HashMap<>());
        floatingAdImageView.setOnClickListener(this::onFloatingIconClick);
        YYImageView floatingClose = (YYImageView) mRootView.findViewById(R.id.book_store_floating_close);
        floatingClose.bindStat("30-7-2", 1,
                "", new HashMap<>());
        floatingClose.setOnClickListener(v -> closeFloatingIcon(floatingClose, v));
    }

    /**
     * Closing sets isCloseFloat, which makes showBottomAdIfVisible skip the float for the rest of
     * this fragment's life.
     */
    private void closeFloatingIcon(YYImageView icon, View v) {
        isCloseFloat = true;
        icon.getStatId();
        floatingImageLayout.setVisibility(View.GONE);

    }

    /**
     * Splash type 1 only logs its show event; every other type opens the configured jump URL with
     * the float's stat id.
     */
    private void onFloatingIconClick(View v) {
        if (getActivity() == null || AppConfigHolder.getInstance().config == null
                || AppConfigHolder.getInstance().config.splash == null) {
            return;
        }
        String statId = floatingAdImageView.getStatId();
        SplashConfigBean.ConfigItem splash = AppConfigHolder.getInstance().config.splash;
        if (splash.type != 1) {
            JsonUtils.openUrl(getActivity(), splash.jumpUrl, "", statId);
        }
    }

    /**
     * Lifts the welfare float to 100dp above the bottom while the card is visible and drops it to
     * 10dp otherwise; before the card is inflated the layout's own margin stays.
     */
    private void updateFloatingMargin() {
        if (welfareShopFloating == null || histroyReadLayout == null) {
            return;
        }
        ViewGroup.MarginLayoutParams floatingLayoutParams = (ConstraintLayout.LayoutParams) welfareShopFloating.getLayoutParams();
        if (histroyReadLayout.getVisibility() == View.VISIBLE) {
            floatingLayoutParams.bottomMargin = YYUtils.dp2px(100);
        } else {
            floatingLayoutParams.bottomMargin = YYUtils.dp2px(10);
        }
        welfareShopFloating.setLayoutParams(floatingLayoutParams);
    }

    private void cancelHistoryTimer() {
        if (historyReadTimer != null) {
            historyReadTimer.cancel();
            historyReadTimer = null;
        }
    }

    private void showHistoryRead(String lastBookId, Activity activity) {
        HashMap<String, String> params = new HashMap<>();
        params.put("plv", String.valueOf(level));
        // The show event is logged before the book is looked up, so it is sent even when no
        // history book is found.
        StatTracker.getInstance().trackEvent("33-11-1", "show",
                StatTracker.getInstance().buildParams(0, trace, params));
        
        BookShelfItem historyBook;
        String isTmpBook;
        // With a stored last book the shelf copy is used; otherwise the shortcut JSON is parsed
        // and the book is flagged temporary, which later adds the saved offset to the reader
        // intent.
        if (ReadHistoryManager.getInstance().hasLastBook()) {
            historyBook = BookShelfManager.getInstance().getBookById(Integer.parseInt(lastBookId));
            isTmpBook = "false";
        } else {
            historyBook = Util.Gson.fromJson(JsonUtils.getString("shortcut_last_book", ""),
                    BookShelfItem.class);
            isTmpBook = "true";
        }
        
        if (historyBook == null) {
            return;
        }
        // Inflating the stub is what creates the card; its child views exist only from this point
        // on.
        histroyReadLayout = ((ViewStub) mRootView.findViewById(R.id.book_store_history_read)).inflate();
        historyReadIcon = mRootView.findViewById(R.id.book_store_history_read_icon);
        historyReadTitle = mRootView.findViewById(R.id.book_store_history_read_title);
        historyReadChapter = mRootView.findViewById(R.id.book_store_history_read_progress);
        signBook = (TextView) mRootView.findViewById(R.id.book_store_history_read_sign_conf1);
        signTime = mRootView.findViewById(R.id.book_store_history_read_sign_conf2);
        signReceive = mRootView.findViewById(R.id.book_store_history_read_sign_conf3);
        signContainer = (LinearLayout) mRootView.findViewById(R.id.ll_sing_container);
        historyReadSignBg = mRootView.findViewById(R.id.book_store_history_read_sign_bg);
        signArrow = mRootView.findViewById(R.id.book_store_history_read_sign_arrow);

        ImageLoader.load(historyReadIcon, historyBook.getBookCover(), 2);
        historyReadTitle.setText(historyBook.getBookName());
        historyReadChapter.setText(getResources().getString(R.string.book_store_read_history_chapter, historyBook.getChapterName()));
        
        
        // The click listener keeps the book, stat params and temporary flag captured here.
        histroyReadLayout.setOnClickListener(v -> openHistoryBook(historyBook, params, activity, isTmpBook, v));
        mRootView.findViewById(R.id.book_store_history_read_close).setOnClickListener(v -> onHistoryCloseClick(v));
        updateFloatingMargin();
    }

    private void onHistoryCloseClick(View v) {
        histroyReadLayout.setVisibility(View.GONE);
        updateFloatingMargin();
        cancelSignTimer();
        cancelHistoryTimer();
        StatTracker.getInstance().trackEvent("33-11-2", "click",
                StatTracker.getInstance().buildParams(0, "", new HashMap<>()));
    }

    private void openHistoryBook(BookShelfItem historyBook, HashMap<String, String> params, Activity activity, String isTmpBook, View v) {
        // Builds a trace id from the book id before logging the click, then passes it to the
        // reader.
        String isTmpBookTrace = StatTracker.getInstance().buildTraceId(trace, "33-11-1", "" + historyBook.getBookId());
        StatTracker.getInstance().trackEvent("33-11-1",
                "click", StatTracker.getInstance().buildParams(0,
                        trace, params));
        
        BookInfo bookInfo = new BookInfo();
        bookInfo.setName(historyBook.getBookName());
        bookInfo.setSiteBookID(historyBook.getBookId());
        bookInfo.setImageUrl(historyBook.getBookCover());
        bookInfo.setCopyrightName(historyBook.getCopyrightName());
        bookInfo.setAuthor(historyBook.getAuthor());
        bookInfo.setSource(historyBook.getSource());
        bookInfo.setTips(historyBook.getTips());
        bookInfo.setIsFee(historyBook.getFeeState());
        
        // Puts the book on the shelf with its saved chapter index and display offset before the
        // reader starts.
        BookShelfManager.getInstance().addToShelf(bookInfo, 
                historyBook.getChapterIndex(), historyBook.getDisplayOffset(), true, false, false);
        
        Intent intent = new Intent(activity, ReadActivity.class);
        intent.putExtra("keyBookId", "" + historyBook.getBookId());
        intent.putExtra("keyIsTmpBook", isTmpBook);
        intent.putExtra("plv", String.valueOf(level));
        intent.putExtra("keyIsTmpBookTrace", isTmpBookTrace);
        intent.putExtra("shortcut_bundle_type", 6);
        
        if ("true".equals(isTmpBook)) {
            intent.putExtra("shortcut_last_book_Offset",
                    ReadHistoryManager.getInstance().getLastOffset());
        }
        
        // After launching the reader the card is hidden and both timers stopped, as with the close
        // button.
        activity.startActivityForResult(intent, 24);
        histroyReadLayout.setVisibility(View.GONE);
        cancelSignTimer();
        cancelHistoryTimer();
    }

    private void scheduleHistoryHide() {
        SignConfig signConfig = ServiceLocator.INSTANCE.get(SignConfig.class);
        ContinueReadAge continueReadAge = signConfig.getContinueReadAge();
        // Stage 0 hides the card after 7 seconds; otherwise only mode 1 schedules hiding, after
        // the configured seconds or 7 seconds when that value is not positive. Example: 3 seconds
        // gives 3000ms.
        if (continueReadAge.getStage() == 0) {
            historyReadTimer = AsyncExecutor.schedule(Dispatcher.MAIN, () -> hideHistoryRead(), 7000L);
        } else {
            if (continueReadAge.getMode() == 1) {
                int seconds = continueReadAge.getDelaySeconds();
                historyReadTimer = AsyncExecutor.schedule(Dispatcher.MAIN, () -> hideHistoryReadLater(), seconds > 0 ? seconds * 1000L : 7000L);
            }
            if (continueReadAge.getEnabled() != 1) {
            }
        }
    }

    /**
     * Runs from the timer on the main dispatcher; nulls the timer reference instead of cancelling
     * a task that has already fired.
     */
    private void hideHistoryRead() {
        histroyReadLayout.setVisibility(View.GONE);
        cancelSignTimer();
        historyReadTimer = null;
    }


    private void hideHistoryReadLater() {
        histroyReadLayout.setVisibility(View.GONE);
        cancelSignTimer();
        historyReadTimer = null;
    }

    private void cancelSignTimer() {
        if (signTimer != null) {
            signTimer.cancel();
            signTimer = null;
        }
    }

    /**
     * Formats seconds as minutes and seconds with two-digit padding, minutes not wrapped into
     * hours. Examples: 5 gives "00:05", 75 gives "01:15", 3725 gives "62:05".
     */
    private String formatCountdown(long seconds) {
        long sec = seconds % 60;
        String sec2 = sec >= 10 ? String.valueOf(sec) : "0" + sec;
        if (seconds >= 60) {
            long minutes = seconds / 60;
            return (minutes >= 10 ? String.valueOf(minutes) : "0" + minutes) + ":" + sec2;
        } else {
            return "00:" + sec2;
        }
    }

    /**
     * Cancels any running countdown first so only one repeat task updates vipTime.
     */
    private void startSignCountdown(ContinueReadAge.Prize prize, boolean isAlreadySign) {
        cancelSignTimer();
        signTimer = AsyncExecutor.repeat(Dispatcher.MAIN, () -> tickSignCountdown(isAlreadySign, prize), 1000L);
    }

    private void tickSignCountdown(boolean isAlreadySign, ContinueReadAge.Prize prize) {
        // Decrements before formatting; once it reaches 0 the repeat stops and "00:00" is shown.
        // Example: 61 becomes 60 and shows "01:00".
        vipTime--;
        String countdown;
        if (vipTime > 0) {
            countdown = formatCountdown(vipTime);
        } else {
            cancelSignTimer();
            countdown = "00:00";
        }

        // An already-signed user sees the fixed label and time only; otherwise a prize adds its
        // reward and unit after the time. With no prize and no sign, nothing changes.
        if (isAlreadySign) {
            signBook.setText("无广告阅读权益剩余");
            signTime.setText(countdown);
            signTime.setVisibility(View.VISIBLE);
            signReceive.setVisibility(View.GONE);
        } else if (prize != null) {
            signBook.setText("无广告阅读权益剩余");
            signTime.setText(countdown);
            signReceive.setText(String.format("，签到立加%d%s", prize.getReward(),
                    prize.getUnit()));
            signTime.setVisibility(View.VISIBLE);
            signReceive.setVisibility(View.VISIBLE);
        }
    }

    private void fetchVipInfo() {
        // The callback's thread is not assumed; onVipInfoResult posts view changes to the main
        // dispatcher.
        UserApi.instance().getUserVipInfo(EvveZaApplication.getContext(), 0, (code, object) -> onVipInfoResult(code, object));
    }

    private void updateVipExpiry(Date vipEnd) {
        // Whole seconds until the VIP end, by integer division. Example: an end 90,500ms away
        // gives 90, shown as "01:30".
        vipTime = (vipEnd.getTime() - System.currentTimeMillis()) / 1000;
        signBook.setText("无广告阅读权益剩余");
        signTime.setText(formatCountdown(vipTime));
        signTime.setVisibility(View.VISIBLE);
        signReceive.setVisibility(View.GONE);
        // Fixed text and hidden reward and arrow views stay until the countdown's first tick.
        signArrow.setVisibility(View.GONE);
    }

    @Override
    public void setPresenter(SignContract.Presenter presenter) {
        this.presenter = presenter;
    }

    public void updateTrace(String trace1) {
        if (TextUtils.isEmpty(trace1)) {
            return;
        }
        // Stores the trace with "_33" appended, so "home" becomes "home_33", but passes the raw
        // value to item pages; other page types keep their old trace.
        trace = trace1 + "_33";
        for (Fragment fragment : fragments) {
            if (fragment instanceof BookStorePageItemPageFragment) {
                BookStorePageItemPageFragment tmpFragment = (BookStorePageItemPageFragment) fragment;
                tmpFragment.updateTrace(trace1);
            }
        }
    }

    private void onVipInfoResult(int code, Object object) {
        // Parses the reply into VipInfo; a null result or no end time at all leaves the card
        // unchanged.
        VipInfo vipInfo = (VipInfo) JsonUtils.fromJsonObject(object, new TypeToken<VipInfo>() {
        }.getType());
        if (vipInfo == null) {
            return;
        }
        Date vipEnd = null;
        if (vipInfo.getReadVipEndTime() != null) {
            vipEnd = vipInfo.getReadVipEndTime();
        }
        if (vipInfo.getAllVipEndTime() != null) {
            if (vipEnd != null) {
                // 比较两个过期时间，取较晚的
                if (vipInfo.getAllVipEndTime().after(vipEnd)) {
                    vipEnd = vipInfo.getAllVipEndTime();
                }
            } else {
                // 如果 readVipEndTime 为 null，直接设置为 allVipEndTime
                vipEnd = vipInfo.getAllVipEndTime();
            }
        }
        if (vipEnd == null) {
            return;
        }
        Date finalVipEnd = vipEnd;
        // The view update is posted to the main dispatcher, so vipTime is set there before the
        // countdown keeps decrementing it.
        AsyncExecutor.post(Dispatcher.MAIN, () -> updateVipExpiry(finalVipEnd));
        // Without a configured prize no countdown starts; with one, it always runs as already
        // signed, showing time but no reward text.
        ContinueReadAge.Prize prize = ServiceLocator.INSTANCE.get(SignConfig.class).getContinueReadAge().getPrize();
        if (prize == null) {
            return;
        }
        startSignCountdown(prize, true);
    }

}
