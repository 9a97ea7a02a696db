/*
 * Holds the bidding settings for one ad place. BaseAdObject reads the ecpmPercent, percent and
 * windPercent factors and the bivalence switch from it to price bids, and the strategy also
 * carries a request count and a request type. BidStrategyBuilder collects the same values through
 * chained setters, and build copies them into a new BidStrategy.
 */
package ad.response;

public class BidStrategy {
    public int place;
    public float percent;
    public float windPercent;
    public int reqTimes;
    public int requestType;
    public float ecpmPercent;
    public boolean bivalence;

    public BidStrategy() {

    }

    public static class BidStrategyBuilder {
        public int place;
        public float percent;
        public float windPercent;
        public int reqTimes;
        public int requestType;
        public float ecpmPercent;
        public boolean bivalence;

        public BidStrategyBuilder() {

        }

        public BidStrategyBuilder setPlace(int place) {
            this.place = place;
            return this;
        }

        public BidStrategyBuilder setPercent(float percent) {
            this.percent = percent;
            return this;
        }

        public BidStrategyBuilder setWindPercent(float windPercent) {
            this.windPercent = windPercent;
            return this;
        }

        public BidStrategyBuilder setReqTimes(int reqTimes) {
            this.reqTimes = reqTimes;
            return this;
        }

        public BidStrategyBuilder setRequestType(int requestType) {
            this.requestType = requestType;
            return this;
        }

        public BidStrategyBuilder setEcpmPercent(float ecpmPercent) {
            this.ecpmPercent = ecpmPercent;
            return this;
        }

        public BidStrategyBuilder setBivalence(boolean bivalence) {
            this.bivalence = bivalence;
            return this;
        }

        /**
         * Each call creates a new BidStrategy, so one builder can produce several. Any setter that
         * is not called leaves its field at the default of 0, 0f or false.
         */
        public BidStrategy build() {
            BidStrategy slot = new BidStrategy();
            slot.ecpmPercent = ecpmPercent;
            slot.bivalence = bivalence;
            slot.percent = percent;
            slot.windPercent = windPercent;
            slot.reqTimes = reqTimes;
            slot.place = place;
            slot.requestType = requestType;
            return slot;
        }
    }
}
