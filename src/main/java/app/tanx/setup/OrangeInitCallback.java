/*
 * Receives the orange initialization finish event; its handler casts the payload to OrangeBean and
 * returns.
 */
package app.tanx.setup;

import com.alimm.tanx.core.orange.OrangeInitListener;
import com.alimm.tanx.core.orange.bean.OrangeBean;

/**
 * orange初始化监听类
 */
public final class OrangeInitCallback implements OrangeInitListener {
    @Override
    public final void initFinish(Object param) {
        OrangeBean orangeBean = (OrangeBean) param;
    }
}
