/*
 * A LinearLayout created from XML through the two-argument constructor, with nothing added to its
 * base class.
 */
package com.taltalor.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * One line of swap information.
 */
public class TokenInfoView extends LinearLayout
{
    public TokenInfoView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }
}
