package com.elravo.sdk.render.component;

import android.view.View;

import com.elravo.sdk.render.data.NoahRenderBean;

/**
 * Told what happens in a template's components: a component was clicked or shaken
 * (onComponentEvent), or the template reports an action such as "action_count_down" or
 * "action_reward" (onEvent).
 */
public interface ComponentListener {

    void onComponentEvent(View view, NoahRenderBean.ComponentsDTO componentData);

    void onEvent(String action, Object value);
}
