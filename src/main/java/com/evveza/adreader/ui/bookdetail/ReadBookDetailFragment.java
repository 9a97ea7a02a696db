package com.evveza.adreader.ui.bookdetail;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.evveza.common.ui.base.BaseDialogFragment;

/**
 * The whole intro of the book, as a sheet over the reading page's detail page (its "更多"). The
 * colours follow the page's skin; closing tells the host (DetailListener) with the sheet's tag.
 */
public class ReadBookDetailFragment extends BaseDialogFragment<String> {

    private static final String ARG_TAG = "userTag";
    private static final String ARG_INTRO = "intro";
    private static final String ARG_SKIN = "skinTheme";

    public interface DetailListener {
        void closeDetail(String userTag);
    }

    private DetailListener listener;
    private String userTag;
    private String intro;
    private int skinTheme;

    public static ReadBookDetailFragment newInstance(String userTag, String intro, int skinTheme) {
        ReadBookDetailFragment fragment = new ReadBookDetailFragment();
        Bundle args = new Bundle();
        args.putString(ARG_TAG, userTag);
        args.putString(ARG_INTRO, intro);
        args.putInt(ARG_SKIN, skinTheme);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (context instanceof DetailListener) {
            listener = (DetailListener) context;
        }
    }

    @Override
    public void initIntentData() {
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        userTag = args.getString(ARG_TAG);
        intro = args.getString(ARG_INTRO);
        skinTheme = args.getInt(ARG_SKIN);
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater) {
        Context context = inflater.getContext();
        boolean dark = skinTheme == 5 || skinTheme == 6;
        int pad = (int) (20 * context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(dark ? Color.parseColor("#2B2623") : Color.WHITE);
        root.setPadding(pad, pad, pad, pad);
        TextView title = new TextView(context);
        title.setText("简介");
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        title.getPaint().setFakeBoldText(true);
        title.setTextColor(dark ? Color.parseColor("#B4A79F") : Color.parseColor("#222222"));
        root.addView(title);
        ScrollView scroll = new ScrollView(context);
        TextView body = new TextView(context);
        body.setText(intro);
        body.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        body.setLineSpacing(0, 1.4f);
        body.setTextColor(dark ? Color.parseColor("#B4A79F") : Color.parseColor("#444444"));
        body.setPadding(0, pad / 2, 0, pad / 2);
        scroll.addView(body);
        root.addView(scroll, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (context.getResources().getDisplayMetrics().heightPixels * 0.5f)));
        TextView close = new TextView(context);
        close.setText("关闭");
        close.setGravity(Gravity.CENTER);
        close.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        close.setTextColor(dark ? Color.parseColor("#8A7F78") : Color.parseColor("#999999"));
        close.setPadding(0, pad / 2, 0, 0);
        close.setId(View.generateViewId());
        root.addView(close);
        return root;
    }

    @Override
    public void initView(View view) {
        LinearLayout root = (LinearLayout) view;
        root.getChildAt(root.getChildCount() - 1).setOnClickListener(v -> dismissAllowingStateLoss(userTag));
    }

    @Override
    public boolean canceledOnTouchOutside() {
        return true;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog() == null ? null : getDialog().getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
        }
    }

    @Override
    public void onDismiss(@NonNull android.content.DialogInterface dialog) {
        super.onDismiss(dialog);
        if (listener != null) {
            listener.closeDetail(userTag);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }
}
