/*
 * Builds ad render templates by turning component DTOs into BaseComponent views, attaching them to
 * a container, and forwarding lifecycle, click, layout and message calls to every built component.
 * DTOs are either passed in ready-made or chosen by ComponentManager using the subclass's required
 * ids. The render bean's holder components serve as fallback parents, matched by component id.
 * Callers first use show or showWithDownload, which bind the container, ad task and listener and
 * then build; the forwarding methods act only on the components built by that step. Of the
 * components whose ids are marked exclusive, only the first one built is kept.
 */
package com.elravo.sdk.render.template;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.elravo.common.Params;
import com.elravo.logger.util.RunLog;
import com.elravo.sdk.business.engine.AdTask;
import com.elravo.sdk.iso.ReflectionInvoker;
import com.elravo.sdk.render.ComponentManager;
import com.elravo.sdk.render.ContentProvider;
import com.elravo.sdk.render.LayoutEngine;
import com.elravo.sdk.render.component.BaseComponent;
import com.elravo.sdk.render.component.ComponentListener;
import com.elravo.sdk.render.data.DownloadInfo;
import com.elravo.sdk.render.data.NoahRenderBean;
import com.elravo.sdk.ui.dialog.BaseDialog;
import com.elravo.sdk.ui.dialog.DialogHelper;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseTemplate implements ContentProvider {

    /**
     * Components from the last build, in DTO order; every forwarding method walks this list.
     */
    public final List<BaseComponent> componentList = new ArrayList<>();
    /**
     * Ids of mutually exclusive components. The list can hold duplicates, because bindContext adds
     * the same ids on each call with the flag on, and contains tolerates that.
     */
    private final List<Integer> excludedIds = new ArrayList<>();
    public Context mContext;
    public NoahRenderBean renderBean;
    public ViewGroup container;
    public ComponentListener listener;
    @Nullable
    public List<NoahRenderBean.ComponentsDTO> componentDtos;
    @Nullable
    public AdTask adEngine;
    @Nullable
    public List<NoahRenderBean.ComponentsDTO> fallbackDtos;
    /**
     * Set when the first exclusive component is built and not cleared anywhere, so the one-of rule
     * covers every build on this instance.
     */
    private boolean exclusiveShown;

    /**
     * Takes a ready DTO list; no ad task, render bean or fallback DTOs are set here.
     */
    public BaseTemplate(Context context, @Nullable List<NoahRenderBean.ComponentsDTO> componentsDtos) {
        mContext = context;
        componentDtos = componentsDtos;
    }

    /**
     * getRequiredIds is called during construction, so a subclass override runs before the
     * subclass's own fields are initialised and must not rely on them. bean must be non-null,
     * since its components field is read directly.
     */
    public BaseTemplate(Context context, @Nullable AdTask adEngine, NoahRenderBean bean) {
        mContext = context;
        this.adEngine = adEngine;
        componentDtos = ComponentManager.getInstance().findComponents(adEngine, bean.components, getRequiredIds());
        fallbackDtos = bean.getComponents();
        setRenderBean(bean);
    }

    /**
     * With null DTOs it returns early and keeps the previous component list. For each DTO it
     * attaches the download info (show passes null, which clears any earlier info), links the
     * fallback parent and creates a component. DTOs that yield no component are skipped before the
     * exclusion check, so they do not use up the exclusive slot.
     */
    private void buildComponents(ViewGroup container,
                                 ComponentListener listener,
                                 @Nullable AdTask adEngine,
                                 @Nullable DownloadInfo downloadInfo) {
        if (componentDtos == null) {
            return;
        }
        componentList.clear();
        for (NoahRenderBean.ComponentsDTO dto : componentDtos) {
            RunLog.i("NoahTemplate", "parseComponents componentId:" + dto.componentId);
            dto.setDownloadInfo(downloadInfo);
            applyFallback(dto);
            BaseComponent component = ComponentManager.getInstance().createComponent(dto);
            if (component == null) {
                continue;
            }
            // 互斥组件只保留第一个
            if (excludedIds.contains(dto.componentId)) {
                // For example, with ids 1 and 3 excluded and DTOs in the order 3, 21, 1, the
                // components for 3 and 21 are kept and the one for 1 is skipped.
                if (exclusiveShown) {
                    continue;
                }
                exclusiveShown = true;
            }
            component.setListener(listener);
            component.bindData(dto);
            LayoutEngine.getInstance().attachComponent(container, component);
            componentList.add(component);
        }
    }

    /**
     * Each fallback DTO with the same componentId is set as parent in turn, so with duplicate ids
     * the last match wins; with no match the parent is left as it was.
     */
    private void applyFallback(NoahRenderBean.ComponentsDTO dto) {
        if (fallbackDtos != null) {
            for (NoahRenderBean.ComponentsDTO fallbackDto : fallbackDtos) {
                if (dto.componentId == fallbackDto.componentId) {
                    dto.setParent(fallbackDto);
                }
            }
        }
    }

    public boolean isShowingAt(int time) {
        for (BaseComponent component : componentList) {
            if (component.isShowingAt(time)) {
                return true;
            }
        }
        return false;
    }

    /**
     * bindContext runs first so the exclusion ids are in place before building. Only this path
     * asks ComponentManager to parse the DTOs with the ad task, and it attaches no download info.
     */
    public void show(ViewGroup container, @Nullable AdTask adEngine, ComponentListener listener) {
        bindContext(container, adEngine, listener);
        ComponentManager.getInstance().parseComponents(componentDtos, adEngine);
        buildComponents(container, listener, null, null);
    }

    /**
     * Skips the ComponentManager parse step that show performs and attaches the given download
     * info to every DTO.
     */
    public void showWithDownload(ViewGroup container,
                                 @Nullable AdTask adEngine,
                                 DownloadInfo downloadInfo,
                                 ComponentListener listener) {
        bindContext(container, adEngine, listener);
        buildComponents(container, listener, adEngine, downloadInfo);
    }

    /**
     * Returns this so calls can be chained.
     */
    public BaseTemplate exclude(int componentId) {
        excludedIds.add(componentId);
        return this;
    }

    public void bindContext(ViewGroup container,
                            @Nullable AdTask adEngine,
                            ComponentListener listener) {
        this.container = container;
        this.adEngine = adEngine;
        this.listener = listener;
        // The slot's SDK config value enable_component_exclusion defaults to 0 and must be exactly
        // 1 to mark component ids 1, 3, 4, 5 and 6 as exclusive.
        if (adEngine != null && adEngine.getAdContext().getSdkConfig().getInt(adEngine.getSlotKey(), "enable_component_exclusion", 0) == 1) {
            exclude(1).exclude(3).exclude(4).exclude(5).exclude(6);
        }
    }

    public void onLayoutChanged(int width, int height) {
        for (BaseComponent component : componentList) {
            component.onLayoutChanged(width, height);
        }
    }

    public void onShow() {
        for (BaseComponent component : componentList) {
            component.onShow();
        }
    }

    public void onClickEvent() {
        for (BaseComponent component : componentList) {
            component.onClickEvent();
        }
    }

    public boolean canGoBack() {
        for (BaseComponent component : componentList) {
            if (component.canGoBack()) {
                return true;
            }
        }
        return false;
    }

    public boolean isBlocking() {
        for (BaseComponent component : componentList) {
            if (component.isBlocking()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Joins the DTO ids with commas and removes the trailing comma, so ids 3 and 21 give "3,21";
     * null or empty DTOs give an empty string. DTOs that built no component are listed too.
     */
    public String getComponentIdsString() {
        StringBuilder builder = new StringBuilder();
        if (componentDtos != null && !componentDtos.isEmpty()) {
            for (NoahRenderBean.ComponentsDTO componentsDTO : componentDtos) {
                builder.append(componentsDTO.componentId).append(",");
            }
            builder.deleteCharAt(builder.length() - 1);
        }
        return builder.toString();
    }

    public void onResume() {
        for (BaseComponent component : componentList) {
            component.onResume();
        }
    }

    public void onStop() {
        for (BaseComponent component : componentList) {
            component.onStop();
        }
    }

    /**
     * Logs the params' value under key 1, read through ReflectionInvoker, then passes the action
     * and params to every component; the result is false no matter what the components do.
     */
    public boolean sendMessage(String action, @Nullable Params params) {
        RunLog.i("NoahTemplate", "sendMessage action:" + action + " params:" + (params != null ? ReflectionInvoker.onInvokeVirtual(params, new Object[]{1}, "com.elravo.common.Params", "get", "(I)Ljava/lang/Object;") : null));
        for (BaseComponent component : componentList) {
            component.handleMessage(action, params);
        }
        return false;
    }

    /**
     * Asks components in build order and returns the first non-null dialog, so later components
     * are not asked; returns null when none offers one.
     */
    @Nullable
    public BaseDialog createDialog(Activity activity, DialogHelper.OnDialogListener listener) {
        for (BaseComponent component : componentList) {
            BaseDialog dialog = component.createDialog(activity, listener);
            if (dialog != null) {
                return dialog;
            }
        }
        return null;
    }

    public abstract int getTemplateId();

    public void setRenderBean(NoahRenderBean bean) {
        renderBean = bean;
    }

    /**
     * The bean constructor passes this default null to ComponentManager.findComponents;
     * RewardTemplate overrides it.
     */
    @Nullable
    public List<Integer> getRequiredIds() {
        return null;
    }
}
