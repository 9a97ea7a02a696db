package app.reader.page.controller;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.evveza.adreader.ui.read.readPage.paging.PageView;

/**
 * The views of the reading screen that ReadPageController drives.
 */
public class ReadPageViews {
    public PageView pageView;
    public ViewGroup contentLayout;
    public View coverView;
    public View bookDetailView;
    public ImageView headerImage;
    public ImageView tailImage;
    public ViewGroup screenAdLayout;
    public View payingView;
    public View recomView;
    public ViewGroup bannerLayout;
    public ViewGroup adContentLayout;
}
