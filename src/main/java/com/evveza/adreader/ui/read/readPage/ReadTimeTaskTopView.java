/*
 * Drives a reading-time reward widget. It has a progress circle that fills over a 30-second cycle,
 * a coin total, a red-packet and coin-rain animation at each cycle end, and short hint texts about
 * the next tier. The two-argument constructor inflates the layout, measures the red packet after
 * layout, applies the skin and requests the tier list, and the response fills readTimeSeconds,
 * totalCoins and coinsPer30s. Callers then feed elapsed seconds to setProgress, and each finished
 * cycle plays the animation and re-checks the tiers, which can rebuild the hints and the total.
 * Hints sit in contentList and are shown for three seconds each through textSwitchHandler, and
 * onDetachedFromWindow cancels the stored animators and pending callbacks.
 */
package com.evveza.adreader.ui.read.readPage;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.gson.reflect.TypeToken;
import com.miui.zeus.landingpage.sdk.sq3;
import app.reader.constants.JsonUtils;
import com.evveza.adreader.R;
import com.evveza.adreader.activity.EvveZaApplication;
import com.evveza.adreader.bean.block.BlockConfig;
import com.evveza.adreader.bean.read.ReadTaskBean;
import com.evveza.adreader.service.api.action.ActionUrl;
import com.evveza.adreader.service.api.base.ApiEngine;
import com.evveza.common.YYLog;
import com.evveza.common.http.base.ApiListener;
import com.evveza.common.http.base.ApiResponse;

import java.util.ArrayList;
import java.util.List;

import app.reader.main.util.config.BlockConfigManager;

public class ReadTimeTaskTopView extends RelativeLayout {
    public TextView contentText; //内容
    public TextView goldTotalText; //总金币
    public TextView goldAddText; //增加金币
    public ImageView redPacket; // 红包, 先往下消失再复位
    public RoundedRelativeLayout goldRoot; // 金币数的布局
    public ImageView redPacketGold; // 金币雨, 往下落的金币
    public ReadTimeTaskCircleView circleView; // 圆圈, 用来显示完成进度
    public FrameLayout contentRoot; //  文字展示布局

    public ReadTaskBean taskBean; // 任务数据
    /**
     * Also the number of seconds added to readTimeSeconds for each finished cycle in
     * checkTierCompletion.
     */
    public int cycleTime = 30; // 整个圆一周的时长(秒)
    /**
     * Reset only at the start of the next setProgress call once it reaches cycleTime, so a large
     * step can push it past 30, e.g. 28 + 5 = 33.
     */
    public int currentTime = 0; // 当前周期, 时长
    /**
     * When false, setProgress zeroes the circle and stops counting; written by refreshCoinDisplay
     * and checkTierCompletion.
     */
    public boolean hasPendingTier = false; // 是否有待完成, 档位  false 最后一档全部完成了

    /**
     * These heights are filled by measureRedPacket after layout and stay 0 until that posted call
     * runs; they set the translation ranges in playRedPacketAnimation.
     */
    public float redPacketHeight; // 红包的高度
    public int parentHeight; // 金币的父布局高度
    public int goldPacketHeight; // 金币的高度
    public float coinRainEndY; // 金币雨往下落的结束距离

    /**
     * Handles kept only so onDetachedFromWindow can cancel them; each start overwrites the field,
     * so only the most recent animator of each kind is held.
     */
    public ObjectAnimator textSwitchAnimator;
    public ObjectAnimator coinRainAnimator;
    public AnimatorSet redPacketAnimatorSet;
    public AnimatorSet redPacketSecondAnimatorSet;
    public ObjectAnimator textFadeInAnimator;
    public ObjectAnimator textFadeOutAnimator;
    /**
     * Created with the no-argument constructor, so it posts to the Looper of the thread that
     * builds the view.
     */
    public Handler textSwitchHandler = new Handler();
    /**
     * Holds at most two hints: index 0 is shown first, and index 1, when present, is the next-tier
     * hint switched in by startTextSwitch.
     */
    public List<SpannableString> contentList = new ArrayList<>(); //提示内容的集合
    /**
     * 0 while the first hint is shown, set to 1 after the switch animation, and back to 0 when the
     * second hint is hidden.
     */
    public int contentIndex = 0; //内容集合的索引
    public int readTimeSeconds; // 今日阅读时长(秒)
    public int totalCoins; // 当前显示的金币总数
    /**
     * Field initialisers run after the super constructor, so getContext() is already set here;
     * applySkin overwrites this per skin.
     */
    public int highlightColor = ContextCompat.getColor(getContext(), R.color.color_FFE173);//提示文字高亮的颜色
    /**
     * Posted three seconds after a hint is shown; assigned only in the two-argument constructor.
     */
    public Runnable contentRunnable;
    /**
     * Set only by calcUnfinishedCoins when a tier is still pending, and added to totalCoins once
     * per finished cycle.
     */
    public int coinsPer30s; // 当前档位，每30秒金币数

