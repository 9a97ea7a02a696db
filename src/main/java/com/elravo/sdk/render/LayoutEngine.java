/*
 * Singleton that keeps a map of protocol templates by id and places component views into
 * containers. DataEngine.applyGlobalRenderProtocol feeds it parsed templates. createTemplate
 * instead asks DataEngine for the bean by id and builds a view only for template 103.
 */
package com.elravo.sdk.render;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.elravo.logger.util.RunLog;
import com.elravo.sdk.business.engine.AdTask;
import com.elravo.sdk.business.engine.AppContextHolder;
import com.elravo.sdk.render.component.BaseComponent;
import com.elravo.sdk.render.data.NoahRenderBean;
import com.elravo.sdk.render.data.NoahRenderGlobalBean;
import com.elravo.sdk.render.template.BaseTemplate;
import com.elravo.sdk.render.template.DefaultTemplate;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LayoutEngine {
    /**
     * Rebuilt from scratch by each parseTemplates call.
     */
    private final Map<Integer, NoahRenderBean> templateMap = new HashMap<>();
    private final List<BaseComponent> componentList = new ArrayList<>();


    public static LayoutEngine getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Clears the map first, so only the latest protocol's templates remain. The templates list
     * must be non-null, and a repeated templateId keeps the later entry.
     */
    public void parseTemplates(NoahRenderGlobalBean noahRenderGlobalBean, AdTask ad) {
        templateMap.clear();
        for (NoahRenderBean template : noahRenderGlobalBean.templates) {
            RunLog.i("LayoutEngine", "parseTemplate bean:" + template.toString());
            templateMap.put(template.templateId, template);
            ComponentManager.getInstance().parseComponents(template.components, ad);
        }
    }

    public void attachComponent(ViewGroup groupView, BaseComponent component) {
        if (groupView == null || component == null || component.getContentView() == null) {
            return;
        }
        if (component.shouldSkipAttach()) {
            return;
        }
        // Removing the view first lets a view already in this group be added again without
        // addView's already-has-a-parent error; the view then moves to the end of the child order.
        groupView.removeView(component.getContentView());
        if (component.getComponentLayoutParams() != null) {
            groupView.addView(component.getContentView(), component.getComponentLayoutParams());
        } else {
            groupView.addView(component.getContentView());
        }
        // The container is shown once it holds a component view.
        groupView.setVisibility(View.VISIBLE);
    }

    @Nullable
    public BaseTemplate createTemplate(int templateId) {
        NoahRenderBean noahRenderBean = DataEngine.getInstance().getTemplateBean(templateId);
        if (noahRenderBean == null) {
            return null;
        }
        // Any other id yields null, even when a bean exists for it.
        if (noahRenderBean.templateId == 103) {
            return new DefaultTemplate(AppContextHolder.getApplicationContext(), noahRenderBean.components);
        }
        return null;
    }

    public static class InstanceHolder {
        public static LayoutEngine instance = new LayoutEngine();
    }

    private LayoutEngine() {
    }
}
