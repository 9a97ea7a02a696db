package app.ad.sdk.core.api.model.ads.splash;

import app.ad.sdk.core.format.splash.BaseSplashAd;

public class SplashAd extends BaseSplashAd {




}
