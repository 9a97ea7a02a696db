/*
 * Holds one public static slot of its own type; no code in this class assigns it.
 */
package app.monitor.bidding;

public final class BiddingUploadHolder {
    public static BiddingUploadHolder instance;
}
