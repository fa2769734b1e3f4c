/*
 * A Dialog that uses its own layout in place of the platform title bar. The constructor looks up
 * the four views once, and each setter writes straight to one of them. Nothing here dismisses the
 * dialog, so any dismissing must be done by the listeners a caller sets.
 */
package com.taltalor.app.widget;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.google.android.material.button.MaterialButton;
import com.taltalor.app.R;

/**
 * The app's alert: a title, a message, a primary and a secondary button.
 */
public class AWalletAlertDialog extends Dialog
{
    private final TextView title;
    private final TextView message;
    private final MaterialButton button;
    private final MaterialButton secondaryButton;

    public AWalletAlertDialog(Activity activity)
    {
        super(activity);
        // Must come before setContentView, because Android rejects window features requested after
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_awallet_alert);
        title = findViewById(R.id.dialog_title);
        message = findViewById(R.id.dialog_message);
        button = findViewById(R.id.dialog_button1);
        secondaryButton = findViewById(R.id.dialog_button2);
    }

    /**
     * Overridden so the title appears in the layout's own title view, since the window has no
     * title bar.
     */
    @Override
    public void setTitle(int resId)
    {
        title.setText(resId);
    }

    public void setMessage(String text)
    {
        message.setText(text);
    }

    public void setButtonText(int resId)
    {
        button.setText(resId);
    }

    public void setButtonListener(View.OnClickListener listener)
    {
        button.setOnClickListener(listener);
    }

    public void setSecondaryButtonText(int resId)
    {
        secondaryButton.setText(resId);
    }

    public void setSecondaryButtonListener(View.OnClickListener listener)
    {
        secondaryButton.setOnClickListener(listener);
    }
}
