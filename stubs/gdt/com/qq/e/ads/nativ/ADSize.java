// Stand-in for the Tencent GDT (Youlianghui) ad SDK: the size of an express ad
package com.qq.e.ads.nativ;

public class ADSize {
    private final int width;
    private final int height;

    public ADSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
