package app.reader.data.prefs;


import app.router.api.Table;

/**
 * Today's ad sign-ins: how many were made and how many the server still allows (-1: no limit).
 */
@Table(name = "sign_prefs")
public interface SignPrefs {
    int getSignedCount();

    void setSignedCount(int count);

    int getRemainAdSignCount();

    void setRemainAdSignCount(int count);
}
