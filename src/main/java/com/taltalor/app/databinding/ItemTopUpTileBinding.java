/*
 * Binds the item_top_up_tile layout, whose root is a MaterialCardView, to its icon and label
 * views. The inflate overloads inflate the layout and pass it to bind. bind checks both children
 * and either builds the holder or throws an exception naming the first missing ID.
 */
package com.taltalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.taltalor.app.R;
import com.google.android.material.card.MaterialCardView;

public final class ItemTopUpTileBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final MaterialCardView topUpCard;

  @NonNull
  public final ImageView topUpIcon;

  @NonNull
  public final TextView topUpLabel;

  private ItemTopUpTileBinding(@NonNull MaterialCardView rootView,
      @NonNull MaterialCardView topUpCard, @NonNull ImageView topUpIcon,
      @NonNull TextView topUpLabel) {
    this.rootView = rootView;
    this.topUpCard = topUpCard;
    this.topUpIcon = topUpIcon;
    this.topUpLabel = topUpLabel;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTopUpTileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTopUpTileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflated card, not parent, is returned; parent only supplies
    // layout params, and addView below attaches the card when asked.
    View root = inflater.inflate(R.layout.item_top_up_tile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTopUpTileBinding bind(@NonNull View rootView) {
    // Every child view is required; the first missing ID is reported.
    int id;
    missingId: {
      // topUpCard is the root itself rather than a child lookup, so it can never be reported
      // missing, and topUpCard and getRoot() return the same object.
      MaterialCardView topUpCard = (MaterialCardView) rootView;

      id = R.id.top_up_icon;
      ImageView topUpIcon = ViewBindings.findChildViewById(rootView, id);
      if (topUpIcon == null) {
        break missingId;
      }

      id = R.id.top_up_label;
      TextView topUpLabel = ViewBindings.findChildViewById(rootView, id);
      if (topUpLabel == null) {
        break missingId;
      }

      // Only the icon and the label are searched for; a null for either jumps past this return to
      // the exception, with id set to that view's ID.
      return new ItemTopUpTileBinding((MaterialCardView) rootView, topUpCard, topUpIcon,
          topUpLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
