// Stand-in for the Tanx (Alimama) ad SDK: the bid of a loaded ad
package com.alimm.tanx.core.ad.bean;

public class BidInfo extends BidDto {
    public BidInfo(String pid) {
        super(pid);
    }
}
