package app.reader.data.prefs;


import app.router.api.Table;

/**
 * How often the desktop widget prompt was shown: today's count with its date, and the total.
 */
@Table(name = "widget_prefs")
public interface WidgetPrefs {
    String getLastDate();

    void setLastDate(String date);

    int getDayCount();

    void setDayCount(int count);

    int getTotalCount();

    void setTotalCount(int count);
}
