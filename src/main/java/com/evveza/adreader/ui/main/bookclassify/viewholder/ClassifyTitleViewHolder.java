/*
 * Shows a section title: renderView writes the render object's label into the title text view and
 * skips everything when the render object is null. instantiateUI must run first so that titleView
 * is bound.
 */
package com.evveza.adreader.ui.main.bookclassify.viewholder;

import android.app.Activity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.evveza.adreader.R;
import com.evveza.adreader.viewHolder.base.BaseViewHolder;

import app.ui.state.bookclassify.render.ModuleRenderObj;

/**
 * 分类标题ViewHolder
 */
public class ClassifyTitleViewHolder extends BaseViewHolder {

    private TextView titleView;

    public ClassifyTitleViewHolder(@NonNull View itemView, Activity context) {
        super(itemView, context);
    }

    @Override
    public void instantiateUI(View rootView, Activity activity) {
        super.instantiateUI(rootView, activity);
        titleView = rootView.findViewById(R.id.classify_item_title);

    }

    @Override
    public void renderView(Object renderObj, ViewHolderListener listener) {
        super.renderView(renderObj, listener);
        ModuleRenderObj moduleRenderObj = (ModuleRenderObj) renderObj;

        // A null render object leaves the previous title text on a recycled view.
        if (moduleRenderObj == null) return;

        // label is the same field that ClassifyLineThreeViewHolder sends as mName in its exposure
        // data.
        titleView.setText(moduleRenderObj.label);

        if (moduleRenderObj.loading) {
            Animation alpha = new AlphaAnimation(1, 0);
            alpha.setDuration(1000);
            alpha.setRepeatCount(1);
            alpha.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }
    }
}
