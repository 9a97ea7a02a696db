/*
 * Template built from a render bean through ComponentManager with no required ids; it reports the
 * fixed id 6 and returns the container bound by show as its content view.
 */
package com.elravo.sdk.render.template;

import android.content.Context;
import android.view.View;

import androidx.annotation.Nullable;

import com.elravo.sdk.business.engine.AdTask;
import com.elravo.sdk.render.data.NoahRenderBean;

public class PlainTemplate extends BaseTemplate {

    public PlainTemplate(Context context, AdTask adEngine, NoahRenderBean bean) {
        super(context, adEngine, bean);
    }

    @Override
    public int getTemplateId() {
        return 6;
    }

    @Override
    @Nullable
    public View getContentView() {
        return container;
    }
}
