/*
 * Renders one row of up to three classify tags (left, center and right) from the render object's
 * moduleTags. renderView stores the render object in moduleBean, fills the columns in order and
 * stops at the first missing tag. It wires each column's click to the listener with that column's
 * tag. reportExposure is called separately with a caller-owned map and uses the stored moduleBean
 * to attach bi data to each column once per tag key, so it has effect only after renderView.
 */
package com.evveza.adreader.ui.main.bookclassify.viewholder;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.evveza.adreader.R;
import com.evveza.adreader.ui.main.bookclassify.bean.BookClassifyBean;
import com.evveza.adreader.view.YYRelativeLayout;
import com.evveza.adreader.viewHolder.base.BaseViewHolder;
import com.evveza.common.ui.recycle.inter.OnTimeClickListener;

import java.util.HashMap;

import app.ui.state.bookclassify.render.ModuleRenderObj;

/**
 * 分类标签，每行三个
 */
public class ClassifyLineThreeViewHolder extends BaseViewHolder {

    private TextView leftTag, leftName, centerTag, centerName, rightTag, rightName;
    private RelativeLayout leftContainer, centerContainer, rightContainer;
    /**
     * Public and set by renderView; reportExposure reads it, so it always reflects the last
     * rendered row.
     */
    public ModuleRenderObj moduleBean;
    public View lineRoot;

    public ClassifyLineThreeViewHolder(@NonNull View itemView, Activity context) {
        super(itemView, context);
    }

    @Override
    public void instantiateUI(View rootView, Activity activity) {
        super.instantiateUI(rootView, activity);
        leftTag = rootView.findViewById(R.id.tv_left_tag);
        leftName = rootView.findViewById(R.id.tv_left_name);
        centerTag = rootView.findViewById(R.id.tv_center_tag);
        centerName = rootView.findViewById(R.id.tv_center_name);
        rightTag = rootView.findViewById(R.id.tv_right_tag);
        rightName = rootView.findViewById(R.id.tv_right_name);
        leftContainer = rootView.findViewById(R.id.rl_left_container);
        centerContainer = rootView.findViewById(R.id.rl_center_container);
        rightContainer = rootView.findViewById(R.id.rl_right_container);
        lineRoot = rootView.findViewById(R.id.view_root);
    }

    /**
     * preHasMap acts as a seen-set shared across calls. A tag's key is its id followed by its
     * name, so id 12 and name Romance give 12Romance, and only a key not yet present sets bi data.
     * Tags past index 2 still get a key in the map but no container, since only three columns
     * exist.
     */
    public void reportExposure(HashMap preHasMap) {
        if (moduleBean != null && moduleBean.moduleTags != null) {
            for (int i = 0; i < moduleBean.moduleTags.size(); i++) {
                BookClassifyBean.ModuleBean.ModuleTagBean item = moduleBean.moduleTags.get(i);
                String key = String.valueOf(item.id).concat(item.name);
                if (!preHasMap.containsKey(key)) {//如果没曝光当前的信息流
                    preHasMap.put(key, key);
                    HashMap<String, String> map = new HashMap<String, String>();
                    {
                        map.put("mId", String.valueOf(moduleBean.moduleId));
                        map.put("mName", moduleBean.label);
                        map.put("style", String.valueOf(item.style));
                    }
                    // The index picks the column. The containers must be YYRelativeLayout in the
                    // layout, or the cast fails.
                    if (i == 0 && leftContainer != null) {
                        ((YYRelativeLayout) leftContainer).setBiData("43-1-6", item.id, moduleBean.biPreTrace, map);
                    } else if (i == 1 && centerContainer != null) {
                        ((YYRelativeLayout) centerContainer).setBiData("43-1-6", item.id, moduleBean.biPreTrace, map);
                    } else if (i == 2 && rightContainer != null) {
                        ((YYRelativeLayout) rightContainer).setBiData("43-1-6", item.id, moduleBean.biPreTrace, map);
                    }
                }
            }
        }
    }

    @Override
    public void renderView(Object renderObj, ViewHolderListener listener) {
        super.renderView(renderObj, listener);

        moduleBean = (ModuleRenderObj) renderObj;

        if (moduleBean == null || moduleBean.moduleTags == null) {
            return;
        }

        // When loaded, the row background is the bottom-rounded drawable; otherwise it is plain
        // white. Both branches set it, so a recycled row is always reset.
        if (moduleBean.loaded) {
            lineRoot.setBackgroundResource(R.drawable.shape_white_bottom_16);
        } else {
            lineRoot.setBackgroundColor(lineRoot.getResources().getColor(R.color.color_white));
        }

        // Column chain: with 0 tags all columns hide, with 1 only the left shows, with 2 the left
        // and center show, and with 3 or more all three show; extra tags are not drawn. INVISIBLE
        // rather than GONE keeps each column's space, so shown columns stay in place.
        if (moduleBean.moduleTags.size() <= 0) {
            leftContainer.setVisibility(View.INVISIBLE);
            centerContainer.setVisibility(View.INVISIBLE);
            rightContainer.setVisibility(View.INVISIBLE);
            return;
        }
        leftContainer.setVisibility(View.VISIBLE);
        BookClassifyBean.ModuleBean.ModuleTagBean firstBean = moduleBean.moduleTags.get(0);
        leftName.setText(firstBean.name);
        // Style 2 shows the tag view next to the name and any other style hides it, which also
        // resets a recycled view.
        if (firstBean.style == 2) {
            leftTag.setVisibility(View.VISIBLE);
        } else {
            leftTag.setVisibility(View.GONE);
        }
        // The click target is captured per render with this position's tag, so a rebind replaces
        // it.
        leftContainer.setOnClickListener(new OnTimeClickListener() {
            @Override
            public void onTimeClick(View v) {
                listener.onClickListener(firstBean, "");
            }
        });

        if (moduleBean.moduleTags.size() <= 1) {
            centerContainer.setVisibility(View.INVISIBLE);
            rightContainer.setVisibility(View.INVISIBLE);
            return;
        }

        centerContainer.setVisibility(View.VISIBLE);
        BookClassifyBean.ModuleBean.ModuleTagBean secondBean = moduleBean.moduleTags.get(1);
        centerName.setText(secondBean.name);
        if (secondBean.style == 2) {
            centerTag.setVisibility(View.VISIBLE);
        } else {
            centerTag.setVisibility(View.GONE);
        }
        centerContainer.setOnClickListener(new OnTimeClickListener() {
            @Override
            public void onTimeClick(View v) {
                listener.onClickListener(secondBean, "");
            }
        });
        if (moduleBean.moduleTags.size() <= 2) {
            rightContainer.setVisibility(View.INVISIBLE);
            return;
        }

        rightContainer.setVisibility(View.VISIBLE);
        BookClassifyBean.ModuleBean.ModuleTagBean thirdBean = moduleBean.moduleTags.get(2);
        rightName.setText(thirdBean.name);
        if (thirdBean.style == 2) {
            rightTag.setVisibility(View.VISIBLE);
        } else {
            rightTag.setVisibility(View.GONE);
        }
        rightContainer.setOnClickListener(new OnTimeClickListener() {
            @Override
            public void onTimeClick(View v) {
                listener.onClickListener(thirdBean, "");
            }
        });
    }
}
