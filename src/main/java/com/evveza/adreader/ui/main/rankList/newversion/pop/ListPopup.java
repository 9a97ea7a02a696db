package com.evveza.adreader.ui.main.rankList.newversion.pop;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListPopupWindow;

/**
 * A drop-down list shown under a view (the sort choices of the search results, the rank filters):
 * bind the adapter once, configure the size and the click listener, then showAt(anchor).
 *
 * @param <T> the type of the items the list shows
 */
public class ListPopup<T> {

    /** Told when the popup closes (by a choice, a tap outside or hidePopup). */
    public interface DismissCallback {
        void onDismiss();
    }

    private final ListPopupWindow window;

    public ListPopup(Context context) {
        window = new ListPopupWindow(context);
        window.setModal(true);
        window.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
    }

    public void bindAdapter(ListAdapter adapter) {
        window.setAdapter(adapter);
    }

    /** Width and height in pixels, and who hears a choice. */
    public void configure(int width, int height, AdapterView.OnItemClickListener listener) {
        window.setWidth(width);
        window.setHeight(height);
        window.setOnItemClickListener(listener);
    }

    public void setDismissCallback(DismissCallback callback) {
        window.setOnDismissListener(callback == null ? null : callback::onDismiss);
    }

    /** Shows the list under the anchor. */
    public void showAt(View anchor) {
        window.setAnchorView(anchor);
        window.show();
    }

    public void hidePopup() {
        if (window.isShowing()) {
            window.dismiss();
        }
    }

    public boolean isShowing() {
        return window.isShowing();
    }
}
