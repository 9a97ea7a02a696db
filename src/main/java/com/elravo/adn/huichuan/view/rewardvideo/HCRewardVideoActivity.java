package com.elravo.adn.huichuan.view.rewardvideo;

import android.app.Activity;

/**
 * The reward video page of the SDK's own (huichuan) ads. The app's activity lifecycle treats it
 * as an ad page; the SDK's ad networks here show their videos in their own pages.
 */
public class HCRewardVideoActivity extends Activity {
}
