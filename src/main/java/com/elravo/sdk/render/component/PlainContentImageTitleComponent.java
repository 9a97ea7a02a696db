package com.elravo.sdk.render.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.elravo.adn.base.utils.UiUtils;
import com.elravo.sdk.common.glide.SdkImgLoader;
import com.elravo.sdk.render.data.DownloadInfo;

/**
 * Component 20: the ad's icon and title in one row; a click goes to the listener.
 */
public class PlainContentImageTitleComponent extends BaseComponent {

    private final ImageView iconView;
    private final TextView titleView;

    public PlainContentImageTitleComponent(Context context) {
        super(context);
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        row.setGravity(Gravity.CENTER_VERTICAL);
        int size = UiUtils.dip2px(context, 40);
        iconView = new ImageView(context);
        row.addView(iconView, new LinearLayout.LayoutParams(size, size));
        titleView = new TextView(context);
        titleView.setPadding(UiUtils.dip2px(context, 8), 0, 0, 0);
        row.addView(titleView);
        addView(row);
        setOnClickListener(this);
        setVisibility(GONE);
    }

    @Override
    public int getComponentId() {
        return 20;
    }

    @Nullable
    @Override
    public View getContentView() {
        return this;
    }

    @Nullable
    @Override
    public FrameLayout.LayoutParams getComponentLayoutParams() {
        return new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
    }

    @Override
    public void onShow() {
        DownloadInfo info = componentData != null ? componentData.downloadInfo : null;
        if (info != null) {
            titleView.setText(info.title != null ? info.title : info.appName);
            if (info.iconUrl != null) {
                SdkImgLoader.getInstance().decodeNetImage(info.iconUrl, (url, success, bitmap) -> showIcon(success ? bitmap : null));
            }
        }
        super.onShow();
    }

    private void showIcon(@Nullable final Bitmap bitmap) {
        UiUtils.runOnUiThread(() -> {
            if (bitmap == null) {
                iconView.setVisibility(GONE);
            } else {
                iconView.setImageBitmap(bitmap);
            }
        });
    }
}
