package com.evveza.common.ui.manager.dialog;

import androidx.fragment.app.DialogFragment;

/**
 * Decides which of the dialogs offered to one activity is shown.
 */
public interface IDialogManager {

    void postDialog(DialogTask task);

    void removeDialog(DialogTask task);

    void removeAllDialog();

    DialogFragment getShowDialog();

    void destroy();
}
