/*
 * Runs the bookshelf screen. It has a ViewPager whose first page is the shelf and whose second
 * page, shown unless bookType is 2, is the reading history. Around the pager sit a top bar, a
 * popup menu, floating icons and a bottom ad container. onViewCreated reads the builtin-book
 * arguments, binds the views and builds both pages through initPages. On a first run it then loads
 * the builtin book and opens a default book; otherwise it pulls books for the current shelf. Edit
 * mode is shared state: the child page fragments report it through the BookShelfItemListener
 * callbacks, and this fragment mirrors it in the application-wide isEditMenuShow flag, the top
 * bar, pager swiping and the list padding. Only a callback that finds SessionState.hasShownAd
 * false auto-opens a book, and that callback sets the flag.
 */
package com.evveza.adreader.ui.main.bookshelf;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.evveza.adreader.R;
import com.evveza.adreader.activity.CloudyBookShelfActivity;
import com.evveza.adreader.activity.ReadActivity;
import com.evveza.adreader.activity.WebViewActivity;
import com.evveza.adreader.activity.EvveZaApplication;
import com.evveza.adreader.bean.app.ReadSettingInfo;
import com.evveza.adreader.bean.shelf.BookShelfRecommend;
import com.evveza.adreader.service.api.ShelfApi;
import com.evveza.adreader.service.api.UserApi;
import com.evveza.adreader.ui.localTxt.LocalTxtActivity;
import com.evveza.adreader.ui.main.bookshelf.item.BookShelfItemFragment;
import com.evveza.adreader.ui.main.bookshelf.item.BookShelfReadHistoryItemFragment;
import com.evveza.adreader.ui.main.welfare.view.WelfareShopFloatingView;
import com.evveza.adreader.ui.permission.MultiSDCardTemp;
import com.evveza.adreader.ui.permission.PermissionDialog;
import com.evveza.adreader.ui.readhistory.ReadHistoryActivity;
import com.evveza.adreader.view.AutoViewPager;
import com.evveza.adreader.view.YYImageView;
import com.evveza.adreader.view.YYLinearLayout;
import com.evveza.adreader.view.nightview.NightConstraintLayout;
import com.evveza.adreader.viewHolder.bookShelf.BookShelfRenderObject;
import com.evveza.common.ClickUtil;
import com.evveza.common.YYHandler;
import com.evveza.common.YYUtils;
import com.evveza.common.base.YYBasePageFragment;
import com.evveza.common.database.DefaultKV;
import com.evveza.common.util.Util;

import java.lang.reflect.Field;
import java.util.ArrayList;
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
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.ad.handler.TabAdHandle;
import ad.view.reward.RewardVideoListener;
import app.ad.core.AdController;
import app.sdk2.SessionState;
import app.db.entity.StatTracker;
import app.db.entity.UserSession;
import app.reader.main.support.track.AdRewardTracker;
import app.core.main.logic.report.DailyReporter;
import app.core.main.logic.report.ShelfReporter;
import app.reader.main.data.shelf.BookShelfManager;
import app.reader.core.service.shelf.ReaderSession;
import app.core.main.logic.event.BookShelfEvent;
import app.reader.main.common.event.SyncCloudyBookEvent;
import app.core.reader.bus.event.LoginEvent;
import download.book.BookDownloadManager;
import app.ui.state.StateHandler;
import app.ui.state.RefreshListener;
import app.bookshelf.contract.BookShelfCallback;
import app.rank.list.indicator.ScaleTitleView;
import app.bookstore.exchange.ReadSettingManager;
import app.splash.bean.SplashConfigBean;
import app.reader.constants.DeviceInfo2;
import app.reader.constants.JsonUtils;
import app.reader.main.util.config.BlockConfigManager;
import app.reader.manager.AppConfigHolder;
import app.reader.core.util.image.ImageLoader;
import app.core.main.widget.indicator.IndicatorBinder;
import app.cache.UserSettings;
import ad.manager.AdManager;

/**
 * Acts as the item listener for both pager pages and as the click listener for the three read-time
 * views of the top bar, which all share one branch in onClick.
 */
public class BookShelfFragment extends YYBasePageFragment implements BookShelfItemFragment.BookShelfItemListener, View.OnClickListener {
    public static final String TAG = "BookShelfFragment";
    /**
     * LOCAL_BOOK_REQUEST_CODE is matched in onActivityResult when the local text picker returns.
     * DEFAULT_BOTTOM_PADDING is the list padding outside edit mode; onManagerEntryClick raises it
     * to 80 while the edit menu covers the list bottom.
     */
    public static final int LOCAL_BOOK_REQUEST_CODE = 31, DEFAULT_BOTTOM_PADDING = 32;
    /**
     * Consumed by onHiddenChanged: the next time the fragment is shown with a view pager, the flag
     * is cleared and the first tab is selected.
     */
    public static boolean resetToFirstTab = false;

    /**
     * showNormalTopBar and showEditTopBar call this without a null check, so it has to be set
     * before edit mode is entered or left.
     */
    public BookShelfListener listener;
    private AutoViewPager viewPager;
    private TextView leftEditText, rightEditText, centreText, leftText, rightText, readTimeText;
    /**
     * The list index is the tab index: initPages adds the shelf page at 0 and the history page at
     * 1, and BookShelfPagerAdapter reads them by position.
     */
    private List<Fragment> fragments;
    private ConstraintLayout rightLayout;
    /**
     * Its length (1 or 2, set in onViewCreated) is both the tab count of the indicator and the
     * page count of the pager adapter.
     */
    private String[] titles;
    /**
     * Sized from titles before initPages runs, and filled by getTitleView as each title view is
     * built; setTabBold reads it by position.
     */
    private SimplePagerTitleView[] titleViews;
    private BookShelfItemFragment itemFragment;
    private BookShelfReadHistoryItemFragment readHistoryFragment;
    /**
     * The builtin book fields come from the fragment arguments. openDefaultBook clears bookName,
     * bookId and chapterId once it opens a book.
     */
    private String bookName;
    private int bookType;
    private String bookId;
    private String chapterId;
    private YYImageView rButton;
    private YYImageView rMore;
    //底部广告容器
    public FrameLayout bottomIconAd;
    private TextView rButtonText;
    private YYImageView yunIcon;
    private TextView yunText;
    private TextView rMoreText;
    private MagicIndicator magicIndicator;
    private boolean pendingFlag;
    /**
     * 游戏入口
     */
    private YYLinearLayout gameEntry;
    public WelfareShopFloatingView welfareShopView;

    /**
     * Set when a cloud sync succeeds. onResume clears it and opens the cloud shelf screen if the
     * user has one.
     */
    public boolean cloudyPending = false;

    private ViewGroup floatingIconGroup;
    private YYImageView floatingIcon;
    /**
     * Becomes true once updateFloatingIcon has loaded the configured image. While a shelf icon is
     * configured but not yet shown, updateBottomAd does nothing.
     */
    private boolean floatingIconShown;
    /**
     * Once the user closes the floating icon, updateFloatingIcon returns early for the rest of
     * this fragment instance's life.
     */
    private boolean floatingClosed;
    @Nullable
    private String jumpUrl;
    public StateHandler stateHandler;
    /**
     * False until the first onResume. That first resume skips reportShelfShow, and every later
     * resume reports.
     */
    private boolean resumed;
    private PopupWindow permissionPopup;
    private CommonNavigatorAdapter navigatorAdapter = null;
    /**
     * Mirrors the pager selection. onPageSelected updates it, and so do the methods that call
     * setCurrentItem directly.
     */
    public int currentTab = 0;
    private boolean tabSwitching = false;
    /** 标记页面切换是否由点击标题触发 */
    private boolean tabClickPending = false;
    /** 打开默认书籍的重试次数 */
    private int openRetryCount = 0;

