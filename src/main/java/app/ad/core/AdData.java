package app.ad.core;

import ad.model.core.AdExtra;
import ad.request.AdRequest;
import app.view.nativead.base.BaseNativeView;

public interface AdData {

    long getCreateTime();

    int getAdStyle();

    int getAdType();

    int getLayoutType();

    String getAppId();

    String getPosId();

    String getRequestId();

    String getSlotId();

    int getIndex();

    AdRequest getAdSlot();

    BaseNativeView getAdView();

    void setAdView(BaseNativeView adView);

    boolean isClicked();

    boolean isShown();

    boolean isDownload();

    AdExtra getExtra();

    int getDisplayCount();
    void setShowCount(int showCount);

    int getEcpm();
    void setWinPrice(int winPrice);
    int getWinPrice();
    boolean isBidding();
    boolean isBiddingWin();

    int getChannel();

    int getChannelType();

    int getClickCount();

    int getSortIndex();
    int getLoadCount();
    int getRank();

    int getMaterialType();

    void setMaterialType(int materialType);

    int getVideoDuration();
    void setDisplayCount(int i);

    void setClickCount(int i);

    String getSdkName();

    String getAdSourceName();

    int getLoadStatus();

    int getBehavior();

    String getAdTitle();

    int getPriority();

    int getEcpmLevel();

    boolean isExpired();

    void setLoadStatus(int loadStatus);
}
