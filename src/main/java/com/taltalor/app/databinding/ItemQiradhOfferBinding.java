/*
 * Binds the item_qiradh_offer layout's LinearLayout root to its four TextViews, so callers read
 * them as fields instead of searching by ID. Either inflate overload inflates the layout and hands
 * the root to bind. bind looks up every child, stops at the first one absent, and only then builds
 * the holder, whose fields never change.
 */
package com.taltalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.taltalor.app.R;

public final class ItemQiradhOfferBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView qiradhOfferAction;

  @NonNull
  public final TextView qiradhOfferAmount;

  @NonNull
  public final TextView qiradhOfferMeta;

  @NonNull
  public final TextView qiradhOfferStatus;

  private ItemQiradhOfferBinding(@NonNull LinearLayout rootView,
      @NonNull TextView qiradhOfferAction, @NonNull TextView qiradhOfferAmount,
      @NonNull TextView qiradhOfferMeta, @NonNull TextView qiradhOfferStatus) {
    this.rootView = rootView;
    this.qiradhOfferAction = qiradhOfferAction;
    this.qiradhOfferAmount = qiradhOfferAmount;
    this.qiradhOfferMeta = qiradhOfferMeta;
    this.qiradhOfferStatus = qiradhOfferStatus;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemQiradhOfferBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemQiradhOfferBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that inflate returns the inflated root rather than parent, which
    // bind needs. Passing parent still gives the root parent's layout params, and attaching is
    // done separately below.
    View root = inflater.inflate(R.layout.item_qiradh_offer, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemQiradhOfferBinding bind(@NonNull View rootView) {
    // Every child view is required; the first missing ID is reported.
    int id;
    // Each failed lookup breaks out of this labelled block while id still holds the ID just tried,
    // so the code after the block can name that view. Reaching the return means all four views
    // were found.
    missingId: {
      id = R.id.qiradh_offer_action;
      TextView qiradhOfferAction = ViewBindings.findChildViewById(rootView, id);
      if (qiradhOfferAction == null) {
        break missingId;
      }

      id = R.id.qiradh_offer_amount;
      TextView qiradhOfferAmount = ViewBindings.findChildViewById(rootView, id);
      if (qiradhOfferAmount == null) {
        break missingId;
      }

      id = R.id.qiradh_offer_meta;
      TextView qiradhOfferMeta = ViewBindings.findChildViewById(rootView, id);
      if (qiradhOfferMeta == null) {
        break missingId;
      }

      id = R.id.qiradh_offer_status;
      TextView qiradhOfferStatus = ViewBindings.findChildViewById(rootView, id);
      if (qiradhOfferStatus == null) {
        break missingId;
      }

      // The cast needs the layout's root to be a LinearLayout; any other root type throws
      // ClassCastException here.
      return new ItemQiradhOfferBinding((LinearLayout) rootView, qiradhOfferAction,
          qiradhOfferAmount, qiradhOfferMeta, qiradhOfferStatus);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
