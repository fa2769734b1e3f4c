package com.taltalor.app.ui.widget.divider;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Gives every item the same offset, read from a dimension resource, on each of its four sides.
 */
public class ItemOffsetDecoration extends RecyclerView.ItemDecoration
{
    private final int offset;

    public ItemOffsetDecoration(Context context, int dimenResId)
    {
        offset = context.getResources().getDimensionPixelSize(dimenResId);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state)
    {
        outRect.set(offset, offset, offset, offset);
    }
}
