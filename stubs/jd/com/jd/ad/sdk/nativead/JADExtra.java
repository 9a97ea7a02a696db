// Stand-in for the JD (JADYun) ad SDK: the price side of a loaded ad
package com.jd.ad.sdk.nativead;

public class JADExtra {
    private final int price;

    public JADExtra(int price) {
        this.price = price;
    }

    public int getPrice() {
        return price;
    }
}
