/*
 * Listener for list items that can report which entry is currently selected.
 */
package app.rank.list;

import com.evveza.common.adapter.IBaseListener;

public interface RankListSelectionListener extends IBaseListener {

    public int getSelectedIndex();
}
