// Stand-in for the Tencent GDT (Youlianghui) ad SDK: the reward of a reward-bearing splash
package com.qq.e.ads.splash;

import java.util.Map;

public interface ADRewardListener {
    void onReward(Map<String, Object> info);
}
