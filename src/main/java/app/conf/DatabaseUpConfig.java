/*
 * Declares one boolean, read_history, on the database_up table, read by isReadHistory and written
 * by setReadHistory.
 */
package app.conf;

import app.base.config.annotation.AdResponse;
import app.router.api.MethodAlias;
import app.router.api.Table;

@Table(name = "database_up")
public interface DatabaseUpConfig {
    @AdResponse(name = "read_history")
    boolean isReadHistory();

    @MethodAlias(name = "read_history")
    void setReadHistory(boolean isReadHistory);
}
