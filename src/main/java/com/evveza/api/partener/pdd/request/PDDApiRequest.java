/*
 * Builds the Gson-serialized body of a bid request for one ad slot. Field initializers create a
 * request id, an empty impression list and the device and app sections. The constructor then
 * replaces adxId and imps with values from the AdRequest and fills one device digest. The
 * BidStrategy's place value decides which template set the single impression carries, and a()
 * returns the request id.
 */
package com.evveza.api.partener.pdd.request;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;
import com.miui.zeus.landingpage.sdk.PDDTemplate;
import app.ads.loader.AdRequest;
import com.miui.zeus.landingpage.sdk.nx4;
import ad.response.BidStrategy;
import com.miui.zeus.landingpage.sdk.tz0;
import com.miui.zeus.landingpage.sdk.vw5;
import com.miui.zeus.landingpage.sdk.PDDRequestApp;
import com.miui.zeus.landingpage.sdk.PDDRequestImp;
import com.miui.zeus.landingpage.sdk.PDDRequestDevice;
import com.evveza.common.YYUtils;
import com.evveza.common.util.Util;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class PDDApiRequest extends nx4 {
    /**
     * Gson skips static fields by default, so these strings reach the JSON only as template values
     * picked in the constructor.
     */
    public static final String slotIdFirst = "100061";
    public static final String slotIdSecond = "100062";
    public static final String slotIdThird = "100063";
    public static final String slotIdFourth = "100064";
    public static final String splashSize1500x1080 = "demo_splsh_1080*1500";
    public static final String splashSize1600x1080 = "demo_splsh_1080*1600";
    public static final String splashSize1780x1080 = "demo_splsh_1080*1780";
    public static final String splashSize1950x1080 = "demo_splsh_1080*1950";
    private static final String apiKey = "YOUR_API_KEY";
    @SerializedName("adx_id")
    public String adxId = "mrk_union_demo";

    @SerializedName("at")
    public int auctionType = 2;

    /**
     * Fixed once per instance as the unique device id, "_" and a random UUID, so id "abc" yields
     * "abc_" plus 36 UUID characters, and two requests from one device still differ.
     */
    @SerializedName("request_id")
    public String requestId = Util.Device.getUniqueDeviceId().concat("_").concat(UUID.randomUUID().toString());

    @SerializedName("imp")
    public List<PDDRequestImp> imps = new ArrayList<>();

    @SerializedName("device")
    public PDDRequestDevice device = new PDDRequestDevice();

    @SerializedName("app")
    public PDDRequestApp app = new PDDRequestApp();

    public PDDApiRequest(@NonNull AdRequest apiSlot, @vw5 BidStrategy bridgeSlot) {
        super(apiSlot, bridgeSlot);
        // A place of 1 selects the four splash-size templates; any other value selects the four
        // slot-id templates.
        List<PDDTemplate> templates = bridgeSlot.place == 1 ?
                new ArrayList<PDDTemplate>() {{
                    add(new PDDTemplate(splashSize1500x1080));
                    add(new PDDTemplate(splashSize1600x1080));
                    add(new PDDTemplate(splashSize1780x1080));
                    add(new PDDTemplate(splashSize1950x1080));
                }} :
                new ArrayList<PDDTemplate>() {{
                    add(new PDDTemplate(slotIdFirst));
                    add(new PDDTemplate(slotIdSecond));
                    add(new PDDTemplate(slotIdThird));
                    add(new PDDTemplate(slotIdFourth));
                }};
        List<Integer> contentType = new ArrayList<Integer>() {{
            add(1);
            add(2);
        }};
        ArrayList<PDDRequestImp> imps = new ArrayList<PDDRequestImp>() {{
            add(new PDDRequestImp(Util.Device.getUniqueDeviceId(), apiSlot.placeId, apiSlot.bidFloor, templates, contentType, apiSlot.height, apiSlot.width));
        }};
        // This runs after the field initializers, so the slot's appId overwrites the default
        // adxId, and the local one-element list replaces the empty imps list.
        this.adxId = apiSlot.appId;
        this.imps = imps;
        // Only oaidMd5 is set on device here, as the YYUtils.md5 digest of tz0.A().
        this.device.oaidMd5 = YYUtils.md5(tz0.A());
    }

    @Override
    public String a() {
        return requestId;
    }
}
