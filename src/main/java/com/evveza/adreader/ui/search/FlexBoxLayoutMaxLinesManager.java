package com.evveza.adreader.ui.search;

import android.content.Context;

import com.google.android.flexbox.FlexLine;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexDirection;

import java.util.List;

/**
 * The flow layout of the search page's word chips (history, hot words): rows wrap, and only the
 * first maxLines rows are laid out (0 or less keeps every row), as {@link FlexBoxLayoutMaxLines}
 * does for a FlexboxLayout.
 */
public class FlexBoxLayoutMaxLinesManager extends FlexboxLayoutManager {

    private int maxLines = -1;

    public FlexBoxLayoutMaxLinesManager(Context context) {
        super(context, FlexDirection.ROW, FlexWrap.WRAP);
    }

    public int getMaxLines() {
        return maxLines;
    }

    public void setMaxLines(int maxLines) {
        this.maxLines = maxLines;
        requestLayout();
    }

    @Override
    public List<FlexLine> getFlexLinesInternal() {
        List<FlexLine> lines = super.getFlexLinesInternal();
        int size = lines.size();
        if (maxLines > 0 && size > maxLines) {
            lines.subList(maxLines, size).clear();
        }
        return lines;
    }
}
