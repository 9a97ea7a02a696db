package app.ad.bid.splash;

import app.ad.reward.RewardAdImpl;

/**
 * Empty subclass that adds nothing to RewardAdImpl; its whole behaviour is inherited.
 */
public class SplashAdItem extends RewardAdImpl
{
}
