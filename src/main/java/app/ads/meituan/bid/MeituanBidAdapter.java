/*
 * Adds nothing to ResponseData; MeituanBidHandler names it as its data class.
 */
package app.ads.meituan.bid;

import ad.response.ResponseData;

public class MeituanBidAdapter extends ResponseData {
}
