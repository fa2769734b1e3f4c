/*
 * A LinearLayout built from XML through the two-argument constructor, adding no behavior to its
 * base class.
 */
package com.taltalor.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Shows the wallet's system state.
 */
public class SystemView extends LinearLayout
{
    public SystemView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }
}
