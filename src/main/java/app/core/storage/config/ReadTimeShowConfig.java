package app.core.storage.config;

import java.util.List;

import app.router.api.Table;

/**
 * The read-time insert page's record of the task positions shown on showDate (yyyy-MM-dd).
 */
@Table(name = "read_time_show")
public interface ReadTimeShowConfig {
    String getShowDate();

    void setShowDate(String date);

    List<Integer> getShowPositions();

    void setShowPositions(List<Integer> positions);
}
