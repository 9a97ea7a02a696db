/*
 * Mutable holder for one bid report. Each setter only assigns its public field: price, factor,
 * winning ad, optional title, user name and package, and a bidding flag.
 */
package ad.report2;

public class BidReportBean {
    /**
     * 出价
     */
    public int price;
    /**
     * Percentage factor taken from config; stays 0 unless a sampled report sets it.
     */
    public int priceFactor;
    public String winAd;
    public String title;
    public String userName;

    public boolean bidding;
    public String pkg;

    public void setPkg(String adPkg) {
        this.pkg = adPkg;
    }

    public void setUserName(String adUserName) {
        this.userName = adUserName;
    }

    public void setTitle(String adTitle) {
        this.title = adTitle;
    }

    public void setBidding(boolean bidding) {
        this.bidding = bidding;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public void setPriceFactor(int priceFactor) {
        this.priceFactor = priceFactor;
    }

    public void setWinAd(String winAd) {
        this.winAd = winAd;
    }
}