    /**
     * 将int 秒转化为 分钟, 向下取整(0.5 为单位)
     * @param seconds int 秒
     * @return 以分钟为单位 0.5为单位
     */
    public double halfMinuteUnits(int seconds) {
        // Worked numbers: 75 s gives floor(2.5) = 2, so 1.0; 89 s also gives 1.0; 90 s gives 3, so
        // 1.5.
        return Math.floor(seconds / 30.0) * 0.5;
    }

    /**
     * Does not inflate the layout or look up children, so every view field stays null; only the
     * two-argument constructor, the one used for XML inflation, wires the widget.
     */
    public ReadTimeTaskTopView(Context context) {
        super(context);
    }

    public ReadTimeTaskTopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The layout is attached to this view, which the findViewById calls below rely on.
        inflate(getContext(), R.layout.read_time_task_view, this);
        circleView = findViewById(R.id.progress);
        redPacket = findViewById(R.id.red_packet);
        redPacketGold = findViewById(R.id.red_packet_gold);
        contentRoot = findViewById(R.id.content_root);
        contentText = findViewById(R.id.content);
        goldAddText = findViewById(R.id.gold_add);
        goldTotalText = findViewById(R.id.gold_total);
        goldRoot = findViewById(R.id.gold_root);

        // Heights read before this runs would all be 0, which would collapse the red-packet and
        // coin-rain translations.
        redPacket.post(this::measureRedPacket); // 控件布局完成后才能取到高度

        contentRunnable = this::updateHintVisibility;

        // 应用皮肤
        applySkin(sq3.g().i().getSkin());

