package app.reader.data.prefs;


import app.router.api.Table;

/**
 * How often the exit dialog was shown: today's count with its date, the total, and the config it was shown for.
 */
@Table(name = "exit_dialog_prefs")
public interface ExitDialogPrefs {
    String getLastDate();

    void setLastDate(String date);

    int getDayCount();

    void setDayCount(int count);

    int getTotalCount();

    void setTotalCount(int count);

    int getConfigId();

    void setConfigId(int id);
}
