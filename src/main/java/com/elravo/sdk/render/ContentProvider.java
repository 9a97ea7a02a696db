/*
 * Exposes a unit's content view, which may be null.
 */
package com.elravo.sdk.render;

import android.view.View;

import androidx.annotation.Nullable;

public interface ContentProvider {
    @Nullable
    View getContentView();
}
