/*
 * Receives either an OaidInfo or an error code with its message from an OAID lookup.
 */
package app.oaid;

import androidx.annotation.NonNull;

import app.oaid.info.OaidInfo;

public interface OaidListener {

    void onCallback(@NonNull OaidInfo oaidInfo);

    void onError(int errorCode, String message);
}
