/*
 * A text view whose text size can be set in raw pixels.
 */
package com.taltalor.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A section header that shows one text.
 */
public class StandardHeader extends AppCompatTextView
{
    public StandardHeader(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public void setHeaderTextSizePx(float sizePx)
    {
        // COMPLEX_UNIT_PX skips density and font scaling, so 48f means 48 pixels on any screen.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, sizePx);
    }
}
