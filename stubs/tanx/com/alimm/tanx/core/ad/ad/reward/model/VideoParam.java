// Stand-in for the Tanx (Alimama) ad SDK: how a reward video plays
package com.alimm.tanx.core.ad.ad.reward.model;

public class VideoParam {
    public boolean mute;
}
