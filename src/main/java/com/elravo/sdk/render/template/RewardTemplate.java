/*
 * Counts down the bean's reward seconds and grants a reward once the user has clicked and the time
 * between stop and resume is long enough. bindContext sets the countdown and CTA text, and
 * showWithDownload pushes them to the components. onClickEvent marks a click and onStop records
 * the stop time. onResume then adds the time away and either rewards or updates the remaining time
 * and progress. The reward is sent at most once per instance, and each check needs a fresh click;
 * updates reach components through sendMessage with action_update_ui and reach the listener as
 * action_count_down and action_reward events.
 */
package com.elravo.sdk.render.template;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.elravo.common.Params;
import com.elravo.logger.util.RunLog;
import com.elravo.sdk.business.engine.AdTask;
import com.elravo.sdk.iso.ReflectionInvoker;
import com.elravo.sdk.render.component.ComponentListener;
import com.elravo.sdk.render.data.DownloadInfo;
import com.elravo.sdk.render.data.NoahRenderBean;
import com.elravo.sdk.util.ResourceUtil;

import java.util.ArrayList;
import java.util.List;

public class RewardTemplate extends BaseTemplate {

    private int timeLeft;
    private String ctaText;
    /**
     * Time in milliseconds of the last onStop after a click; it stays 0 until such a stop happens.
     */
    private long clickTime;
    /**
     * Whole seconds spent away after clicks, summed over every stop-and-resume since construction.
     */
    private long elapsedSeconds;
    private boolean pausedAfterClick;
    private boolean clicked;
    /**
     * Once true, onResume returns after resuming the components and no further reward is sent.
     */
    private boolean rewarded;

    public RewardTemplate(Context context, AdTask adEngine, NoahRenderBean bean) {
        super(context, adEngine, bean);
    }

    @Override
    public int getTemplateId() {
        return 1000;
    }

    /**
     * Requires component id 100 when ComponentManager selects the DTOs. It builds a new list and
     * reads no fields, which matters because it runs inside the super constructor.
     */
    @Override
    @Nullable
    public List<Integer> getRequiredIds() {
        List<Integer> result = new ArrayList<>();
        result.add(100);
        return result;
    }

    @Override
    public void showWithDownload(ViewGroup container,
                                 @Nullable AdTask adEngine,
                                 DownloadInfo downloadInfo,
                                 ComponentListener listener) {
        // super calls the bindContext override, so timeLeft and ctaText are fresh before the
        // message puts ctaText under key 1, -1 under key 3 and timeLeft under key 2.
        super.showWithDownload(container, adEngine, downloadInfo, listener);
        Params cta = (Params) ReflectionInvoker.onInvokeStatic(new Object[0], "com.elravo.common.Params", "create", "()Lcom/elravo/common/Params;");
        cta = (Params) ReflectionInvoker.onInvokeVirtual(cta, new Object[]{1, ctaText}, "com.elravo.common.Params", "put", "(ILjava/lang/Object;)Lcom/elravo/common/Params;");
        cta = (Params) ReflectionInvoker.onInvokeVirtual(cta, new Object[]{3, -1}, "com.elravo.common.Params", "put", "(ILjava/lang/Object;)Lcom/elravo/common/Params;");
        cta = (Params) ReflectionInvoker.onInvokeVirtual(cta, new Object[]{2, timeLeft}, "com.elravo.common.Params", "put", "(ILjava/lang/Object;)Lcom/elravo/common/Params;");
        sendMessage("action_update_ui", cta);
    }

    @Override
    public void bindContext(ViewGroup container, @Nullable AdTask adEngine, ComponentListener listener) {
        super.bindContext(container, adEngine, listener);
        // At least 1, since getRewardSeconds never returns less.
        timeLeft = renderBean.getRewardSeconds();
        ctaText = ResourceUtil.formatString("noah_reward_component_21_cta", timeLeft);
        if (this.listener != null) {
            this.listener.onEvent("action_count_down", timeLeft);
        }
    }

    @Override
    public void onClickEvent() {
        super.onClickEvent();
        clicked = true;
    }

