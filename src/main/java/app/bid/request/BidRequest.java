/*
 * Builds the bid request body, whose fields carry Gson names. The constructor passes the ad
 * request and strategy to the base class, then fills in one impression with empty native and video
 * slots and the placement id in its extension, the app id, and a device block that reads device
 * state as it is constructed.
 */
package app.bid.request;

import com.google.gson.annotations.SerializedName;

import java.util.UUID;

import app.ads.loader.AdRequest;
import app.bid.request.app.AppInfo2;
import app.bid.request.device.DeviceInfo2;
import app.bid.request.imp.Banner;
import app.bid.request.imp.Imp;
import app.bid.request.imp.ImpExt;
import app.bid.request.imp.Video;
import ad.request.base.BidRequestBase;
import ad.response.BidStrategy;
import common.annotation.bid.BidMarker;

public class BidRequest extends BidRequestBase {
    @SerializedName("id")
    public String id = UUID.randomUUID().toString().replace("-", "");
    @SerializedName("imp")
    public Imp imp;
    @SerializedName("app")
    public AppInfo2 app;
    @SerializedName("device")
    public DeviceInfo2 device;

    public BidRequest(@BidMarker AdRequest api, @BidMarker BidStrategy bridge) {
        super(api, bridge);
        imp = new Imp();
        // The native slot reuses the Banner type, so it holds only w and h, both left at 0.
        imp.nativeAd = new Banner();
        imp.video = new Video();
        ImpExt ext = new ImpExt();
        ext.stagid = api.placeId;
        imp.ext = ext;

        app = new AppInfo2();
        app.id = api.appId;
        device = new DeviceInfo2();
    }

    @Override
    public String getRequestId() {
        return id;
    }

}
