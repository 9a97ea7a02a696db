package com.elravo.sdk.render;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.elravo.api.RequestInfo;
import com.elravo.sdk.business.engine.AdTask;
import com.elravo.sdk.business.engine.AppContextHolder;
import com.elravo.sdk.render.template.BaseTemplate;
import com.elravo.sdk.render.template.RewardTemplate;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TemplateManagerTest {

    @Before
    public void setUp() {
        AppContextHolder.init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void theFirstKnownTemplateOfTheAdsProtocolIsUsed() {
        AdTask ad = new AdTask("slot_reward", new RequestInfo());
        ad.getAdContext().getRemoteConfig().put("noah_render_global_config",
                "{\"version\":\"1\",\"templates\":[{\"template_id\":42},"
                        + "{\"template_id\":1000,\"config\":{\"reward_duration\":15000},"
                        + "\"components\":[{\"component_id\":100},{\"component_id\":21}]}]}");
        DataEngine.getInstance().updateMediationProtocol(ad);

        BaseTemplate template = TemplateManager.getInstance().findSatisfiedTemplate(ad);

        assertEquals(RewardTemplate.class, template.getClass());
        assertEquals(15, template.renderBean.getRewardSeconds());
        // the reward template leaves its bottom container (100) out of the components it builds
        assertEquals("21", template.getComponentIdsString());

        ad.getAdContext().getRemoteConfig().put("noah_render_protocol", "0");
        ad.getAdContext().getRemoteConfig().put("noah_render_global_config", "{\"templates\":[{\"template_id\":6}]}");
        DataEngine.getInstance().updateMediationProtocol(ad);
        assertEquals(RewardTemplate.class, TemplateManager.getInstance().findSatisfiedTemplate(ad).getClass());
        ad.getAdContext().getRemoteConfig().put("noah_render_protocol", "1");
        ad.getAdContext().getRemoteConfig().put("noah_render_global_config", "{\"templates\":[{\"template_id\":7}]}");
        DataEngine.getInstance().updateMediationProtocol(ad);
        assertNull(TemplateManager.getInstance().findSatisfiedTemplate(ad));
    }
}
