/*
 * Shows a chapter-end banner card. The two-argument constructor inflates the layout and wires the
 * image click, bindBanner fills the title, description and image from a config entry, and
 * applyTheme recolors the text for the reading theme. A click does something only after bindBanner
 * has stored data. It then logs a stat event using bookId and trace, which callers set through the
 * setters beforehand, and opens the banner's jump URL when the view sits in a ReadActivity.
 */
package com.evveza.adreader.ui.read.readPage.recommend.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.evveza.adreader.R;
import com.evveza.adreader.activity.ReadActivity;
import com.evveza.adreader.bean.read.ChapterEndTaskCfg;

import java.util.HashMap;

import app.db.entity.StatTracker;
import app.reader.constants.JsonUtils;
import app.reader.core.util.image.ImageLoader;

public class ChapterEndBannerView extends FrameLayout {

    public int skinTheme;
    public int textColor;
    public boolean isNight;

    public ConstraintLayout container;
    public ImageView image;
    public TextView title;
    public TextView describe;
    public ImageView mask;

    public ChapterEndTaskCfg.DataBean bannerData;
    public int bookId;
    public String trace;

    /**
     * Inflates nothing, so every child view stays null; applyTheme and bindBanner need an instance
     * built through the attribute constructor.
     */
    public ChapterEndBannerView(Context context) {
        super(context);
    }

    public ChapterEndBannerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.read_chapter_end_banner, this);
        container = findViewById(R.id.read_chapter_end_banner_contianer);
        title = findViewById(R.id.read_chapter_end_banner_title);
        describe = findViewById(R.id.read_chapter_end_banner_describe);
        image = findViewById(R.id.read_chapter_end_banner_img);
        mask = findViewById(R.id.read_chapter_end_banner_mask);
        image.setOnClickListener(v -> {
            onBannerClick(v);
        });
    }

    /**
     * Without bound data the click is ignored and no event is logged. The event is always recorded
     * before any navigation, and the page opens only when the context is a ReadActivity; in any
     * other host the click ends after logging.
     */
    private void onBannerClick(View v) {
        if (bannerData == null) {
            return;
        }

        StatTracker.getInstance().trackEvent("12-50-1", "click", StatTracker.getInstance().buildParams(bookId, trace, new HashMap<>()));

        if (getContext() instanceof ReadActivity) {
            ReadActivity activity = (ReadActivity) getContext();
            String jumpTraceUrl = StatTracker.getInstance().buildPageParams("", "12-50-1", bookId + "", new HashMap<>());
            JsonUtils.openPage(activity, bannerData.bannerJumpUrl, "", jumpTraceUrl);
        }
    }

    public void applyTheme(int theme, int textColor, boolean nightMode) {
        this.skinTheme = theme;
        this.textColor = textColor;
        this.isNight = nightMode;

        try {
            // The mask is hidden first so that only theme 6 shows it; a later call with any other
            // theme hides it again.
            mask.setVisibility(GONE);
            // Both colors start at 0, so a theme that matches none of the branches sets the title
            // and description to fully transparent text.
            int color0 = 0;
            int color1 = 0;
            if (theme == 2 || theme == 7) {
                color0 = 0xFF462E0C;
                color1 = 0xFF716145;
            } else if (theme == 3) {
                color0 = 0xFF222222;
                color1 = 0xFF666666;
            } else if (theme == 1) {
                color0 = 0xFF262C1F;
                color1 = 0xFF4E5744;
            } else if (theme == 4 || theme == 8) {
                color0 = 0xFF4D1A23;
                color1 = 0xFF9F5F57;
            } else if (theme == 5) {
                color0 = 0xFFB4A79F;
                color1 = 0xFF988D88;
            } else if (theme == 6) {
                color0 = 0xFF707070;
                color1 = 0xFF565656;
                mask.setVisibility(VISIBLE);
            }
            title.setTextColor(color0);
            describe.setTextColor(color1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 绑定数据
     */
    public void bindBanner(ChapterEndTaskCfg.DataBean bannerData) {
        // A null entry returns early and keeps whatever banner was bound before, including its
        // click target.
        if (bannerData == null) {
            return;
        }
        this.bannerData = bannerData;
        title.setText(bannerData.bannerTitle);
        describe.setText(bannerData.bannerDesc);
        ImageLoader.loadImage(image, bannerData.bannerImageUrl, 4);
    }

    public void setBookId(int bookId) {
        this.bookId = bookId;
    }

    public void setTrace(String trace) {
        this.trace = trace;
    }
}
