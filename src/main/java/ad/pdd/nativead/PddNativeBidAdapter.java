/*
 * Reads the parsed bid response for the loader: it gives the response class, derives success, code
 * and message from the no-bid reason, and extracts the bid to show. Every method reads the
 * inherited data field, so parsing must already have happened.
 */
package ad.pdd.nativead;

import java.util.ArrayList;
import java.util.List;

import ad.response.ApiResponse2;

public class PddNativeBidAdapter extends ApiResponse2<PddBidResponse, PddBidResponse.SeatBid.Bid> {

    @Override
    public Class<PddBidResponse> getDataClass() {
        return PddBidResponse.class;
    }

    @Override
    public int getCode() {
        return data.getNoBidReason();
    }

    /**
     * Returns a one-element list holding the first bid of the first seat. It returns null, not an
     * empty list, when there are no seats, the first seat is null or has no bids, or that bid is
     * null. With two seats of three bids each, the result is just seatbid[0].bid[0].
     */
    @Override
    public List<PddBidResponse.SeatBid.Bid> getItemList() {
        List<PddBidResponse.SeatBid> seatBids = data.getSeatBids();
        List<PddBidResponse.SeatBid.Bid> result = null;
        if (seatBids != null && data.getSeatBids().size() > 0) {
            PddBidResponse.SeatBid seatBid = data.getSeatBids().get(0);
            if (seatBid != null && seatBid.getBids() != null && seatBid.getBids().size() != 0) {
                PddBidResponse.SeatBid.Bid dataBean = seatBid.getBids().get(0);
                if (dataBean != null) {
                    result = new ArrayList<>();
                    result.add(seatBid.getBids().get(0));
                }
            }
        }
        return result;
    }

    @Override
    public String getMessage() {
        return data.getNoBidMessage(data.getNoBidReason());
    }

    @Override
    public boolean isSuccess() {
        // Success means reason 0, which is also the value when nbr is absent, because the field is
        // a primitive int.
        return data.getNoBidReason() == 0;
    }
}
