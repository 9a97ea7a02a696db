/*
 * Singleton for render element DTOs. parseElements logs each DTO's elementId and returns false,
 * including for a null list. ComponentManager calls it with a component's elements before building
 * the reward app view.
 */
package com.elravo.sdk.render;

import androidx.annotation.Nullable;

import com.elravo.logger.util.RunLog;
import com.elravo.sdk.business.engine.AdTask;
import com.elravo.sdk.render.data.NoahRenderBean;

import java.util.List;

public class ElementManager {

    public static ElementManager getInstance() {
        return InstanceHolder.instance;
    }

    private void init() {

    }

    public boolean parseElements(@Nullable List<NoahRenderBean.ComponentsDTO.ElementsDTO> elements, @Nullable AdTask ad) {
        if (elements == null) {
            return false;
        }
        for (NoahRenderBean.ComponentsDTO.ElementsDTO elementsDTO : elements) {
            RunLog.i("ElementManager", "parseComponents componentId:" + elementsDTO.elementId);
        }
        return false;
    }


    /**
     * Holder idiom: the instance is created on the first getInstance call.
     */
    public static class InstanceHolder {
        public static ElementManager instance = new ElementManager();
    }

    private ElementManager() {
        init();
    }
}
