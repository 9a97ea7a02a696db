package com.torvalia.adsdk.lib.helper.interfaces;

import android.content.Context;

import com.adsdk.core.AdEventInfo;
import com.adsdk.core.ReportParams;
import com.torvalia.adsdk.lib.model.AdSlot;

import java.util.Collection;

/**
 * The SDK's reports (a plugin may bring its own): mDit the init time, aTi an ad's impression,
 * aTc its click, mAt a batch of report URLs, dMat a message.
 */
public interface ReportInterface {

    void mDit(Context context, long initTime);

    void aTi(AdEventInfo event, AdSlot slot);

    void aTc(AdEventInfo event, AdSlot slot);

    void mAt(Collection<String> urls, String scene, ReportParams params, String tag);

    void dMat(String message);
}
