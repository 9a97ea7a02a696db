package com.elravo.sdk.render.component;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elravo.common.Params;
import com.elravo.sdk.render.BaseRenderUnit;
import com.elravo.sdk.render.data.NoahRenderBean;
import com.elravo.sdk.ui.dialog.BaseDialog;
import com.elravo.sdk.ui.dialog.BaseDialogFactory;
import com.elravo.sdk.ui.dialog.DialogHelper;

/**
 * A render unit built from one component DTO of a template. It shows at the DTO's start time,
 * hides after its duration, and passes clicks and template messages on.
 */
public abstract class BaseComponent extends BaseRenderUnit {

    @Nullable
    public ComponentListener listener;
    public NoahRenderBean.ComponentsDTO componentData;
    /**
     * Set once the template has sent "action_reward".
     */
    public boolean rewarded;

    public BaseComponent(@NonNull Context context) {
        super(context);
    }

    public abstract int getComponentId();

    @Override
    public int getType() {
        return getComponentId();
    }

    public void setListener(ComponentListener listener) {
        this.listener = listener;
    }

    public void bindData(NoahRenderBean.ComponentsDTO componentsDTO) {
        componentData = componentsDTO;
    }

    /**
     * Null lets the container use the view's own layout parameters.
     */
    @Nullable
    public FrameLayout.LayoutParams getComponentLayoutParams() {
        return null;
    }

    /**
     * A component with no bound DTO is not attached.
     */
    public boolean shouldSkipAttach() {
        return componentData == null;
    }

    /**
     * Whether the component is on screen at the given time (ms since the template showed): from
     * its start, for its duration (no duration means to the end).
     */
    public boolean isShowingAt(int time) {
        if (componentData == null) {
            return false;
        }
        long start = componentData.getStart();
        long duration = componentData.getDuration();
        return time >= start && (duration <= 0 || time < start + duration);
    }

    @Override
    public long getDuration() {
        return componentData != null ? componentData.getDuration() : 0L;
    }

    @Nullable
    @Override
    public NoahRenderBean.AnimationDTO getNoahAnimation() {
        return componentData != null ? componentData.getAnimation() : null;
    }

    /**
     * A hidden component is first shown at its start time (the show calls onShow again); a
     * shown one schedules its hide.
     */
    @Override
    public void onShow() {
        if (getVisibility() != VISIBLE) {
            postShow(componentData != null ? componentData.getStart() : 0);
            return;
        }
        super.onShow();
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            listener.onComponentEvent(v, componentData);
        }
    }

    public void onLayoutChanged(int width, int height) {
        requestLayout();
    }

    public void onClickEvent() {
    }

    public void onResume() {
    }

    public void onStop() {
    }

    /**
     * A blocking component keeps the page from being left while it shows.
     */
    public boolean isBlocking() {
        return false;
    }

    public boolean canGoBack() {
        return !isBlocking();
    }

    public boolean canInteract() {
        return getVisibility() == VISIBLE;
    }

    /**
     * Asks the component to dispatch a reward with the given order; false when it gives none.
     */
    public boolean triggerReward(int order) {
        return false;
    }

    public void handleMessage(String action, @Nullable Params params) {
        handleComponentEvent(action, params);
    }

    public boolean handleComponentEvent(String type, @Nullable Params params) {
        if ("action_reward".equals(type)) {
            rewarded = true;
            return true;
        }
        return false;
    }

    public boolean hasCloseDialog() {
        return false;
    }

    @Nullable
    public BaseDialog createCloseDialog(Activity activity, BaseDialogFactory.DialogCallback listener) {
        return null;
    }

    /**
     * The close dialog of a component that has one, reporting to the page's listener.
     */
    @Nullable
    public BaseDialog createDialog(Activity activity, final DialogHelper.OnDialogListener listener) {
        if (!hasCloseDialog()) {
            return null;
        }
        return createCloseDialog(activity, new BaseDialogFactory.DialogCallback() {
            @Override
            public void onCancel() {
                if (listener != null) {
                    listener.onCancel();
                }
            }

            @Override
            public void onContinueVideo(boolean continueReward) {
                if (listener != null) {
                    listener.onContinueVideo(continueReward);
                }
            }
        });
    }
}
