/*
 * Root object that fastjson maps from JSON: a version string plus the list of template beans;
 * toString prints both for logging.
 */
package com.elravo.sdk.render.data;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class NoahRenderGlobalBean {

    @JSONField(name = "version")
    public String version;
    @JSONField(name = "templates")
    public List<NoahRenderBean> templates;

    @NonNull
    @Override
    public String toString() {
        return "NoahRenderGlobalBean{" +
                "version='" + version + '\'' +
                ", templates=" + templates +
                '}';
    }
}
