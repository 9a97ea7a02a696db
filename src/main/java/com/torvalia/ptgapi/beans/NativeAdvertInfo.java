/*
 * Wraps SDK Ad models as NativeAdvertData. The static builders store each Ad in the advertInfo
 * field inherited from NativeAdvertBase, and the getters read from that field. Most getters pass
 * values straight through, while getExt and getType derive new values.
 */
package com.torvalia.ptgapi.beans;

import android.content.Context;
import android.view.View;

import com.torvalia.adsdk.lib.interf.NativeAdvertData;
import com.torvalia.adsdk.lib.model.Ad;
import com.torvalia.adsdk.lib.model.AppInfo;
import com.torvalia.adsdk.lib.model.NativeAdvertBase;
import com.torvalia.ptgapi.constants.AdParseConstant;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NativeAdvertInfo extends NativeAdvertBase implements NativeAdvertData {

	/**
	 * Builds one wrapper per Ad, in input order, through the single-Ad builder. The returned list
	 * is unmodifiable, an empty input gives an empty list, and a null input list throws
	 * NullPointerException on iteration.
	 */
	public static List<NativeAdvertData> buildAdData(List<Ad> adInfos) {
		List<NativeAdvertData> list = new ArrayList<>();
		for (Ad ad : adInfos) {
			NativeAdvertInfo data = (NativeAdvertInfo) NativeAdvertInfo.buildAdData(ad);
			list.add(data);
		}
		return Collections.unmodifiableList(list);
	}

	public static NativeAdvertData buildAdData(Ad ad) {
		// Getters that read advertInfo throw NullPointerException if the wrapper was built from a
		// null Ad.
		NativeAdvertInfo data = new NativeAdvertInfo();
		data.advertInfo = ad;
		return data;
	}

	@Override
	public int getAction() {
		return advertInfo.getAction();
	}

	@Override
	public AppInfo getApp() {
		return advertInfo.getApp();
	}

	@Override
	public String getDesc() {
		return advertInfo.getDesc();
	}

	@Override
	public int getDuration() {
		return advertInfo.getDuration();
	}

	@Override
	public Map<String, Object> getExt() {
		// A fresh map is built on every call, so callers may change it. It stays empty when the Ad
		// has no ext; otherwise it holds exactly the three keys below.
		Map<String, Object> maps = new HashMap<>();
		if (advertInfo.getExt() != null) {
			maps.put("icon", advertInfo.getExt().getIcon());
			maps.put("logo", advertInfo.getExt().getLogo());
			maps.put("advertiserName", advertInfo.getExt().getAdvertiserName());
		}

		return maps;
	}

	@Override
	public List<String> getExtUrls() {
		return advertInfo.getExt_urls();
	}

	@Override
	public int getHeight() {
		return advertInfo.getHeight();
	}

	@Override
	public int getPrice() {
		return advertInfo.getPrice();
	}

	@Override
	public String getSource() {
		return advertInfo.getSource();
	}

	@Override
	public String getSrc() {
		return advertInfo.getSrc();
	}

	@Override
	public String getTitle() {
		return advertInfo.getTitle();
	}

	// 2 for video mime types, 1 otherwise
	@Override
	public int getType() {
		// Both checks call equals on getMime(), so a null mime throws NullPointerException. For
		// example, an MP4 mime yields 2 and any other non-null mime yields 1.
		if (advertInfo.getMime().equals(AdParseConstant.MINME_TYPE_FLV) || advertInfo.getMime().equals(AdParseConstant.MINME_TYPE_MP4)) {
			return 2;
		} else {
			return 1;
		}
	}

	@Override
	public String getUrl() {
		return advertInfo.getUrl();
	}

	@Override
	public int getWidth() {
		return advertInfo.getWidth();
	}

	@Override
	public View getAdMediaView(Context activity) {
		return null;
	}

}
