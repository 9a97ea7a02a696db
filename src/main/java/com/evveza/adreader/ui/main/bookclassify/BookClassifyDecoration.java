package com.evveza.adreader.ui.main.bookclassify;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The spacing between the rows of a classify page: a gap under every row but the last.
 */
public class BookClassifyDecoration extends RecyclerView.ItemDecoration {

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int count = state.getItemCount();
        int gap = (int) (8 * view.getResources().getDisplayMetrics().density);
        outRect.set(0, 0, 0, position >= 0 && position < count - 1 ? gap : 0);
    }
}
