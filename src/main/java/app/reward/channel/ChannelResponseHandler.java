/*
 * Sets an ad response's cpcFlag to 1 only when the priority trigger is on, the response's cp is
 * baidu, toutiao or guangdiantong, and the full-screen strategy allows that channel's first show.
 */
package app.reward.channel;

import ad.cpc.sort.CpcManager;
import ad.cpc.sort.FullScreenStrategy;
import app.ad.core.AdController;

/**
 * 渠道返回处理器
 */
public class ChannelResponseHandler {

    public void filterChannel(AdController response) {
        // Cleared first so every early return leaves the flag at 0.
        response.getAdInfo().getExtra().cpcFlag = 0;
        if (!CpcManager.getInstance().isPriorityTriggered()) {
            return;
        }
        String channel = response.getAdInfo().getCp();
        if ("baidu".equals(channel) || "toutiao".equals(channel) || "guangdiantong".equals(channel)) {
            if (FullScreenStrategy.getInstance().isCpFirstShowAllowed(channel)) {
                response.getAdInfo().getExtra().cpcFlag = 1;
            }
        }
    }
}
