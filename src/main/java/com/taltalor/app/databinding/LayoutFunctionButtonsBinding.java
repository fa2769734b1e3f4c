/*
 * Binds layout_function_buttons, a LinearLayout holding four MaterialButtons (more, primary,
 * secondary, tertiary), the primary button's RelativeLayout wrapper and spinner, a second
 * ProgressBar and a debug TextView. Callers inflate through either overload or bind an existing
 * view. bind resolves all eight children in a fixed order and either returns a holder whose fields
 * never change or throws for the first absent view.
 */
package com.taltalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.taltalor.app.R;
import com.google.android.material.button.MaterialButton;

public final class LayoutFunctionButtonsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton moreButton;

  @NonNull
  public final MaterialButton primaryButton;

  @NonNull
  public final RelativeLayout primaryButtonWrapper;

  @NonNull
  public final ProgressBar primarySpinner;

  @NonNull
  public final MaterialButton secondaryButton;

  @NonNull
  public final MaterialButton tertiaryButton;

  @NonNull
  public final TextView textDebug;

  @NonNull
  public final ProgressBar waitButtons;

  private LayoutFunctionButtonsBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton moreButton, @NonNull MaterialButton primaryButton,
      @NonNull RelativeLayout primaryButtonWrapper, @NonNull ProgressBar primarySpinner,
      @NonNull MaterialButton secondaryButton, @NonNull MaterialButton tertiaryButton,
      @NonNull TextView textDebug, @NonNull ProgressBar waitButtons) {
    this.rootView = rootView;
    this.moreButton = moreButton;
    this.primaryButton = primaryButton;
    this.primaryButtonWrapper = primaryButtonWrapper;
    this.primarySpinner = primarySpinner;
    this.secondaryButton = secondaryButton;
    this.tertiaryButton = tertiaryButton;
    this.textDebug = textDebug;
    this.waitButtons = waitButtons;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutFunctionButtonsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutFunctionButtonsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated against parent to get its layout params but with attachToRoot false,
    // so the returned view is the new root rather than parent. Attaching happens only on request,
    // and then parent must not be null.
    View root = inflater.inflate(R.layout.layout_function_buttons, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any view whose tree carries these IDs; if rootView is not a LinearLayout, the final
   * cast throws ClassCastException instead of the missing-view error.
   */
  @NonNull
  public static LayoutFunctionButtonsBinding bind(@NonNull View rootView) {
    // Every child view is required; the first missing ID is reported.
    int id;
    // Lookups run in the order below and stop at the first null, so if both primary_spinner and
    // text_debug were missing, the message would name primary_spinner only.
    missingId: {
      id = R.id.more_button;
      MaterialButton moreButton = ViewBindings.findChildViewById(rootView, id);
      if (moreButton == null) {
        break missingId;
      }

      id = R.id.primary_button;
      MaterialButton primaryButton = ViewBindings.findChildViewById(rootView, id);
      if (primaryButton == null) {
        break missingId;
      }

      // The wrapper and spinner are looked up among rootView's descendants in the same way as the
      // buttons, so they need not be direct children of the root.
      id = R.id.primary_button_wrapper;
      RelativeLayout primaryButtonWrapper = ViewBindings.findChildViewById(rootView, id);
      if (primaryButtonWrapper == null) {
        break missingId;
      }

      id = R.id.primary_spinner;
      ProgressBar primarySpinner = ViewBindings.findChildViewById(rootView, id);
      if (primarySpinner == null) {
        break missingId;
      }

      id = R.id.secondary_button;
      MaterialButton secondaryButton = ViewBindings.findChildViewById(rootView, id);
      if (secondaryButton == null) {
        break missingId;
      }

      id = R.id.tertiary_button;
      MaterialButton tertiaryButton = ViewBindings.findChildViewById(rootView, id);
      if (tertiaryButton == null) {
        break missingId;
      }

      id = R.id.text_debug;
      TextView textDebug = ViewBindings.findChildViewById(rootView, id);
      if (textDebug == null) {
        break missingId;
      }

      id = R.id.wait_buttons;
      ProgressBar waitButtons = ViewBindings.findChildViewById(rootView, id);
      if (waitButtons == null) {
        break missingId;
      }

      return new LayoutFunctionButtonsBinding((LinearLayout) rootView, moreButton, primaryButton,
          primaryButtonWrapper, primarySpinner, secondaryButton, tertiaryButton, textDebug,
          waitButtons);
    }
    // getResourceName turns the int held in id into its full resource name, so the
    // NullPointerException message identifies the view by name rather than by number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
