/*
 * Static helpers that turn a BeiZi native response into the values a renderer needs: a numeric ad
 * type, an ordered list of image URLs and a label for the action button.
 */
package qa.qw.q0.qg.beizi;

import android.text.TextUtils;

import com.beizi.fusion.NativeUnifiedAdResponse;

import java.util.ArrayList;
import java.util.List;

public class BeiZiAdUtils {

    /**
     * Returns 0 for a null ad, 2 when the material type is 2 or the ad reports video, and 1
     * otherwise; for example, an ad with material type 1 and no video yields 1.
     */
    public static int getAdType(NativeUnifiedAdResponse ad) {
        int adType = 0;
        if (ad == null) {
            return adType;
        }

        if (ad.getMaterialType() == 2 || ad.isVideo()) {
            adType = 2;
        } else {
            adType = 1;
        }
        return adType;
    }

    /**
     * The single image URL, when present, goes first and the image list follows it, so an ad with
     * both has the single URL at index 0; duplicates are kept.
     */
    public static List<String> getImageUrls(NativeUnifiedAdResponse ad) {
        List<String> list = new ArrayList<>();

        if (ad.getImageUrl() != null) {
            list.add(ad.getImageUrl());
        }

        if (ad.getImgList() != null && !ad.getImgList().isEmpty()) {
            list.addAll(ad.getImgList());
        }

        return list;
    }

    public static String getActionButtonText(NativeUnifiedAdResponse ad) {
        String text = ad.getActionText();
        // Empty text, or text that contains "http", is swapped for a fixed label so that a
        // link-like value is not used as the button text.
        if (TextUtils.isEmpty(text) || text.contains("http")) {
            text = "查看详情";
        } else {
            text = ad.getActionText();
        }
        return text;
    }
}
