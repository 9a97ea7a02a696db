/*
 * Base type for vendor OAID lookups; each lookup reports its result or an error to the given
 * listener.
 */
package app.oaid.vendor;

import android.content.Context;

import androidx.annotation.NonNull;

import app.oaid.OaidListener;

public abstract class OaidFetcher {

    public abstract void fetch(@NonNull final Context context, @NonNull final OaidListener listener);
}
