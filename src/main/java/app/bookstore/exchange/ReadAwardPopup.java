/*
 * Creates, shows and dismisses a bottom-anchored reward popup and dims the host activity while it
 * is open. createPopup builds the window, showPopup anchors it at bottom centre, and dismissPopup
 * closes it. Both showPopup and dismissPopup drive setWindowDim, which fades the window alpha. The
 * dismiss listener set in createPopup also restores the alpha, which covers an outside tap or a
 * back press.
 */
package app.bookstore.exchange;

import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import com.evveza.ad.reader.view.cover.AdRemoveCoverView;
import com.evveza.adreader.R;
import com.evveza.adreader.bean.app.ReadSettingInfo;

public class ReadAwardPopup {

    /**
     * Acts only on a popup that is showing; the alpha is restored before dismiss.
     */
    public static void dismissPopup(PopupWindow popupWindow, Context popupContext) {
        if (popupWindow != null && popupWindow.isShowing()) {
            setWindowDim(false, popupContext);
            popupWindow.dismiss();
        }
    }

    public static void showPopup(PopupWindow popupWindow, Context popupContext, View view) {
        // A null or already showing popup, or a null anchor view, makes this a no-op, so repeated
        // calls do not stack dim animations.
        if (popupWindow != null && !popupWindow.isShowing() && view != null) {
            setWindowDim(true, popupContext);
            popupWindow.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }

    /**
     * Inflates the reward layout into a new FrameLayout, so the returned popup view is that frame.
     * The night-mode mask is shown only when the read settings exist and report night mode.
     */
    public static PopupWindow createPopup(Context context, AdRemoveCoverView.RemoveAdListener removeADClickListener) {
        ViewGroup layout = new FrameLayout(context);

        LayoutInflater mLayoutInflater = LayoutInflater.from(context);
        View popupView = mLayoutInflater.inflate(R.layout.module_fragment_bottom_sheet_read_award, layout);

        ReadSettingInfo readSettingInfo = ReadSettingManager.getInstance().getReadSettingInfo();
        if (readSettingInfo != null && readSettingInfo.isNight()) {
            popupView.findViewById(R.id.read_award_mask).setVisibility(View.VISIBLE);
        } else {
            popupView.findViewById(R.id.read_award_mask).setVisibility(View.GONE);
        }

        // Width -1 and height -2 are the MATCH_PARENT and WRAP_CONTENT layout constants: full
        // width at content height.
        PopupWindow popupWindow = new PopupWindow(popupView, -1, -2);
        popupWindow.setAnimationStyle(R.style.timepopwindow_anim_style);
        // A fully transparent background, together with focusable and outside-touchable set below,
        // lets taps outside the popup dismiss it.
        ColorDrawable cd = new ColorDrawable(0x00000000);
        popupWindow.setBackgroundDrawable(cd);

        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // Restores the alpha on every dismissal, including ones that do not go through
        // dismissPopup.
        popupWindow.setOnDismissListener(() -> {
            setWindowDim(false, context);
        });
        return popupWindow;
    }


    // Animates the host window's alpha to dim or restore it behind the popup.
    private static void setWindowDim(boolean isOpen, Context context) {
        if (android.os.Build.VERSION.SDK_INT < 11) {
            return;
        }

        // The context must be an Activity, otherwise the cast throws.
        final Window window = ((Activity) context).getWindow();
        final WindowManager.LayoutParams layoutParams = window.getAttributes();

        window.setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND,
                WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        ValueAnimator valueAnimator;
        // Opening fades alpha from 1.0 to 0.9 over 200 ms, passing 0.95 at the midpoint; closing
        // runs the same range in reverse.
        if (isOpen)
            valueAnimator = ValueAnimator.ofFloat(1.0f, 0.9f);
        else
            valueAnimator = ValueAnimator.ofFloat(0.9f, 1.0f);
        valueAnimator.setDuration(200);

        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            @TargetApi(Build.VERSION_CODES.HONEYCOMB)
            public void onAnimationUpdate(ValueAnimator animation) {
                layoutParams.alpha = (Float) animation.getAnimatedValue();
                window.setAttributes(layoutParams);
            }
        });
        valueAnimator.start();
    }
}
