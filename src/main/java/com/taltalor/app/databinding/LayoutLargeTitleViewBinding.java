/*
 * Binds layout_large_title_view, a ConstraintLayout header, to its title, subtitle, gold indicator
 * text, frame background image and an inner headerContent ConstraintLayout. Inflation follows the
 * same path as the other bindings: inflate without attaching, optionally add to parent, then bind.
 * bind checks all five IDs and either builds a holder whose fields never change or throws for the
 * first missing one.
 */
package com.taltalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.taltalor.app.R;

public final class LayoutLargeTitleViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView goldIndicator;

  /**
   * headerContent is a nested ConstraintLayout distinct from the root returned by getRoot(); it is
   * found by ID like the text views.
   */
  @NonNull
  public final ConstraintLayout headerContent;

  @NonNull
  public final ImageView headerFrameBg;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView title;

  private LayoutLargeTitleViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView goldIndicator, @NonNull ConstraintLayout headerContent,
      @NonNull ImageView headerFrameBg, @NonNull TextView subtitle, @NonNull TextView title) {
    this.rootView = rootView;
    this.goldIndicator = goldIndicator;
    this.headerContent = headerContent;
    this.headerFrameBg = headerFrameBg;
    this.subtitle = subtitle;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutLargeTitleViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutLargeTitleViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that inflate returns the header itself, which bind then casts.
    // Passing parent still gives the header parent's layout params.
    View root = inflater.inflate(R.layout.layout_large_title_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutLargeTitleViewBinding bind(@NonNull View rootView) {
    // Every child view is required; the first missing ID is reported.
    int id;
    // A null lookup breaks to the code after this block with id left at the failing ID. For
    // example, a layout lacking only subtitle gets through three lookups and then reports
    // subtitle.
    missingId: {
      id = R.id.gold_indicator;
      TextView goldIndicator = ViewBindings.findChildViewById(rootView, id);
      if (goldIndicator == null) {
        break missingId;
      }

      id = R.id.header_content;
      ConstraintLayout headerContent = ViewBindings.findChildViewById(rootView, id);
      if (headerContent == null) {
        break missingId;
      }

      id = R.id.header_frame_bg;
      ImageView headerFrameBg = ViewBindings.findChildViewById(rootView, id);
      if (headerFrameBg == null) {
        break missingId;
      }

      id = R.id.subtitle;
      TextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast requires the inflated root to be a ConstraintLayout.
      return new LayoutLargeTitleViewBinding((ConstraintLayout) rootView, goldIndicator,
          headerContent, headerFrameBg, subtitle, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
