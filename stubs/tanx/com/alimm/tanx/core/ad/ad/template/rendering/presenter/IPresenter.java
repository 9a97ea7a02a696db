// Stand-in for the Tanx (Alimama) ad SDK: a template presenter
package com.alimm.tanx.core.ad.ad.template.rendering.presenter;

public interface IPresenter {
    IPresenter destroy();
}
