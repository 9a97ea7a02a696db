package com.torvalia.adsdk.lib.interf;

import android.content.Context;
import android.view.View;

import com.torvalia.adsdk.lib.model.AppInfo;
import com.torvalia.adsdk.lib.model.PtgImageInfo;

import java.util.List;
import java.util.Map;

/**
 * The material of a native ad. getType is 2 for a video ad and 1 for an image ad.
 */
public interface NativeAdvertData {

    int getAction();

    AppInfo getApp();

    String getDesc();

    int getDuration();

    Map<String, Object> getExt();

    List<String> getExtUrls();

    int getHeight();

    int getPrice();

    String getSource();

    String getSrc();

    String getTitle();

    int getType();

    String getUrl();

    int getWidth();

    View getAdMediaView(Context context);

    String getStyle();

    String getVideoCover();

    List<PtgImageInfo> getImageList();

    String getLogo();

    String getButtonText();
}
