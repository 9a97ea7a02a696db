package app.ad.model.reward;

import app.common.ad.core.bridge.splash.SplashAdImpl;

/**
 * Adds no members; it keeps every behaviour of SplashAdImpl unchanged.
 */
public class RewardAdInfo extends SplashAdImpl {
}
