package com.evveza.adreader.view;

import android.view.View;

/**
 * A click of a YY view, with the trace of the click (built from the view's stat info).
 */
public interface TraceClickListener {
    void onClick(View view, String trace);
}
