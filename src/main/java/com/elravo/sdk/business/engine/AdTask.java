package com.elravo.sdk.business.engine;

import android.util.Log;

import com.elravo.api.RequestInfo;
import com.elravo.sdk.service.AdServices;

import java.util.Arrays;
import java.util.UUID;

/**
 * One ad request of the SDK: the slot it is for, the host's request info, a session id, and the
 * events its adapters record while it loads and shows.
 */
public class AdTask {

    private final String slotKey;
    private final String sessionId;
    private final RequestInfo requestInfo;
    private final AdContext adContext;

    public AdTask(String slotKey, RequestInfo requestInfo) {
        this(slotKey, requestInfo, AdServices.getAdContext());
    }

    public AdTask(String slotKey, RequestInfo requestInfo, AdContext adContext) {
        this.slotKey = slotKey;
        this.requestInfo = requestInfo != null ? requestInfo : new RequestInfo();
        this.adContext = adContext;
        this.sessionId = UUID.randomUUID().toString();
    }

    public String getSlotKey() {
        return slotKey;
    }

    public String getSessionId() {
        return sessionId;
    }

    public RequestInfo getRequestInfo() {
        return requestInfo;
    }

    public AdContext getAdContext() {
        return adContext;
    }

    /**
     * The slot's setting from the server config, or the default.
     */
    public String getConfigString(String key, String defaultValue) {
        return adContext.getRemoteConfig().getString(slotKey, key, defaultValue);
    }

    public void recordEvent(int eventId, String adnId, String placementId) {
        reportEvent(eventId, new String[]{adnId, placementId});
    }

    public void reportEvent(int eventId, String[] args) {
        Log.d("Noah-Event", slotKey + " " + sessionId + " " + eventId + ":" + Arrays.toString(args));
    }
}