    @Override
    public void onResume() {
        RunLog.i("NoahTemplate1000", "onResume ");
        super.onResume();
        // Components are resumed before this check; after a reward, or without a click since the
        // last check, nothing else happens.
        if (rewarded || !clicked) {
            return;
        }
        // No stop has been recorded after any click, so there is no time away to count.
        if (clickTime <= 0) {
            RunLog.i("NoahTemplate1000", "onResume: no click check ");
            return;
        }
        if (pausedAfterClick) {
            // Integer division drops partial seconds, so 13.9 s away adds 13.
            elapsedSeconds += (System.currentTimeMillis() - clickTime) / 1000;
            pausedAfterClick = false;
        }
        int totalTime = renderBean.getRewardSeconds();
        if (clicked) {
            // Reward is granted when the accumulated time covers the total time, exceeds 80%
            // of the total, or at most one second is left. With 15 s total, 13 s away rewards.
            if (elapsedSeconds >= totalTime || elapsedSeconds > totalTime * 0.8 || timeLeft <= 1) {
                // A total of 1 s starts timeLeft at 1, so the first return after a click reaches
                // this point even with no time away. Later resumes do not reward again because
                // sendRewardIfNeeded checks rewarded.
                sendRewardIfNeeded();
            } else {
                timeLeft = (int) (totalTime - elapsedSeconds);
                String remainText = ResourceUtil.formatString("noah_reward_component_21_cta_remain", timeLeft);
                // For example, a total of 15 with 6 seconds elapsed gives timeLeft 9 and progress
                // 6 * 100 / 15 = 40.
                int progress = (int) ((totalTime - timeLeft) * 100 * 1.0f / totalTime);
                Params cta = (Params) ReflectionInvoker.onInvokeStatic(new Object[0], "com.elravo.common.Params", "create", "()Lcom/elravo/common/Params;");
                cta = (Params) ReflectionInvoker.onInvokeVirtual(cta, new Object[]{1, remainText}, "com.elravo.common.Params", "put", "(ILjava/lang/Object;)Lcom/elravo/common/Params;");
                cta = (Params) ReflectionInvoker.onInvokeVirtual(cta, new Object[]{3, progress}, "com.elravo.common.Params", "put", "(ILjava/lang/Object;)Lcom/elravo/common/Params;");
                sendMessage("action_update_ui", cta);
                if (listener != null) {
                    listener.onEvent("action_count_down", timeLeft);
                }
            }
            // With the click cleared, a later stop without a new click is not recorded, because
            // onStop returns early.
            clicked = false;
        }
    }

    @Override
    public void onStop() {
        // Without a click since the last check, no stop time is recorded and the components do not
        // get onStop either.
        if (!clicked) {
            return;
        }
        pausedAfterClick = true;
        clickTime = System.currentTimeMillis();
        super.onStop();
    }

    @Override
    @Nullable
    public View getContentView() {
        return container;
    }

    private void sendRewardIfNeeded() {
        // rewarded is set before any message so the reward is granted once. The UI update puts the
        // tips text under key 1 and 100 under key 3, then the components get action_reward with no
        // params and the listener gets the tips text.
        if (!clicked || rewarded) {
            return;
        }
        rewarded = true;
        //奖励完成，刷新UI
        Params result = (Params) ReflectionInvoker.onInvokeStatic(new Object[0], "com.elravo.common.Params", "create", "()Lcom/elravo/common/Params;");
        result = (Params) ReflectionInvoker.onInvokeVirtual(result, new Object[]{1, ResourceUtil.getString("noah_reward_component_21_tips")}, "com.elravo.common.Params", "put", "(ILjava/lang/Object;)Lcom/elravo/common/Params;");
        result = (Params) ReflectionInvoker.onInvokeVirtual(result, new Object[]{3, 100}, "com.elravo.common.Params", "put", "(ILjava/lang/Object;)Lcom/elravo/common/Params;");
        sendMessage("action_update_ui", result);
        sendMessage("action_reward", null);
        if (listener != null) {
            listener.onEvent("action_reward", ResourceUtil.getString("noah_reward_component_21_tips"));
        }
    }
}
