/*
 * Singleton that picks the view template to render for an ad from DataEngine's templates.
 * findSatisfiedTemplate walks them in list order and returns a new view for the first id it knows:
 * 6, 103 or 1000.
 */
package com.elravo.sdk.render;

import androidx.annotation.Nullable;

import com.elravo.logger.util.RunLog;
import com.elravo.sdk.business.engine.AdTask;
import com.elravo.sdk.business.engine.AppContextHolder;
import com.elravo.sdk.render.data.NoahRenderBean;
import com.elravo.sdk.render.template.BaseTemplate;
import com.elravo.sdk.render.template.DefaultTemplate;
import com.elravo.sdk.render.template.PlainTemplate;
import com.elravo.sdk.render.template.RewardTemplate;

import java.util.List;

public class TemplateManager {
    public static TemplateManager getInstance() {
        return TemplateManager.InstanceHolder.instance;
    }

    private void init() {

    }

    @Nullable
    public List<NoahRenderBean> getTemplates() {
        return DataEngine.getInstance().getTemplates();
    }


    /**
     * Null entries and unknown ids are skipped, and null comes back when the list is null or
     * nothing matches. Only the plain and reward templates receive the ad; template 103 gets just
     * its component list.
     */
    @Nullable
    public BaseTemplate findSatisfiedTemplate(AdTask ad) {
        // Mediation templates take priority, because DataEngine.getTemplates returns them whenever
        // that list exists.
        List<NoahRenderBean> satisfiedTemplates = TemplateManager.getInstance().getTemplates();
        if (satisfiedTemplates == null) {
            return null;
        }
        for (NoahRenderBean template : satisfiedTemplates) {
            if (template == null) {
                continue;
            }
            RunLog.i("Noah-HC", "findSatisfyTemplate templateId:" + template.templateId);
            BaseTemplate baseTemplate = null;
            if (template.templateId == 6) {
                baseTemplate = new PlainTemplate(AppContextHolder.getApplicationContext(), ad, template);
            } else if (template.templateId == 103) {
                baseTemplate = new DefaultTemplate(AppContextHolder.getApplicationContext(), template.components);
            } else if (template.templateId == 1000) {
                baseTemplate = new RewardTemplate(AppContextHolder.getApplicationContext(), ad, template);
            }

            if (baseTemplate != null) {
                return baseTemplate;
            }
        }
        return null;
    }

    private TemplateManager() {
        init();
    }

    /**
     * Holder idiom: the instance is created on the first getInstance call.
     */
    public static class InstanceHolder {
        public static TemplateManager instance = new TemplateManager();
    }
}
