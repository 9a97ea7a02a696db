/*
 * Renders the personal tab: user header, coin and cash totals, VIP strip, banners, an eight-slot
 * recommendation grid, a server-driven list, reading history, cache size, push and night-mode
 * switches, and two kinds of floating ad. onViewCreated looks up the views, creates the presenter
 * and starts the first load. onDataLoaded stores the response in personalData and redraws it on
 * the UI thread through refreshUserData, while loadError only ends the pull-to-refresh. onResume,
 * onHiddenChanged(false) and EventBus events re-run parts of this refresh. The CashApi methods at
 * the end forward to benefit helpers and pass this fragment along.
 */
package com.evveza.adreader.ui.main.personal;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.lrz.coroutine.Dispatcher;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.evveza.adreader.R;
import com.evveza.adreader.activity.BenefitActivity2;
import com.evveza.adreader.activity.MatrixListActivity;
import com.evveza.adreader.activity.ReadActivity;
import com.evveza.adreader.activity.EvveZaApplication;
import com.evveza.adreader.activity.base.BaseActivity;
import com.evveza.adreader.bean.app.AppBasicInfo;
import com.evveza.adreader.bean.app.ReadSettingInfo;
import com.evveza.adreader.bean.block.BlockConfig;
import com.evveza.adreader.bean.cash.CashAccountBean;
import com.evveza.adreader.bean.RegisterBean;
import com.evveza.adreader.bean.app.PopFirstOpenItemBean;
import com.evveza.adreader.bean.cash.BenefitActBean;
import com.evveza.adreader.bean.cash.BenefitBlockBean;
import com.evveza.adreader.bean.cash.LevelListBean;
import com.evveza.adreader.bean.cash.NotifyEntity;
import com.evveza.adreader.bean.cash.PurseWithDrawBean;
import com.evveza.adreader.cash.newSeven.NewSevenSignBean;
import com.evveza.adreader.service.api.UserApi;
import com.evveza.adreader.service.event.JSMessageEvent;
import com.evveza.adreader.ui.bookdetail.BookDetailActivity;
import com.evveza.adreader.ui.dialogFragment.ConfirmDialogFragment;
import com.evveza.adreader.ui.earnings.EarningsActivity;
import com.evveza.adreader.ui.main.MainActivity;
import com.evveza.adreader.ui.main.personal.view.PersonListCellView;
import com.evveza.adreader.ui.main.personal.view.PersonListLineView;
import com.evveza.adreader.ui.main.personal.view.PersonalHistoryViewHolder;
import com.evveza.adreader.ui.main.personal.view.PersonalMatrixCellView;
import com.evveza.adreader.ui.main.welfare.view.WelfareShopFloatingView;
import com.evveza.adreader.ui.message.MessageListActivity;
import com.evveza.adreader.ui.readhistory.ReadHistoryActivity;
import com.evveza.adreader.ui.setting.PersonalSettingActivity;
import com.evveza.adreader.ui.user.account.AccountManagerActivity;
import com.evveza.adreader.ui.user.login.wechat.WechatLoginActivity;
import com.evveza.adreader.ui.user.user.UserReadPrefActivity;
import com.evveza.adreader.view.AppRefreshHeaderView;
import com.evveza.adreader.view.ScrollRecyclerView;
import com.evveza.adreader.view.YYImageView;
import com.evveza.adreader.view.banner.BannerIndicator;
import com.evveza.adreader.view.banner.BannerLayoutManager;
import com.evveza.adreader.view.banner.BannerPager;
import com.evveza.adreader.view.dlg.AdolescentDialog;
import com.evveza.common.ClickUtil;
import com.evveza.common.YYHandler;
import com.evveza.common.base.YYBasePageFragment;
import com.evveza.common.database.DefaultKV;
import com.evveza.common.eventbus.BusStringEvent;
import com.evveza.common.eventbus.RefreshPersonalEvent;
import com.evveza.common.executor.DefaultExecutorSupplier;
import com.evveza.common.executor.Priority;
import com.evveza.common.executor.PriorityRunnable;
import com.evveza.common.io.FILE;
import com.evveza.common.toast.YYToast;
import com.evveza.common.ui.manager.DialogJob;
import com.evveza.common.ui.manager.DialogManagerCompat;
import com.evveza.common.ui.recycle.YLRecycleAdapter;
import com.evveza.common.ui.recycle.inter.OnTimeClickListener;
import com.evveza.common.util.Util;
import com.evveza.data.database.AppDatabase;
import com.evveza.data.database.model.BookReadHistoryItem;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.ThreadMode;

import app.base.service.ServiceLocator;
import app.async.task.result.AsyncResult;
import lib.core.task.result.AsyncTask2;
import sdk.task.core.executor.AsyncExecutor;
import ad.view.reward.RewardAdListener;
import ad.view.reward.RewardVideoListener;
import app.ad.core.AdController;
import app.ad.handler.PersonalFloatingHandle;
import app.ad.handler.TabAdHandle;
import ad.manager.AdManager;
import app.benefit.api.BenefitHelper;
import app.benefit.api.CashAccountHelper;
import app.benefit.api.CashApi;
import app.benefit.api.NewerBenefitRequests;
import app.reader.main.data.event.WebReloadEvent;
import app.reader.main.support.track.AdRewardTracker;
import app.reader.main.data.shelf.BookShelfManager;
import app.db.entity.StatTracker;
import app.db.entity.UserSession;
import app.reader.main.push.PushManager;
import app.reader.main.push.PushNotifier;
import app.reader.main.ui.floating.bean.FloatConfig;
import app.bookstore.exchange.ReadSettingManager;
import app.reader.main.ui.tab.personal.PersonalContract;
import app.reader.main.ui.tab.personal.PersonalPresenter;
import app.reader.main.ui.tab.personal.bean.PersonalResponse;
import app.reader.constants.CacheCleaner;
import app.reader.constants.JsonUtils;
import app.reader.main.util.PageTaskManager;
import app.reader.constants.ReaderConstants;
import app.reader.main.util.config.BlockConfigManager;
import app.reader.main.util.config.FloatConfigHolder;
import app.reader.core.util.image.ImageLoader;
import app.reader.core.view.ToastUtil2;
import app.reader.main.view.dialog.push.VideoDialogManager;
import app.pay.event.ViewStackManager;
import app.cache.UserSettings;
import app.conf.ReadSettingConf;
import app.conf.UserCoinUtil;
import app.conf.VipConfig;

import org.greenrobot.eventbus.Subscribe;

/**
 * Serves as the View of PersonalContract, receiving setPresenter, onDataLoaded, loadError and
 * updateVipText. It is also a CashApi whose requests hand this fragment to the helper calls.
 */