        // 获取配置
        getTaskReadConf();
    }

    /**
     * 获取任务配置
     */
    public void getTaskReadConf(){
        // A null config does not block the request; only an explicit earn-money-closed flag skips
        // it, leaving the default total and no hint.
        BlockConfig config = BlockConfigManager.getInstance().getBlockConfig();
        if (config != null && config.isEarnMoneyClose()) {
            return;
        }
        String url = "https://api.novel.example/goway/act/app/wz/getReadAge";
        // The signed form of the URL, not the raw one, is what gets posted.
        String sig = ActionUrl.signUrl(EvveZaApplication.getContext(), url, null);
        // Asynchronous form post; the callbacks write the view fields, and a failure leaves the
        // widget in its default state.
        ApiEngine.postFormASyncWithTag("", sig, null, new ApiListener() {
            @Override
            public void onResponse(ApiResponse response) {
                // Only code 0 falls through to parsing; any other code returns before taskBean is
                // touched.
                switch (response.getCode()) {
                    case 0:

                        break;
                    default:

                        return;
                }
                // 数据
                taskBean = (ReadTaskBean) JsonUtils.fromJson(response.getData(), new TypeToken<ReadTaskBean>() {
                }.getType());

                // Needs a non-empty tier list. readTimeSeconds must be assigned before
                // refreshCoinDisplay, because calcUnfinishedCoins reads it.
                if (taskBean != null && taskBean.getList() != null && taskBean.getList().size() != 0){

                    // 获取阅读时长
                    readTimeSeconds = taskBean.getDailyReadAge();

                    // 刷新 金币显示
                    refreshCoinDisplay(taskBean.getList());

                    YYLog.logE("readTimeTaskTop", "当前阅读时长 == " + readTimeSeconds);
                    // 刷新 提示文字
                    if (taskBean.getDailyReadAge() == 0){
                        // Hints are built here only when today's reading time is 0; otherwise the
                        // first hint appears only when checkTierCompletion marks a tier done.
                        buildHintContent(taskBean.getList());
                    }

                    // 刷新 总金币
                    calcUnfinishedCoins(taskBean.getList());
                }
            }

            @Override
            public void onFailure(int i, String s) {

            }
        }, false);
    }

    /**
     * 获取视图的高
     */
    private void measureRedPacket() {
        // 红包的高
        redPacketHeight = redPacket.getHeight();

        // 金币雨的高
        View parentView = (View) redPacketGold.getParent();
        // The coin rain starts one coin height above its parent's top edge and ends at
        // parentHeight, below the bottom edge.
        parentHeight = parentView.getHeight();
        goldPacketHeight = redPacketGold.getHeight();

        // 父布局高度 + 金币高度
        coinRainEndY = parentHeight + goldPacketHeight;
    }

    /**
     * 切换应用皮肤
     *
     * @param skin 皮肤类型
     */
    public void applySkin(int skin) {
        // Returns before any view is touched when there is no context.
        if (getContext() == null) return;
        int bgColorResourceId; // 文字布局背景
        int textColor; // 文字颜色
        int coinsColor; // 增加金币颜色
        int backgroundColor; // 金币背景颜色
        int redPacketResourceId = R.drawable.read_time_task_red_parchment; // 红包图片
        int goldResourceId = R.drawable.read_time_task_red_gold_parchment; // 金币雨图片
        int circleBackgroundColor; // 圆圈背景颜色
        int circleFillStrokeColor; // 圆圈描边颜色
        // Mapping: 1 green, 2 and 7 parchment, 3 gray, 4 and 8 pink, 5 brown, and any other value,
        // including 0 and 6, night. Only 5 and the default replace the red-packet and coin images
        // set above.
        switch (skin) {
            // 绿色
            case 1:
                bgColorResourceId = R.drawable.bg_read_time_task_green;
                textColor = ContextCompat.getColor(getContext(), R.color.color_white);
                // Changing highlightColor affects only hints built afterwards; hints already in
                // contentList keep the span color they were built with.
                highlightColor = ContextCompat.getColor(getContext(), R.color.color_FFE173);
                coinsColor = ContextCompat.getColor(getContext(), R.color.color_FB8619);
                backgroundColor = ContextCompat.getColor(getContext(), R.color.color_C9D8BD);
                circleBackgroundColor = ContextCompat.getColor(getContext(), R.color.color_C6D1BB);
                circleFillStrokeColor = ContextCompat.getColor(getContext(), R.color.color_FF771D);
                break;
            // 羊皮纸
            case 2:
            case 7:
                bgColorResourceId = R.drawable.bg_read_time_task_parchment;
                textColor = ContextCompat.getColor(getContext(), R.color.color_white);
                highlightColor = ContextCompat.getColor(getContext(), R.color.color_FFE173);
                coinsColor = ContextCompat.getColor(getContext(), R.color.color_FB8619);
                backgroundColor = ContextCompat.getColor(getContext(), R.color.color_EFDBB6);
                circleBackgroundColor = ContextCompat.getColor(getContext(), R.color.color_DACCAF);
                circleFillStrokeColor = ContextCompat.getColor(getContext(), R.color.color_FF771D);
                break;
            // 灰色
            case 3:
                bgColorResourceId = R.drawable.bg_read_time_task_gray;
                textColor = ContextCompat.getColor(getContext(), R.color.color_white);
                highlightColor = ContextCompat.getColor(getContext(), R.color.color_FFE173);
                coinsColor = ContextCompat.getColor(getContext(), R.color.color_FB8619);
                backgroundColor = ContextCompat.getColor(getContext(), R.color.grayLine);
                circleBackgroundColor = ContextCompat.getColor(getContext(), R.color.color_E2E2E2);
                circleFillStrokeColor = ContextCompat.getColor(getContext(), R.color.color_FF771D);
                break;
            // 粉色
            case 4:
            case 8:
                bgColorResourceId = R.drawable.bg_read_time_task_pink;
                textColor = ContextCompat.getColor(getContext(), R.color.color_white);
                highlightColor = ContextCompat.getColor(getContext(), R.color.color_FFE173);
                coinsColor = ContextCompat.getColor(getContext(), R.color.color_FB8619);
                backgroundColor = ContextCompat.getColor(getContext(), R.color.color_FBD7D4);
                circleBackgroundColor = ContextCompat.getColor(getContext(), R.color.color_E9D2CF);
                circleFillStrokeColor = ContextCompat.getColor(getContext(), R.color.color_FF771D);
                break;
            // 咖啡
            case 5:
                bgColorResourceId = R.drawable.bg_read_time_task_brown;
                textColor = ContextCompat.getColor(getContext(), R.color.color_D0D0D0);
                highlightColor = ContextCompat.getColor(getContext(), R.color.color_DEBF4C);
                coinsColor = ContextCompat.getColor(getContext(), R.color.color_C86B14);
                backgroundColor = ContextCompat.getColor(getContext(), R.color.color_3D3733);
                circleBackgroundColor = ContextCompat.getColor(getContext(), R.color.color_473F3B);
                circleFillStrokeColor = ContextCompat.getColor(getContext(), R.color.color_CC5F17);
                redPacketResourceId = R.drawable.read_time_task_red_brown;
                goldResourceId = R.drawable.read_time_task_red_gold_brown;
                break;
            // 夜间
            default:
                bgColorResourceId = R.drawable.bg_read_time_task_night;
                textColor = ContextCompat.getColor(getContext(), R.color.color_666666);
                highlightColor = ContextCompat.getColor(getContext(), R.color.color_9A7D16);
                coinsColor = ContextCompat.getColor(getContext(), R.color.color_7D420C);
                backgroundColor = ContextCompat.getColor(getContext(), R.color.color_1B1B1B);
                circleBackgroundColor = ContextCompat.getColor(getContext(), R.color.color_272727);
                circleFillStrokeColor = ContextCompat.getColor(getContext(), R.color.color_7F3B0E);
                redPacketResourceId = R.drawable.read_time_task_red_night;
                goldResourceId = R.drawable.read_time_task_red_gold_night;
                break;
        }
        // The text area takes a drawable background while goldRoot takes a plain color; the total
        // text reuses the body text color and the "+N" text uses the coin color.
        contentRoot.setBackgroundResource(bgColorResourceId);
        contentText.setTextColor(textColor);
        goldAddText.setTextColor(coinsColor);
        goldTotalText.setTextColor(textColor);
        goldRoot.setBackgroundColor(backgroundColor);
        redPacket.setImageResource(redPacketResourceId);
        redPacketGold.setImageResource(goldResourceId);
        // Passes both colors to the progress circle.
        circleView.setColors(circleBackgroundColor, circleFillStrokeColor);
    }

    /**
     * 外部传入新增的阅读时长(秒), 更新圆圈进度
     *
     * @param progress 新增的阅读时长(秒)
     */
    public void setProgress(int progress) {
        // 一个周期结束
        if (currentTime >= cycleTime){
            // The cycle-end check runs before the new seconds are added, so a cycle that reached
            // 30 is rewarded on the following call. Example: 28 + 2 = 30 fills the circle; the
            // next call resets to 0, plays the animation, checks tiers, then adds its own seconds.
            currentTime = 0;
            // 开始播放动画
            playRedPacketAnimation();

            // 判断是否有待完成档位
            checkTierCompletion();
        }

        // 当前已经全部完成，进度设置为0
        if (!hasPendingTier){
            // Runs after the check above, so the last cycle still plays the reward before the
            // circle is zeroed. The field test skips the reset when it is already at 0.
            if (circleView.progress != 0) {
                circleView.progress = 0;
                circleView.setProgress(0f);
            }
            return;
        }

        // 当前的时长
        currentTime += progress;

        // 当前进度百分比
        float currentProgress = (float) (currentTime * 1.0 / cycleTime);

        // currentProgress is the fraction of the cycle, e.g. 15 of 30 gives 0.5; an overshooting
        // step gives more than 1.
        YYLog.logE("readTimeTaskTop", "progress == " + progress + "    currentTime == " + currentTime + "    schedule == " + currentProgress);
        // 重新设置进度百分比
        circleView.setProgress(currentProgress);
    }

    /**
     * First adds one cycle to readTimeSeconds, then marks every status-1 tier whose duration in
     * minutes is reached as status 2. For example, duration 1 is met at 60 s because 60 ≥ 1 * 60.
     * Hints and the total are rebuilt once per tier marked, so the last rebuild wins.
     * hasPendingTier is rewritten for each tier in turn, so after the loop it holds the last
     * tier's status test.
     */
    private void checkTierCompletion() {
        if (taskBean == null || taskBean.getList() == null || taskBean.getList().size() == 0) {
            return;
        }

        List<ReadTaskBean.ListBean> dataList = taskBean.getList();

        // 更新当前已阅读时长
        readTimeSeconds += cycleTime;

        // 遍历档位, 阅读时长已达到的待完成档位改为已完成
        for (int i = 0; i < dataList.size(); i++) {
            // Status 1 is pending and status 2 is done throughout this class; the duration is in
            // minutes, hence the * 60 below.
            int status = dataList.get(i).getStatus();// 完成状态
            int duration = dataList.get(i).getDuration();// 完成时长(分钟)

            // 这一档是待完成的并且已阅读时长达到了这一档的时长
            if (status == 1 && readTimeSeconds >= duration * 60){

                YYLog.logE("readTimeTaskTop", "完成下一档位 触发提示 == " + i);

                // 更改状态
                dataList.get(i).setStatus(2);

                // 刷新 提示文字
                buildHintContent(dataList);

                // 计算 金币总额
                calcUnfinishedCoins(dataList);
            }

            // 设置是否有待完成档位 或者 是否全部完成
            hasPendingTier = dataList.get(i).getStatus() == 1;

            YYLog.logE("readTimeTaskTop", "当前档位 == " + i + "    是否完成 == " + !hasPendingTier);
        }
    }

    /**
     * 播放完成之后的红包 和 金币雨 动画
     */
    private void playRedPacketAnimation() {
        // 总金币加上
        totalCoins += coinsPer30s;

        // 获得的金币数量
        int lastCoin = coinsPer30s;

        // totalCoins is already raised at this point, but the total text changes only at the end.
        // The phases run in order: red packet drops and fades for 800 ms, then coins fall for 1500
        // ms while "+N" shows, then the red packet returns for 800 ms, then the new total fades
        // in, about 3.1 s in all.
        goldAddText.setText("+" + lastCoin);

        // 金币总数先渐隐
        fadeOutText(goldTotalText);

        // 第一段, 红包 往下移动 渐隐消失
        ObjectAnimator redPacketDownAnim = ObjectAnimator.ofFloat(redPacket, "translationY", 0f, redPacketHeight);
        redPacketDownAnim.setDuration(800);
        ObjectAnimator redPacketDownAnimAlpha = ObjectAnimator.ofFloat(redPacket, "alpha", 1f, 0f);
        redPacketDownAnimAlpha.setDuration(800);
        redPacketAnimatorSet = new AnimatorSet();
        redPacketAnimatorSet.playTogether(redPacketDownAnim, redPacketDownAnimAlpha);

        // 第二段, 金币雨 往下落; 之后红包 往上移动 渐显复位
        coinRainAnimator = ObjectAnimator.ofFloat(redPacketGold, "translationY", -goldPacketHeight, parentHeight);
        // The start and end values are captured now from the heights measured in measureRedPacket.
        coinRainAnimator.setDuration(1500);
        ObjectAnimator redPacketUpAnim = ObjectAnimator.ofFloat(redPacket, "translationY", redPacketHeight, 0f);
        redPacketUpAnim.setDuration(800);
        ObjectAnimator redPacketUpAnimAlpha = ObjectAnimator.ofFloat(redPacket, "alpha", 0f, 1f);
        redPacketUpAnimAlpha.setDuration(800);
        redPacketSecondAnimatorSet = new AnimatorSet();
        redPacketSecondAnimatorSet.playTogether(redPacketUpAnim, redPacketUpAnimAlpha);

        redPacketAnimatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // 重置恢复值
                redPacketGold.setTranslationY(-goldPacketHeight);//重置视图在起始位置
                redPacketGold.setVisibility(View.VISIBLE); //显示金币

                // 往下坠落动画启动
                coinRainAnimator.start();
            }
        });
        coinRainAnimator.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationStart(Animator animation) {
                // Made visible before fading in, because an earlier fadeOutText left it GONE.
                goldAddText.setVisibility(VISIBLE);
                fadeInText(goldAddText); // 增加的金币数
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                redPacketGold.setVisibility(INVISIBLE);

                // The view is hidden at once, and fadeOutText's own listener later sets it GONE.
                goldAddText.setVisibility(INVISIBLE);
                fadeOutText(goldAddText); // 增加的金币数

                // 红包恢复动画启动
                redPacketSecondAnimatorSet.start();
            }
        });
        redPacketSecondAnimatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The fadeOutText at the start of this sequence left the total GONE after 500 ms,
                // so it is shown again before the new value fades in.
                goldTotalText.setVisibility(VISIBLE);
                goldTotalText.setText(totalCoins + "");

                fadeInText(goldTotalText);// 金币收获后数字变化的效果
            }
        });
        // Only the first phase is started directly; each later phase is started by the previous
        // phase's end listener.
        redPacketAnimatorSet.start();
    }

    /**
     * 启动文字切换动画
     */
    private void startTextSwitch() {
        // updateHintVisibility calls this only when contentList does not hold exactly one hint, so
        // past this empty check index 1 exists.
        if (contentList.isEmpty()) {
            contentRoot.setVisibility(INVISIBLE);
            return;
        }

        if (TextUtils.isEmpty(contentList.get(1))) {
            contentRoot.setVisibility(INVISIBLE);
            return;
        }

        // Slides the first hint up by the text view's current height over 800 ms. At the end the
        // text is swapped for hint 1 in place, and a delayed call hides it three seconds later.
        textSwitchAnimator = ObjectAnimator.ofFloat(contentText, "translationY", 0f, -contentText.getHeight());
        textSwitchAnimator.setDuration(800);
        textSwitchAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                contentIndex = 1; // 切换到第二条
                // 恢复原始位置以便进行第二次切换
                contentText.setTranslationY(0f);
                contentText.setText(contentList.get(contentIndex));

                // This lambda is separate from contentRunnable; removeCallbacksAndMessages(null)
                // in onDetachedFromWindow clears both.
                textSwitchHandler.postDelayed(() -> {
                    contentRoot.setVisibility(INVISIBLE); // 隐藏
                    contentIndex = 0;
                }, 3000);
            }
        });
        textSwitchAnimator.start();
    }

    /**
     * 文字渐显动画
     *
     * @param view 控件
     */
    public void fadeInText(TextView view) {
        // Visibility is restored first, because fadeOutText leaves views GONE.
        view.setVisibility(VISIBLE);
        textFadeInAnimator = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f);
        textFadeInAnimator.setDuration(500);
        textFadeInAnimator.start();
    }

    /**
     * 文字渐隐动画
     *
     * @param view 控件
     */
    public void fadeOutText(TextView view) {
        // 创建透明度动画
        textFadeOutAnimator = ObjectAnimator.ofFloat(view, "alpha", 1f, 0f);
        // GONE at the end removes the view from layout, not just from sight; an Android animator
        // also calls onAnimationEnd after cancel, so a cancelled fade still ends GONE.
        textFadeOutAnimator.setDuration(500);
        textFadeOutAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                view.setVisibility(GONE);
            }
        });
        textFadeOutAnimator.start();
    }

    /**
     * 找到第一个待完成的档位 和 它之前最后一个已完成的档位
     */
    public int[] findTierIndexes(List<ReadTaskBean.ListBean> dataList) {
        // Returns the first status-1 index and the last status-2 index before it, ignoring other
        // statuses. Examples: [2,2,1,1] gives {2,1}; [2,2,2] gives {-1,2}; [1,2] gives {0,-1}; an
        // empty list gives {-1,-1}.
        int[] result = {-1, -1}; // 初始化结果数组

        for (int i = 0; i < dataList.size(); i++) {
            ReadTaskBean.ListBean item = dataList.get(i);

            if (item.getStatus() == 1) { // 第一个待完成的档位
                result[0] = i;
            } else if (item.getStatus() == 2) { // 已完成的档位
                result[1] = i;
            }

            // 找到第一个待完成的档位
            if (result[0] != -1) {
                break;
            }
        }
        return result;
    }

    /**
     * 显示 根据不同情况 刷新当前 提示文字
     * @param dataList 任务数据
     */
    private void buildHintContent(List<ReadTaskBean.ListBean> dataList) {
        // 找到第一个待完成的档位 和 已完成的档位
        int[] tierIndexes = findTierIndexes(dataList);

        // These indexes come from findTierIndexes: the done index is the last done tier before the
        // first pending one.
        int firstTodoIndex = tierIndexes[0]; // 第一个待完成的档位(第一条下标)
        int firstDoneIndex = tierIndexes[1]; // 已完成的档位

        YYLog.logE("readTimeTaskTop", "阅读时长任务  checkContent 未完成最小下标 == " + firstTodoIndex + "    可领取最大下标 == " + firstDoneIndex +"    当前阅读时长 == " + readTimeSeconds);

        String readTooTime; // 阅读时长
        String canGetCoins; // 可获得金币数
        SpannableString message;  // 提示信息

        // Covers all tiers done; the hint uses the last done tier's own duration and coins.
        if (firstTodoIndex == -1 && firstDoneIndex != -1){ // 全部完成

            canGetCoins = dataList.get(firstDoneIndex).getCoins() + "";
            readTooTime = dataList.get(firstDoneIndex).getDuration() + "分钟";

            // 例如 已读20分钟\n可领100金币
            message = highlightNumber("已读" + readTooTime + "\n可领" + canGetCoins + "金币", canGetCoins, highlightColor);

            contentList.clear();
            contentList.add(message);
        }else if (firstTodoIndex != -1) { // 有待完成

            if (firstDoneIndex == -1) { // 无已完成档位, 提示还需阅读的分钟数(不足1分钟按1分钟)
                canGetCoins = dataList.get(firstTodoIndex).getCoins() + "";
                // Minutes left, floored, and at least 1. Duration 5 with 130 s read gives (300 -
                // 130) / 60 = 2; 250 s read gives 50 / 60 = 0, raised to 1; 300 s or more gives
                // "1".
                readTooTime = dataList.get(firstTodoIndex).getDuration() * 60 > readTimeSeconds ? Math.max((dataList.get(firstTodoIndex).getDuration() * 60 - readTimeSeconds) / 60, 1) + "" : "1";

                // 第一档是"阅读"
                String prefix = (firstTodoIndex == 0) ? "阅读" : "再读";
                // 例如 阅读1分钟\n可领2金币
                message = highlightNumber(prefix + readTooTime + "分钟\n可领" + canGetCoins + "金币", canGetCoins, highlightColor);

                contentList.clear();
                contentList.add(message);
            } else { // 有已完成档位

                // With a done tier, the list gets two entries, the done tier first and the next
                // pending tier second, and that second entry makes updateHintVisibility switch
                // instead of hide.
                canGetCoins = dataList.get(firstDoneIndex).getCoins() + "";
                readTooTime = dataList.get(firstDoneIndex).getDuration() + "分钟";

                // 例如 已读20分钟\n可领100金币
                message = highlightNumber("已读" + readTooTime + "\n可领" + canGetCoins + "金币", canGetCoins, highlightColor);
                contentList.clear();
                contentList.add(message);

                // 第二条提示下一个待完成档位
                canGetCoins = dataList.get(firstTodoIndex).getCoins() + "";
                readTooTime = dataList.get(firstTodoIndex).getDuration() * 60 > readTimeSeconds ? Math.max((dataList.get(firstTodoIndex).getDuration() * 60 - readTimeSeconds) / 60, 1) + "" : "1";

                // 第一档是"阅读"
                String prefix = (firstTodoIndex == 0) ? "阅读" : "再读";
                message = highlightNumber(prefix + readTooTime + "分钟\n可领" + canGetCoins + "金币", canGetCoins, highlightColor);
                contentList.add(message);
            }
        }

        // When no tier has status 1 or 2, neither branch ran and contentList still holds earlier
        // entries; only an empty list returns here.
        if (contentList.isEmpty()) {
            return;
        }

        // contents有内容就要开始展示
        if (!TextUtils.isEmpty(contentList.get(0))){

            YYLog.logE("readTimeTaskTop", "阅读时长任务  checkContent  即将要展示 == " + contentList.get(0));

            // Shows hint 0 at once, then hides it or switches to the second hint three seconds
            // later.
            contentText.setText(contentList.get(0));
            contentRoot.setVisibility(VISIBLE);

            textSwitchHandler.postDelayed(contentRunnable, 3000);
        }
    }

    /**
     * 3秒后 切换或隐藏提示文字
     */
    private void updateHintVisibility() {
        // 只有一条提示则 隐藏即可
        if (contentList.size() == 1){
            // With one hint it is simply hidden after three seconds. With two hints, the first run
            // starts the switch, and startTextSwitch's own delayed call hides the second hint.
            contentRoot.setVisibility(INVISIBLE);
        }else {
            // 如果当前提示是第一条, 则启动动画切换到第二条
            if (contentIndex == 0) {
                startTextSwitch();
            }else {
                // 否则已经显示过第二条 直接隐藏
                contentRoot.setVisibility(INVISIBLE);
            }
        }
    }

    /**
     *  第一次打开刷新 显示
     * @param dataList 任务数据
     */
    private void refreshCoinDisplay(List<ReadTaskBean.ListBean> dataList) {
        // 清空提示信息
        contentList.clear();

        // 找到第一个待完成的档位 和 已完成的档位(-1 是没有)
        int[] tierIndexes = findTierIndexes(dataList);

        // Only the pending index is needed here; the done index is ignored.
        int firstTodoIndex = tierIndexes[0]; // 第一个待完成的档位(第一条下标)

        // No status-1 tier, whether all are done or none are pending. The total is then the sum of
        // every tier's coins regardless of status, and further cycles are not counted.
        if (firstTodoIndex == -1){
            // 有可能全部完成 也有可能目前没有任务可用

            // 是否有待完成档位
            hasPendingTier = false;

            totalCoins = 0;

            // 累加 每个档位金币数
            for (int i = 0; i < dataList.size(); i++) {
                totalCoins += dataList.get(i).getCoins();
            }
        }else {
            // 是否有待完成档位
            hasPendingTier = true;

            // 计算 金币总额
            calcUnfinishedCoins(dataList);
        }

        // Shown unconditionally, since an earlier fadeOutText may have left it GONE.
        goldTotalText.setVisibility(VISIBLE);
        goldTotalText.setText(totalCoins + "");
    }

    /**
     * 计算当前金币总额
     * @param dataList 任务数据
     */
    private void calcUnfinishedCoins(List<ReadTaskBean.ListBean> dataList) {
        // 找到第一个待完成的档位 和 已完成的档位(-1 是没有)
        int[] tierIndexes = findTierIndexes(dataList);

        // The total is the sum of the tiers before the first pending one, plus what the reading
        // time earns at the pending tier's rate since the previous tier's duration.
        int firstTodoIndex = tierIndexes[0]; // 第一个待完成的档位(第一条下标)


        // 如果第一档位下标是 -1, 则表示全部完成
        if (firstTodoIndex == -1) {
            // 没有待完成档位，显示总金币
            totalCoins = 0;

            for (int i = 0; i < dataList.size(); i++) {
                totalCoins += dataList.get(i).getCoins();
            }

            YYLog.logE("readTimeTaskTop", "全部完成 金币总额 == " + totalCoins);
        } else {
            // 记录 已完成的金币数量
            int doneTotal = 0;
            // Despite the names, topTimeSeconds and nextTimeSeconds hold getDuration values in
            // minutes, matching the minutes from halfMinuteUnits; for tier 0 both top values stay
            // 0.
            int topTimeSeconds = 0; // 上一档位 阅读时长(分钟)
            int topCoins = 0; // 上一档位 金币数
            // 金币总额 == 待完成档位之前的总金币数 + 上一档位之后按每30秒累计的金币
            int unfinishedTotal;
            // 获取待完成档位之前的总金币数
            for (int i = 0; i < firstTodoIndex; i++) {
                doneTotal += dataList.get(i).getCoins();
            }

            // Reading time is counted only in whole 30-second steps, e.g. 150 s gives 2.5 minutes.
            double canGetTimeCode = halfMinuteUnits(readTimeSeconds); // 当前阅读时长折合分钟

            int nextCoins = dataList.get(firstTodoIndex).getCoins(); // 下一档位 金币数
            int nextTimeSeconds = dataList.get(firstTodoIndex).getDuration(); // 下一档位 阅读时长(分钟)

            // 不是第一档 取上一档位的数值
            if (firstTodoIndex != 0) {
                topCoins = dataList.get(firstTodoIndex - 1).getCoins(); // 上一档位 金币数
                topTimeSeconds = dataList.get(firstTodoIndex - 1).getDuration(); // 上一档位 阅读时长
            }

            YYLog.logE("readTimeTaskTop", "有未完成 当前档位金币 == " + topCoins + "    阅读时长 == " + topTimeSeconds);
            YYLog.logE("readTimeTaskTop", "有未完成 下一档位金币 == " + nextCoins + "    阅读时长 == " + nextTimeSeconds);

            // The pending tier's coins are split over the minutes between tiers, halved for 30 s,
            // with integer division at each step. Example: tier 0 {1 min, 10 coins, done}, tier 1
            // {5 min, 40 coins}: 40 / 4 = 10, then 10 / 2 = 5. Coins 25 over 4 minutes would give
            // 6, then 3.
            coinsPer30s = ((nextCoins / (nextTimeSeconds - topTimeSeconds)) / 2);// 当前档位，每30秒金币数
            YYLog.logE("readTimeTaskTop", "有未完成 30秒金币数 == " + coinsPer30s);
            YYLog.logE("readTimeTaskTop", "当前阅读时长(秒) == " + readTimeSeconds + "    折合分钟 == " + canGetTimeCode);

            // Continuing the example with 150 s read: 10 + (2.5 - 1) * 2 * 5 = 25; the cast then
            // drops any fraction.
            unfinishedTotal = (int) (doneTotal + (canGetTimeCode - topTimeSeconds) * 2 * coinsPer30s); // 当前可领总额

            totalCoins = unfinishedTotal;

            YYLog.logE("readTimeTaskTop", "未完成 金币总额 == " + totalCoins);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        // Each field holds only the latest animator of its kind, so only those are cancelled here.
        super.onDetachedFromWindow();
        // 取消文字切换动画
        if (textSwitchAnimator != null) {
            textSwitchAnimator.cancel();
            YYLog.logE("readTimeTaskTop", "文字动画销毁处理");
        }

        // 取消金币雨落动画
        if (coinRainAnimator != null) {
            coinRainAnimator.cancel();
            YYLog.logE("readTimeTaskTop", "金币雨动画销毁处理");
        }

        // 取消红包第一段动画集合
        if (redPacketAnimatorSet != null) {
            redPacketAnimatorSet.cancel();
            YYLog.logE("readTimeTaskTop", "红包一段动画销毁处理");
        }

        // 取消红包第二段动画集合
        if (redPacketSecondAnimatorSet != null) {
            redPacketSecondAnimatorSet.cancel();
            YYLog.logE("readTimeTaskTop", "红包二段动画销毁处理");
        }

        // 取消文字渐显动画
        if (textFadeInAnimator != null) {
            textFadeInAnimator.cancel();
            YYLog.logE("readTimeTaskTop", "文字渐显动画销毁处理");
        }

        // 取消文字渐隐动画
        if (textFadeOutAnimator != null) {
            textFadeOutAnimator.cancel();
            YYLog.logE("readTimeTaskTop", "文字渐隐动画销毁处理");
        }

        // Clears both the contentRunnable posts and the hide lambda posted by startTextSwitch.
        textSwitchHandler.removeCallbacksAndMessages(null);//取消所有的回调消息
        YYLog.logE("readTimeTaskTop", "textSwitchHandler销毁");
    }


    /**
     * 高亮字符串 中的数字 字符串
     *
     * @param inputString   完整字符串
     * @param targetNumber  高亮数字
     * @param highlightColor 高亮颜色
     */
    public SpannableString highlightNumber(String inputString, String targetNumber, int highlightColor){
        // Only the first occurrence of targetNumber is colored. With "已读20分钟\n可领20金币" and target
        // "20", the minutes are colored rather than the coins. With INCLUSIVE_EXCLUSIVE, text
        // inserted at the span's start joins it but text added at its end does not.
        SpannableString spannableString = new SpannableString(inputString);

        int startIndex = inputString.indexOf(targetNumber);

        if (startIndex != -1) {
            int endIndex = startIndex + targetNumber.length();
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(highlightColor);// 应用高亮颜色
            spannableString.setSpan(foregroundColorSpan, startIndex, endIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }else {
            return spannableString;// 没有数字, 直接返回原字符串
        }
        return spannableString;
    }
}
