/*
 * Binds the item_baitul_mal_activity layout, a LinearLayout row holding three TextViews with the
 * IDs baitul_mal_activity_amount, baitul_mal_activity_date and baitul_mal_activity_type. inflate
 * builds the row, bind finds the three text views in that order, and the constructor stores them
 * with the root in final fields. The first ID that is not found stops bind with a
 * NullPointerException that names it.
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

public final class ItemBaitulMalActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The three fields share the TextView type, so the layout IDs alone decide which text view lands
   * in which field.
   */
  @NonNull
  public final TextView baitulMalActivityAmount;

  @NonNull
  public final TextView baitulMalActivityDate;

  @NonNull
  public final TextView baitulMalActivityType;

  private ItemBaitulMalActivityBinding(@NonNull LinearLayout rootView,
      @NonNull TextView baitulMalActivityAmount, @NonNull TextView baitulMalActivityDate,
      @NonNull TextView baitulMalActivityType) {
    this.rootView = rootView;
    this.baitulMalActivityAmount = baitulMalActivityAmount;
    this.baitulMalActivityDate = baitulMalActivityDate;
    this.baitulMalActivityType = baitulMalActivityType;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBaitulMalActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBaitulMalActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The row is inflated without attaching, even when parent is given, so parent can supply
    // layout parameters while the caller decides whether the row is added. Passing true for
    // attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.item_baitul_mal_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBaitulMalActivityBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.baitul_mal_activity_amount;
      TextView baitulMalActivityAmount = ViewBindings.findChildViewById(rootView, id);
      if (baitulMalActivityAmount == null) {
        break missingId;
      }

      id = R.id.baitul_mal_activity_date;
      TextView baitulMalActivityDate = ViewBindings.findChildViewById(rootView, id);
      if (baitulMalActivityDate == null) {
        break missingId;
      }

      id = R.id.baitul_mal_activity_type;
      TextView baitulMalActivityType = ViewBindings.findChildViewById(rootView, id);
      if (baitulMalActivityType == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after all three lookups have succeeded.
      return new ItemBaitulMalActivityBinding((LinearLayout) rootView, baitulMalActivityAmount,
          baitulMalActivityDate, baitulMalActivityType);
    }
    // If only the date view is absent, id still holds R.id.baitul_mal_activity_date at the break,
    // so that name is reported rather than amount or type.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
