// Stand-in for the Tanx (Alimama) ad SDK: what a splash renderer reports
package com.alimm.tanx.core.ad.ad.template.rendering.splash;

public interface IRenderCallback {
}
