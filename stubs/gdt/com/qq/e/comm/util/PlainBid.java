// Stand-in for the Tencent GDT (Youlianghui) ad SDK: the bidding side of a plain ad made from a request: its price, request id and the win/loss the app reports
package com.qq.e.comm.util;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public final class PlainBid {
    /** The stand-in's eCPM for every ad (there is no auction server). */
    public static final int PLAIN_ECPM = 100;
    /** How long a loaded ad stays valid. */
    private static final long VALID_MILLIS = 30 * 60 * 1000L;
    private final String posId;
    private final long loadedAt = System.currentTimeMillis();
    private final Map<String, Object> extraInfo = new HashMap<>();
    private Boolean won;

    public PlainBid(String posId) {
        this.posId = posId;
        extraInfo.put("request_id", UUID.randomUUID().toString());
    }

    public String getPosId() {
        return posId;
    }

    public boolean hasPosId() {
        return posId != null && !posId.isEmpty();
    }

    public int getECPM() {
        return PLAIN_ECPM;
    }

    public Map<String, Object> getExtraInfo() {
        return extraInfo;
    }

    public boolean isValid() {
        return System.currentTimeMillis() - loadedAt < VALID_MILLIS;
    }

    public void win() {
        won = true;
    }

    public void loss() {
        won = false;
    }
}
