/*
 * Renders a GDT native ad through the shared SignInAdRender base, supplying only the GDT icon and
 * logo drawables.
 */
package app.ad.gdt.nativead;

import android.content.Context;

import com.evveza.ad.R;

import app.ad.core.base.NativeAd2;
import ad.view.callback2.NativeRenderListener;
import qa.qw.q0.qg.qa.qa.signin.SignInAdRender;

public class GdtNativeAdapter extends SignInAdRender<NativeAd2> {
    public GdtNativeAdapter(Context context, NativeAd2 nativeAd2, NativeRenderListener adListener) {
        super(context, nativeAd2, adListener);
    }

    @Override
    public int getIconResId() {
        return R.mipmap.yyad_icon_gdt;
    }

    @Override
    public int getLogoResId() {
        return R.mipmap.yyad_logo_com_gdt;
    }
}
