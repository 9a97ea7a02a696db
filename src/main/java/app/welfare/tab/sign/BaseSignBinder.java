/*
 * Base for binders that fill the sign-in view from a SignModel; subclasses implement bind, and
 * reportClick sends a click statistic that describes the model.
 */
package app.welfare.tab.sign;

import com.evveza.adreader.ui.main.welfare.child.web.BookWelfareView;

import java.util.HashMap;

import app.db.entity.StatTracker;

public abstract class BaseSignBinder {

    public abstract void bind(BookWelfareView bookWelfareView, SignModel model, boolean todaySign);

    /**
     * Does nothing for a null model. Keys read from signData are added only when it is set, and
     * award only when a prize is also set. isAuto is autoFlag plus one, so the default flag of 1
     * is reported as 2.
     */
    public void reportClick(SignModel model, int position) {
        if (model == null) {
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("type", "" + model.rewardType);
        params.put("pos", "" + position);
        params.put("isAuto", "" + (model.autoFlag + 1));
        if (model.signData != null) {
            params.put("source", "" + model.signData.source);
            params.put("id", "" + model.signData.getId());
            params.put("isCloseShade", "" + model.signData.getIsCloseShade());
            if (model.prize != null) {
                params.put("award", "" + model.prize.type);
            }
            params.put("style", "" + model.signData.getStyle());
        }
        StatTracker.getInstance().onEvent("30-11-11", "click",
                StatTracker.getInstance().buildParams(0,
                        "", params));
    }

}
