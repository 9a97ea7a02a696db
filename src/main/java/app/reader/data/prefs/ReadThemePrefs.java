package app.reader.data.prefs;


import app.router.api.Table;

/**
 * Whether the user chose night mode by hand, which then overrides the system's.
 */
@Table(name = "read_theme_prefs")
public interface ReadThemePrefs {
    boolean isManualNightMode();

    void setManualNightMode(boolean manual);
}
