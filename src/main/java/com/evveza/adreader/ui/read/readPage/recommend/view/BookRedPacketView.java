/*
 * Shows a chapter-end red packet as a background, an icon, an amount text and a dimming mask,
 * styled by whether it has been collected. setGotState picks one of two style routines. Each
 * routine first applies the day drawables and text colour, then swaps to night variants when the
 * reading settings from sq3 report night mode or skin 5. Only true night mode also shows the mask.
 * Only the two-argument constructor inflates the layout, so the child fields are set only there.
 */
package com.evveza.adreader.ui.read.readPage.recommend.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.miui.zeus.landingpage.sdk.ja4;
import com.miui.zeus.landingpage.sdk.sq3;
import com.evveza.adreader.R;
import com.evveza.adreader.bean.app.ReadSettingInfo;

public class BookRedPacketView extends FrameLayout {
    private ImageView bgView;
    private ImageView iconView;
    private TextView numberText;
    private View maskView;

    /**
     * Inflates nothing and leaves all child fields null; setNumber checks for this before using
     * numberText.
     */
    public BookRedPacketView(@NonNull Context context) {
        super(context);
    }

    public BookRedPacketView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.layout_book_redpacket, this);
        bgView = findViewById(R.id.chapter_end_red_packet_bg);
        iconView = findViewById(R.id.chapter_end_red_packet_icon);
        numberText = findViewById(R.id.chapter_end_red_packet_number);
        maskView = findViewById(R.id.chapter_end_red_packet_mask);
    }

    private void applyNoGetStyle() {
        ja4.r(getContext(), R.drawable.chapter_end_red_packet_bg_no_get, bgView);
        ja4.r(getContext(), R.drawable.chapter_end_red_packet_no_get_icon, iconView);
        numberText.setTextColor(Color.parseColor("#ffffff"));
        // Hiding the mask first means a view restyled from night to day does not keep showing it.
        maskView.setVisibility(GONE);
        // Null settings leave the day style just applied.
        ReadSettingInfo readSettingInfo = sq3.g().i();
        if (readSettingInfo != null) {
            // Skin 5 in day mode gets the night drawables and grey text but no mask, while night
            // mode gets both.
            if (readSettingInfo.isNight() || readSettingInfo.getSkin() == 5) {
                ja4.r(getContext(), R.drawable.chapter_end_red_packet_bg_no_get_night, bgView);
                ja4.r(getContext(), R.drawable.chapter_end_red_packet_no_get_icon_night, iconView);
                numberText.setTextColor(Color.parseColor("#B2B2B2"));
                if (readSettingInfo.isNight()) {
                    maskView.setVisibility(VISIBLE);
                }
            }
        }
    }

    private void applyGetStyle() {
        ja4.r(getContext(), R.drawable.chapter_end_red_packet_bg_get, bgView);
        ja4.r(getContext(), R.drawable.chapter_end_red_packet_get_icon, iconView);
        numberText.setTextColor(Color.parseColor("#FDD0C7"));
        maskView.setVisibility(GONE);
        ReadSettingInfo readSettingInfo = sq3.g().i();
        if (readSettingInfo != null) {
            if (readSettingInfo.isNight() || readSettingInfo.getSkin() == 5) {
                ja4.r(getContext(), R.drawable.chapter_end_red_packet_bg_get_night, bgView);
                ja4.r(getContext(), R.drawable.chapter_end_red_packet_get_icon_night, iconView);
                numberText.setTextColor(Color.parseColor("#6B6B6B"));
                if (readSettingInfo.isNight()) {
                    maskView.setVisibility(VISIBLE);
                }
            }
        }
    }

    /**
     * Callers can switch state back and forth at any time, because each style routine resets every
     * part it touches.
     */
    public void setGotState(boolean isGot) {
        if (isGot) {
            applyGetStyle();
        } else {
            applyNoGetStyle();
        }
    }

    public void setNumber(String text) {
        if (numberText != null) {
            numberText.setText(text);
        }
    }
}
