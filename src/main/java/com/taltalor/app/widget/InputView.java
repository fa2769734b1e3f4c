package com.taltalor.app.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * A text input for the forms of the app.
 */
public class InputView extends AppCompatEditText
{
    public InputView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }
}
