package app.ads.screen.impl;

/**
 * The screen ad the group tries first: the read-time screen ad, shown once a new read-time tier
 * is reached.
 */
public class FallbackScreenAd extends ReadTimeScreenAd {
}
