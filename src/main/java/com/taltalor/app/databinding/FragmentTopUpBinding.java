/*
 * Binds the fragment_top_up layout, whose FrameLayout root must hold a RecyclerView with the ID
 * top_up_list. inflate builds the tree, and bind finds that list and stores it with the root in
 * final fields. If the list is absent, bind throws a NullPointerException naming its resource ID
 * instead of returning.
 */
package com.taltalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.taltalor.app.R;

public final class FragmentTopUpBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView topUpList;

  private FragmentTopUpBinding(@NonNull FrameLayout rootView, @NonNull RecyclerView topUpList) {
    this.rootView = rootView;
    this.topUpList = topUpList;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTopUpBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTopUpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Here parent only lends layout parameters. Attaching happens separately below and then needs
    // a non-null parent.
    View root = inflater.inflate(R.layout.fragment_top_up, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTopUpBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.top_up_list;
      RecyclerView topUpList = ViewBindings.findChildViewById(rootView, id);
      if (topUpList == null) {
        break missingId;
      }

      // The root is cast to FrameLayout after the lookup. A different root type fails with
      // ClassCastException, not with the missing-view message.
      return new FragmentTopUpBinding((FrameLayout) rootView, topUpList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
