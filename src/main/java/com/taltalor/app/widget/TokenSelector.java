package com.taltalor.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Picks a token and amount for a swap.
 */
public class TokenSelector extends LinearLayout
{
    public TokenSelector(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }
}
