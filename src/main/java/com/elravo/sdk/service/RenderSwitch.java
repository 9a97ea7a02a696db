package com.elravo.sdk.service;

import com.elravo.sdk.business.engine.AdTask;

/**
 * Switch of the Noah render protocol: on unless the slot's "noah_render_protocol" setting is 0.
 */
public class RenderSwitch {

    public static boolean enableNoahRenderProtocol(AdTask ad) {
        return ad != null && !"0".equals(ad.getConfigString("noah_render_protocol", "1"));
    }
}
