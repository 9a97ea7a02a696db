/*
 * Null-tolerant wrapper around one NoahRenderBean that other beans use as their holder; with no
 * bean it gives null components and 0 reward seconds.
 */
package com.elravo.sdk.render.data;

import androidx.annotation.Nullable;

import java.util.List;

public class RenderBeanHolder {

    @Nullable
    private NoahRenderBean renderBean;

    public RenderBeanHolder(@Nullable NoahRenderBean bean) {
        renderBean = bean;
    }

    @Nullable
    public List<NoahRenderBean.ComponentsDTO> getComponents() {
        return renderBean != null ? renderBean.components : null;
    }

    public int getRewardSeconds() {
        return renderBean != null ? renderBean.getRewardSeconds() : 0;
    }
}
