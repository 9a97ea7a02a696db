/*
 * Click listener that looks up the item at the tapped position through a static accessor on its
 * g_2 owner, then passes that item to the q0 method of the item's own q8 field.
 */
package auth.ui;

import android.view.View;
import android.widget.AdapterView;

import com.baidu.oauth.sdkbqt.view.g_2;

/**
 * Passes the clicked item to its own handler.
 */
public class ItemClickHandler implements AdapterView.OnItemClickListener {
    public final g_2 owner;

    public ItemClickHandler(g_2 owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        g_2.q0_2 item = g_2.q0(owner).q0(position);
        item.q8.q0(item);
    }
}
