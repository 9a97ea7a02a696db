/*
 * Contract for one ad offer taken part in bidding: its type, raw and scaled prices, rank and
 * format, validity and shake support, the pause, resume and destroy lifecycle calls, and the
 * notifyBiddingSuccess and notifyLose calls that report a win or a loss.
 */
package app.main.ads.sdk.response.adobj.api;

/**
 * 广告对象
 */
public interface AdObject {
    int getAdType();
    
    int getEcpm();
    
    String getId();
    
    String getRequestId();
    
    boolean isValid();
    
    boolean isSupportShake();
    
    void onDestroy();
    
    void onPause();
    
    void onResume();

    /**
     * 获取书籍对应的id值
     */
    int getBookId();
    
    String getExtra();
    
    int getPriority();
    
    int getBidMode();
    
    int getWeight();
    
    boolean isDirectBid();
    
    String getDspName();

    void notifyBiddingSuccess(int price);

    int getFinalPrice();

    int getBidPrice();

    int getRank();

    void notifyLose(int winPrice, int status, String winAd);

    /**
     * 物料类型
     */
    int getFormat();

    /**
     * 触发模式
     */
    int getShakeMode();

    String getTrackingUrl();

    String getCreativeUrl();

}
