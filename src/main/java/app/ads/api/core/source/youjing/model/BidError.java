package app.ads.api.core.source.youjing.model;

import java.util.ArrayList;
import java.util.List;

import ad.response.ApiResponse2;
import ad.response.ResponseData;
import okhttp3.ResponseBody;
import ssp.standardpb.SSRtbBidding;

/**
 * Youjing's answer to a protobuf bid request (YoujingAdLoader): read from the wire format, it is a
 * success when it carries bids; otherwise its no-bid reason is the error code.
 */
public class BidError extends ApiResponse2<BidError.Answer, SSRtbBidding.BidResponse.Bid> {
    public SSRtbBidding.BidResponse response;

    /** The answer's own data, handed to each ad (BidResponse) with its bid. */
    public static class Answer extends ResponseData {
        public String id;
        public int noBidReason;
    }

    @Override
    public void parse(ResponseBody body) {
        try {
            response = SSRtbBidding.BidResponse.parseFrom(body.bytes());
            data = new Answer();
            data.id = response.getId();
            data.noBidReason = response.getNbr();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public Class<Answer> getDataClass() {
        return Answer.class;
    }

    /** The bids of every seat, in the answer's order. */
    @Override
    public List<SSRtbBidding.BidResponse.Bid> getItemList() {
        if (response == null) {
            return null;
        }
        List<SSRtbBidding.BidResponse.Bid> bids = new ArrayList<>();
        for (SSRtbBidding.BidResponse.SeatBid seatBid : response.getSeatBidList()) {
            bids.addAll(seatBid.getBidList());
        }
        return bids;
    }

    @Override
    public boolean isSuccess() {
        return response != null && response.getNbr() == 0 && !getItemList().isEmpty();
    }

    @Override
    public int getCode() {
        return response == null ? -2 : response.getNbr();
    }

    @Override
    public String getMessage() {
        return response == null ? "" : "no bid, reason " + response.getNbr();
    }
}
