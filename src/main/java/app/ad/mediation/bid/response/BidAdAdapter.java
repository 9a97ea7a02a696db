package app.ad.mediation.bid.response;

import java.util.ArrayList;
import java.util.List;

import ad.response.ApiResponse2;

/**
 * Turns a BidResponse into the list of bid items used by mediation.
 */
public class BidAdAdapter extends ApiResponse2<BidResponse, BidResponse.SeatBid.Bid> {

    @Override
    public Class<BidResponse> getDataClass() {
        return BidResponse.class;
    }

    @Override
    public int getCode() {
        // A response without an error code is reported as code 0 (no error).
        return data.errorCode == null ? 0 : data.errorCode;
    }

    @Override
    public String getMessage() {
        // BidResponse does not contain message field
        return "";
    }

    @Override
    public boolean isSuccess() {
        // A missing errorCode is treated as no error.
        return data.errorCode == null || data.errorCode == 0;
    }

    @Override
    public List<BidResponse.SeatBid.Bid> getItemList() {
        // Stays null, not empty, when there is no seat or the first seat has no bids.
        List<BidResponse.SeatBid.Bid> list = null;
        // Only the first bid of the first seat is used
        if (data.seatBid != null && data.seatBid.size() > 0) {
            BidResponse.SeatBid seatBid = data.seatBid.get(0);
            if (seatBid.bids != null && seatBid.bids.size() > 0) {
                list = new ArrayList<>();
                list.add(seatBid.bids.get(0));
            }
        }
        return list;
    }
}
