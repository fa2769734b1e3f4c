/*
 * Binds the item_mudharib_request layout, a LinearLayout row with four TextViews found by the IDs
 * mudharib_request_action, mudharib_request_amount, mudharib_request_meta and
 * mudharib_request_status. inflate builds the row from the layout, bind finds the four views in
 * that order, and the private constructor stores them with the root. The fields are final. A
 * missing view becomes a NullPointerException naming its ID, never a binding with null fields.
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

public final class ItemMudharibRequestBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * All four fields are TextViews, so only the layout IDs decide which view each field points at.
   */
  @NonNull
  public final TextView mudharibRequestAction;

  @NonNull
  public final TextView mudharibRequestAmount;

  @NonNull
  public final TextView mudharibRequestMeta;

  @NonNull
  public final TextView mudharibRequestStatus;

  private ItemMudharibRequestBinding(@NonNull LinearLayout rootView,
      @NonNull TextView mudharibRequestAction, @NonNull TextView mudharibRequestAmount,
      @NonNull TextView mudharibRequestMeta, @NonNull TextView mudharibRequestStatus) {
    this.rootView = rootView;
    this.mudharibRequestAction = mudharibRequestAction;
    this.mudharibRequestAmount = mudharibRequestAmount;
    this.mudharibRequestMeta = mudharibRequestMeta;
    this.mudharibRequestStatus = mudharibRequestStatus;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMudharibRequestBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMudharibRequestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout parameters here. Adding the row to parent happens below and
    // needs parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.item_mudharib_request, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMudharibRequestBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is updated before each lookup so that a break reports the right view. For example, with
    // action and amount found but meta absent, id is R.id.mudharib_request_meta when control
    // leaves the block, and status is never looked up.
    missingId: {
      id = R.id.mudharib_request_action;
      TextView mudharibRequestAction = ViewBindings.findChildViewById(rootView, id);
      if (mudharibRequestAction == null) {
        break missingId;
      }

      id = R.id.mudharib_request_amount;
      TextView mudharibRequestAmount = ViewBindings.findChildViewById(rootView, id);
      if (mudharibRequestAmount == null) {
        break missingId;
      }

      id = R.id.mudharib_request_meta;
      TextView mudharibRequestMeta = ViewBindings.findChildViewById(rootView, id);
      if (mudharibRequestMeta == null) {
        break missingId;
      }

      id = R.id.mudharib_request_status;
      TextView mudharibRequestStatus = ViewBindings.findChildViewById(rootView, id);
      if (mudharibRequestStatus == null) {
        break missingId;
      }

      // Because the cast is here, a root other than LinearLayout is only detected after all four
      // IDs were found.
      return new ItemMudharibRequestBinding((LinearLayout) rootView, mudharibRequestAction,
          mudharibRequestAmount, mudharibRequestMeta, mudharibRequestStatus);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
