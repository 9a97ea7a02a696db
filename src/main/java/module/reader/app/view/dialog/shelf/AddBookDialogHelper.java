package module.reader.app.view.dialog.shelf;

import androidx.fragment.app.FragmentManager;

import com.evveza.adreader.view.dlg.ReadAddBookDialog;

/**
 * Shows the reading screen's "add this book to the shelf?" dialog, one at a time.
 */
public final class AddBookDialogHelper {
    public static final String TAG = "read_add_book";
    private static final AddBookDialogHelper INSTANCE = new AddBookDialogHelper();

    private AddBookDialogHelper() {
    }

    public static AddBookDialogHelper getInstance() {
        return INSTANCE;
    }

    /**
     * title: the question; confirmText/cancelText: the buttons' words (empty: the dialog's own);
     * type: which screen asks (0: the reading screen).
     */
    public void show(FragmentManager fragmentManager, String title, String confirmText, String cancelText, int type,
            ReadAddBookDialog.AddBookListener listener) {
        if (fragmentManager == null || fragmentManager.isStateSaved() || fragmentManager.findFragmentByTag(TAG) != null) {
            return;
        }
        ReadAddBookDialog dialog = ReadAddBookDialog.newInstance(title, confirmText, cancelText, type);
        dialog.setListener(listener);
        dialog.show(fragmentManager, TAG);
    }
}
