package com.elravo.sdk.render;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.elravo.api.RequestInfo;
import com.elravo.sdk.business.engine.AdTask;
import com.elravo.sdk.business.engine.AppContextHolder;
import com.elravo.sdk.render.component.BaseComponent;
import com.elravo.sdk.render.component.BottomContainerComponent;
import com.elravo.sdk.render.component.PlainContentImageTitleComponent;
import com.elravo.sdk.render.component.ShakeComponent;
import com.elravo.sdk.render.component.ShakeRotationFallComponent;
import com.elravo.sdk.render.data.NoahRenderBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ComponentManagerTest {

    @Before
    public void setUp() {
        AppContextHolder.init(RuntimeEnvironment.getApplication());
    }

    private static NoahRenderBean.ComponentsDTO dto(int componentId, boolean jumpOutBySensor) {
        RequestInfo requestInfo = new RequestInfo();
        requestInfo.enableJumpOutBySensor = jumpOutBySensor;
        NoahRenderBean.ComponentsDTO dto = new NoahRenderBean.ComponentsDTO();
        dto.componentId = componentId;
        dto.setAd(new AdTask("slot_reward", requestInfo));
        return dto;
    }

    @Test
    public void componentIdPicksTheComponent() {
        BaseComponent plain = ComponentManager.getInstance().createComponent(dto(20, false));
        BaseComponent bottom = ComponentManager.getInstance().createComponent(dto(100, false));
        assertEquals(PlainContentImageTitleComponent.class, plain.getClass());
        assertEquals(BottomContainerComponent.class, bottom.getClass());
        assertNull(ComponentManager.getInstance().createComponent(dto(999, true)));
    }

    @Test
    public void shakeStylesNeedTheSensorJumpOutOfTheRequest() {
        assertEquals(ShakeComponent.class, ComponentManager.getInstance().createComponent(dto(1, true)).getClass());
        assertEquals(ShakeRotationFallComponent.class, ComponentManager.getInstance().createComponent(dto(6, true)).getClass());
        assertNull(ComponentManager.getInstance().createComponent(dto(1, false)));
        NoahRenderBean.ComponentsDTO noAd = new NoahRenderBean.ComponentsDTO();
        noAd.componentId = 1;
        assertNull(ComponentManager.getInstance().createComponent(noAd));
    }
}
