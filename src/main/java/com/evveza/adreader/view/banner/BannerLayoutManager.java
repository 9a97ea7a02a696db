package com.evveza.adreader.view.banner;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * Lays the banner's pages side by side.
 */
public class BannerLayoutManager extends LinearLayoutManager {

    public BannerLayoutManager(Context context) {
        super(context, HORIZONTAL, false);
    }
}
