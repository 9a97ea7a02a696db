package com.evveza.adreader.view.dlg;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;

import com.evveza.adreader.R;
import com.evveza.adreader.activity.WebViewActivity;
import com.evveza.common.ui.base.BaseDialogFragment;

import java.util.HashMap;

import app.db.entity.StatTracker;

/**
 * The teen-mode notice shown on the personal page (a few times a day, as the app config says):
 * "进入青少年模式" opens the teen-mode page of the server and closes with true; "我知道了" closes with
 * false.
 */
public class AdolescentDialog extends BaseDialogFragment<Boolean> {

    public static final String TEEN_PATH = "/h5/teen";

    @Override
    public View onCreateContentView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.dialog_adolescent, null);
    }

    @Override
    public void initView(View view) {
        view.findViewById(R.id.adolescent_enter).setOnClickListener(v -> {
            StatTracker.getInstance().track("2-12-2", "click", new HashMap<>());
            Activity activity = getActivity();
            if (activity != null) {
                WebViewActivity.showWithTrace(activity, TEEN_PATH, "teen", "青少年模式", "2-12-2");
            }
            dismissAllowingStateLoss(true);
        });
        view.findViewById(R.id.adolescent_know).setOnClickListener(v -> {
            StatTracker.getInstance().track("2-12-3", "click", new HashMap<>());
            dismissAllowingStateLoss(false);
        });
        StatTracker.getInstance().track("2-12-1", "show", new HashMap<>());
    }

    @Override
    public boolean canceledOnTouchOutside() {
        return false;
    }
}
