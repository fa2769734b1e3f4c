/*
 * A LinearLayout built from XML through the two-argument constructor, with no behavior beyond its
 * base class.
 */
package com.taltalor.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Covers the wallet while it loads.
 */
public class ProgressView extends LinearLayout
{
    public ProgressView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }
}
