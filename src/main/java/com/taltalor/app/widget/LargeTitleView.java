/*
 * A FrameLayout that fills itself from the large title layout when it is built from XML.
 */
package com.taltalor.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.taltalor.app.databinding.LayoutLargeTitleViewBinding;

/**
 * The wallet's large title header, shown from layout_large_title_view.
 */
public class LargeTitleView extends FrameLayout
{
    public LargeTitleView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        // attachToRoot true adds the inflated views as children of this frame.
        LayoutLargeTitleViewBinding.inflate(LayoutInflater.from(context), this, true);
    }
}
