/*
 * Declares a single first-book id string under the key "firstBookId" in the lazy "pull_act_dlg"
 * table.
 */
package app.conf;

import app.router.core.api.Getter;
import app.router.api.MethodAlias;
import app.router.api.Table;

@Table(name = "pull_act_dlg",lazy = true)
public interface PullActDlg {
    /**
     * Reads an empty string when unset.
     */
    @Getter(name = "firstBookId", defaultString = "")
    String getFirstBookId();

    @MethodAlias(name = "firstBookId")
    void setFirstBookId(String firstBookId);

}
