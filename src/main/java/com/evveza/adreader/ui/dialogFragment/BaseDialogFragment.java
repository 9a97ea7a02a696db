package com.evveza.adreader.ui.dialogFragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

/**
 * Base of the app's plain dialog fragments: the content is the layout getResId() names (a
 * subclass that builds its own view returns 0 and overrides onCreateView).
 */
public abstract class BaseDialogFragment extends DialogFragment {

    /** The content layout, or 0 when the subclass creates its view itself. */
    public abstract int getResId();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        int resId = getResId();
        if (resId == 0) {
            return super.onCreateView(inflater, container, savedInstanceState);
        }
        return inflater.inflate(resId, container, false);
    }

    /** Closes the dialog when it is shown; safe after the host saved its state. */
    public void dismissDialog() {
        if (isAdded()) {
            dismissAllowingStateLoss();
        }
    }

    /** Shows the dialog unless the host already saved its state (a commit would then throw). */
    @Override
    public void show(@NonNull FragmentManager manager, @Nullable String tag) {
        if (manager.isStateSaved()) {
            return;
        }
        super.show(manager, tag);
    }
}
