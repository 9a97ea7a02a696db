package com.evveza.common.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * A fragment whose view is the layout getResId, kept in mRootView and reused when the view is
 * made again.
 */
public abstract class YYBaseFragment extends Fragment {

    protected View mRootView;
    /** The trace (page path) the page reports its events under. */
    protected String mTrace = "";
    /** Between onAttach and onDetach: answers that arrive later touch no view. */
    protected boolean isAttached;
    /** Between onPause and onResume: the page is not in front (no ad is shown on it). */
    protected boolean isPause;

    public abstract int getResId();

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        isAttached = true;
    }

    @Override
    public void onDetach() {
        isAttached = false;
        super.onDetach();
    }

    @Override
    public void onResume() {
        super.onResume();
        isPause = false;
    }

    @Override
    public void onPause() {
        isPause = true;
        super.onPause();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        if (mRootView == null) {
            mRootView = inflater.inflate(getResId(), container, false);
        } else if (mRootView.getParent() instanceof ViewGroup) {
            ((ViewGroup) mRootView.getParent()).removeView(mRootView);
        }
        return mRootView;
    }
}