    /**
     * Kept as one instance so that dismissPermissionPopup can cancel the delayed post with
     * removeCallbacks on the same view.
     */
    private final Runnable showPopupTask = () -> showPermissionPopup();
    /**
     * Created lazily by the first updateBottomAd call that gets past its checks, and reused after
     * that.
     */
    public TabAdHandle tabAdHandle = null;

    /**
     * The bundle keys here are the ones onViewCreated reads back. If intent_builtin_type is
     * missing there, bookType defaults to 1.
     */
    public static BookShelfFragment newInstance(String builtinBookName, String builtinBookId, String builtinChapterId, int bookType) {
        BookShelfFragment fragment = new BookShelfFragment();
        Bundle bundle = new Bundle();
        bundle.putString("intent_builtin_book_name", builtinBookName);
        bundle.putString("intent_builtin_book_id", builtinBookId);
        bundle.putString("intent_builtin_chapter_id", builtinChapterId);
        bundle.putInt("intent_builtin_type", bookType);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * 进入编辑模式，显示编辑顶部栏和编辑菜单
     */
    public void enterEditMode() {
        // Runs only when the edit menu exists and is not already visible, so a repeated call does
        // not redo the setup. The global flag it sets stops updateFloatingIcon from re-showing the
        // welfare view while editing.
        if (itemFragment != null && itemFragment.editMenuView != null && itemFragment.editMenuView.getVisibility() != View.VISIBLE) {
            itemFragment.showEditMenu();
            EvveZaApplication.isEditMenuShow = true;
            showEditTopBar();
        }
    }

    /**
     * 刷新书架item
     */
    public void refreshBookItems() {
        if (itemFragment != null) {
            itemFragment.refreshItems();
        }
    }

    /**
     * 退出编辑模式，隐藏编辑顶部栏和编辑菜单
     */
    public void exitEditMode() {
        // The bottom ad margin drops back to 12dp only when the edit menu view exists. The global
        // flag, the item page's exit hook, the list padding and the normal top bar are reset
        // whether or not it exists.
        if (itemFragment != null && itemFragment.editMenuView != null) {
            itemFragment.editMenuView.setVisibility(View.GONE);
            itemFragment.setEditMode(false);
            setAdBottomMargin(false);
        }
        EvveZaApplication.isEditMenuShow = false;
        if (itemFragment != null) {
            itemFragment.onEditModeExit();
        }
        setListBottomPadding(DEFAULT_BOTTOM_PADDING);
        // The history page leaves edit mode here only when it is the selected tab.
        if (currentTab == 1 && readHistoryFragment != null) {
            readHistoryFragment.exitEditMode();
        }
        showNormalTopBar();
    }

    /**
     * 跳转阅读页
     */
    public void openBook(final int bookId, String bookTraceId, final boolean isAutoRead) {
        openBookWithOptions(bookId, bookTraceId, isAutoRead, false, false);
    }

    /**
     * Builds the extras map for ReadActivity. For example, openBookWithOptions(42, t, true, false,
     * false) sends keyBookId=42, keyIsTmpBookTrace=t and keyAutoOpenBook="TRUE", because Boolean
     * true as text in upper case is "TRUE". The optional flags are added only when set, as the
     * string "true".
     */
    public void openBookWithOptions(final int bookId, String bookTraceId, final boolean isAutoRead, boolean isReadDirect, boolean openAnim) {
        // A blocked device returns before any extra is built, so nothing is opened.
        if (DeviceInfo2.isOpenBlocked()) {
            return;
        }
        if (getActivity() == null) {
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("keyBookId", bookId);
        map.put("keyIsTmpBookTrace", bookTraceId);
        if (openAnim) map.put("keyOpenBookAnim", "true");
        if (isReadDirect) map.put("keyIsTmpBook", "true");
        if (isAutoRead) {
            map.put("keyAutoOpenBook", Boolean.valueOf(true).toString().toUpperCase());
        }

        JsonUtils.startActivity(getActivity(), ReadActivity.class, map);
    }

    /**
     * Collects the book ids in the order of the manager's render objects. An empty shelf gives an
     * empty list, which loadPullBook sends as is.
     */
    public List<Integer> getBookIds() {
        List<Integer> ids = new ArrayList<>();
        List<BookShelfRenderObject> bookShelfRenderObjects = BookShelfManager.getInstance().getRenderObjects();
        for (BookShelfRenderObject bookShelfRenderObject : bookShelfRenderObjects) {
            ids.add(bookShelfRenderObject.bookShelfItem.getBookId());
        }
        return ids;
    }

    /**
     * Inflates the shelf popup menu, colours its divider lines for night or day, shows it under
     * the more button, and wires four entries: game, manage, style switch and local import. Each
     * entry that has a handler dismisses the popup itself.
     */
    public void showShelfMenu(final View view) {
        if (ClickUtil.isFastDoubleClick(view.getId())) return;
        if (getActivity() == null) return;
        StatTracker.getInstance().report("20-1-14", "click", StatTracker.getInstance().buildSimpleParams(0, "20", ""));
        View view1 = getLayoutInflater().inflate(R.layout.book_shelf_menu_layout, null);
        NightConstraintLayout viewContainer = view1.findViewById(R.id.view_container);
        TextView btnBsStyleTitle = view1.findViewById(R.id.menu_pop_bs_style_title);
        View line1 = view1.findViewById(R.id.switch_mode_line);
        View line2 = view1.findViewById(R.id.game_core_line);
        View line3 = view1.findViewById(R.id.book_core_line);
        ImageView icGame = view1.findViewById(R.id.iv_game);
        icGame.setImageResource(R.drawable.vector_game);
        ImageView icManager = view1.findViewById(R.id.iv_manager);
        icManager.setImageResource(R.drawable.vector_manager);

        // A failure while reading the night setting or colouring the lines is only printed. The
        // popup is still built and shown in day colours.
        try {
            ReadSettingInfo  readSettingInfo = ReadSettingManager.getInstance().getReadSettingInfo();
            boolean isNight = (readSettingInfo != null && readSettingInfo.isNight());
            line1.setBackgroundColor(ContextCompat.getColor(line1.getContext(), isNight ? R.color.color_656565 : R.color.grayLine));
            line2.setBackgroundColor(ContextCompat.getColor(line2.getContext(), isNight ? R.color.color_656565 : R.color.grayLine));
            line3.setBackgroundColor(ContextCompat.getColor(line2.getContext(), isNight ? R.color.color_656565 : R.color.grayLine));
            setWindowAlpha(1f);
            if (isNight) viewContainer.applyNightMode();
        } catch (Exception e) {
            e.printStackTrace();
        }

        //初始化弹窗
        PopupWindow popupWindow = new PopupWindow(view1,
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setAnimationStyle(R.style.PopupWindowAnimStyle);// 设置动画
        popupWindow.setFocusable(true);//设置可以获取焦点
        popupWindow.setOutsideTouchable(true);// 外部点击让其消失
        // Anchored to rMore with end gravity, so the menu drops down aligned to the right edge of
        // the more button.
        popupWindow.showAsDropDown(rMore, 0, 0, Gravity.END);// 显示

        // The window alpha is reset to 1 whenever the menu closes, whether by an entry or by an
        // outside tap.
        popupWindow.setOnDismissListener(this::resetWindowAlpha);
        gameEntry = view1.findViewById(R.id.menu_pop_game);
        gameEntry.setTrace("20-4-1", 0, mTrace, new HashMap<>());
        gameEntry.setOnClickListener((view12, trace) -> onGameEntryClick(popupWindow, view12, trace));
        // The game entry's visibility is set three times. The final state depends only on the
        // game-enabled and ad-enabled check below, which runs last and overwrites the package-name
        // result.
        gameEntry.setVisibility(View.GONE);
        if (JsonUtils.getAppPackageName().equals("com.evveza.adreader") || JsonUtils.getAppPackageName().equals("com.evveza.adreaderwp")) {
            gameEntry.setVisibility(View.VISIBLE);
        }

        if (BlockConfigManager.getInstance().isGameEnabled() && AdManager.getInstance().enabled) {
            StatTracker.getInstance().report("20-1-15", "show", StatTracker.getInstance().buildSimpleParams(0, "20", ""));
            gameEntry.setVisibility(View.VISIBLE);
        } else {
            gameEntry.setVisibility(View.GONE);
        }

        //点击进入书架管理
        YYLinearLayout manager = view1.findViewById(R.id.menu_pop_manager);
        // The manage entry is hidden on an empty shelf, so edit mode cannot be entered from the
        // menu when there are no books.
        if (BookShelfManager.getInstance().getBookCount() <= 0) {
            manager.setVisibility(View.GONE);
        } else {
            manager.setVisibility(View.VISIBLE);
        }
        manager.setOnClickListener((view14, trace) -> onManagerEntryClick(popupWindow, view14, trace));

        //修改书架样式
        View ivBsStyle = view1.findViewById(R.id.menu_pop_bs_style_img);
        YYLinearLayout bsStyle = view1.findViewById(R.id.menu_pop_bs_style);

        // Style 1 offers the switch to list mode, and any other value offers the grid. Each case
        // carries its own trace id for the click.
        if (UserSession.getShelfStyle() == 1) {
            ivBsStyle.setBackgroundResource(R.drawable.vector_menu_list);
            btnBsStyleTitle.setText("切换列表模式");
            bsStyle.setTrace("20-1-17", 0, mTrace, new HashMap<>());
        } else {
            ivBsStyle.setBackgroundResource(R.drawable.vector_menu_gg);
            btnBsStyleTitle.setText("切换宫格模式");
            bsStyle.setTrace("20-1-16", 0, mTrace, new HashMap<>());
        }

        bsStyle.setOnClickListener((view13, trace) -> onStyleEntryClick(popupWindow, view13, trace));

        //添加本地书籍
        View importLocal = view1.findViewById(R.id.import_local_book);
        importLocal.setOnClickListener(view15 -> onImportLocalClick(popupWindow, view15));
    }

    public void setStateHandler(StateHandler stateHandler) {
        this.stateHandler = stateHandler;
    }

    public void setListener(BookShelfListener listener) {
        this.listener = listener;
    }

    /**
     * Prepares the manager, then asks the server for books to pull, using the ids now on the
     * shelf. A failure is only reported. The VIP info request runs right after the pull request is
     * issued, whatever its result.
     */
    public void loadPullBook() {
        if (getActivity() == null) {
            return;
        }
        BookShelfManager.getInstance().preparePull();
        ShelfApi.instance().getPullBook(getActivity(), getBookIds(), new ShelfApi.OnBookListener() {
            @Override
            public void onOpenFail(int errCode, String errMsg) {
                HashMap<String, String> param = new HashMap<>();
                param.put("errorCode", String.valueOf(errCode));
                param.put("errorMsg", errMsg);
                StatTracker.getInstance().report("20-3-1", "show", StatTracker.getInstance().buildParams(0, "", param));
            }

            @Override
            public void openBook(int bookId) {
                // The flag is set before the book opens, so any later callback that sees it set
                // does not open another book.
                if (!SessionState.hasShownAd) {
                    SessionState.hasShownAd = true;

                    HashMap<String, String> param = new HashMap<>();
                    param.put("errorCode", String.valueOf(0));
                    param.put("errorMsg", "");
                    StatTracker.getInstance().report("20-3-1", "show",
                            StatTracker.getInstance().buildParams(bookId,
                                    "", param));
                    // The trace is built from the opened book's id, so the reader records that the
                    // pull request opened it.
                    String bookTraceId = StatTracker.getInstance().buildTrace("20", "20-3-1", bookId + "");

                    BookShelfFragment.this.openBook(bookId, bookTraceId, true);

                }
            }
        });
        // 拉取用户VIP信息
        UserApi.instance().getUserVipInfo(getActivity(), 0, null);
    }

    @Override
    public int getResId() {
        return R.layout.module_fragment_main_book_shelf;
    }

    /**
     * Creates both page fragments, gives them the shared state handler and refresh listener,
     * builds the tab indicator and attaches the pager. Both pages are always added to fragments,
     * but with a single title the adapter reports one page, so the history page is never shown.
     */
    public void initPages() {

        itemFragment = BookShelfItemFragment.newInstance(this.bookName, this.bookId, this.chapterId, this.bookType);
        itemFragment.setStateHandler(stateHandler);
        itemFragment.setRefreshListener(refreshListener);
        // When the item page's confirm view appears, the welfare icon hides and the bottom ad
        // moves up to 60dp. Dismissing it reverses both.
        itemFragment.setBookShelfCallback(new BookShelfCallback() {
            @Override
            public void onConfirm() {
                if (welfareShopView != null) welfareShopView.hide();
                setAdBottomMargin(true);
            }

            @Override
            public void onDismiss() {
                if (welfareShopView != null) welfareShopView.show();
                setAdBottomMargin(false);
            }
        });
        itemFragment.setItemListener(this);
        fragments.add(itemFragment);
        readHistoryFragment = BookShelfReadHistoryItemFragment.newInstance();
        readHistoryFragment.setRefreshListener(refreshListener);
        readHistoryFragment.setItemListener(this);
        fragments.add(readHistoryFragment);
        //顶部导航栏
        navigatorAdapter = new CommonNavigatorAdapter() {
            //返回导航条目的数量
            @Override
            public int getCount() {
                return titles.length;
            }

            //返回滚动的指示器
            @Override
            public IPagerIndicator getIndicator(Context context) {
                // Reads two private fields of LinePagerIndicator by reflection, a RectF and a
                // Paint. If both are set, it fills that rect with a two-stop white gradient and
                // draws a rounded rect. If either is null it falls back to the default drawing.
                // The trailing super.onDraw call runs on every path, including after a reflection
                // failure.
                LinePagerIndicator indicator = new LinePagerIndicator(context) {
                    @SuppressLint("DrawAllocation")
                    @Override
                    public void onDraw(Canvas canvas) {

                        try {
                            Field field = LinePagerIndicator.class.getDeclaredField("ql");
                            field.setAccessible(true);
                            Field field2 = LinePagerIndicator.class.getDeclaredField("qh");
                            field2.setAccessible(true);
                            RectF fRec = (RectF) field.get(this);
                            Paint ofP = (Paint) field2.get(this);
                            if (fRec != null && ofP != null) {
                                Shader shader = new LinearGradient(
                                        fRec.left,
                                        fRec.top,
                                        fRec.right,
                                        fRec.bottom,
                                        new int[]{
                                                Color.parseColor("#ffffffff"),
                                                Color.parseColor("#ffffffff"),
                                        }, null, Shader.TileMode.CLAMP);
                                ofP.setShader(shader);
                                canvas.drawRoundRect(fRec, getRoundRadius(), getRoundRadius(), ofP);
                            } else {
                                super.onDraw(canvas);
                            }

                        } catch (NoSuchFieldException | IllegalAccessException e) {
                            e.printStackTrace();
                        }
                        super.onDraw(canvas);
                    }
                };
                // MODE_EXACTLY keeps the line at the fixed 16dp width under every title. With a
                // 4dp height and a 2dp corner radius, both ends are fully rounded.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setYOffset(5.0F);
                indicator.setLineWidth(JsonUtils.dp2px(16));
                indicator.setLineHeight(JsonUtils.dp2px(4));
                indicator.setRoundRadius(JsonUtils.dp2px(2));
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                // ScaleTitleView is given a scale factor of 0.8 for the title views.
                ScaleTitleView simplePagerTitleView = new ScaleTitleView(context, 0.8F);
                simplePagerTitleView.setNormalColor(EvveZaApplication.getContext().getResources().getColor(R.color.color_FDEFEE));
                simplePagerTitleView.setSelectedColor(EvveZaApplication.getContext().getResources().getColor(R.color.color_white));
                simplePagerTitleView.setTextSize(20);
                simplePagerTitleView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                simplePagerTitleView.setText(titles[index]);
                simplePagerTitleView.setGravity(Gravity.CENTER);
                // Uses 8dp of horizontal padding and half of that at the bottom. On a density-3
                // screen that is 24px on each side and 12px below.
                int left_16 = UIUtil.dip2px(context, 8.0);
                simplePagerTitleView.setPadding(left_16, 0, left_16, left_16 / 2);
                simplePagerTitleView.setOnClickListener(v -> {
                    tabClickPending = true;
                    // A fast double tap, a tap on the tab already selected, or a tap during a
                    // switch is ignored. tabClickPending is set before this check.
                    if (ClickUtil.isFastDoubleClick() || index == currentTab || tabSwitching) {
                        return;
                    }
                    viewPager.setCurrentItem(index);
                    HashMap<String, String> traceParam = new HashMap<>();
                    // The reported type is 1-based: a tap on index 0 sends "1", and a tap on index
                    // 1 sends "2".
                    traceParam.put("type", index + 1 + "");
                    StatTracker.getInstance().report("20-21-1", "click", StatTracker.getInstance().buildParams(0, "20", traceParam));
                });
                titleViews[index] = simplePagerTitleView;
                return simplePagerTitleView;
            }
        };

        CommonNavigator commonNavigator = new CommonNavigator(getContext());
        // With adjust mode off, the titles keep their own widths rather than splitting the
        // indicator width evenly.
        commonNavigator.setAdjustMode(false);
        commonNavigator.setAdapter(navigatorAdapter);
        magicIndicator.setNavigator(commonNavigator);

        BookShelfPagerAdapter pagerAdapter = new BookShelfPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // On the shelf tab the search and more buttons show, and on the history tab they
                // hide. The tab exposure report is skipped once after a title tap, because the tap
                // already sent a click report.
                currentTab = position;
                setTabBold(position);
                if (position == 0) {
                    rButton.setVisibility(View.VISIBLE);
                    rMore.setVisibility(View.VISIBLE);
                    // 点击标题触发的切换不上报曝光
                    if (tabClickPending) {
                        tabClickPending = false;
                    } else {
                        HashMap<String, String> traceParam = new HashMap<>();
                        traceParam.put("type", "1");
                        StatTracker.getInstance().report("20-23-1", "show", StatTracker.getInstance().buildParams(0, "20", traceParam));
                    }
                } else {
                    rButton.setVisibility(View.GONE);
                    rMore.setVisibility(View.GONE);
                    // 点击标题触发的切换不上报曝光
                    if (tabClickPending) {
                        tabClickPending = false;
                    } else {
                        HashMap<String, String> traceParam = new HashMap<>();
                        traceParam.put("type", "2");
                        StatTracker.getInstance().report("20-23-1", "show", StatTracker.getInstance().buildParams(0, "20", traceParam));
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        IndicatorBinder.bind(magicIndicator, viewPager);
        // 初始设置第一个tab为粗体
        setTabBold(0);
        viewPager.setCurrentItem(0);
    }

    /**
     * Changes the alpha of the whole host window, not just this fragment's view. A value of 1 is
     * fully opaque.
     */
    public void setWindowAlpha(float bgAlpha) {
        if (getActivity() == null) return;
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getActivity().getWindow().setAttributes(lp);
    }

    @Override
    public void onMoreButtonShow() {
        if (rMore == null) return;
        this.rMore.setTrace("20-1-18", 0, this.mTrace, new HashMap<>());
        this.rMore.reportTrace();
    }

    /**
     * 刷新福利中心View
     */
    public void refreshWelfareView() {
        if (welfareShopView != null) {
            welfareShopView.show();
        }
    }

    /**
     * Runs through refreshListener when either page refreshes. It re-shows the welfare icon and
     * re-evaluates the bottom ad.
     */
    private void onShelfRefresh() {
        welfareShopView.show();
        updateBottomAd();
    }

    /**
     * Called from the top bar's right edit text. It reports the completion, leaves edit mode and
     * brings back the welfare icon.
     */
    private void onRightEditClick(View view) {
        StatTracker.getInstance().report("20-16-1", "click",
                new HashMap<>());
        exitEditMode();
        if (welfareShopView != null) {
            welfareShopView.show();
        }
    }

    /**
     * Forwards the left edit text's current label to the history page. An empty label or a missing
     * history page does nothing.
     */
    private void onLeftEditClick(View view) {
        if (readHistoryFragment != null && leftEditText != null && !TextUtils.isEmpty(leftEditText.getText())) {
            readHistoryFragment.handleLeftEdit(leftEditText.getText().toString());
        }
    }

    /**
     * Opens the search route with the trace passed by the search button's click listener, then
     * reports the search click.
     */
    private void onSearchClick(Activity activity, View view, String trace) {
        if (ClickUtil.isFastDoubleClick()) {
            return;
        }
        JsonUtils.openUrl(getActivity(), "evveza://bookStore/search/", "", trace);
        ShelfReporter.reportSearchClick(activity,"0");
    }

    /**
     * Opens the same search route as the search button, but takes its trace from
     * rButton.reportTrace, so a text tap is counted under the button's trace.
     */
    private void onRButtonTextClick(Activity activity, View view) {
        if (ClickUtil.isFastDoubleClick()) {
            return;
        }
        JsonUtils.openUrl(getActivity(), "evveza://bookStore/search/", "", rButton.reportTrace());
        ShelfReporter.reportSearchClick(activity,"0");
    }

    /**
     * Both the icon and the text entry open the same menu, always anchored to rMore, whichever
     * view was tapped.
     */
    private void showMoreMenu(final View view, final String trace) {
        showShelfMenu(rMore);
    }

    private void onMoreTextClick(View view) {
        showShelfMenu(rMore);
    }


    /**
     * The icon passes its own trace. The text passes an empty one, which openReadHistory replaces
     * with a default trace.
     */
    private void onYunIconClick(View view, String trace) {
        openReadHistory(trace);
    }

    private void onYunTextClick(View view) {
        openReadHistory("");
    }

    /**
     * Opens the game center in a web view, records that the user has clicked it, and closes the
     * menu.
     */
    private void onGameEntryClick(PopupWindow popupWindow, final View view, String trace) {
        if (ClickUtil.isFastDoubleClick(view.getId())) return;
        WebViewActivity.showWithTrace(getActivity(), "http://resource.gamecenter.example/", "gameCenter",
                "", "30-2-1");
        UserSession.markGameCenterClicked();
        popupWindow.dismiss();
    }

    /**
     * Enters edit mode and raises the list padding to 80 so the edit menu does not cover the last
     * rows. Leaving edit mode restores DEFAULT_BOTTOM_PADDING.
     */
    private void onManagerEntryClick(PopupWindow popupWindow, final View view, String trace) {
        if (ClickUtil.isFastDoubleClick(view.getId())) return;
        StatTracker.getInstance().report("20-1-18", "click",
                StatTracker.getInstance().buildSimpleParams(0, "20", ""));
        enterEditMode();
        popupWindow.dismiss();
        setListBottomPadding(80);
    }

    /**
     * Delegates the grid or list switch to the shelf page and closes the menu.
     */
    private void onStyleEntryClick(PopupWindow popupWindow, final View view, String trace) {
        if (ClickUtil.isFastDoubleClick(view.getId())) return;
        if (itemFragment != null) {
            itemFragment.switchShelfStyle();
        }
        popupWindow.dismiss();
    }

    /**
     * On API 30 and later it checks all-files access; below that, it checks the read-storage
     * permission. With access, the local text picker opens directly. Without it, an explanation
     * popup is posted and the permission dialog is shown; that dialog's dismiss result decides
     * whether the picker opens.
     */
    private void onImportLocalClick(PopupWindow popupWindow, final View view) {
        //埋点
        StatTracker.getInstance().report("60-1-1", "click", new HashMap<>());

        boolean hasStoragePermission;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            hasStoragePermission = Environment.isExternalStorageManager();
        } else {
            hasStoragePermission = ContextCompat.checkSelfPermission(EvveZaApplication.getContext(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        }

        if (hasStoragePermission) {
            startActivityForResult(new Intent(view.getContext(), LocalTxtActivity.class), LOCAL_BOOK_REQUEST_CODE);
        } else {
            // Posted 300ms later on the shelf content view. dismissPermissionPopup removes the
            // same runnable, so it is cancelled if the dialog closes first.
            if (itemFragment != null && itemFragment.contentLayout != null) {
                itemFragment.contentLayout.postDelayed(showPopupTask, 300);
            }

            PermissionDialog.show(new MultiSDCardTemp() {
                @Override
                public void onCancelClick() {
                    //埋点
                    StatTracker.getInstance().report("60-4-6", "click", new HashMap<>());
                }

                @Override
                public void onConfirmShow() {
                    StatTracker.getInstance().report("60-4-4", "show", new HashMap<>());

                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                        //埋点
                        StatTracker.getInstance().report("60-4-2", "click", new HashMap<>());
                    }

                    // Records that the user reached the confirm step. The show report below reads
                    // this flag back on later imports.
                    DefaultKV.getInstance(EvveZaApplication.getContext()).putValue("key_user_click_permission_refuse", Boolean.TRUE);
                }

                @Override
                public void onSetClick() {
                    //埋点
                    StatTracker.getInstance().report("60-4-5", "click", new HashMap<>());
                }
            }, getChildFragmentManager()).setOnDismissListener(this::onImportPermissionResult);

            // The permission dialog's show is reported on every import below API 23. On API 23 and
            // later it is reported only if the user has never reached the confirm step, or if the
            // system would show a rationale. For example, a recorded refusal with no rationale
            // sends no report.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                boolean isRefuse = DefaultKV.getInstance(EvveZaApplication.getContext())
                        .getValue("key_user_click_permission_refuse", false);
                if (!isRefuse || shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    //埋点
                    StatTracker.getInstance().report("60-4-1", "show", new HashMap<>());
                }
            } else {
                //埋点
                StatTracker.getInstance().report("60-4-1", "show", new HashMap<>());
            }
        }

        // The menu is dismissed on both branches, after the picker or the permission flow has
        // started.
        popupWindow.dismiss();
    }

    /**
     * Cancels the pending show before dismissing, so a popup that has not appeared yet cannot
     * appear afterwards. The field is then nulled.
     */
    private void dismissPermissionPopup() {
        if (itemFragment != null && itemFragment.contentLayout != null) {
            itemFragment.contentLayout.removeCallbacks(showPopupTask);
        }

        if (permissionPopup != null) {
            permissionPopup.dismiss();
            permissionPopup = null;
        }
    }

    /**
     * Shows the permission hint under the more text. Its width is the screen width minus 40dp and
     * it is offset 20dp on both axes. On a 1080px-wide, density-3 screen it is 960px wide with a
     * 60px margin each side. Outside taps do not close it.
     */
    private void showPermissionPopup() {
        if (getActivity() == null) return;
        permissionPopup = new PopupWindow(View.inflate(getActivity(), R.layout.pop_layput_permission, null),
                Util.Size.getScreenWidth() - Util.Size.dp2px(40), ViewGroup.LayoutParams.WRAP_CONTENT, true);
        permissionPopup.setBackgroundDrawable(new ColorDrawable(0));
        permissionPopup.setAnimationStyle(R.style.PopupWindowAnimStyle);// 设置动画
        permissionPopup.setFocusable(true);//设置可以获取焦点
        permissionPopup.setOutsideTouchable(false);
        int xOff = Util.Size.dp2px(20);
        permissionPopup.showAsDropDown(rMoreText, xOff, xOff);// 显示
    }

    /**
     * Opens the configured jump url with the icon's trace. An item of type 1 has no jump on tap.
     */
    private void onFloatingIconClick(View v) {
        if (getActivity() != null && AppConfigHolder.getInstance().config != null
                && AppConfigHolder.getInstance().config.shelfIcon != null) {
            String id = floatingIcon.reportTrace();
            SplashConfigBean.ConfigItem item = AppConfigHolder.getInstance().config.shelfIcon;
            if (item.type != 1) {
                JsonUtils.openUrl(getActivity(), item.jumpUrl, "", id);
            }
        }
    }

    /**
     * Hides the icon group and sets floatingClosed, so later updateFloatingIcon calls return early
     * and do not show it again.
     */
    private void onFloatingCloseClick(YYImageView closeView, View v) {
        floatingClosed = true;
        closeView.reportTrace();
        floatingIconGroup.setVisibility(View.GONE);
    }

    /**
     * Called when the permission dialog closes. It removes the hint popup on every result, and
     * opens the picker and reports only when granted is TRUE; a null result counts as not granted.
     */
    private void onImportPermissionResult(Boolean granted) {
        if (getActivity() == null) return;
        dismissPermissionPopup();

        if (Boolean.TRUE.equals(granted)) {
            startActivityForResult(new Intent(getActivity(), LocalTxtActivity.class), LOCAL_BOOK_REQUEST_CODE);
            StatTracker.getInstance().report("60-4-3", "click", new HashMap<>());
        }
    }

    /**
     * Forwards shelf events to the shelf page. The event is dropped when that page does not exist.
     */
    public void onBookEvent(BookShelfEvent event) {
        if (itemFragment != null) {
            itemFragment.handleBookEvent(event);
        }
    }

    private void resetWindowAlpha() {
        setWindowAlpha(1f);
    }

    /**
     * A 60dp bottom margin lifts the ad above the edit menu or confirm view; otherwise it sits
     * 12dp above the bottom. The layout params object is changed in place.
     */
    private void setAdBottomMargin(boolean isShow) {
        if (bottomIconAd == null) return;
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) bottomIconAd.getLayoutParams();
        if (isShow) {
            layoutParams.bottomMargin = YYUtils.dp2px(60);
        } else {
            layoutParams.bottomMargin = YYUtils.dp2px(12);
        }
    }

    private void setListBottomPadding(int h) {
        if (itemFragment != null) {
            itemFragment.setBottomPadding(h);
        }
    }

    /**
     * Stops the state handler only while no auto-open has happened.
     */
    private void stopStateHandler() {
        if (stateHandler != null && !SessionState.hasShownAd) {
            stateHandler.onStop();
        }
    }

    /**
     * A top bar visibility of 0 is View.VISIBLE. Search and more come back only on the shelf tab,
     * swiping is re-enabled, and the history tab's edit labels are hidden.
     */
    private void showNormalTopBar() {
        listener.setTopBarVisibility(0);
        rightEditText.setVisibility(View.GONE);
        rightLayout.setVisibility(View.VISIBLE);
        if (currentTab == 0) {
            rButton.setVisibility(View.VISIBLE);
            rMore.setVisibility(View.VISIBLE);
        }
        viewPager.setScrollable(true);
        if (currentTab == 1) {
            centreText.setVisibility(View.GONE);
            leftEditText.setVisibility(View.GONE);
        }
    }

    /**
     * Locks pager swiping so the user cannot change tabs in the middle of an edit. The history tab
     * also shows its centre and left edit labels.
     */
    private void showEditTopBar() {
        listener.setTopBarVisibility(View.GONE);
        rightLayout.setVisibility(View.GONE);
        rightEditText.setVisibility(View.VISIBLE);
        rButton.setVisibility(View.GONE);
        rMore.setVisibility(View.GONE);
        viewPager.setScrollable(false);
        if (currentTab == 1) {
            centreText.setVisibility(View.VISIBLE);
            leftEditText.setVisibility(View.VISIBLE);
        }
    }

    /** Set by the host when the shelf changed elsewhere; the shelf reloads when next shown. */
    public static boolean needRefresh = false;

    /** Reloads the shelf once if the host asked for it (needRefresh). */
    private void refreshIfNeeded() {
        // The flag is cleared before the reload, so each request gives exactly one reload.
        if (needRefresh) {
            needRefresh = false;
            refreshItemFragment();
        }
    }

    /** Back from another screen (the reader, a picker ...): the books may have changed. */
    public void refreshOnResult() {
        refreshBookItems();
    }

    /** Leaves the edit top bar for the normal one. */
    public void hideEditBar() {
        showNormalTopBar();
    }

    /**
     * The cloud shelf was synchronised: the shelf reloads, and the next resume offers the cloud
     * shelf when the user has one.
     */
    public void onSyncCloudyBook(SyncCloudyBookEvent event) {
        // A null event or a failed sync is ignored. A successful one reloads the shelf and marks
        // the cloud shelf to be offered on the next resume.
        if (event == null || !event.isSuccess()) {
            return;
        }
        cloudyPending = true;
        refreshItemFragment();
    }

    /**
     * Does nothing before initPages has created the shelf page.
     */
    public void refreshItemFragment() {
        if (itemFragment != null) {
            itemFragment.refreshShelf();
        }
    }

    /**
     * Hides the shelf page's loading view if both the page and the view exist.
     */
    private void hideBookItemLoading() {
        if (itemFragment == null) return;
        if (itemFragment.loadingView != null)
            itemFragment.loadingView.setVisibility(View.GONE);
    }

    /**
     * 打开默认阅读书籍
     */
    private void openDefaultBook() {
        // Asks the server for the default book and passes the current retry count with it. Each
        // failure adds one to the count and, while the count is at most 3, tries again after 3
        // seconds. Count 0 fails, giving 1, 2 and then 3 with a retry each time; the fourth
        // failure gives 4 and stops, so there are at most four attempts.
        if (getActivity() == null) return;
        // 埋点
        StatTracker.getInstance().setRetryCount(openRetryCount);
        ShelfApi.instance().getDefaultOpenBook(getActivity(), bookId, chapterId, UserSession.getBuiltinSource(), openRetryCount, new ShelfApi.OnBookListener() {
            @Override
            public void onOpenFail(int errCode, String errMsg) {
                openRetryCount++;
                if (openRetryCount <= 3) {
                    YYHandler.getInstance().runOnUiDelayed(() -> retryOpenDefaultBook(), 3000);
                }
            }

            @Override
            public void openBook(int bookId) {
                // The first successful open clears the builtin book fields, destroys the state
                // handler and opens the book with this fragment's trace.
                if (!SessionState.hasShownAd) {
                    SessionState.hasShownAd = true;

                    bookName = "";
                    BookShelfFragment.this.bookId = "";
                    chapterId = "";
                    if (stateHandler != null) {
                        stateHandler.onDestroy();
                    }
                    BookShelfFragment.this.openBook(bookId, mTrace, true);
                } else {
                    stopStateHandler();
                }
            }

            private void retryOpenDefaultBook() {
                BookShelfFragment.this.openDefaultBook();
            }
        });
    }

    /**
     * Synchronised on the fragment while it scans the shelf. If the shelf has books and at least
     * one is local, the builtin book is only marked as loaded and not fetched. For example, three
     * books with none local lead to a fetch, and two books with one local lead to no fetch.
     */
    private void loadBuiltinBook() {
        synchronized (this) {
            List<BookShelfRenderObject> bookShelfRenderObjects = BookShelfManager.getInstance().getRenderObjects();

            boolean hasLocalBook = false;
            for (BookShelfRenderObject renderObject : bookShelfRenderObjects) {
                if (renderObject.bookShelfItem.isLocal()) {
                    hasLocalBook = true;
                    break;
                }
            }

            if (getActivity() == null) {
                return;
            }

            // 书架已有本地书籍时不再拉取内置书籍
            if (BookShelfManager.getInstance().getBookCount() > 0 && hasLocalBook) {
                UserSession.markBuiltinLoaded();
                return;
            } else {
                ShelfApi.instance().getBuiltinBookNew(getActivity(), bookId, UserSession.getBuiltinSource(), success -> onBuiltinLoaded(success));
            }
        }
    }

    /**
     * Marks the builtin book as loaded before checking success, so a failed fetch is marked too.
     * Only the loading view is hidden on the UI thread; the manager reload and the shelf page
     * calls run on whichever thread delivers the callback.
     */
    private void onBuiltinLoaded(boolean success) {
        UserSession.markBuiltinLoaded();
        if (!success) {
            return;
        }
        BookShelfManager.getInstance().reload();
        YYHandler.getInstance().runOnUi(() -> {
            BookShelfFragment.this.hideBookItemLoading();
        });
        BookShelfFragment.this.stopStateHandler();
        if (BookShelfFragment.this.itemFragment != null) {
            BookShelfFragment.this.itemFragment.loadBooks();
            BookShelfFragment.this.itemFragment.notifyShelfChanged();
            BookShelfFragment.this.itemFragment.setLoading(false);
        }
    }

    /**
     * Shared by both pages, so a refresh on either tab re-shows the welfare icon and re-evaluates
     * the bottom ad.
     */
    public RefreshListener refreshListener = () -> onShelfRefresh();

    @Override
    public void onResume() {
        super.onResume();
        if (UserSettings.INSTANCE.isNewDay()) {
            DailyReporter.report(1);
        }
        if (getActivity() == null) return;
        refreshIfNeeded();
        if (cloudyPending) {
            cloudyPending = false;
            if (UserSession.hasCloudShelf()) {
                Intent intent = new Intent(getActivity(), CloudyBookShelfActivity.class);
                getActivity().startActivity(intent);
            }
        }
        updateFloatingIcon();
        if (!isHidden()) {
            updateBottomAd();
        }
        if (!resumed) {
            resumed = true;
            return;
        }
        reportShelfShow();
    }

    /**
     * Reports the exposure of both tabs, type 1 then type 2, by reusing the same map. It also
     * reports the game center exposure with an empty map.
     */
    private void reportShelfShow() {
        HashMap<String, String> f_action1 = new HashMap<>();
        f_action1.put("type", "1");
        StatTracker.getInstance().report("20-21-1", "show", StatTracker.getInstance().buildParams(0, "20", f_action1));
        f_action1.put("type", "2");
        StatTracker.getInstance().report("20-21-1", "show", StatTracker.getInstance().buildParams(0, "20", f_action1));
        HashMap<String, String> f_action2 = new HashMap<>();
        StatTracker.getInstance().report("30-2-1", "show", f_action2);
    }

    @Override
    public void onHiddenChanged(boolean isHidden) {
        super.onHiddenChanged(isHidden);
        updateFloatingIcon();
        if (!isHidden) {
            refreshIfNeeded();
            if (UserSettings.INSTANCE.isNewDay()) {
                DailyReporter.report(1);
            }
            reportShelfShow();
            updateBottomAd();
            // The reset waits until the pager exists. If it does not, the flag stays set for a
            // later show.
            if (resetToFirstTab && viewPager != null) {
                resetToFirstTab = false;
                viewPager.setCurrentItem(0);
                currentTab = 0;
            }
        }
        if (itemFragment != null) {
            itemFragment.onHiddenChanged(isHidden);
        }
    }

    @Override
    public void onLazyLoad() {

    }

    /**
     * Passes the login type to the host listener if one is set.
     */
    @Override
    public void userLoginEvent(String loginType) {
        if (listener != null) {
            listener.onUserLogin(loginType);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(LoginEvent event) {
        if (bookType == 2) {
            openReadHistory("");
        } else {
            viewPager.setCurrentItem(1);
            currentTab = 1;
            if (readHistoryFragment != null) {
                readHistoryFragment.refreshHistory();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        // Paired with the release in onDetach, so the shelf manager lives as long as the fragment
        // is attached.
        super.onAttach(context);
        BookShelfManager.getInstance().init();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        BookShelfManager.getInstance().release();
        // Drops the navigator so the indicator no longer holds the adapter built in initPages.
        if (magicIndicator != null) {
            magicIndicator.setNavigator(null);
        }
    }

    @Override
    public void onDestroyView() {
        // Matches the register call in onViewCreated. The registered check keeps this call
        // harmless when onViewCreated returned early, before registering.
        super.onDestroyView();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // The order matters here. The arguments are read before initPages, which passes them to
        // the shelf page. titles is set before titleViews is sized and the pages are built.
        // initFloatingIcons binds the floating icon group before updateBottomAd can run on resume.
        super.onViewCreated(view, savedInstanceState);

        Activity ac = getActivity();
        if (ac == null) {
            return;
        }

        // "20" is this screen's trace source. The views here and the default-book open use it.
        mTrace = "20";
        Bundle bundle = getArguments();
        if (bundle != null) {
            bookName = bundle.getString("intent_builtin_book_name");
            bookId = bundle.getString("intent_builtin_book_id");
            chapterId = bundle.getString("intent_builtin_chapter_id");
            bookType = bundle.getInt("intent_builtin_type", 1);
        }

        EventBus.getDefault().register(this);

        rightLayout = mRootView.findViewById(R.id.top_bar_right_layout);
        rightEditText = mRootView.findViewById(R.id.top_bar_right_edittext);
        centreText = mRootView.findViewById(R.id.top_bar_centre_text);
        leftEditText = mRootView.findViewById(R.id.top_bar_left_edittext);

        rightEditText.setOnClickListener(this::onRightEditClick);
        leftEditText.setOnClickListener(this::onLeftEditClick);

        //搜索框
        rButton = mRootView.findViewById(R.id.top_bar_r_button);
        rButton.setTrace("20-2-1", 0, mTrace, new HashMap<>());
        rButtonText = mRootView.findViewById(R.id.top_bar_r_button_text);
        rButton.setOnClickListener((view1, trace) -> onSearchClick(ac, view1, trace));
        rButtonText.setOnClickListener(view1 -> onRButtonTextClick(ac, view1));
        //更多
        rMore = mRootView.findViewById(R.id.top_bar_r_more);
        rMoreText = mRootView.findViewById(R.id.top_bar_r_more_text);
        rMore.setOnClickListener((view12, trace) -> showMoreMenu(view12, trace));
        rMoreText.setOnClickListener(this::onMoreTextClick);
        //云同步
        yunIcon = mRootView.findViewById(R.id.iv_top_yun_bookshelf);
        yunIcon.setTrace("20-1-13", 0, mTrace, new HashMap<>());
        yunIcon.setOnClickListener((view13, trace) -> onYunIconClick(view13, trace));
        yunText = mRootView.findViewById(R.id.iv_top_yun_bookshelf_text);
        yunText.setOnClickListener(this::onYunTextClick);

        magicIndicator = mRootView.findViewById(R.id.magic_indicator);
        readTimeText = mRootView.findViewById(R.id.top_bar_book_shelf_read_time);
        leftText = mRootView.findViewById(R.id.top_bar_book_shelf_left);
        rightText = mRootView.findViewById(R.id.top_bar_book_shelf_right);

        readTimeText.setOnClickListener(this);
        leftText.setOnClickListener(this);
        rightText.setOnClickListener(this);

        // bookType 2 gives a single-tab layout with the cloud shelf entry and, unless the shelf
        // config turns it off, the read-time views. A missing config shows them. Any other type
        // shows the two-tab indicator and hides the read-time views.
        if (bookType == 2) {
            yunIcon.setVisibility(View.VISIBLE);
            yunText.setVisibility(View.VISIBLE);
            magicIndicator.setVisibility(View.GONE);
            titles = new String[]{"书架"};
            boolean isReadTimeShow = true;
            if (BlockConfigManager.getInstance().getShelfConfig() != null) {
                isReadTimeShow = BlockConfigManager.getInstance().getShelfConfig().isReadTimeShow();
            }
            readTimeText.setVisibility(isReadTimeShow ? View.VISIBLE : View.GONE);
            leftText.setVisibility(isReadTimeShow ? View.VISIBLE : View.GONE);
            rightText.setVisibility(isReadTimeShow ? View.VISIBLE : View.GONE);
        } else {
            yunIcon.setVisibility(View.GONE);
            yunText.setVisibility(View.GONE);
            magicIndicator.setVisibility(View.VISIBLE);
            // The indicator takes half the screen width; on a 1080px screen it is 540px wide.
            ConstraintLayout.LayoutParams relativeLayout = (ConstraintLayout.LayoutParams) magicIndicator.getLayoutParams();
            relativeLayout.width = (int) (Util.Size.getScreenWidth() * 0.5);
            magicIndicator.setLayoutParams(relativeLayout);
            titles = new String[]{"书架", "阅读历史"};
            readTimeText.setVisibility(View.GONE);
            leftText.setVisibility(View.GONE);
            rightText.setVisibility(View.GONE);
        }

        initFloatingIcons();

        viewPager = mRootView.findViewById(R.id.book_shelf_view_pager);
        titleViews = new SimplePagerTitleView[titles.length];
        fragments = new ArrayList<>();
        initPages();
        ReaderSession.getInstance().start(ac);
        BookDownloadManager.getInstance().init();
        // 根据状态决定加载内置书籍还是拉取书架
        if (!UserSession.isFirstLoadDone()) {
            loadBuiltinBook();
            openDefaultBook();
        } else {
            loadPullBook();
        }
    }

    /**
     * Does nothing while a shelf icon is configured but not yet shown, so the first ad waits for
     * updateFloatingIcon. The ad handle is created once and bound to bottomIconAd. Each call then
     * shows or hides the container and attaches the activity.
     */
    private void updateBottomAd() {
        // 配置了悬浮图标但尚未展示时不加载底部广告
        if (AppConfigHolder.getInstance().config != null
                && AppConfigHolder.getInstance().config.shelfIcon != null
                && !floatingIconShown)
            return;
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        if (tabAdHandle == null) {
            bottomIconAd = mRootView.findViewById(R.id.fragment_shelf_bottom_icon_ad);
            tabAdHandle = new TabAdHandle(1);
            tabAdHandle.setListener(new RewardVideoListener() {
                @Override
                public ViewGroup getContainer() {
                    return bottomIconAd;
                }

                @Override
                public void onAdLoaded() {
                    //书架悬浮图标显示时隐藏底部广告
                    if (floatingIconGroup.getVisibility() == View.VISIBLE
                            || UserSession.isBottomAdDisabled()) {
                        bottomIconAd.setVisibility(View.GONE);
                    }
                }

                @Override
                public boolean hasReward() {
                    // A reward is possible only while the fragment is visible, not hidden and not
                    // paused.
                    return !isHidden() && isVisible() && !isPause;
                }

                @Override
                public void onAdReady(AdController adController) {

                }

                @Override
                public void onError(int code, String msg) {


                }

                @Override
                public void onRewardPrepared() {

                }

                @Override
                public void onAdExposed() {

                }

                @Override
                public void onAdClose() {
                    bottomIconAd.removeAllViews();
                }

                @Override
                public void onReward() {

                }

            });
        }

        //书架悬浮图标未显示时展示底部广告
        if (floatingIconGroup.getVisibility() != View.VISIBLE
                && !UserSession.isBottomAdDisabled()) {
            bottomIconAd.setVisibility(View.VISIBLE);
            tabAdHandle.attachActivity(activity);
        } else {
            bottomIconAd.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        // All three read-time views open the stored jumpUrl. Nothing happens when the url is empty
        // or the running mode is 4.
        switch (view.getId()) {
            case R.id.top_bar_book_shelf_read_time:
            case R.id.top_bar_book_shelf_left:
            case R.id.top_bar_book_shelf_right:
                if (!TextUtils.isEmpty(jumpUrl) && UserSettings.INSTANCE.getRunningMode() != 4) {
                    StatTracker.getInstance().report("20-20-1", "click", new HashMap<>());
                    String traceId = StatTracker.getInstance().buildTrace("",
                            "20-20-1", "");
                    JsonUtils.openUrl(getActivity(), jumpUrl, "", traceId);
                }
                break;
        }
    }

    @Override
    public void onReadTimeUpdate(int readTime, String jumpUrl) {
        this.jumpUrl = jumpUrl;
        if (readTimeText != null) {
            readTimeText.setText(String.valueOf(readTime));
        }
    }

    @Override
    public void onShowRecommend(BookShelfRecommend._$6Bean.ListBeanXXXX item) {
        if (listener != null) {
            listener.showRecommendDialog(item);
        }
    }

    @Override
    public void onLeftTextChange(String content) {
        if (leftEditText != null) {
            leftEditText.setText(content);
        }
    }

    /**
     * 选中的tab标题设为粗体
     */
    private void setTabBold(int position) {
        if (navigatorAdapter == null) return;
        titleViews[position].setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
    }

    @Override
    public void onEditComplete() {
        StatTracker.getInstance().report("20-16-1", "click",
                new HashMap<>());
        exitEditMode();
        setListBottomPadding(DEFAULT_BOTTOM_PADDING);
        if (currentTab == 1) {
            if (readHistoryFragment != null) {
                readHistoryFragment.exitEditMode();
            }
        }
    }

    @Override
    public void onEditExit() {
        if (welfareShopView != null) {
            welfareShopView.show();
        }
        showNormalTopBar();
    }

    @Override
    public void onEditEnter() {
        if (welfareShopView != null) {
            welfareShopView.hide();
        }
        if (readHistoryFragment != null) {
            readHistoryFragment.enterEditMode();
        }
        showEditTopBar();
    }

    /**
     * Returns true only when it moved the pager to the first tab, so the caller can treat a back
     * press as handled. On the first tab it returns false.
     */
    public boolean backToFirstTab() {
        if (currentTab != 0 && viewPager != null) {
            viewPager.setCurrentItem(0);
            currentTab = 0;
            return true;
        }
        return false;
    }

    /**
     * Binds the welfare view and the configurable floating icon, and sets the icon's and close
     * button's traces. The icon group stays hidden until updateFloatingIcon loads an image.
     */
    private void initFloatingIcons() {
        welfareShopView = mRootView.findViewById(R.id.book_shelf_shop_floating_icon_group);
        welfareShopView.show();

        floatingIconGroup = mRootView.findViewById(R.id.book_shelf_floating_icon_group);
        floatingIcon = mRootView.findViewById(R.id.book_shelf_floating_icon);
        floatingIcon.setTrace("30-7-1", 0, "", new HashMap<>());
        floatingIcon.setOnClickListener(this::onFloatingIconClick);
        YYImageView close = mRootView.findViewById(R.id.book_shelf_floating_close);
        close.setTrace("30-7-2", 0, "", new HashMap<>());
        close.setOnClickListener(v -> onFloatingCloseClick(close, v));
    }

    /**
     * The welfare view is re-shown whenever the fragment is visible and not editing. The floating
     * icon reports its exposure on every call that passes the checks. Its image is loaded and its
     * group shown only on the first such call, after which floatingIconShown skips that step.
     */
    private void updateFloatingIcon() {
        if (!isHidden() && !EvveZaApplication.isEditMenuShow) {
            welfareShopView.show();
        }
        if (isHidden()
                || AppConfigHolder.getInstance().config == null
                || AppConfigHolder.getInstance().config.shelfIcon == null
                || getActivity() == null
                || floatingClosed) return;

        floatingIcon.reportShow();
        // An item of type 1 also sends an extra exposure report with pos 1.
        if (AppConfigHolder.getInstance().config.shelfIcon.type == 1) {
            HashMap<String, String> params = new HashMap<>();
            params.put("pos", "1");
            StatTracker.getInstance().report("30-12-2", "show", StatTracker.getInstance().buildParams(0, "", params));
        }

        if (floatingIconShown) return;
        ImageLoader.loadImage(getActivity(), AppConfigHolder.getInstance().config.shelfIcon.imageUrl,
                floatingIcon);
        floatingIconGroup.setVisibility(View.VISIBLE);
        floatingIconShown = true;
    }

    /**
     * Opens the history screen with its tab bar visible. An empty trace is replaced by one built
     * for the cloud shelf entry. A fast double tap or a missing activity does nothing.
     */
    private void openReadHistory(String trace) {
        if (getActivity() == null) {
            return;
        }
        if (ClickUtil.isFastDoubleClick()) return;
        if (TextUtils.isEmpty(trace)) {
            trace = StatTracker.getInstance().buildTrace(mTrace, "20-1-13", "0");
        }
        AdRewardTracker.report(getActivity(), "home", "click", 0, "");
        Intent intent = new Intent(getActivity(), ReadHistoryActivity.class);
        intent.putExtra("tabIsHide", false);
        intent.putExtra("trace", trace);
        getActivity().startActivity(intent);
    }

    /**
     * Implemented by the host. setTopBarVisibility takes a View visibility constant, and
     * showNormalTopBar passes 0, which is VISIBLE.
     */
    public interface BookShelfListener {
        void showRecommendDialog(BookShelfRecommend._$6Bean.ListBeanXXXX item);

        void onUserLogin(String loginType);

        void setTopBarVisibility(int visibility);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == LOCAL_BOOK_REQUEST_CODE && resultCode == Activity.RESULT_OK && data != null) {
            if (itemFragment != null) {
                itemFragment.onLocalBookImported(data);
            }
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // viewpager适配器
    ///////////////////////////////////////////////////////////////////////////
    public class BookShelfPagerAdapter extends FragmentPagerAdapter {
        public BookShelfPagerAdapter(@NonNull FragmentManager fm) {
            super(fm);
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            super.destroyItem(container, position, object);
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public @NonNull
        Fragment getItem(int position) {
            return fragments.get(position);
        }
    }
}
