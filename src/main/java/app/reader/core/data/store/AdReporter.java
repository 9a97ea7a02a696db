package app.reader.core.data.store;

import com.evveza.adreader.activity.EvveZaApplication;
import com.evveza.common.database.DefaultKV;

import java.util.Date;

/**
 * Keeps when the VIP time an activity granted ends; the reading screen tells the user once it
 * has passed (key_last_date_act_vip_end_time, in ms).
 */
public final class AdReporter {
    public static final String KEY_ACT_VIP_END_TIME = "key_last_date_act_vip_end_time";

    private AdReporter() {
    }

    public static void setVipExpireDate(Date date) {
        if (date != null) {
            DefaultKV.getInstance(EvveZaApplication.getContext()).putValue(KEY_ACT_VIP_END_TIME, date.getTime());
        }
    }
}
