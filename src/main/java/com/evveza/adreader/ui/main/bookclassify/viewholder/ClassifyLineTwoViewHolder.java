/*
 * Renders one row of up to two second-level classify entries, each with a name, an icon chosen
 * from the entry id, and a click target. renderView reads classifies from the render object and
 * fills the left column, then the right one. For each shown column it sets a click callback, which
 * forwards the entry and the container's trace to the listener, and bi data under the render
 * object's pre-trace. Unlike the three-column holder, bi data here is set on every render rather
 * than once per seen key.
 */
package com.evveza.adreader.ui.main.bookclassify.viewholder;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.evveza.adreader.R;
import com.evveza.adreader.ui.main.bookclassify.bean.BookClassifyBean;
import com.evveza.adreader.view.YYRelativeLayout;
import com.evveza.adreader.viewHolder.base.BaseViewHolder;

import java.util.HashMap;

import app.ui.state.bookclassify.render.ModuleRenderObj;

/**
 * 分类列表
 */
public class ClassifyLineTwoViewHolder extends BaseViewHolder {

    private ImageView leftCover, rightCover;
    private TextView leftName, rightName;
    /**
     * Public, and cast to YYRelativeLayout in renderView, so the layout must use that class for
     * both containers.
     */
    public RelativeLayout leftContainer, rightContainer;
    public View lineRoot;

    public ClassifyLineTwoViewHolder(@NonNull View itemView, Activity context) {
        super(itemView, context);
    }

    @Override
    public void instantiateUI(View rootView, Activity activity) {
        super.instantiateUI(rootView, activity);
        leftCover = rootView.findViewById(R.id.iv_left_cover);
        leftName = rootView.findViewById(R.id.tv_left_name);
        rightCover = rootView.findViewById(R.id.iv_right_cover);
        rightName = rootView.findViewById(R.id.tv_right_name);
        leftContainer = rootView.findViewById(R.id.rl_left_container);
        rightContainer = rootView.findViewById(R.id.rl_right_container);
        lineRoot = rootView.findViewById(R.id.view_root);
    }

    @Override
    public void renderView(Object renderObj, ViewHolderListener listener) {
        super.renderView(renderObj, listener);
        ModuleRenderObj moduleBean = (ModuleRenderObj) renderObj;

        // On a null render object or list, it returns without touching any views, so a recycled
        // holder keeps its last content.
        if (moduleBean == null || moduleBean.classifies == null) {
            return;
        }

        // Rounded bottom drawable when loaded, plain white otherwise. Both branches run, so a
        // reused row never keeps the other background.
        if (moduleBean.loaded) {
            lineRoot.setBackgroundResource(R.drawable.shape_white_bottom_16);
        } else {
            lineRoot.setBackgroundColor(lineRoot.getResources().getColor(R.color.color_white));
        }

        // With 0 entries both columns hide, with 1 only the left shows, and with 2 or more both
        // show and the rest are ignored. INVISIBLE keeps the hidden column's layout space.
        if (moduleBean.classifies.size() <= 0) {
            leftContainer.setVisibility(View.INVISIBLE);
            rightContainer.setVisibility(View.INVISIBLE);
            return;
        }
        leftContainer.setVisibility(View.VISIBLE);
        BookClassifyBean.ClassifyBean firstBean = moduleBean.classifies.get(0);
        leftName.setText(firstBean.name);
        leftCover.setImageResource(getIconRes(firstBean.id));
        ((YYRelativeLayout) leftContainer).setOnClickListener((view, trace) -> {
            listener.onClickListener(firstBean, trace);
        });
        ((YYRelativeLayout) leftContainer).setBiData("43-1-5", firstBean.id, moduleBean.biPreTrace, new HashMap<>());

        if (moduleBean.classifies.size() <= 1) {
            rightContainer.setVisibility(View.INVISIBLE);
            return;
        }
        rightContainer.setVisibility(View.VISIBLE);
        BookClassifyBean.ClassifyBean secondBean = moduleBean.classifies.get(1);
        rightName.setText(secondBean.name);
        rightCover.setImageResource(getIconRes(secondBean.id));
        ((YYRelativeLayout) rightContainer).setOnClickListener((view, trace) -> {
            listener.onClickListener(secondBean, trace);
        });
        ((YYRelativeLayout) rightContainer).setBiData("43-1-5", secondBean.id, moduleBean.biPreTrace, new HashMap<>());
    }

    /**
     * Maps a classify id to a local icon through a fixed table; ids missing from the table keep
     * the initial drawable. For example, 1106 or 2103 return the same icon as 1100. A new classify
     * id needs a case here, or it shows that default icon.
     */
    private int getIconRes(int itemId) {
        int res = R.drawable.icon_dushi;
        switch (itemId) {
            case 1100:
                res = R.drawable.icon_dushi;
                break;
            case 1101:
                res = R.drawable.icon_qihuan;
                break;
            case 1102:
                res = R.drawable.icon_wuxia;
                break;
            case 1103:
                res = R.drawable.icon_junshi;
                break;
            case 1104:
                res = R.drawable.icon_kehuan;
                break;
            case 1105:
                res = R.drawable.icon_youxi;
                break;
            case 1107:
                res = R.drawable.icon_xuanyi;
                break;
            case 1108:
                res = R.drawable.icon_naodong;
                break;
            case 2100:
                res = R.drawable.icon_yanqing;
                break;
            case 2101:
                res = R.drawable.icon_gudai;
                break;
            case 2102:
                res = R.drawable.icon_huanxiang;
                break;
            case 2104:
                res = R.drawable.icon_chuanyue;
                break;
            case 2105:
                res = R.drawable.icon_gongdou;
                break;
            case 2106:
                res = R.drawable.icon_haomen;
                break;
            case 2107:
                res = R.drawable.icon_hunlian;
                break;
            case 2108:
                res = R.drawable.icon_jingshang;
                break;
            case 3101:
                res = R.drawable.icon_chuban;
                break;
            case 3102:
                res = R.drawable.icon_wenxue;
                break;
            case 3103:
                res = R.drawable.icon_dianji;
                break;
            case 3104:
                res = R.drawable.icon_xuexi;
                break;
            case 3105:
                res = R.drawable.icon_mingjia;
                break;
            case 3108:
                res = R.drawable.icon_shijia;
                break;
            case 4100:
                res = R.drawable.icon_xsqg;
                break;
            case 4101:
                res = R.drawable.icon_sqbt;
                break;
            case 4102:
                res = R.drawable.icon_jthy;
                break;
            case 4103:
                res = R.drawable.icon_rxqc;
                break;
            case 4104:
                res = R.drawable.icon_zycz;
                break;
            case 4105:
                res = R.drawable.icon_qwgt;
                break;
            case 4106:
                res = R.drawable.icon_xynd;
                break;
            case 4107:
                res = R.drawable.icon_gfyq;
                break;
        }
        return res;
    }

}
