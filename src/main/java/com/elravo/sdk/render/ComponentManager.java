/*
 * Singleton that attaches the ad to render component DTOs, filters them against a blacklist, and
 * maps each componentId to a concrete BaseComponent view. The instance is built lazily when
 * getInstance first touches InstanceHolder. The sensor-driven ids (1 and 3 to 6) get a view only
 * when the DTO's canJumpOutBySensor allows it. Id 21 also passes its elements to ElementManager
 * before its view is built.
 */
package com.elravo.sdk.render;

import androidx.annotation.Nullable;

import com.elravo.logger.util.RunLog;
import com.elravo.sdk.business.engine.AdTask;
import com.elravo.sdk.business.engine.AppContextHolder;
import com.elravo.sdk.render.component.BaseComponent;
import com.elravo.sdk.render.component.BottomContainerComponent;
import com.elravo.sdk.render.component.MiddleContainerComponent;
import com.elravo.sdk.render.component.PlainContentImageTitleComponent;
import com.elravo.sdk.render.component.RewardAppComponent;
import com.elravo.sdk.render.component.RewardClickTipsComponent;
import com.elravo.sdk.render.component.RightContainerComponent;
import com.elravo.sdk.render.component.ShakeComponent;
import com.elravo.sdk.render.component.ShakeRotationComponent;
import com.elravo.sdk.render.component.ShakeRotationFallComponent;
import com.elravo.sdk.render.component.ShakeRotationTurnComponent;
import com.elravo.sdk.render.component.ShakeRotationTwistComponent;
import com.elravo.sdk.render.component.SliderContainerComponent;
import com.elravo.sdk.render.data.NoahRenderBean;

import java.util.ArrayList;
import java.util.List;

public class ComponentManager {

    public static ComponentManager getInstance() {
        return InstanceHolder.instance;
    }

    private void init() {

    }

    /**
     * A null list returns early. Otherwise each DTO is given the ad and its id is logged.
     */
    public boolean parseComponents(@Nullable List<NoahRenderBean.ComponentsDTO> components, @Nullable AdTask ad) {
        if (components == null) {
            return false;
        }
        for (NoahRenderBean.ComponentsDTO componentsDTO : components) {
            RunLog.i("ComponentManager", "parseComponents componentId:" + componentsDTO.componentId);
            componentsDTO.setAd(ad);
        }
        return false;
    }


    @Nullable
    public List<NoahRenderBean.ComponentsDTO> findComponents(@Nullable AdTask ad, @Nullable List<NoahRenderBean.ComponentsDTO> components, List<Integer> blackList) {
        if (components == null) {
            return null;
        }
        List<NoahRenderBean.ComponentsDTO> result = new ArrayList<>();
        for (NoahRenderBean.ComponentsDTO componentsDTO : components) {
            if (blackList != null && blackList.contains(componentsDTO.componentId)) {
                RunLog.i("ComponentManager", "findComponents componentId:" + componentsDTO.componentId + " is in black list");
                continue;
            }
            componentsDTO.setAd(ad);
            RunLog.i("ComponentManager", "findComponents componentId:" + componentsDTO.componentId);
            if (componentsDTO.componentId == 1 && componentsDTO.canJumpOutBySensor()) {
                result.add(componentsDTO);
            } else if (componentsDTO.componentId == 3 && componentsDTO.canJumpOutBySensor()) {
                result.add(componentsDTO);
            } else if (componentsDTO.componentId == 4 && componentsDTO.canJumpOutBySensor()) {
                result.add(componentsDTO);
            } else if (componentsDTO.componentId == 5 && componentsDTO.canJumpOutBySensor()) {
                result.add(componentsDTO);
            } else if (componentsDTO.componentId == 6 && componentsDTO.canJumpOutBySensor()) {
                result.add(componentsDTO);
            } else {
                result.add(componentsDTO);
            }
        }
        return result;
    }

    @Nullable
    public BaseComponent createComponent(NoahRenderBean.ComponentsDTO componentsDTO) {
        if (componentsDTO == null) {
            return null;
        }

        BaseComponent component = null;
        if (componentsDTO.componentId == 1 && componentsDTO.canJumpOutBySensor()) {
            component = new ShakeComponent(AppContextHolder.getApplicationContext());
        } else if (componentsDTO.componentId == 3 && componentsDTO.canJumpOutBySensor()) {
            component = new ShakeRotationComponent(AppContextHolder.getApplicationContext());
        } else if (componentsDTO.componentId == 4 && componentsDTO.canJumpOutBySensor()) {
            component = new ShakeRotationTurnComponent(AppContextHolder.getApplicationContext());
        } else if (componentsDTO.componentId == 5 && componentsDTO.canJumpOutBySensor()) {
            component = new ShakeRotationTwistComponent(AppContextHolder.getApplicationContext());
        } else if (componentsDTO.componentId == 6 && componentsDTO.canJumpOutBySensor()) {
            component = new ShakeRotationFallComponent(AppContextHolder.getApplicationContext());
        } else if (componentsDTO.componentId == 7) {
            component = new RewardClickTipsComponent(AppContextHolder.getApplicationContext());
        } else if (componentsDTO.componentId == 20) {
            component = new PlainContentImageTitleComponent(AppContextHolder.getApplicationContext());
        } else if (componentsDTO.componentId == 21) {
            // The elements are parsed with the DTO's ad before the view is built; the parse result
            // is not used.
            List<NoahRenderBean.ComponentsDTO.ElementsDTO> elements = componentsDTO.getElements();
            ElementManager.getInstance().parseElements(elements, componentsDTO.getAd());
            component = new RewardAppComponent(AppContextHolder.getApplicationContext());
        } else if (componentsDTO.componentId == 100) {
            component = new BottomContainerComponent(AppContextHolder.getApplicationContext());
        } else if (componentsDTO.componentId == 101) {
            component = new MiddleContainerComponent(AppContextHolder.getApplicationContext());
        } else if (componentsDTO.componentId == 102) {
            component = new RightContainerComponent(AppContextHolder.getApplicationContext());
        } else if (componentsDTO.componentId == 103) {
            component = new SliderContainerComponent(AppContextHolder.getApplicationContext());
        }
        return component;
    }


    /**
     * Holder-class idiom: the JVM initializes instance the first time getInstance reads it.
     */
    public static class InstanceHolder {
        public static ComponentManager instance = new ComponentManager();
    }

    /**
     * Private, so the singleton is reached only through getInstance; init has an empty body.
     */
    private ComponentManager() {
        init();
    }
}
