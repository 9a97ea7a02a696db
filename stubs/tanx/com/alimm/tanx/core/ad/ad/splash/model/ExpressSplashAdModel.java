// Stand-in for the Tanx (Alimama) ad SDK: the splash template's model
package com.alimm.tanx.core.ad.ad.splash.model;

public class ExpressSplashAdModel {
}
