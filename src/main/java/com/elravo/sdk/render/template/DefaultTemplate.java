/*
 * Template built from a ready DTO list, so it has no render bean or fallback parents; it reports
 * the fixed template id 103 and uses the bound container as its content view.
 */
package com.elravo.sdk.render.template;

import android.content.Context;
import android.view.View;

import androidx.annotation.Nullable;

import com.elravo.sdk.render.data.NoahRenderBean;

import java.util.List;

public class DefaultTemplate extends BaseTemplate {

    public DefaultTemplate(Context context, List<NoahRenderBean.ComponentsDTO> componentsDtos) {
        super(context, componentsDtos);
    }

    @Override
    public int getTemplateId() {
        return 103;
    }

    @Override
    @Nullable
    public View getContentView() {
        return container;
    }
}
