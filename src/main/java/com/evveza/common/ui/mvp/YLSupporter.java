package com.evveza.common.ui.mvp;

import android.content.Context;

/**
 * Something that works for a page and can give the page's context.
 */
public interface YLSupporter {
    Context getContext();
}
