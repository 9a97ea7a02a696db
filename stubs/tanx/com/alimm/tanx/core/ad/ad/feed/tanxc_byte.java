// Stand-in for the Tanx (Alimama) ad SDK: a log helper of the splash presenter
package com.alimm.tanx.core.ad.ad.feed;

import com.alimm.tanx.core.utils.LogUtils;

public final class tanxc_byte {
    private tanxc_byte() {
    }

    /** Logs the message with the flag appended. */
    public static void tanxc_do(StringBuilder message, boolean flag, String tag) {
        message.append(flag);
        LogUtils.d(tag, message.toString());
    }
}
