// Stand-in for the Tanx (Alimama) ad SDK: the reward video inside a reward express ad
package com.alimm.tanx.core.ad.ad.reward;

import com.alimm.tanx.core.ad.ITanxAd;

public interface ITanxRewardVideoAd extends ITanxAd {
}
