package app.reader.ads;

import android.content.Context;

import com.evveza.ad.bean.sign.SignData;
import com.evveza.ad.reader.bean.WaBaoCfg;
import com.evveza.adreader.ui.main.welfare.child.web.screent.BookScreenSignView;
import com.evveza.adreader.ui.main.welfare.child.web.takeBox.TakeBoxView;
import com.evveza.adreader.ui.main.welfare.child.web.vip.BookScreenVipView;

import ad.response.AdEventListener;
import app.module.widget.site.ad.screen.ScreenAdView2;
import app.module.widget.site.ad.screen.ScreenAdViewFactory;

/**
 * The app's builder of the local screen ads' views (ReadActivity registers it through
 * ScreenAdFactory before the reader asks for screen ads). The bid info of the local slot tells the
 * panel: sign-in data gives the sign-in panel, the treasure box's config (WaBaoCfg) the treasure-box panel,
 * and anything else (the VIP slot carries no bid info of its own) the VIP panel.
 */
public class LocalScreenAdFactory implements ScreenAdViewFactory.Builder {

    @Override
    public ScreenAdView2 create(Context context, AdEventListener bidInfo) {
        if (context == null) {
            return null;
        }
        if (bidInfo instanceof SignData) {
            return new BookScreenSignView(context);
        }
        if (bidInfo instanceof WaBaoCfg) {
            return new TakeBoxView(context);
        }
        return new BookScreenVipView(context);
    }
}
