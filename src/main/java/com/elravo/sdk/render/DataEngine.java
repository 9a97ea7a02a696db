/*
 * Singleton that loads render protocol JSON and holds the parsed template sets used by the
 * templating layer. On creation it reads two protocol files into jsonCache and registers download
 * listeners that reload them when new copies arrive. updateMediationProtocol parses the ad's
 * noah_render_global_config into the mediation set and the cached or bundled protocol into the
 * global set, then links matching templates. getTemplates and getTemplateBean read these sets and
 * prefer the mediation set. When the SDK config flag noah_component_protocol_file_enable is 1,
 * file loading and cache reads are skipped, and the bundled asset text is used instead.
 */
package com.elravo.sdk.render;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elravo.baseutil.StringUtil;
import com.alibaba.fastjson.JSON;
import com.elravo.logger.util.RunLog;
import com.elravo.sdk.business.engine.AdTask;
import com.elravo.sdk.business.engine.AppContextHolder;
import com.elravo.sdk.business.extendres.ExtendResListener;
import com.elravo.sdk.business.extendres.ExtendResManager;
import com.elravo.sdk.render.data.NoahRenderBean;
import com.elravo.sdk.render.data.NoahRenderGlobalBean;
import com.elravo.sdk.render.data.RenderBeanHolder;
import com.elravo.sdk.service.AdServices;
import com.elravo.sdk.service.RenderSwitch;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public class DataEngine {
    /**
     * Template set taken from the cached protocol file or the bundled asset; it is replaced on
     * each updateMediationProtocol call.
     */
    @Nullable
    private NoahRenderGlobalBean globalRenderBean;

    /**
     * Template set taken from the ad's own config; null when that config is empty or fails to
     * parse.
     */
    @Nullable
    private NoahRenderGlobalBean mediationRenderBean;
    /**
     * Parsed protocol files keyed by file name; loadFile fills it and getProtocolJson reads it.
     */
    private volatile Map<String, JSONObject> jsonCache;

    public static DataEngine getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Each loadRuleDict call loads the current file and registers a reload listener. The flag
     * check above it only logs.
     */
    private void init() {
        jsonCache = new ConcurrentHashMap<>();
        if (isProtocolFileEnabled()) {
            RunLog.d("DataEngine", "DataEngine ,rule dict init, switch is disable");
        }
        loadRuleDict("noah_component_protocol");
        loadRuleDict("noah_render_global_protocol");
    }

    private boolean isProtocolFileEnabled() {
        return AdServices.getAdContext().getSdkConfig().getInt("noah_component_protocol_file_enable", 0) == 1;
    }

    /**
     * Returns the mediation templates, or the global templates when there are none.
     */
    @Nullable
    public List<NoahRenderBean> getTemplates() {
        // A non-null mediation list wins even when it is empty.
        List<NoahRenderBean> mediationTemplates = getMediationTemplates();
        if (mediationTemplates != null) {
            return mediationTemplates;
        } else {
            return getGlobalTemplates();
        }
    }

    /**
     * Synchronized on this instance, the same lock that updateMediationProtocol holds while it
     * replaces both fields.
     */
    @Nullable
    private synchronized List<NoahRenderBean> getGlobalTemplates() {
        if (globalRenderBean != null) {
            return globalRenderBean.templates;
        }
        return null;
    }

    @Nullable
    public synchronized List<NoahRenderBean> getMediationTemplates() {
        if (mediationRenderBean != null) {
            return mediationRenderBean.templates;
        }
        return null;
    }

    /**
     * Parses a protocol straight into LayoutEngine's template map and leaves this class's fields
     * untouched. The source is chosen in order: the ad's noah_render_global_config, then the
     * cached protocol file, then the bundled asset. A parse failure is logged and leaves the map
     * unchanged.
     */
    public void applyGlobalRenderProtocol(AdTask ad) {
        if (!RenderSwitch.enableNoahRenderProtocol(ad)) {
            RunLog.i("DataEngine", "enableNoahRenderProtocol is false, check " + " noah_render_protocol");
            return;
        }
        String protocol = ad.getConfigString("noah_render_global_config", "");
        if (TextUtils.isEmpty(protocol)) {
            protocol = getProtocolJson("noah_render_global_protocol");
        }
        if (TextUtils.isEmpty(protocol)) {
            protocol = com.elravo.baseutil.FileUtils.readAssetText(AppContextHolder.getApplicationContext(), "noah_render_global_protocol");
        }
        try {
            NoahRenderGlobalBean mediationRenderUnit = JSON.parseObject(protocol, NoahRenderGlobalBean.class);
            if (mediationRenderUnit != null) {
                LayoutEngine.getInstance().parseTemplates(mediationRenderUnit, ad);
            }
        } catch (Exception e) {
            e.printStackTrace();
            RunLog.e("DataEngine", "convertToRenderBean error: " + e.getMessage());
        }
    }

    public synchronized void updateMediationProtocol(AdTask ad) {
        if (!RenderSwitch.enableNoahRenderProtocol(ad)) {
            RunLog.i("DataEngine", "enableNoahRenderProtocol is false, check " + " noah_render_protocol");
            return;
        }
        // Both sets are replaced before mergeGlobalBeans links them, so the links point into the
        // newly read global set.
        mediationRenderBean = parseGlobalConfig(ad);
        RunLog.i("DataEngine", "mediationRenderBean: " + mediationRenderBean);
        globalRenderBean = readGlobalBeanFromProtocol();
        RunLog.i("DataEngine", "globalRenderBean: " + globalRenderBean);
        mergeGlobalBeans(mediationRenderBean, globalRenderBean);
    }

    /**
     * Copies the global version into the mediation set when it has none. It then gives each
     * mediation template a holder that wraps the global template with the same templateId. A null
     * entry in either list ends the whole merge at that point, so later templates get no holder.
     */
    private void mergeGlobalBeans(@Nullable NoahRenderGlobalBean mediationRenderBean, @Nullable NoahRenderGlobalBean globalRenderBean) {
        if (mediationRenderBean == null || globalRenderBean == null) {
            return;
        }
        if (mediationRenderBean.version == null) {
            mediationRenderBean.version = globalRenderBean.version;
        }
        if (mediationRenderBean.templates == null || globalRenderBean.templates == null) {
            return;
        }
        for (NoahRenderBean mediationTemplate : mediationRenderBean.templates) {
            if (mediationTemplate == null) {
                return;
            }
            for (NoahRenderBean globalTemplate : globalRenderBean.templates) {
                if (globalTemplate == null) {
                    return;
                }
                if (mediationTemplate.templateId == globalTemplate.templateId) {
                    RenderBeanHolder holder = new RenderBeanHolder(globalTemplate);
                    mediationTemplate.setHolder(holder);
                }
            }
        }
    }

    @Nullable
    private static NoahRenderBean findTemplateById(int templateId, @Nullable List<NoahRenderBean> templates) {
        if (templates != null) {
            for (NoahRenderBean bean : templates) {
                if (bean == null) continue;
                if (bean.templateId == templateId) {
                    return bean;
                }
            }
        }
        return null;
    }

    @Nullable
    public NoahRenderBean getTemplateBean(int templateId) {
        NoahRenderBean first = findTemplateById(templateId, getMediationTemplates());

        NoahRenderBean second = findTemplateById(templateId, getGlobalTemplates());
        if (first == null) {
            return second;
        } else {
            RenderBeanHolder holder = new RenderBeanHolder(second);
            first.setHolder(holder);
            return first;
        }
    }

    @Nullable
    private static NoahRenderGlobalBean parseGlobalConfig(@NonNull AdTask ad) {
        String noah_render_global_config = ad.getConfigString("noah_render_global_config", "");
        if (!TextUtils.isEmpty(noah_render_global_config)) {
            try {
                return JSON.parseObject(noah_render_global_config, NoahRenderGlobalBean.class);
            } catch (Exception e) {
                e.printStackTrace();
                RunLog.e("DataEngine", "convertToRenderBean error: " + e.getMessage());
            }
        }
        return null;
    }

    @Nullable
    private NoahRenderGlobalBean readGlobalBeanFromProtocol() {
        String protocolJson = getProtocolJson("noah_render_global_protocol");
        if (TextUtils.isEmpty(protocolJson)) {
            protocolJson = com.elravo.baseutil.FileUtils.readAssetText(AppContextHolder.getApplicationContext(), "noah_render_global_protocol");
        }
        try {
            return JSON.parseObject(protocolJson, NoahRenderGlobalBean.class);
        } catch (Exception e) {
            e.printStackTrace();
            RunLog.e("DataEngine", "convertToRenderBean error: " + e.getMessage());
        }
        return null;
    }

    /**
     * The listener is registered before the first load. Its callback treats its argument as the
     * path of the downloaded file.
     */
    private void loadRuleDict(String fileName) {
        ExtendResManager.getInstance().addDownloadListener(fileName, new ExtendResListener() {
            @Override
            public void onDownloadSuccess(@NonNull String ruleId) {
                if (isProtocolFileEnabled()) {
                    RunLog.d("DataEngine", "DataEngine ,rule dict download success, switch is disable");
                    return;
                }
                RunLog.d("DataEngine", "DataEngine ,rule dict download success, reload file");
                loadFile(new File(ruleId), true);
            }
        });
        String fileLoadPath = com.elravo.sdk.business.extendres.ExtendResPaths.getFilePath(fileName);
        loadFile(new File(fileLoadPath), false);
    }

    /**
     * Returns the cached JSON serialized again, or an empty string when the flag is set or nothing
     * is cached. Callers treat the empty string as the cue to read the asset.
     */
    private String getProtocolJson(String name) {
        if (isProtocolFileEnabled()) {
            RunLog.d("DataEngine", "DataEngine ,rule dict init, switch is disable");
            return "";
        }
        JSONObject jsonObject = jsonCache.get(name);
        RunLog.i("DataEngine", name + " convertToRenderBean, jsonObject: " + jsonObject);
        if (jsonObject != null) {
            return jsonObject.toString();
        }
        return "";
    }

    /**
     * Returns early when the flag is set or the file is missing. Otherwise it reads the whole
     * file, parses it into a JSONObject and caches it under the file's name, replacing any older
     * entry. Empty content or a parse error is logged and leaves the cache unchanged.
     */
    private void loadFile(@NonNull File file, boolean isReload) {
        if (isProtocolFileEnabled()) {
            RunLog.d("DataEngine", "DataEngine" + (!isReload ? ", load" : ", reload") + " ," + "switch is disable");
            return;
        }
        if (!com.elravo.baseutil.FileUtils.exists(file)) {
            RunLog.d("DataEngine", "DataEngine" + (!isReload ? ", load" : ", reload") + " ," + "rule dict file is not exist");
            return;
        }
        long start = System.currentTimeMillis();
        String fileContent = com.elravo.baseutil.FileUtils.readFile(file);
        RunLog.d("DataEngine", "DataEngine" + (!isReload ? ", load" : ", reload") + " ," + "file: " + file.getName() + " , cost: " + (System.currentTimeMillis() - start));
        try {
            if (StringUtil.isNotEmpty(fileContent)) {
                JSONObject jsonObject = new JSONObject(fileContent);
                jsonCache.put(file.getName(), jsonObject);
            } else {
                RunLog.w("DataEngine", "DataEngine" + (!isReload ? ", load" : ", reload") + " ," + "file is empty, name: " + file.getName());
            }
        } catch (Throwable e) {
            RunLog.e("DataEngine", "DataEngine" + (!isReload ? ", load" : ", reload") + " ," + "error, name: " + file.getName(), e);
        }
    }

    private DataEngine() {
        init();
    }

    /**
     * Holder idiom: the first getInstance call builds the engine, which runs init and its file
     * loads at that moment.
     */
    public static class InstanceHolder {
        public static DataEngine instance = new DataEngine();
    }
}
