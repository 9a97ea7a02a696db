/*
 * Caps a FlexboxLayout at a number of lines by keeping the limit itself and trimming the line list
 * the parent builds. The constructor moves any maxLine read from attributes into maxLines and sets
 * the parent's own limit to -1. The parent then lays out every line, and getFlexLinesInternal
 * drops the extras.
 */
package com.evveza.adreader.ui.search;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.flexbox.FlexboxLayout;
import com.google.android.flexbox.FlexLine;

import java.util.List;

/**
 * 支持多行显示的 {@link FlexboxLayout}
 */
public class FlexBoxLayoutMaxLines extends FlexboxLayout {

    //多行显示的最大行数
    private int maxLines = -1;

    public FlexBoxLayoutMaxLines(Context context) {
        this(context, null);
    }

    public FlexBoxLayoutMaxLines(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlexBoxLayoutMaxLines(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        //获取并保存多行显示的最大行数
        setMaxLine(super.getMaxLine());

        //让父控件不再限制行数
        super.setMaxLine(-1);
    }

    @Override
    public List<FlexLine> getFlexLinesInternal() {
        List<FlexLine> flexLines = super.getFlexLinesInternal();
        int mFlexLinesSize = flexLines.size();
        // With maxLines 2 and 5 lines, the lines at indices 2 to 4 are cleared; a value of 0 or
        // less keeps every line.
        if (maxLines > 0 && mFlexLinesSize > maxLines) {
            // Clearing the subList view removes the entries from the list that is returned.
            flexLines.subList(maxLines, mFlexLinesSize).clear();
        }
        return flexLines;
    }

    @Deprecated
    @Override
    public int getMaxLine() {
        // Reports no limit to code that reads the parent API; getMaxLines returns the stored cap.
        return -1;
    }

    public int getMaxLines() {
        return maxLines;
    }

    @Override
    public void setMaxLine(int maxLine) {
        maxLines = maxLine;
    }
}