public class PersonalFragment extends YYBasePageFragment implements PersonalContract.View,
    CashApi {
    /**
     * Static, so the track tag from the latest response outlives this instance; saveTrackTag
     * overwrites it on each redraw whose response carries userInfo.
     */
    public static String userTrackTag = "";
    /**
     * 广告 loader
     */
    public PersonalFloatingHandle adLoader;
    /**
     * Refreshed once in onViewCreated and afterwards by updateFloatingShop, which skips the
     * refresh while the tab is hidden.
     */
    public WelfareShopFloatingView welfareShopView;
    /**
     * Looked up when refreshFloatingAd first builds floatingAdLoader; it is the container that
     * loader draws into, and it is hidden while another floating element is showing.
     */
    public FrameLayout floatingIconGroup;

    /**
     * Assigned only through setPresenter and set to null in onDetach; most callers use it without
     * a null check, so they assume the fragment is still attached.
     */
    private PersonalContract.Presenter presenter;
    private TextView goldText;
    private TextView yyGoldText;
    private TextView yuanText;
    private BannerPager bannerPager;
    private BannerIndicator bannerIndicator;
    private ViewGroup otherRecGroup;
    private ViewGroup otherRecLayout;
    private ViewGroup recGroup1;
    private View line1View;
    private ImageView headBgView;
    private ViewGroup floatingIconContainer;
    private YYImageView floatingIcon;
    private ViewGroup bannerGroup;
    private PersonalBannerAdapter bannerAdapter;
    private ViewGroup recGroup;
    private TextView recTitleText;
    private View recMoreView;
    private Group accountGroup;
    private View accountBgView;
    private TextView cashText;
    private TextView genderText;
    private TextView nightModeText;
    private TextView pushTip;
    private AppCompatImageView pushSwitch;

    /**
     * 福利横幅
     */
    private RelativeLayout welfarePlate;
    private AppCompatTextView welfareButton;
    private AppCompatTextView welfareContent;

    /**
     * 阅读历史
     */
    private View historyContainer;
    private ScrollRecyclerView historyRecycler;
    private YLRecycleAdapter<BookReadHistoryItem> historyAdapter;

    /**
     * Filled with exactly eight cells in slot order by onViewCreated; updateMatrix indexes into it
     * and stops at 8, so the grid cannot show more items than there are cells.
     */
    private List<PersonalMatrixCellView> matrixCells = new ArrayList<>();
    /**
     * Set on the first showFloatingIcon call so the icon image is loaded once; refreshFloatingAd
     * also waits for it whenever a float icon is configured.
     */
    private boolean floatingIconShown;
    /**
     * Set by the close button and not cleared in this class; showFloatingAdIfNeeded reads it to
     * decide whether the icon may come back.
     */
    private boolean floatingClosed;
    /**
     * refreshUserData ends its refresh animation on success, and showLoadError ends it marked as
     * failed.
     */
    private SmartRefreshLayout refreshLayout = null;

    /**
     * Attaches an empty argument bundle; no argument is read back in this class.
     */
    public static PersonalFragment newInstance() {
        PersonalFragment fragment = new PersonalFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Latest presenter response, replaced whole by onDataLoaded. It stays null until the first
     * load arrives, and showLoadError toasts only while it is still null.
     */
    private PersonalResponse personalData;

    private AppCompatImageView loginPhotoView;

    private TextView loginNameText;
    private TextView loginReadTimeText;

    private TextView loginReadAllTimeText;
    private AppCompatTextView vipDetailText;
    private TextView vipOptText;
    private AppCompatTextView clearCacheText;
    private AppCompatTextView cacheSizeText;
    private AppCompatImageView vipLabelView;
    private ConstraintLayout rootLayout;
    private Group vipGroup;
    private Group readTimeGroup;
    private TextView goLoginText;
    /**
     * Used only to post initScrollRange once the view has been attached.
     */
    public ImageView avatarBackView;
    /**
     * Pixel distance over which the top bar fades in; it stays 0 until initScrollRange runs from
     * the post in initViews.
     */
    public int avatarScrollRange = 0;

    /**
     * Reads the saved reader setting; without a context, or when no setting exists, it reports day
     * mode (false).
     */
    public boolean isNightMode() {
        Context context = getContext();
        if (context == null) {
            return false;
        }
        ReadSettingInfo readSettingInfo = ReadSettingManager.getInstance().getReadSettingInfo();
        return readSettingInfo != null && readSettingInfo.isNight();
    }

    /**
     * refreshPresenter, reloadPresenter and reloadData each just ask the presenter to reload, and
     * each assumes presenter is not null.
     */
    public void refreshPresenter() {
        presenter.loadData();
    }

    public void reloadPresenter() {
        presenter.loadData();
    }

    public void reloadData() {
        presenter.loadData();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The isRegistered check is needed because the view can be created again after
        // onDestroyView unregistered it, and EventBus throws when the same subscriber registers
        // twice.
        if (!org.greenrobot.eventbus.EventBus.getDefault().isRegistered(this)) org.greenrobot.eventbus.EventBus.getDefault().register(this);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering with the view keeps events posted while the view is gone away from
        // handlers that touch views.
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
    }

    @Override
    public int getResId() {
        // Layout inflated by the base fragment; every view id looked up in this class must exist
        // in it.
        return R.layout.module_fragment_main_personal2;
    }

    /**
     * Binds the header, account, VIP, cache and welfare views and wires the fade-on-scroll
     * listener; it must run before any update method touches these fields.
     */
    private void initViews() {
        headBgView = (ImageView) mRootView.findViewById(R.id.head_bg_v);
        vipLabelView = (AppCompatImageView) mRootView.findViewById(R.id.vip_label_iv);
        goLoginText = (TextView) mRootView.findViewById(R.id.person_goto_login_tv);
        accountGroup = (Group) mRootView.findViewById(R.id.account_group);
        accountBgView = mRootView.findViewById(R.id.account_bg_v);
        cashText = (TextView) mRootView.findViewById(R.id.text_cash);
        readTimeGroup = (Group) mRootView.findViewById(R.id.read_time_group);
        vipDetailText = (AppCompatTextView) mRootView.findViewById(R.id.vip_detail_tv);
        clearCacheText = (AppCompatTextView) mRootView.findViewById(R.id.clear_cache_tv);
        cacheSizeText = (AppCompatTextView) mRootView.findViewById(R.id.cache_size_tv);
        vipGroup = (Group) mRootView.findViewById(R.id.vip_group);
        welfarePlate = (RelativeLayout) mRootView.findViewById(R.id.welfare_plate);
        welfareButton = (AppCompatTextView) mRootView.findViewById(R.id.person_welfare_btn);
        welfareContent = (AppCompatTextView) mRootView.findViewById(R.id.person_welfare_content);
        ImageView headBackView = (ImageView) mRootView.findViewById(R.id.image_head_back);
        NestedScrollView scrollView = (NestedScrollView) mRootView.findViewById(R.id.view_scroll);
        View topView = mRootView.findViewById(R.id.personal_top_view);
        avatarBackView = (ImageView) mRootView.findViewById(R.id.avatar_back);
        // Posted so the range is set after the view is attached; until then avatarScrollRange
        // stays 0.
        avatarBackView.post(this::initScrollRange);
        // The cast selects the NestedScrollView listener overload; topView and headBackView are
        // captured locals that the lambda passes into applyScrollAlpha.
        scrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) ->
            applyScrollAlpha(topView, headBackView, v, scrollX, scrollY, oldScrollX, oldScrollY));
    }

    private void initScrollRange() {
        // Fixes the fade distance at 60dp; at a density of 3 that is 180 pixels.
        avatarScrollRange = Util.Size.dp2px(60.0F);
    }

    private void saveTrackTag() {
        // Writes the static userTrackTag only when the response has userInfo, so a response
        // without it keeps the previous tag.
        if (personalData != null && personalData.userInfo != null) {
            userTrackTag = personalData.userInfo.trackTag;
        }
    }

    @SuppressLint("SetTextI18n")
    private void bindUserInfo() {
        // Does nothing unless loginBlock.user is present. loginType 1 gets the signed-in header
        // with read times; any other value gets the guest header with the login prompt.
        if (personalData != null && personalData.loginBlock != null && personalData.loginBlock.user != null) {
            if (getActivity() == null) {
                return;
            }
            if (personalData.loginBlock.user.loginType == 1) {
                goLoginText.setVisibility(View.GONE);
                readTimeGroup.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(personalData.loginBlock.user.photoUrl)) {
                    // Circle-cropped avatar that uses the default photo as both placeholder and
                    // error image, so a failed download still shows a round default.
                    RequestBuilder<Drawable> originSrc = Glide.with(getActivity())
                            .load(personalData.loginBlock.user.photoUrl)
                            .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                            .error(R.drawable.person_default_photo)
                            .placeholder(R.drawable.person_default_photo);
                    originSrc.into(loginPhotoView);
                } else {
                    // With no photo URL, the default drawable still goes through Glide so it gets
                    // the same circle crop.
                    RequestBuilder<Drawable> originSrc = Glide.with(getActivity())
                            .load(R.drawable.person_default_photo)
                            .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                            .error(R.drawable.person_default_photo)
                            .placeholder(R.drawable.person_default_photo);
                    originSrc.into(loginPhotoView);
                }
                loginNameText.setText(personalData.loginBlock.user.nickname);
                // formatBoldText pads and bolds the first and last numbers in the read-time text.
                loginReadTimeText.setText(formatBoldText(personalData.loginBlock.readTime));
                // An empty total-time string hides both the total text and its separator line,
                // leaving only the read-time text.
                if (TextUtils.isEmpty(personalData.loginBlock.readAllTime)) {
                    line1View.setVisibility(View.GONE);
                    loginReadAllTimeText.setVisibility(View.GONE);
                } else {
                    line1View.setVisibility(View.VISIBLE);
                    loginReadAllTimeText.setVisibility(View.VISIBLE);
                    loginReadAllTimeText.setText(formatBoldText(personalData.loginBlock.readAllTime));
                }
            } else {
                loginPhotoView.setImageResource(R.drawable.person_default_photo);
                // The guest name is the localized tourist label followed by guestName from the
                // response.
                loginNameText.setText(loginNameText.getContext().getString(R.string.tourist).concat(personalData.loginBlock.user.guestName));
                goLoginText.setVisibility(View.VISIBLE);

                readTimeGroup.setVisibility(View.GONE);
            }
            // The VIP strip and header height are recomputed only on this path, that is, when the
            // user block exists.
            updateVipView();
        }
    }

    /**
     * 滚动时处理顶部栏透明度和头部背景位移
     */
    private void applyScrollAlpha(View v, ImageView headBackView, NestedScrollView scrollView, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        // Alpha rises from 0 to 1 over one avatarScrollRange, starting at half that range. With a
        // range of 180px, scrollY 90 gives 0, 180 gives 0.5, and 270 or more clamps to 1. The
        // integer halving drops an odd remainder.
        float f = (scrollY - avatarScrollRange / 2) * 1.0f / avatarScrollRange;
        if (f > 1.0f) {
            f = 1.0f;
        }
        if (f < 0.0f) {
            f = 0.0f;
        }
        v.setAlpha(f);
        // Moves the header background up by the full scroll distance so it travels with the
        // content.
        headBackView.setTranslationY(-scrollY);

    }

    private void applyStatusBar() {
        // Sets a light status bar only while this tab is showing, so a hidden fragment does not
        // override the visible tab's style.
        if (getActivity() == null) {
            return;
        }
        if (!isHidden()) {
            Util.App.setStatusBarLightMode(getActivity(), true);
        }
    }

    private void updateVipView() {
        // 判断是否是会员
        boolean isVip = personalData.vipStatus != null && personalData.vipStatus.vipType == 2;
        // vipType 2 marks a member. show defaults to true, so a missing block config keeps the
        // strip; otherwise isNormalMyPageVip decides.
        boolean show = true;
        BlockConfig config = BlockConfigManager.getInstance().getBlockConfig();
        if (config != null) {
            show = config.isNormalMyPageVip(isVip);
        }
        if (!show) {
            vipGroup.setVisibility(View.GONE);
        } else {
            vipGroup.setVisibility(View.VISIBLE);
            if (isVip) {
                // Keeps the text before the first space, followed by the expiry suffix; a null
                // expireDate leaves the detail empty.
                vipDetailText.setText(personalData.vipStatus.expireDate != null
                    ? personalData.vipStatus.expireDate.split(" ")[0] + " 到期" : "");
                vipOptText.setText(R.string.vip_renew);
            } else {
                vipDetailText.setText("");
                if (personalData != null && personalData.vipPrice != 0) {
                    // vipPrice is divided by 100 as a float, so 1800 becomes 18.0 and the label
                    // reads 18.0元开通. A price of 0 falls back to the default open-VIP string.
                    vipOptText.setText((((float) personalData.vipPrice / 100)) + "元开通");
                } else {
                    vipOptText.setText(R.string.vip_open);
                }
            }
        }
        // The header height follows the strip: 214dp with FIT_XY when the strip is shown, 134dp
        // when it is hidden.
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) headBgView.getLayoutParams();
        if (!show) {
            layoutParams.height = Util.Size.dp2px(134);
            headBgView.setLayoutParams(layoutParams);
            // With the strip hidden, the image is scaled evenly by screen width over drawable
            // width and anchored top-left, so it keeps its aspect ratio. For example, a 1080px
            // bitmap on a 1440px screen gets scale 1.333 on both axes. A drawable that is not a
            // bitmap keeps its current matrix.
            headBgView.setScaleType(ImageView.ScaleType.MATRIX);
            if (headBgView.getDrawable() instanceof BitmapDrawable) {
                float width = ((BitmapDrawable) headBgView.getDrawable()).getIntrinsicWidth();
                Matrix matrix = new Matrix();
                float scale = Util.Size.getScreenWidth() / width;
                matrix.setScale(scale, scale);
                headBgView.setImageMatrix(matrix);
            }
        } else {
            layoutParams.height = Util.Size.dp2px(214);
            headBgView.setLayoutParams(layoutParams);
            headBgView.setScaleType(ImageView.ScaleType.FIT_XY);
        }
    }

    private void updateBanner() {
        // Hidden first, so a missing section or running mode 4 leaves the banner hidden. Otherwise
        // it builds a fresh adapter, sets the indicator count to the item count and starts
        // auto-play.
        bannerGroup.setVisibility(View.GONE);
        if (personalData != null && personalData.content != null
            && personalData.content.banners != null
            && personalData.content.banners.items != null
            && personalData.content.banners.items.size() > 0 && UserSettings.INSTANCE.getRunningMode() != 4) {
            bannerGroup.setVisibility(View.VISIBLE);
            bannerAdapter = new PersonalBannerAdapter(getActivity());
            bannerAdapter.setAdapterData(personalData.content.banners.items);
            bannerPager.setBannerAdapter(bannerAdapter);
            bannerIndicator.setIndicatorCount(personalData.content.banners.items.size());
            bannerPager.startPlay();
        }
    }

    public static PersonalBannerAdapter getBannerAdapter(PersonalFragment personalFragment) {
        // Returns the adapter last installed by onViewCreated or updateBanner.
        return personalFragment.bannerAdapter;
    }

    private void updateMatrix() {
        if (getActivity() == null) {
            return;
        }
        // Hidden up front, so a response without matrix items leaves the grid hidden.
        recGroup.setVisibility(View.GONE);
        if (personalData != null && personalData.content != null
            && personalData.content.matrix != null
            && personalData.content.matrix.items != null
            && personalData.content.matrix.items.size() > 0) {
            recGroup.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(personalData.content.matrix.title)) {
                recTitleText.setText(personalData.content.matrix.title);
            }
            // The more link shows only when hasMore is set, and its show event is tracked only
            // while the fragment is resumed.
            recMoreView.setVisibility(View.GONE);
            if (personalData.content.matrix.hasMore) {
                recMoreView.setVisibility(View.VISIBLE);
                if (isResumed()) {
                    StatTracker.getInstance().track("2-1-18", "show",
                        new HashMap<>());
                }
            }
            // The second row appears only with more than four items: 6 items show both rows, 3
            // items show just the first.
            recGroup1.setVisibility(View.GONE);
            if (personalData.content.matrix.items.size() > 4) {
                recGroup1.setVisibility(View.VISIBLE);
            }
            // Every cell is reset before binding, so slots beyond the new item count drop the
            // previous response's content. With 6 items, slots 6 and 7 stay reset.
            for (PersonalMatrixCellView matrixCell : matrixCells) {
                matrixCell.reset();
            }
            int index = 0;
            for (PersonalResponse.PersonalContent.PersonalMatrixSection.PersonMatrixItemBean itemBean : personalData.content.matrix.items) {
                // Items past the eighth are skipped because matrixCells holds only eight cells.
                if (index >= 8) {
                    break;
                }
                PersonalMatrixCellView matrixCell = matrixCells.get(index);
                if (isResumed()) {
                    StatTracker.getInstance().track("2-1-12", "show", StatTracker.getInstance().buildItemParams(itemBean.id, "", ""));
                }
                matrixCell.bind(getActivity(), itemBean, () -> onMatrixItemClick(itemBean));
                index++;
            }
        }
    }

    private void updateListCells() {
        otherRecGroup.setVisibility(View.GONE);
        if (personalData != null && personalData.content != null
            && personalData.content.list != null
            && personalData.content.list.items != null
            && personalData.content.list.items.size() > 0) {
            otherRecGroup.setVisibility(View.VISIBLE);
            int count = personalData.content.list.items.size();
            // Old children are removed because a new PersonListCellView is built for each item on
            // every redraw.
            otherRecLayout.removeAllViews();
            if (getActivity() == null) {
                return;
            }
            int index = 0;
            for (PersonalResponse.PersonalContent.PersonalListSection.PersonListItemBean itemBean : personalData.content.list.items) {
                PersonListCellView cellView = new PersonListCellView(getActivity());
                cellView.setTitleAndDescription(itemBean.title, itemBean.desc);
                cellView.setSpotVisibility(View.GONE);
                // The red spot marks items whose recordValue differs from the value saved for that
                // id; onPersonItemClick saves the value and clears the spot. A null recordValue
                // leaves the spot hidden.
                if (itemBean.recordValue != null && !itemBean.recordValue.equals(UserSession.getRecordValue(itemBean.id))) {
                    cellView.setSpotVisibility(View.VISIBLE);
                }
                if (isResumed()) {
                    StatTracker.getInstance().track("2-1-13", "show", StatTracker.getInstance().buildItemParams(itemBean.id, "", ""));
                }
                cellView.bindWithListener(itemBean, () -> onPersonItemClick(itemBean, cellView));
                otherRecLayout.addView(cellView);
                // Dividers go only between cells. With 3 items, index becomes 1 and then 2 after
                // the first two cells and a line follows each, but after the third cell index
                // equals count, so no line is added.
                index++;
                if (index > 0 && index < count) {
                    otherRecLayout.addView(new PersonListLineView(getContext()));
                }
            }
        }
    }

    private void onBannerPageChanged(int index) {
        // Keeps the indicator dot in step with the page the pager selects.
        bannerIndicator.setCurrentIndicator(index);
    }

    private void updateWelfare() {
        BlockConfig config = BlockConfigManager.getInstance().getBlockConfig();
        // The plate is hidden when there is no welfare info or block config, or when earn-money is
        // closed.
        if (personalData == null || personalData.welfare == null
            || personalData.welfare.info == null || config == null || config.isEarnMoneyClose()) {
            welfarePlate.setVisibility(View.GONE);
        } else {
            welfarePlate.setVisibility(View.VISIBLE);
            welfareButton.setText(personalData.welfare.info.buttonText);
            // The listener is set each time the plate is shown. The show event fires here only
            // when resumed, and onResume fires it again for a plate that is already visible.
            welfarePlate.setOnClickListener(this::onWelfareClick);
            if (isResumed()) {
                StatTracker.getInstance().track("2-12-1", "show", new HashMap<>());
            }
        }
    }

    /**
     * 刷新阅读历史
     */
    private void loadReadHistory() {
        // Runs the history query on Dispatcher.IO, passing 100 to queryRecent, and hands the list
        // to updateHistory on Dispatcher.MAIN, so updateHistory can touch views directly.
        AsyncExecutor.create(new AsyncTask2<List<BookReadHistoryItem>>() {
            @Override
            public List<BookReadHistoryItem> submit() {
                return AppDatabase.getInstance().bookReadHistoryDao().queryRecent(100);
            }
        }).subscribe(Dispatcher.MAIN, this::updateHistory).execute(Dispatcher.IO);
    }

    /**
     * The same list is passed to historyAdapter in onViewCreated. updateHistory refills it in
     * place, so the adapter must be notified after each change.
     */
    private final ArrayList<BookReadHistoryItem> historyItems = new ArrayList<>();

    private void updateHistory(List<BookReadHistoryItem> items) {
        // -1 stands for an empty list, so a change between empty and non-empty also counts as a
        // new first book.
        int refFirstId = historyItems.isEmpty() ? -1 : historyItems.get(0).bookId;
        historyItems.clear();
        historyItems.addAll(items);
        historyAdapter.notifyDataSetChange();
        int first = items.isEmpty() ? -1 : items.get(0).bookId;
        // Scrolls back to the start only when the first book id changed; reloading the same order
        // keeps the user's scroll position. The scroll is posted so it runs after the adapter's
        // relayout.
        if (refFirstId != first && historyRecycler != null) {
            historyRecycler.post(this::scrollHistoryToStart);
        }
        // The show event fires only on the change from GONE to VISIBLE, not on every reload.
        if (historyItems.isEmpty()) {
            historyContainer.setVisibility(View.GONE);
        } else if (historyContainer.getVisibility() == View.GONE) {
            historyContainer.setVisibility(View.VISIBLE);
            StatTracker.getInstance().track("2-1-26", "show",
                new HashMap<>());
        }
    }

    private void scrollHistoryToStart() {
        historyRecycler.scrollToPosition(0);
    }

    private void onHistoryItemClick(View view, int position, BookReadHistoryItem item) {
        // A book on the shelf opens straight into the reader with the built trace. Any other book
        // opens the detail page, with the id and the URL-encoded trace packed into one
        // key=value&key=value extra, and that path is also reported to AdRewardTracker.
        HashMap<String, String> map = new HashMap<>();
        map.put("bookId", "" + item.getBookId());
        StatTracker.getInstance().track("2-1-28", "click", StatTracker.getInstance().buildParams(0, mTrace, map));
        String trace = StatTracker.getInstance().buildTrace(mTrace, "2-1-28", "" + item.getBookId());
        if (BookShelfManager.getInstance().isInShelf(item.getBookId())) {
            Map<String, Object> params = new HashMap<>();
            params.put("keyBookId", item.getBookId());
            params.put("keyIsTmpBook", Boolean.FALSE);
            params.put("keyIsTmpBookTrace", trace);
            JsonUtils.startActivity(getActivity(), ReadActivity.class, params);
        } else {
            Intent intent = new Intent(getActivity(), BookDetailActivity.class);
            intent.putExtra(BookDetailActivity.KEY_PARAMS,
                BookDetailActivity.KEY_BOOK_ID + "=" + item.getBookId() + "&" + BookDetailActivity.KEY_TRACE + "=" + JsonUtils.encode(trace));
            getActivity().startActivity(intent);
            AdRewardTracker.report(getActivity(), "bookDetail", "click", item.getBookId(), item.getSource());
        }
    }

    private void showFloatingAdIfNeeded(final boolean isResume) {
        // Returns early when the tab is hidden, when no float icon is configured, or when there is
        // no activity.
        if (isHidden() || FloatConfigHolder.getInstance().config == null || FloatConfigHolder.getInstance().config.floatIcon == null) {
            return;
        }
        Activity context = getActivity();
        if (context == null) {
            return;
        }
        // After the user closes it, a non-saas icon stays closed. A saas icon can still return
        // from onHiddenChanged (isResume false), but not from onResume.
        if (floatingClosed) {
            if (!isSaasAd) {
                return;
            }
            if (isResume) {
                return;
            }
        }
        // Sent through runOnUiThread because showFloatingIcon touches views.
        context.runOnUiThread(this::showFloatingIcon);
    }

    private void showFloatingIcon() {
        // adType 1 reports its own show event with pos 5. Each call reports a show on the icon
        // view, but the image is loaded only on the first call.
        if (FloatConfigHolder.getInstance().config.floatIcon.adType == 1) {
            HashMap<String, String> map = new HashMap<>();
            map.put("pos", "5");
            StatTracker.getInstance().track("30-12-2", "show", StatTracker.getInstance().buildParams(0, "", map));
        }
        floatingIcon.reportShow();
        floatingIconContainer.setVisibility(View.VISIBLE);
        if (!floatingIconShown) {
            floatingIconShown = true;
            ImageLoader.load(getActivity(), FloatConfigHolder.getInstance().config.floatIcon.iconUrl,
                floatingIcon);
        }
    }

    private void refreshNightMode() {
        // Main-thread target of onJSMessageEvent; it rereads the saved night flag and relabels the
        // button.
        applyNightMode();
    }

    private void onMatrixItemClick(PersonalResponse.PersonalContent.PersonalMatrixSection.PersonMatrixItemBean item) {
        // Tracks the click with the item id and opens item.url with item.title as the page title.
        StatTracker.getInstance().track("2-1-12", "click", StatTracker.getInstance().buildItemParams(item.id, "", ""));
        TextUtils.isEmpty(item.subtitle);
        JsonUtils.openUrl(getActivity(), item.url, item.title, "", "");
    }

    private void onPersonItemClick(PersonalResponse.PersonalContent.PersonalListSection.PersonListItemBean item, PersonListCellView cellView) {
        // Saving recordValue before hiding the spot stops updateListCells from showing the spot
        // again until the server sends a different value.
        if (item.recordValue != null) {
            UserSession.saveRecordValue(item.id, item.recordValue);
        }
        cellView.setSpotVisibility(View.GONE);
        StatTracker.getInstance().track("2-1-13", "click", StatTracker.getInstance().buildItemParams(item.id, "", ""));
        TextUtils.isEmpty(item.subtitle);
        JsonUtils.openUrl(getActivity(), item.url, item.title, "", "");
    }

    private void openVipPurchaseDialog() {
        // Ignores rapid double taps and needs a non-empty vipUrl.
        if (ClickUtil.isFastDoubleClick()) {
            return;
        }
        if (getActivity() == null) {
            return;
        }
        if (personalData != null && personalData.userInfo != null) {
            if (!TextUtils.isEmpty(personalData.userInfo.vipUrl)) {
                // vipType 2 selects the renewal trace and title; any other value selects the
                // open-membership ones.
                boolean isRenew = personalData.vipStatus != null && personalData.vipStatus.vipType == 2;
                String trace = isRenew ? "2-1-6" : "2-1-3";
                StatTracker.getInstance().track(trace, "click", new HashMap<>());
                // Makes onResume reload the page data once the user comes back from the VIP web
                // page.
                pendingWithdrawRefresh = true;
                JsonUtils.openWeb(getActivity(), personalData.userInfo.vipUrl, isRenew ? "会员续费" : "开通会员", "", trace);
            }
        }
    }

    private void onFloatingIconClick(View view) {
        if (getActivity() == null) {
            return;
        }
        if (FloatConfigHolder.getInstance().config == null || FloatConfigHolder.getInstance().config.floatIcon == null) {
            return;
        }
        // reportClick returns the trace used for the jump.
        String trackTrace = floatingIcon.reportClick();
        // Saas icons open the floating ad through showFloatingAdIfNeededInternal. adType 1 icons
        // only report the click, and other icons jump to jumpUrl.
        if (isSaasAd) {
            showFloatingAdIfNeededInternal();
        } else {
            FloatConfig.FloatIcon ad = FloatConfigHolder.getInstance().config.floatIcon;
            if (ad.adType == 1) {
                return;
            }
            JsonUtils.jumpUrl(getActivity(), ad.jumpUrl,
                "", trackTrace);
        }
    }

    private void onFloatingCloseClick(YYImageView floatingIcon, View view) {
        // The flag set here is read by showFloatingAdIfNeeded. Hiding the container also lets
        // refreshFloatingAd show its own ad, since it checks this container's visibility.
        floatingClosed = true;
        floatingIcon.reportClick();
        floatingIconContainer.setVisibility(View.GONE);
    }

    private void onUserPrefClick(View view) {
        // Opens the preference screen with the saved gender, but only when the response carries a
        // readPrefUrl; the URL itself is not passed on.
        if (ClickUtil.isFastDoubleClick()) {
            return;
        }
        if (getActivity() == null) {
            return;
        }
        if (personalData != null && personalData.userInfo != null) {
            if (!TextUtils.isEmpty(personalData.userInfo.readPrefUrl)) {
                StatTracker.getInstance().track("2-1-15",
                    "click", new HashMap<>());
                String gender = UserSession.getGender();
                UserReadPrefActivity.start(getActivity(), gender);
            }
        }
    }

    private void onPhotoClick(View view) {
        // Guests get the same event as a tap on the name; for signed-in users sendVipEvent returns
        // without posting.
        sendVipEvent();
    }

    private void onMessageClick(AppBasicInfo appBasic, View view) {
        // Hides the unread dot at once and opens the message list. It then stores the current
        // vipExpireMsgKey, so the dot test in onViewCreated no longer matches that key.
        if (ClickUtil.isFastDoubleClick()) {
            return;
        }
        mRootView.findViewById(R.id.my_message_point).setVisibility(View.GONE);
        startActivity(new Intent(view.getContext(), MessageListActivity.class));
        if (appBasic != null && !TextUtils.isEmpty(appBasic.vipExpireMsgKey)) {
            VipConfig vipConfig = ServiceLocator.instance.get(VipConfig.class);
            vipConfig.setVipExpireMsgKey(appBasic.vipExpireMsgKey);
        }
        StatTracker.getInstance().track("2-1-25",
            "click", new HashMap<>());
    }

    private void onWelfareClick(View view) {
        // Debounced; tracks the click and opens the benefit screen with the same trace id.
        if (ClickUtil.isFastDoubleClick()) {
            return;
        }
        StatTracker.getInstance().track("2-12-1", "click", new HashMap<>());
        BenefitActivity2.startBenefitActivity(getActivity(), "2-12-1");
    }

    public void loadCacheSize() {
        // Measures the cache in a high-priority background task and applies the result on the UI
        // thread. The static accessors reach the fragment's fields from the anonymous runnable.
        DefaultExecutorSupplier.getInstance().forBackgroundTasks().submit(new PriorityRunnable(Priority.HIGH) {


            private void updateCacheText(long cacheSize) {
                // Any positive size is formatted by FILE.FormatFileSize and enables the clear
                // button; a size of 0 shows 已清理 (cleared) and disables the button.
                if (cacheSize > 0) {
                    getCacheSizeText(PersonalFragment.this).setText(FILE.FormatFileSize(cacheSize));
                    getClearCacheText(PersonalFragment.this).setEnabled(true);
                } else {
                    getCacheSizeText(PersonalFragment.this).setText("已清理");
                    getClearCacheText(PersonalFragment.this).setEnabled(false);
                }
            }

            @Override
            public void run() {
                long cacheSize = CacheCleaner.getCacheSize(EvveZaApplication.getContext());
                YYHandler.getInstance().runOnUi(() -> updateCacheText(cacheSize));
            }
        });
    }

    private void onClearCacheClick(View view) {
        // Shows the confirmation first, then tracks the click.
        showClearDataDialog();
        StatTracker.getInstance().track("2-9-1", "click", new HashMap<>());
    }

    private void showClearDataDialog() {
        // Opens a confirmation dialog tagged tag_clear_data in the child fragment manager,
        // skipping it when a fragment with the checked tag already exists.
        if (getChildFragmentManager().findFragmentByTag("CONFIRM_DIALOGFRAGMENT_CLEAR_DATA") == null) {
            ConfirmDialogFragment.newInstance("tag_clear_data", "", "", true).show(getChildFragmentManager(), "tag_clear_data");
        }
    }

    private boolean pendingWithdrawRefresh = false; // 标记：返回本页时需要刷新

    private void onWithdrawClick(View view) {
        // Signed-out users go to the login screen and the refresh flag stays unset. Signed-in
        // users open the withdrawal web page with trace 1-20-1, and the page reloads when they
        // return.
        if (!UserSession.isLogin()) {
            WechatLoginActivity.start(view.getContext(), "2-1-29", Activity.RESULT_CANCELED);
            return;
        }
        pendingWithdrawRefresh = true;
        StatTracker.getInstance().track("2-3-10", "click", new HashMap<>());
        JsonUtils.openWeb(getActivity(), "https://h5.reader.example/newWithdrawal",
            "提现", "", "1-20-1");

    }

    private void onFeedbackClick(AppBasicInfo basicInfo, View view) {
        if (ClickUtil.isFastDoubleClick()) {
            return;
        }
        if (getActivity() == null) {
            return;
        }
        // When the response has userInfo but no helpUrl, the URL from the app basic info is
        // written into personalData. Later taps reuse it until the next response replaces
        // personalData; with no helpUrl at all the tap does nothing.
        PersonalResponse.PersonalUserInfo userInfo = personalData != null ? personalData.userInfo : null;
        if (userInfo != null && TextUtils.isEmpty(userInfo.helpUrl) && basicInfo != null) {
            if (basicInfo.urLs != null) {
                personalData.userInfo.helpUrl = basicInfo.urLs.helpUrl;
            }
        }
        if (personalData != null && personalData.userInfo != null) {
            if (!TextUtils.isEmpty(personalData.userInfo.helpUrl)) {
                StatTracker.getInstance().track("2-1-8", "click", new HashMap<>());
                JsonUtils.openWebPage(getActivity(), personalData.userInfo.helpUrl, "帮助与反馈",
                    "noRefresh", "2-1-8");
            }
        }
    }

    private void onSettingClick(View view) {
        if (ClickUtil.isFastDoubleClick()) {
            return;
        }
        if (getActivity() == null) {
            return;
        }
        // Passes the user id, token, settingsId and the activity's hashCode to the settings
        // screen; nothing happens before data has loaded.
        if (personalData != null && personalData.userInfo != null) {
            StatTracker.getInstance().track("2-11-1", "click", new HashMap<>());
            PersonalSettingActivity.start(getActivity(), personalData.userInfo.userId,
                personalData.userInfo.userToken,
                personalData.userInfo.settingsId, getActivity().hashCode());
        }
    }

    public void onUserInfoUpdated() {
        // Reloads the page and also requests fresh VIP info.
        presenter.loadData();
        UserApi.instance().getUserVipInfo(EvveZaApplication.getContext(), 0, null);
    }

    public void onWebViewEvent(String action) {
        // Every action reloads the page; only "personal" also broadcasts a WebReloadEvent.
        presenter.loadData();
        if ("personal".equals(action)) {
            org.greenrobot.eventbus.EventBus.getDefault().post(new WebReloadEvent("event_reload_webview"));
        }
    }

    @Override
    public void onDataLoaded(PersonalResponse bean) {
        // The response is stored before the activity check, so data that arrives while detached is
        // kept for the next redraw. Views are updated only through the UI-thread post.
        personalData = bean;
        if (getActivity() == null) {
            return;
        }
        YYHandler.getInstance().runOnUi(() -> refreshUserData());
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Builds the page in this order: presenter, views, history row, pull-to-refresh, header
        // and VIP, coins, banner, message dot, grid, switches, list cells, floating icon, first
        // loads, then the coin block.
        super.onViewCreated(view, savedInstanceState);
        // The returned object is discarded. presenter is set only through setPresenter, so the
        // presenter calls further down rely on this constructor having called it.
        new PersonalPresenter(this);
        Activity context = getActivity();
        if (context == null) {
            return;
        }
        initViews();
        historyContainer = mRootView.findViewById(R.id.history_container);
        historyRecycler = (ScrollRecyclerView) mRootView.findViewById(R.id.recycle_history);
        historyRecycler.getParent().requestDisallowInterceptTouchEvent(true);
        historyRecycler.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        // Adds 6dp before the first item and after the last. With a single item, only the left
        // inset applies because the first branch wins.
        historyRecycler.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                int index = parent.getChildAdapterPosition(view);
                if (index == 0) {
                    outRect.set(Util.Size.dp2px(6), 0, 0, 0);
                } else if (index == historyAdapter.getItemCount() - 1) {
                    outRect.set(0, 0, Util.Size.dp2px(6), 0);
                }
            }
        });
        mRootView.findViewById(R.id.text_history_more).setOnClickListener(this::onReadHistoryMoreClick);
        // Rows are PersonalHistoryViewHolder instances and clicks go to onHistoryItemClick; the
        // adapter shares historyItems with updateHistory.
        historyAdapter = new YLRecycleAdapter<BookReadHistoryItem>() {
        }.itemCreator((context1, parent, type) -> new PersonalHistoryViewHolder(context1, parent))
            .clickListener((view1, position, item) -> onHistoryItemClick(view1, position, item));
        historyAdapter.setDataList(historyItems);
        historyRecycler.setAdapter(historyAdapter);
        loadReadHistory();

        refreshLayout = (SmartRefreshLayout) mRootView.findViewById(R.id.personal_scrollview_refreshLayout);
        refreshLayout.setRefreshHeader(new
            AppRefreshHeaderView(getActivity(), 0));
        // Only refresh is used: auto load-more is off and onLoadMore does nothing.
        refreshLayout.setEnableAutoLoadMore(false);
        refreshLayout.setOnRefreshLoadMoreListener(new com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull com.scwang.smart.refresh.layout.api.RefreshLayout refreshLayout) {

            }

            @Override
            public void onRefresh(@NonNull com.scwang.smart.refresh.layout.api.RefreshLayout refreshLayout) {
                // A pull reloads the response, the floating shop, the history, the VIP info and
                // the floating ads.
                getPresenter(PersonalFragment.this).loadData();
                updateFloatingShopStatic(PersonalFragment.this);
                reloadHistoryStatic(PersonalFragment.this);
                UserApi.instance().getUserVipInfo(EvveZaApplication.getContext(), 0, null);
                refreshAdsStatic(PersonalFragment.this);
            }
        });
        rootLayout = (ConstraintLayout) mRootView.findViewById(R.id.root_cl);
        loginPhotoView = (AppCompatImageView) mRootView.findViewById(R.id.person_login_u_photo);
        loginNameText = (TextView) mRootView.findViewById(R.id.person_login_u_name);
        loginReadTimeText = (TextView) mRootView.findViewById(R.id.person_login_u_read_time);
        loginReadAllTimeText = (TextView) mRootView.findViewById(R.id.person_login_u_read_all_time);
        line1View = mRootView.findViewById(R.id.line1);
        // This listener on the name view is later replaced by onNameClick in bindClickListeners,
        // since a view keeps only its last click listener.
        mRootView.findViewById(R.id.person_login_u_name).setOnClickListener(this::onLoginNameClick);
        vipOptText = (TextView) mRootView.findViewById(R.id.vip_opt_tv);
        // OnTimeClickListener wraps the tap, and openVipPurchaseDialog adds its own double-click
        // guard on top.
        vipOptText.setOnClickListener(new OnTimeClickListener() {
            @Override
            public void onTimeClick(View v) {
                openVipPurchaseStatic(PersonalFragment.this);
            }
        });
        // The empty listener makes the user-info area consume taps so they do nothing.
        mRootView.findViewById(R.id.person_user_info).setOnClickListener(v -> {
        });
        goldText = (TextView) mRootView.findViewById(R.id.person_user_gold);
        yuanText = (TextView) mRootView.findViewById(R.id.text_yuan);
        goldText.setOnClickListener(this::onGoldClick);
        view.findViewById(R.id.person_user_gold_unit).setOnClickListener(this::onGoldUnitClick);

        yyGoldText = (TextView) mRootView.findViewById(R.id.person_user_yy_gold);
        mRootView.findViewById(R.id.person_user_yy_gold_unit).setOnClickListener(this::onYyGoldUnitClick);
        yyGoldText.setOnClickListener(this::onYyGoldClick);
        bannerGroup = (ViewGroup) mRootView.findViewById(R.id.person_banner);
        bannerPager = (BannerPager) view.findViewById(R.id.person_banner_pager);
        // Pages auto-advance every 3000 ms. The empty adapter installed below is replaced by
        // updateBanner once data arrives.
        bannerPager.setDelayTime(3000);
        bannerIndicator = (BannerIndicator) view.findViewById(R.id.person_banner_pager_bi);
        BannerLayoutManager layoutManager = new BannerLayoutManager(getActivity());
        bannerPager.setLayoutManager(layoutManager);
        bannerAdapter = new PersonalBannerAdapter(getActivity());
        accountGroup.setVisibility(View.VISIBLE);
        bannerPager.setBannerAdapter(bannerAdapter);
        bannerPager.setOnPageSelectedListener(this::onBannerPageChanged);
        // When scrolling settles, reports a show for the first visible banner, but only if the
        // pager's left edge on screen lies strictly between 0 and 100 pixels and the fragment is
        // resumed. The item is the one onBindViewHolder stored on the holder.
        bannerPager.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    int index = layoutManager.findFirstVisibleItemPosition();
                    int[] location = new int[2];
                    recyclerView.getLocationOnScreen(location);
                    BannerPager.BannerViewHolder viewHolder = (BannerPager.BannerViewHolder) recyclerView.findViewHolderForAdapterPosition(index);
                    if (viewHolder != null && location[0] > 0 && location[0] < 100) {
                        PersonalResponse.PersonalContent.PersonalBannerSection.PersonBannerItemBean item = (PersonalResponse.PersonalContent.PersonalBannerSection.PersonBannerItemBean) viewHolder.getData();
                        if (item != null) {
                            if (isResumed()) {
                                StatTracker.getInstance().track("2-1-11", "show", StatTracker.getInstance().buildItemParams(item.id, "", ""));
                            }
                        }
                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        mRootView.findViewById(R.id.person_user_like).setOnClickListener(this::onUserPrefClick);

        // 消息相关
        StatTracker.getInstance().track("2-1-24", "show", new HashMap<>());
        AppBasicInfo info = BlockConfigManager.getInstance().getAppBasicInfo();
        // The dot shows when isMsgUpdate is 1, or when vipExpireMsgKey is non-empty and differs
        // from the stored key. && binds tighter than ||, so the key test applies on its own and
        // does not depend on isMsgUpdate.
        mRootView.findViewById(R.id.my_message_point).setVisibility(info != null && (info.isMsgUpdate == 1 || !TextUtils.isEmpty(info.vipExpireMsgKey) && !ServiceLocator.instance.get(VipConfig.class).getVipExpireMsgKey().equals(info.vipExpireMsgKey)) ? View.VISIBLE : View.GONE);
        // info is captured once here, so message and feedback taps use the basic info read when
        // the view was created.
        mRootView.findViewById(R.id.my_message).setOnClickListener(v -> onMessageClick(info, v));
        mRootView.findViewById(R.id.person_user_account).setOnClickListener(this::onAccountClick);
        recGroup = (ViewGroup) mRootView.findViewById(R.id.person_rec);
        recTitleText = (TextView) mRootView.findViewById(R.id.person_rec_title);
        recMoreView = mRootView.findViewById(R.id.person_rec_more);
        recMoreView.setOnClickListener(this::onRecMoreClick);
        recGroup1 = (ViewGroup) mRootView.findViewById(R.id.person_rec_1);
        // Eight slots in grid order; updateMatrix relies on both the count and the order.
        matrixCells.add((PersonalMatrixCellView) mRootView.findViewById(R.id.person_rec_ad0));
        matrixCells.add((PersonalMatrixCellView) mRootView.findViewById(R.id.person_rec_ad1));
        matrixCells.add((PersonalMatrixCellView) mRootView.findViewById(R.id.person_rec_ad2));
        matrixCells.add((PersonalMatrixCellView) mRootView.findViewById(R.id.person_rec_ad3));
        matrixCells.add((PersonalMatrixCellView) mRootView.findViewById(R.id.person_rec_ad4));
        matrixCells.add((PersonalMatrixCellView) mRootView.findViewById(R.id.person_rec_ad5));
        matrixCells.add((PersonalMatrixCellView) mRootView.findViewById(R.id.person_rec_ad6));
        matrixCells.add((PersonalMatrixCellView) mRootView.findViewById(R.id.person_rec_ad7));
        otherRecGroup = (ViewGroup) mRootView.findViewById(R.id.person_rec_other);
        otherRecLayout = (ViewGroup) mRootView.findViewById(R.id.person_rec_other_layout);
        nightModeText = (TextView) mRootView.findViewById(R.id.night_mode_tv);
        // The label starts from the saved setting and is refreshed on resume, on unhide and on the
        // night-mode event.
        applyNightModeText(isNightMode());
        nightModeText.setOnClickListener(this::onNightModeClick);
        ImageView recomButton = (ImageView) mRootView.findViewById(R.id.person_cell_user_recom);
        // The switch starts in the off image when recommendations are closed; otherwise the
        // layout's own image stays.
        if (!UserSession.isRecommendOpen()) {
            recomButton.setImageResource(R.drawable.vector_switch_nor);
        }
        // Toggles the stored flag, then sets the off image and switches to the on image only if
        // the new state is open.
        recomButton.setOnClickListener(v -> {
            UserSession.toggleRecommend();
            recomButton.setImageResource(R.drawable.vector_switch_nor);
            if (UserSession.isRecommendOpen()) {
                recomButton.setImageResource(R.drawable.vector_switch_sel);
            }
        });
        ViewGroup userPush = (ViewGroup) mRootView.findViewById(R.id.person_cell_user_push);
        pushTip = (TextView) mRootView.findViewById(R.id.person_cell_user_push_tip);
        pushSwitch = (AppCompatImageView) mRootView.findViewById(R.id.person_push_open_close);
        // The captured activity is used for the network-error toast in onPushSwitchClick.
        userPush.setOnClickListener(v -> onPushSwitchClick(context, v));
        PersonListCellView cellView = (PersonListCellView) mRootView.findViewById(R.id.person_cell_feed_back);
        cellView.setDrawableStart(R.drawable.vector_feedback);
        cellView.setTitleAndDescription("帮助与反馈", "");
        // Uses the same captured basic info as a fallback source for the help URL.
        cellView.setOnClickListener(v -> onFeedbackClick(info, v));
        cellView = (PersonListCellView) (mRootView.findViewById(R.id.person_reading_preference));
        cellView.setTitleAndDescription("阅读偏好", "");
        cellView.setDrawableStart(R.drawable.vector_personal_read_love);
        // Applies the same checks as onUserPrefClick, reading personalData through the static
        // accessor.
        cellView.setOnClickListener(v -> {
            if (ClickUtil.isFastDoubleClick()) {
                return;
            }
            if (getActivity() == null) {
                return;
            }
            if (getPersonalData(PersonalFragment.this) != null && getPersonalData(PersonalFragment.this).userInfo != null) {
                if (!TextUtils.isEmpty(getPersonalData(PersonalFragment.this).userInfo.readPrefUrl)) {
                    StatTracker.getInstance().track("2-1-15",
                        "click", new HashMap<>());
                    String gender = UserSession.getGender();
                    UserReadPrefActivity.start(getActivity(), gender);
                }
            }
        });
        genderText = (TextView) (mRootView.findViewById(R.id.person_reading_preference_text));
        cellView = (PersonListCellView) (mRootView.findViewById(R.id.person_cell_setting));
        cellView.setDrawableStart(R.drawable.icon_personal_setting);
        cellView.setTitleAndDescription("设置", "");
        // The settings dot shows when a non-empty latest setting version differs from the stored
        // one, or when the stored flag equals SETTING_RED_DOT; onResume repeats this test.
        boolean isDotClick = false;
        if (!TextUtils.isEmpty(BlockConfigManager.getInstance().getLatestSettingVersion()) && !BlockConfigManager.getInstance().getLatestSettingVersion().equals(UserSession.getSettingVersion())) {
            isDotClick = true;
        }
        if (isDotClick || ReaderConstants.SETTING_RED_DOT.equals(UserSession.getSettingFlag())) {
            cellView.setSpotVisibility(View.VISIBLE);
        } else {
            cellView.setSpotVisibility(View.GONE);
        }
        cellView.setOnClickListener(this::onSettingClick);
        // 浮层
        floatingIconContainer = (ViewGroup) mRootView.findViewById(R.id.personal_floating_icon_group);
        floatingIcon = (YYImageView) mRootView.findViewById(R.id.personal_floating_icon);
        // saas广告源时点击展示浮层广告
        if (FloatConfigHolder.getInstance().config != null &&
            FloatConfigHolder.getInstance().config.floatIcon != null) {
            // isSaasAd is true only for a configured icon with no jumpUrl and an adType other than
            // 1; it stays false when no icon is configured.
            FloatConfig.FloatIcon ad = FloatConfigHolder.getInstance().config.floatIcon;
            isSaasAd = TextUtils.isEmpty(ad.jumpUrl) && ad.adType != 1;
        }
        // The saasAd value is 1 or 0 according to isSaasAd and is attached to both the icon's and
        // the close button's reports.
        HashMap<String, String> param = new HashMap<>();
        if (isSaasAd) {
            param.put("saasAd", "1");
        } else {
            param.put("saasAd", "0");
        }
        floatingIcon.setTrackInfo("30-7-1", 4, "", param);
        floatingIcon.setOnClickListener(this::onFloatingIconClick);
        YYImageView floatingClose = (YYImageView) mRootView.findViewById(R.id.personal_floating_close);
        floatingClose.setTrackInfo("30-7-2", 4, "", param);
        floatingClose.setOnClickListener(v -> onFloatingCloseClick(floatingClose, v));
        // Pushed here and removed in onDetach.
        ViewStackManager.getInstance().pushView(this);
        // The first data and config load. bindClickListeners must come after the login views above
        // were looked up.
        presenter.loadData();
        presenter.loadConfig();
        bindClickListeners();
        showTeenDialog();
        adFloatingGroup = (FrameLayout) mRootView.findViewById(R.id.ad_floating_group_view);
        welfareShopView = (WelfareShopFloatingView) mRootView.findViewById(R.id.personal_shop_floating_icon_group);
        welfareShopView.refresh();
        boolean isHide = false;
        //判断是否登陆
        if (UserSession.isLogin()) {
            // Signed-in users see the cached coin total grouped by thousands (1234567 shows as
            // 1,234,567) and the cash amount through getCashNum. Signed-out users see --
            // placeholders.
            DecimalFormat df = new DecimalFormat("#,###");
            goldText.setText(df.format(UserCoinUtil.getUserCoin(UserSession.getUserId()))); // 金币
            yyGoldText.setText(Util.Str.getCashNum(UserCoinUtil.getUserAmount(UserSession.getUserId()))); // 元
            yuanText.setVisibility(View.VISIBLE);
        } else {
            goldText.setText("--");// 金币
            yyGoldText.setText("--");// 元
            yuanText.setVisibility(View.GONE);
        }
        // With earn-money closed, the account group, coins and cash are hidden and the top
        // background shrinks from 152dp to 88dp. This runs after the login branch, so it sets
        // yuanText's final visibility here.
        BlockConfig config = BlockConfigManager.getInstance().getBlockConfig();
        if (config != null && config.isEarnMoneyClose()) {
            isHide = true;
        }
        accountGroup.setVisibility(isHide ? View.GONE : View.VISIBLE);
        //加入判断隐藏金币
        goldText.setVisibility(isHide ? View.GONE : View.VISIBLE);
        yyGoldText.setVisibility(isHide ? View.GONE : View.VISIBLE);
        yuanText.setVisibility(isHide ? View.GONE : View.VISIBLE);
        View topBgView = mRootView.findViewById(R.id.top_back);
        ViewGroup.LayoutParams bgParams = topBgView.getLayoutParams();
        bgParams.height = isHide ? Util.Size.dp2px(88) : Util.Size.dp2px(152);
        topBgView.setLayoutParams(bgParams);
    }

    private void bindClickListeners() {
        // The name listener set here replaces onLoginNameClick, which onViewCreated installed
        // earlier on the same view.
        loginNameText.setOnClickListener(this::onNameClick);
        loginPhotoView.setOnClickListener(this::onPhotoClick);
        goLoginText.setOnClickListener(this::onLoginTextClick);
        clearCacheText.setOnClickListener(this::onClearCacheClick);
        cashText.setOnClickListener(this::onWithdrawClick);
    }

    private void onGoldUnitClick(View v) {
        // The gold count and its unit open the earnings gold tab, and the cash pair open the cash
        // tab. All four send signed-out users to login and track the click either way.
        if (!UserSession.isLogin()) {
            WechatLoginActivity.start(v.getContext(), "2-1-29", Activity.RESULT_CANCELED);
        } else {
            EarningsActivity.start(getActivity(),
                EarningsActivity.TAB_GOLD, EarningsActivity.FROM_PERSONAL);
        }
        StatTracker.getInstance().track("2-3-11", "click", StatTracker.getInstance().buildParams(0, "", new HashMap<>()));
    }

    private void onYyGoldUnitClick(View v) {

        if (!UserSession.isLogin()) {
            WechatLoginActivity.start(v.getContext(), "2-1-29", Activity.RESULT_CANCELED);
        } else {
            EarningsActivity.start(getActivity(),
                EarningsActivity.TAB_CASH, EarningsActivity.FROM_PERSONAL);
        }
        StatTracker.getInstance().track("2-3-12", "click", StatTracker.getInstance().buildParams(0, "", new HashMap<>()));
    }

    private void onGoldClick(View view) {
        if (!UserSession.isLogin()) {
            WechatLoginActivity.start(view.getContext(), "2-1-29", Activity.RESULT_CANCELED);
        } else {
            EarningsActivity.start(getActivity(),
                EarningsActivity.TAB_GOLD, EarningsActivity.FROM_PERSONAL);
        }
        StatTracker.getInstance().track("2-3-11", "click", StatTracker.getInstance().buildParams(0, "", new HashMap<>()));
    }

    private void onYyGoldClick(View view) {
        if (!UserSession.isLogin()) {
            WechatLoginActivity.start(view.getContext(), "2-1-29", Activity.RESULT_CANCELED);
        } else {
            EarningsActivity.start(getActivity(),
                EarningsActivity.TAB_CASH, EarningsActivity.FROM_PERSONAL);
        }
        StatTracker.getInstance().track("2-3-12", "click", StatTracker.getInstance().buildParams(0, "", new HashMap<>()));

    }

    public static PersonalResponse getPersonalData(PersonalFragment personalFragment) {
        // Static accessors like this one let the anonymous listeners and the inner adapter read
        // private fields.
        return personalFragment.personalData;
    }

    public static PersonalContract.Presenter getPresenter(PersonalFragment personalFragment) {
        return personalFragment.presenter;
    }


    private void disablePush(boolean isFormClick) {
        // Turns the push service off if it is on, disables the notifier and unselects the switch.
        // The toast appears only when isFormClick is true. key_user_agree_push is left as it was.
        if (PushManager.getInstance().isTurnedOn()) {
            PushManager.getInstance().turnOff(EvveZaApplication.getContext(), () -> {
            });
        }
        PushNotifier.getInstance().disable();
        if (isResumed()) {
            StatTracker.getInstance().track("2-1-22", "show", new HashMap<>());
        }
        if (isFormClick) {
            ToastUtil2.show(getActivity(), "成功关闭推送通知", Toast.LENGTH_SHORT);
        }
        if (pushSwitch != null) {
            pushSwitch.setSelected(false);
        }
    }

    private void enablePush(boolean isFormClick) {
        // Besides turning push on, this records the user's consent in key_user_agree_push, which
        // syncPushState reads later.
        PushManager.getInstance().turnOn(getContext(), () -> {
        });
        PushNotifier.getInstance().enable();
        if (isResumed()) {
            StatTracker.getInstance().track("2-1-21", "show", new HashMap<>());
        }
        if (isFormClick) {
            ToastUtil2.show(getActivity(), "成功开启推送通知", Toast.LENGTH_SHORT);
        }
        if (pushSwitch != null) {
            pushSwitch.setSelected(true);
        }
        DefaultKV.getInstance(EvveZaApplication.getContext()).putValue("key_user_agree_push", true);
    }

    private void syncPushState() {
        // 开关状态与系统通知设置保持一致
        boolean isSysOpen = JsonUtils.isNotificationEnabled(EvveZaApplication.getContext());
        // Users who authorized push or agreed to it earlier follow the system notification
        // setting; everyone else is switched off.
        boolean isUserSet = DefaultKV.getInstance(EvveZaApplication.getContext()).getValue("key_user_agree_push", Boolean.FALSE).booleanValue();
        if (PushManager.getInstance().isAuthorized() || isUserSet) {
            if (!isSysOpen) {
                disablePush(false);
            } else {
                enablePush(false);
            }
        } else {
            disablePush(false);
        }
        // Clears the from-settings flag that onPushSwitchClick sets before opening the system
        // settings.
        PushManager.getInstance().setFromSetting(false);
    }

    /**
     * Delivered on a background thread, so the view work is posted to the UI thread. Only
     * UPDATE_NIGHT_MODE is handled, including the event that toggleNightMode posts itself.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onJSMessageEvent(JSMessageEvent jsMessageEvent) {
        try {
            if (jsMessageEvent.getEvent() == JSMessageEvent.JSEvent.UPDATE_NIGHT_MODE) {
                YYHandler.getInstance().runOnUi(this::refreshNightMode);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshEvent(RefreshPersonalEvent event) {
        // Main-thread reload, skipped once presenter has been cleared.
        if (presenter != null) {
            presenter.loadData();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When the tab is shown again it repeats the resume work: page hook, night label, data and
        // config, status bar, delayed tasks, floating icon (isResume false), cache size, push
        // state, floating ad and shop.
        if (!hidden) {
            JsonUtils.onPageResume();
            applyNightModeText(isNightMode());
            presenter.loadData();
            presenter.loadConfig();
            applyStatusBar();
            postDelayedLoad();
            showFloatingAdIfNeeded(false);
            loadCacheSize();
            syncPushState();
            refreshFloatingAd();
            updateFloatingShop();
        }
    }

    private void applyNightModeText(boolean isNight) {
        try {
            Drawable drawable;
            // The label names the mode a tap switches to: in night mode it shows the light icon
            // and 日间模式 (day mode), otherwise the night icon and 夜间模式 (night mode).
            if (isNight) {
                drawable = getResources().getDrawable(R.drawable.vector_model_light);
                nightModeText.setText("日间模式");


            } else {
                drawable = getResources().getDrawable(R.drawable.vector_model_night);
                nightModeText.setText("夜间模式");
            }
            // Bounds are required because setCompoundDrawables, unlike the WithIntrinsicBounds
            // variant, uses the drawable's own bounds and draws nothing without them.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            nightModeText.setCompoundDrawables(null, drawable, null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    private void postDelayedLoad() {
        if (getActivity() == null) {
            return;
        }
        // Asks PageTaskManager to run its delayed work for this activity after 50 ms.
        PageTaskManager.getInstance().runDelayed(getActivity(), 50L);
    }

    @Override
    public void onResume() {
        // These steps run even when hidden: shop, coins, night label, push sync, floating icon
        // with isResume true, and history. The block below runs only when visible.
        super.onResume();
        updateFloatingShop();
        if (UserSession.isLogin()) {
            // fetchCashAccount(true) runs asynchronously, and onGoldLoaded updates the numbers
            // when it completes.
            fetchCashAccount(true).subscribe(this::onGoldLoaded).execute();
        } else {
            goldText.setText("--");// 金币
            yyGoldText.setText("--");// 元
            yuanText.setVisibility(View.GONE);
        }
        applyNightMode();
        syncPushState();
        showFloatingAdIfNeeded(true);
        loadReadHistory();
        if (!isHidden()) {
            JsonUtils.onPageResume();
            applyStatusBar();
            postDelayedLoad();
            loadCacheSize();
            // 从提现或会员页返回后刷新
            if (pendingWithdrawRefresh) {
                // Cleared before the reload so a return from the withdrawal or VIP page reloads
                // once.
                pendingWithdrawRefresh = false;
                presenter.loadData();
            }
            refreshFloatingAd();
        }
        // Repeats the settings-dot test from onViewCreated, so a version seen or a flag cleared
        // elsewhere takes effect on return.
        PersonListCellView cellView = (PersonListCellView) (mRootView.findViewById(R.id.person_cell_setting));
        if (!TextUtils.isEmpty(BlockConfigManager.getInstance().getLatestSettingVersion()) && !BlockConfigManager.getInstance().getLatestSettingVersion().equals(UserSession.getSettingVersion())) {
            cellView.setSpotVisibility(View.VISIBLE);
        } else if (ReaderConstants.SETTING_RED_DOT.equals(UserSession.getSettingFlag())) {
            cellView.setSpotVisibility(View.VISIBLE);
        } else {
            cellView.setSpotVisibility(View.GONE);
        }
        // Any gender other than girl, including none saved, shows 男 (male).
        if ("girl".equals(UserSession.getGender())) {
            genderText.setText("女");
        } else {
            genderText.setText("男");
        }
        // Re-sends the welfare show event on each resume while the plate is visible.
        if (welfarePlate != null && welfarePlate.getVisibility() == View.VISIBLE) {
            StatTracker.getInstance().track("2-12-1", "show", new HashMap<>());
        }
    }

    private void onGoldLoaded(final CashAccountBean bean) {
        // The bean is not read; the totals come from UserCoinUtil for the current user. yuanText
        // follows goldText's visibility, so the earn-money hiding from onViewCreated carries over.
        DecimalFormat df = new DecimalFormat("#,###");
        goldText.setText(df.format(UserCoinUtil.getUserCoin(UserSession.getUserId())));// 金币
        yyGoldText.setText(Util.Str.getCashNum(UserCoinUtil.getUserAmount(UserSession.getUserId())));// 元
        yuanText.setVisibility(goldText.getVisibility() == View.VISIBLE ? View.VISIBLE : View.GONE);
    }

    public void clearCacheDone() {
        // Sets the cleared state without measuring again; loadCacheSize shows the real size on the
        // next resume.
        if (cacheSizeText != null) {
            cacheSizeText.setText("已清理");
            clearCacheText.setEnabled(false);
        }

    }

    public static void reloadHistoryStatic(PersonalFragment personalFragment) {
        personalFragment.loadReadHistory();
    }

    public static void updateFloatingShopStatic(PersonalFragment personalFragment) {
        personalFragment.updateFloatingShop();
    }
    //*********************************浮层广告*************************************//

    public FrameLayout adFloatingGroup;
    /**
     * Time in milliseconds of the last call that passed the checks in
     * showFloatingAdIfNeededInternal; it drives that method's 3000 ms throttle.
     */
    public long lastAdShowTime = 0;
    /**
     * Set in onViewCreated from the float icon config and read by the icon click and
     * showFloatingAdIfNeeded.
     */
    public boolean isSaasAd = false;
    /**
     * Created lazily by refreshFloatingAd and reused afterwards.
     */
    public TabAdHandle floatingAdLoader = null;

    public void refreshFloatingAd() {
        // 配置了浮层图标但尚未展示时跳过
        if (FloatConfigHolder.getInstance().config != null && FloatConfigHolder.getInstance().config.floatIcon != null) {
            // When a float icon is configured, the ad waits until the icon has been shown at least
            // once.
            if (!floatingIconShown) {
                return;
            }
        }
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        // Built once, with 5 passed to TabAdHandle; floatingIconGroup is looked up at the same
        // time.
        if (floatingAdLoader == null) {
            floatingIconGroup = (FrameLayout) mRootView.findViewById(R.id.book_personal_floating_icon_group);
            floatingAdLoader = new TabAdHandle(5);
            floatingAdLoader.setListener(new RewardVideoListener() {
                @Override
                public boolean hasReward() {
                    // A reward counts only while this tab is visible, not hidden and not paused
                    // according to the base class's isPause.
                    return !isHidden() && isVisible() && !isPause;
                }

                @Override
                public void onError(int code, String message) {
                }

                @Override
                public void onAdReady(AdController response) {

                }

                @Override
                public ViewGroup getContainer() {
                    return floatingIconGroup;
                }

                @Override
                public void onAdLoaded() {
                    // An ad that finishes loading after the icon, the saas floating ad or the
                    // user's close has taken effect is hidden right away.
                    if (getFloatingIconContainer(PersonalFragment.this).getVisibility() == View.VISIBLE
                        || adFloatingGroup.getVisibility() == View.VISIBLE
                        || UserSession.isFloatAdClosed()) {
                        floatingIconGroup.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onAdClose() {
                    // Removing the children on close leaves the container empty for the next load.
                    floatingIconGroup.removeAllViews();
                }

                @Override
                public void onAdExposed() {

                }

                @Override
                public void onRewardPrepared() {

                }

                @Override
                public void onReward() {

                }
            });
        }
        // 已有广告跳过
        if (floatingIconContainer.getVisibility() == View.VISIBLE || adFloatingGroup.getVisibility() == View.VISIBLE) {
            // Skipping here keeps two floating elements from showing at once.
            floatingIconGroup.setVisibility(View.GONE);
            return;
        }
        // 已关闭浮层广告时跳过
        if (UserSession.isFloatAdClosed()) {
            floatingIconGroup.setVisibility(View.GONE);
            return;
        }
        // The container is made visible before attachActivity so the loaded ad has a visible
        // parent.
        floatingIconGroup.setVisibility(View.VISIBLE);
        floatingAdLoader.attachActivity(activity);

    }


    // 3秒内不重复展示浮层广告
    private void showFloatingAdIfNeededInternal() {
        // Needs an activity and an enabled AdManager; otherwise nothing happens and lastAdShowTime
        // is not touched.
        Activity activity = getActivity();

        long nowTime = System.currentTimeMillis();
        if (activity != null && AdManager.getInstance().enabled) {
            // A show at 10000 ms blocks a call at 12000 ms, but one at 13500 ms passes. Running
            // mode 4 returns before the time is recorded.
            if (nowTime - lastAdShowTime < 3000) {
                return;
            }
            if (UserSettings.INSTANCE.getRunningMode() == 4) {
                return;
            }
            lastAdShowTime = nowTime;
            if (adLoader == null) {
                // Created on first use with the arguments 62, 0, 0 and reused; later calls only
                // attach it again.
                adLoader = new PersonalFloatingHandle(62, 0, 0);
                adLoader.setListener(new RewardAdListener() {
                    @Override
                    public void onAdReady(AdController response) {
                    }

                    @Override
                    public void onError(int code, String message) {
                        // Errors show a retry toast, moved onto the UI thread.
                        activity.runOnUiThread(() ->
                                YYToast.showToast(activity, "请稍后重试。", Toast.LENGTH_SHORT, false));
                    }

                    @Override
                    public ViewGroup getContainer() {
                        return adFloatingGroup;
                    }

                    @Override
                    public void onAdLoaded() {
                        // The container is shown and emptied when the ad loads; onAdClose empties
                        // and hides it again.
                        adFloatingGroup.setVisibility(View.VISIBLE);
                        adFloatingGroup.removeAllViews();
                    }

                    @Override
                    public void onAdClose() {
                        StatTracker.getInstance().track("2-10-1", "click", new HashMap<>());
                        adFloatingGroup.removeAllViews();
                        adFloatingGroup.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAdExposed() {

                    }

                    @Override
                    public void onRewardPrepared() {

                    }

                    @Override
                    public void onReward() {

                    }
                });
            }
            // Set before each attach, so every click that passes the checks requests immediate
            // opening.
            adLoader.setImmOpenAd(true);
            adLoader.attachActivity(activity);
        }
    }

    private void sendVipEvent() {
        //判断是否是登陆用户
        if (personalData == null || personalData.loginBlock == null || personalData.loginBlock.user == null) {
            return;
        }
        if (getActivity() == null) {
            return;
        }
        if (personalData.loginBlock.user.loginType == 1) {
            return;
        }
        org.greenrobot.eventbus.EventBus.getDefault().post(new BusStringEvent(10, "2-1-19"));
    }

    private void onNightModeClick(View view) {
        // Delegates to toggleNightMode, which applies its own double-click guard.
        toggleNightMode();
    }

    private void refreshUserData() {
        // Skips when the activity is gone or the base class reports not attached. Otherwise it
        // ends the pull-to-refresh first, then redraws the header, coins, banner, grid, list,
        // track tag and welfare from personalData.
        if (getActivity() == null || !isAttached) {
            return;
        }
        refreshLayout.finishRefresh();
        bindUserInfo();

        if (UserSession.isLogin()) {
            fetchCashAccount(true).subscribe(this::updateGoldDisplay).execute();
        } else {
            goldText.setText("--");// 金币
            yyGoldText.setText("--");// 元
            yuanText.setVisibility(View.GONE);
        }
        updateBanner();
        updateMatrix();
        updateListCells();
        saveTrackTag();
        updateWelfare();
    }

    private void updateGoldDisplay(CashAccountBean bean) {
        // Has the same effect as onGoldLoaded and is used after a data reload.
        DecimalFormat df = new DecimalFormat("#,###");
        goldText.setText(df.format(UserCoinUtil.getUserCoin(UserSession.getUserId())));// 金币
        yyGoldText.setText(Util.Str.getCashNum(UserCoinUtil.getUserAmount(UserSession.getUserId())));// 元
        yuanText.setVisibility(goldText.getVisibility() == View.VISIBLE ? View.VISIBLE : View.GONE);
    }

    private void onRecMoreClick(View view) {
        if (ClickUtil.isFastDoubleClick()) {
            return;
        }
        if (getContext() == null) {
            return;
        }
        // Opens the full matrix list with its title and matrixId, once the matrix section has
        // loaded.
        if (personalData != null && personalData.content != null &&
            personalData.content.matrix != null) {
            StatTracker.getInstance().track("2-1-18", "click", new HashMap<>());
            MatrixListActivity.startMatrixListActivity(getContext(), personalData.content.matrix.title, personalData.content.matrix.matrixId);
        }
    }

    private void updateFloatingShop() {
        // Skipped while hidden; onHiddenChanged calls it again when the tab is shown.
        if (!isHidden()) {
            welfareShopView.refresh();
        }
    }

    private void onLoginTextClick(View view) {
        // Delegates to dispatchMenuEvent, which checks double taps and messageUrl.
        dispatchMenuEvent();
    }

    private void onNameClick(View view) {
        sendVipEvent();
    }

    private void onLoginNameClick(View view) {
        // Posts the event only when the response has a non-empty messageUrl; the event itself does
        // not carry the URL.
        if (ClickUtil.isFastDoubleClick()) {
            return;
        }
        if (getActivity() == null) {
            return;
        }
        if (personalData != null && personalData.userInfo != null) {
            if (!TextUtils.isEmpty(personalData.userInfo.messageUrl)) {
                StatTracker.getInstance().track("2-1-19", "click", new HashMap<>());
                org.greenrobot.eventbus.EventBus.getDefault().post(new BusStringEvent(10, "2-1-19"));
            }
        }
    }

    private void dispatchMenuEvent() {
        // Same gate and event as onLoginNameClick, used for the go-to-login text.
        if (ClickUtil.isFastDoubleClick()) {
            return;
        }
        if (getActivity() == null) {
            return;
        }
        if (personalData != null && personalData.userInfo != null) {
            if (!TextUtils.isEmpty(personalData.userInfo.messageUrl)) {
                StatTracker.getInstance().track("2-1-19", "click", new HashMap<>());
                org.greenrobot.eventbus.EventBus.getDefault().post(new BusStringEvent(10, "2-1-19"));
            }
        }
    }

    private void onPushSwitchClick(Activity context, View view) {
        // A missing network only shows a toast. When the switch is selected (on), the tap opens
        // the video dialog instead of turning push off here.
        if (ClickUtil.isFastDoubleClick(view.getId())) {
            return;
        }
        if (!Util.Network.isConnected()) {
            ToastUtil2.show(context, "网络异常，请稍后再试", Toast.LENGTH_SHORT);
        }
        if (pushSwitch.isSelected()) {
            StatTracker.getInstance().track("2-1-21", "click", new HashMap<>());
            VideoDialogManager.getInstance().show(getChildFragmentManager());
        } else {
            StatTracker.getInstance().track("2-1-22", "click", new HashMap<>());
            // When notifications are allowed, push is enabled at once. Otherwise the settings trip
            // is flagged and the app's notification settings open; on return, syncPushState in
            // onResume reads the new system state.
            if (JsonUtils.isNotificationEnabled(getActivity())) {
                enablePush(true);
            } else {
                PushManager.getInstance().setFromSetting(true);
                JsonUtils.openSettings(getActivity(), Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            }
        }
    }

    private void onAccountClick(View view) {
        if (ClickUtil.isFastDoubleClick()) {
            return;
        }
        if (getActivity() == null) {
            return;
        }
        // Opens account management with the user id and token, once data with userInfo has loaded.
        if (personalData != null && personalData.userInfo != null) {
            StatTracker.getInstance().track("2-1-17", "click", new HashMap<>());
            AccountManagerActivity.start(getActivity(),
                personalData.userInfo.userId,
                personalData.userInfo.userToken);
        }
    }

    public void showTeenDialog() {
        if (getActivity() == null) {
            return;
        }
        AppBasicInfo basicInfo = BlockConfigManager.getInstance().getAppBasicInfo();
        if (basicInfo == null || basicInfo.teenCfg == null) {
            return;
        }
        // A negative teenCfg.times means no daily limit.
        int times = basicInfo.teenCfg.times;
        int usedCount = UserSession.getTeenDialogCount();
        String cacheDate = UserSession.getTeenDialogDate();
        String curDate = Util.Time.millis2String(System.currentTimeMillis(), "yyyyMMdd");

        boolean isSameDay = curDate.equals(cacheDate);
        // Shows when the day changed, when today's count is below times, or when times is
        // negative, and not in running mode 4. For example, times 2 with 2 shows already today
        // skips until tomorrow.
        if ((!isSameDay || usedCount < times || times < 0) && UserSettings.INSTANCE.getRunningMode() != 4) {
            DialogJob job = DialogJob.Create(AdolescentDialog.class);
            // Counting happens on success. The same day increments the count, and a new day stores
            // today's yyyyMMdd date and restarts the count at 1.
            job.setOnSuccessListener(dialog -> {
                int count = UserSession.getTeenDialogCount();
                String date = UserSession.getTeenDialogDate();
                String today = Util.Time.millis2String(System.currentTimeMillis(), "yyyyMMdd");
                if (today.equals(date)) {
                    UserSession.setTeenDialogCount(count + 1);
                } else {
                    UserSession.setTeenDialogDate(today);
                    UserSession.setTeenDialogCount(1);
                }
            });
            DialogManagerCompat.getDialogManagerCompat(getActivity()).offer(job);
        }
    }

    private void onReadHistoryMoreClick(View view) {
        // Debounced; opens the full history screen with its tab bar hidden and trace 2-1-27.
        if (ClickUtil.isFastDoubleClick()) {
            return;
        }
        if (getActivity() == null) {
            return;
        }
        StatTracker.getInstance().track("2-1-27", "click", new HashMap<>());
        Intent intent = new Intent(getActivity(), ReadHistoryActivity.class);
        intent.putExtra("tabIsHide", true);
        intent.putExtra("trace", "2-1-27");
        getActivity().startActivity(intent);
    }

    public void toggleNightMode() {
        Context context = getContext();
        // Returns without a context or on a rapid second tap.
        if (context == null || ClickUtil.isFastDoubleClick()) {
            return;
        }
        ReadSettingInfo readSettingInfo = ReadSettingManager.getInstance().getReadSettingInfo();
        // Flips and saves the reader night flag, then marks night as user-set in ReadSettingConf.
        readSettingInfo.setNight(!readSettingInfo.isNight());
        readSettingInfo.save();
        ServiceLocator service = ServiceLocator.instance;
        ReadSettingConf readSettingConf = service.get(ReadSettingConf.class);
        readSettingConf.setNightSet(true);
        String trackTrace;
        if (readSettingInfo.isNight()) {
            trackTrace = "2-1-7";
        } else {
            trackTrace = "2-1-20";
        }
        StatTracker.getInstance().track(trackTrace, "click", new HashMap<>());
        // Passes theme value 6 for night and 2 for day to MainActivity's floating view, if it has
        // one.
        if (getActivity() != null && getActivity() instanceof MainActivity) {

            BaseActivity baseActivity = (MainActivity) getActivity();
            if (baseActivity.getFloatingView() != null) {
                baseActivity.getFloatingView().setFloatViewTheme(readSettingInfo.isNight() ? 6:2);
            }
        }
        // Posts UPDATE_NIGHT_MODE; this fragment is subscribed too, so onJSMessageEvent redraws
        // the label.
        org.greenrobot.eventbus.EventBus.getDefault().post(new JSMessageEvent(JSMessageEvent.JSEvent.UPDATE_NIGHT_MODE));
    }

    private void applyNightMode() {
        // Reads the saved night flag directly, with no null check on the setting.
        applyNightModeText(ReadSettingManager.getInstance().getReadSettingInfo().isNight());
    }

    public static void refreshAdsStatic(PersonalFragment personalFragment) {
        personalFragment.refreshFloatingAd();
    }

    public static AppCompatTextView getCacheSizeText(PersonalFragment personalFragment) {
        return personalFragment.cacheSizeText;
    }

    public static AppCompatTextView getClearCacheText(PersonalFragment personalFragment) {
        return personalFragment.clearCacheText;
    }

    @Override
    public void onLazyLoad() {
    }

    @Override
    public void loadError(int errorCode, String msg) {
        // Posts to the UI thread only while an activity exists.
        if (getActivity() == null) {
            return;
        }
        YYHandler.getInstance().runOnUi(() -> showLoadError(msg));
    }

    private void showLoadError(String text) {
        // Marks the refresh as failed. The toast, showing the server text or a default message,
        // appears only when no data has loaded yet, so later failures keep the old content without
        // a message.
        refreshLayout.finishRefresh(false);
        if (personalData == null) {
            if (!TextUtils.isEmpty(text)) {
                ToastUtil2.show(getActivity(), text, Toast.LENGTH_SHORT);
            } else {
                ToastUtil2.show(getActivity(), "获取配置失败，请稍后重试", Toast.LENGTH_SHORT);
            }
        }
    }

    public static void openVipPurchaseStatic(PersonalFragment personalFragment) {
        personalFragment.openVipPurchaseDialog();
    }

    public static ViewGroup getFloatingIconContainer(PersonalFragment personalFragment) {
        return personalFragment.floatingIconContainer;
    }


    public SpannableString formatBoldText(String inputString) {
        try {
            // Without any digits, or with empty text, returns the input unstyled.
            int[] index = findNumberRange(inputString);
            if(index == null || index[0] == -1){
                return new SpannableString(inputString);
            }
            String string = inputString.substring(index[0], index[1]);
            // replaceFirst takes a regex, which matches literally for a digits-only needle.
            // Padding the first number shifts later positions by 4, so the second opening pad goes
            // at index[2]+4, and after that 2-character insert the closing pad goes at index[3]+6.
            inputString = inputString.replaceFirst(string, "  " + string + "  ");
            boolean isSecondNumber = false;
            if (index[0] !=-1 && index[2] !=-1 && index[0] != index[2]){
                isSecondNumber = true;
                StringBuilder builder = new StringBuilder(inputString);
                builder.insert(index[2] + 4, "  ");
                builder.insert(index[3] + 6, "  ");
                inputString = builder.toString();
            }
            SpannableString spannable = new SpannableString(inputString);
            // Example: "a12b345c" gives ranges {1,3,4,7}, becomes "a  12  b  345  c", and bolds
            // 3..5 ("12") and 10..13 ("345").
            spannable.setSpan(new StyleSpan(Typeface.BOLD), index[0] + 2, index[1] + 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            if (isSecondNumber) {
                spannable.setSpan(new StyleSpan(Typeface.BOLD), index[2] + 6, index[3] + 6, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }
            return spannable;
        } catch (Exception e) {
            // Any exception falls back to the text as it stood, unstyled.
            return new SpannableString(inputString);
        }
    }
    private int[] findNumberRange(String oriStr) {
        // Returns the first and last digit runs as {start1, end1, startLast, endLast}, or null for
        // empty text or no digits. Runs in between are ignored, and with one number both pairs are
        // equal: "read 12" gives {5,7,5,7}.
        if (TextUtils.isEmpty(oriStr)) {
            return null;
        }
        Pattern pattern = Pattern.compile("\\d+");
        Matcher matcher = pattern.matcher(oriStr);
        int startIndex = -1;
        int endIndex = -1;
        int startIndex2 = -1;
        int endIndex2 = -1;

        while (matcher.find()) {
            if (startIndex == -1) {
                startIndex = matcher.start();
                endIndex = matcher.end();
            }
            startIndex2 = matcher.start();
            endIndex2 = matcher.end();
        }
        if (startIndex2 != -1 && endIndex2 != -1) {
            return new int[]{startIndex, endIndex, startIndex2, endIndex2};
        } else {
            return null;
        }
    }

    public String getCacheSizeString() {
        // Returns the label text, whether a formatted size or the cleared text, and an empty
        // string before the view exists.
        return cacheSizeText != null ? cacheSizeText.getText().toString() : "";
    }

    @Override
    public void setPresenter(PersonalContract.Presenter presenter) {
        // Called with the presenter built in onViewCreated; this is the only place presenter gets
        // a value.
        this.presenter = presenter;
    }

    @Override
    public void onDetach() {
        // Cancels pending presenter work and drops the reference, then removes this view from
        // ViewStackManager, pairing the push in onViewCreated.
        if (presenter != null) {
            presenter.cancel();
            presenter = null;
        }
        ViewStackManager.getInstance().removeView(this);
        super.onDetach();
    }

    @Override
    public void updateVipText(boolean showTtsContent) {
        // Applies the same visibility rule as updateVipView but rewrites only the detail text, and
        // only when expireDate contains a space; non-members get an empty detail.
        if (vipDetailText != null && personalData != null && personalData.vipStatus != null) {
            boolean isVip = personalData.vipStatus.vipType == 2;
            boolean show = true;
            BlockConfig config = BlockConfigManager.getInstance().getBlockConfig();
            if (config != null) {
                show = config.isNormalMyPageVip(isVip);
            }
            if (!show) {
                vipGroup.setVisibility(View.GONE);
            } else {
                vipGroup.setVisibility(View.VISIBLE);
                String vipDetail = "";
                if (personalData != null && personalData.vipStatus != null &&
                    personalData.vipStatus.expireDate != null && personalData.vipStatus.expireDate.contains(" ")) {
                    vipDetail = personalData.vipStatus.expireDate.split(" ")[0] + " 到期";
                }
                vipDetailText.setText(isVip ? vipDetail : "");
            }
        }
    }

    /**
     * This and the CashApi methods that follow each forward to a static helper with this fragment
     * as the first argument and return its AsyncResult as is.
     */
    @Override
    public AsyncResult<RegisterBean> fetchRegister() {
        return CashAccountHelper.registerAccount(this);
    }

    @Override
    public AsyncResult<CashAccountBean> fetchCashAccount(boolean isFlag) {
        return CashAccountHelper.fetchAccountInfo(this, isFlag);
    }

    @Override
    public AsyncResult<PurseWithDrawBean> fetchPurseWithdraw() {
        return CashAccountHelper.fetchWithDrawConfig(this);
    }

    @Override
    public AsyncResult<NotifyEntity> fetchNotify(int type, String room, int shuId) {
        return CashAccountHelper.notifyReward(this, type, room, shuId);
    }

    @Override
    public AsyncResult<NotifyEntity> fetchNotifyByKey(String file, int time) {
        return CashAccountHelper.loadRewardPage(this, file, time);
    }

    @Override
    public AsyncResult<String> fetchUserToken() {
        return CashAccountHelper.fetchRewardToken(this);
    }

    @Override
    public AsyncResult<List<LevelListBean>> getLevelList() {
        return BenefitHelper.fetchStyleList(this);
    }

    @Override
    public AsyncResult<NewSevenSignBean> getSignWelfare(String token, boolean isFlag) {
        return NewerBenefitRequests.fetchNewerSignWelfare(this, token, isFlag);
    }

    @Override
    public AsyncResult<List<BenefitBlockBean>> getBlockList(boolean isFlag) {
        return NewerBenefitRequests.loadNewerPopBlocks(this, isFlag);
    }

    @Override
    public AsyncResult<List<BenefitBlockBean>> getBlockListByFlag(boolean isFlag) {
        return NewerBenefitRequests.fetchReadCfg(this, isFlag);
    }

    @Override
    public AsyncResult<List<BenefitBlockBean>> getBlockListCached() {
        return NewerBenefitRequests.loadBlocksUncached(this);
    }

    @Override
    public AsyncResult<List<BenefitBlockBean>> getBlockListRemote(boolean forceUpdate) {
        return NewerBenefitRequests.loadBlocks(this, forceUpdate);
    }

    @Override
    public AsyncResult<BenefitActBean> getActByTypeCached(int actType) {
        return NewerBenefitRequests.findActByTaskTypeUncached(this, actType);
    }

    @Override
    public AsyncResult<BenefitActBean> refreshBenefit() {
        return BenefitHelper.fetchBenefitActNoCache(this);
    }

    @Override
    public AsyncResult<BenefitActBean> getActByType(int type) {
        return NewerBenefitRequests.findActByTaskType(this, type);
    }

    @Override
    public AsyncResult<PopFirstOpenItemBean> getPopFirstOpenLoginItem() {
        return NewerBenefitRequests.fetchFirstOpenLogin(this);
    }

    @Override
    public AsyncResult<PopFirstOpenItemBean> getPopFirstOpenItem() {
        return NewerBenefitRequests.fetchFirstOpenPop(this);
    }

    @Override
    public AsyncResult<BenefitActBean> getBenefitAct(boolean forceUpdate) {
        return BenefitHelper.fetchBenefitAct(this, forceUpdate);
    }

    /**
     * An inner class, so binding can check the fragment's isResumed; setAdapterData copies items
     * into the adapter's own list.
     */
    public class PersonalBannerAdapter extends BannerPager.BannerAdapter<BannerPager.BannerViewHolder> {
        public List<PersonalResponse.PersonalContent.PersonalBannerSection.PersonBannerItemBean> bannerItems = new ArrayList<>();
        public Activity context;

        public PersonalBannerAdapter(Activity context) {
            this.context = context;
        }

        private void onBannerItemClick(PersonalResponse.PersonalContent.PersonalBannerSection.PersonBannerItemBean item, View v) {
            // Tracks the click and builds a trace from the banner id, then jumps to item.url with
            // item.title.
            StatTracker.getInstance().track("2-1-11", "click",
                StatTracker.getInstance().buildItemParams(item.id, "", ""));
            String trackTrace = StatTracker.getInstance().buildTrace("", "2-1-11",
                String.valueOf(item.id));
            JsonUtils.jumpUrl(context, item.url, item.title, trackTrace);
        }

        @Override
        public int getItemCount() {
            return bannerItems.size();
        }

        @Override
        public void onBindViewHolder(BannerPager.BannerViewHolder holder, int position) {
            // Stores the item on the holder so the pager's idle scroll listener can read it back.
            PersonalResponse.PersonalContent.PersonalBannerSection.PersonBannerItemBean item = bannerItems.get(position);
            holder.setData(item);
            ImageView imageView = (ImageView) holder.getView(R.id.personal_banner_item_img);
            // Loads the banner image with a corner value of 5 passed to loadRound.
            ImageLoader.loadRound(imageView, item.imageUrl, 5);
            // Position 0 reports its show at bind time; later pages are reported by the scroll
            // listener in onViewCreated.
            if (position == 0 && PersonalFragment.this.isResumed()) {
                StatTracker.getInstance().track("2-1-11", "show", StatTracker.getInstance().buildItemParams(item.id, "", ""));
            }
            imageView.setOnClickListener(v -> onBannerItemClick(item, v));
        }

        @Override
        public BannerPager.BannerViewHolder onCreateView(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.module_fragment_personal_banner_item, parent, false);
            return new BannerPager.BannerViewHolder(view);
        }

        public void setAdapterData(List<PersonalResponse.PersonalContent.PersonalBannerSection.PersonBannerItemBean> bannerItems) {
            // Clears before adding, so a null or empty list leaves the adapter empty. It does not
            // notify, so updateBanner calls it before setBannerAdapter.
            this.bannerItems.clear();
            if (bannerItems != null && !bannerItems.isEmpty()) {
                this.bannerItems.addAll(bannerItems);
            }
        }
    }
}
