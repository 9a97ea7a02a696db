package com.torvalia.adsdk.lib.model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * One ad of an API answer. style is the creative's style code ("301" ...), action how a click is
 * handled (0 opens the landing page url, 1 downloads the app), src the main image or video
 * address, mime its type.
 */
public class Ad {

    private String id;
    private String requestId;
    private String title;
    private String desc;
    private String source;
    private String src;
    private String mime;
    private String url;
    private String style;
    private String buttonText;
    private int action;
    private int width;
    private int height;
    private int duration;
    private int price;
    private AppInfo app;
    private Ext ext;
    private List<String> ext_urls;
    private final List<String> impTrackers = new ArrayList<>();
    private final List<String> clickTrackers = new ArrayList<>();

    public static Ad parse(JSONObject json, String requestId) {
        Ad ad = new Ad();
        ad.requestId = requestId;
        ad.id = json.optString("id", null);
        ad.title = json.optString("title", null);
        ad.desc = json.optString("desc", null);
        ad.source = json.optString("source", null);
        ad.src = json.optString("src", null);
        ad.mime = json.optString("mime", "");
        ad.url = json.optString("url", null);
        ad.style = json.optString("style", "");
        ad.buttonText = json.optString("button_text", null);
        ad.action = json.optInt("action");
        ad.width = json.optInt("w");
        ad.height = json.optInt("h");
        ad.duration = json.optInt("duration");
        ad.price = json.optInt("price");
        ad.app = AppInfo.parse(json.optJSONObject("app"));
        JSONObject ext = json.optJSONObject("ext");
        if (ext != null) {
            ad.ext = new Ext(ext.optString("icon", null), ext.optString("logo", null), ext.optString("advertiser_name", null));
        }
        ad.ext_urls = strings(json.optJSONArray("ext_urls"));
        ad.impTrackers.addAll(strings(json.optJSONArray("imp_trackers")));
        ad.clickTrackers.addAll(strings(json.optJSONArray("click_trackers")));
        return ad;
    }

    private static List<String> strings(JSONArray array) {
        List<String> list = new ArrayList<>();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                String value = array.optString(i, null);
                if (value != null) {
                    list.add(value);
                }
            }
        }
        return list;
    }

    public String getId() {
        return id;
    }

    public String getRequestId() {
        return requestId;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getSource() {
        return source;
    }

    public String getSrc() {
        return src;
    }

    public String getMime() {
        return mime;
    }

    public String getUrl() {
        return url;
    }

    public String getStyle() {
        return style;
    }

    public String getButtonText() {
        return buttonText;
    }

    public int getAction() {
        return action;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getDuration() {
        return duration;
    }

    public int getPrice() {
        return price;
    }

    public AppInfo getApp() {
        return app;
    }

    public Ext getExt() {
        return ext;
    }

    public List<String> getExt_urls() {
        return ext_urls;
    }

    public List<String> getImpTrackers() {
        return impTrackers;
    }

    public List<String> getClickTrackers() {
        return clickTrackers;
    }

    /**
     * Extra marks of the ad: the advertiser's icon, the ad logo and the advertiser's name.
     */
    public static class Ext {
        private final String icon;
        private final String logo;
        private final String advertiserName;

        public Ext(String icon, String logo, String advertiserName) {
            this.icon = icon;
            this.logo = logo;
            this.advertiserName = advertiserName;
        }

        public String getIcon() {
            return icon;
        }

        public String getLogo() {
            return logo;
        }

        public String getAdvertiserName() {
            return advertiserName;
        }
    }
}
