// Stand-in for com.miui.zeus.landingpage.sdk (helpers the app calls under obfuscated names): the ad a coin-reward ad event is about
package com.miui.zeus.landingpage.sdk;

public class CoinRewardAdInfo {
    public final String scene;
    public final int bookId;
    public final int chapterId;

    public CoinRewardAdInfo(String scene, int bookId, int chapterId) {
        this.scene = scene;
        this.bookId = bookId;
        this.chapterId = chapterId;
    }
}
