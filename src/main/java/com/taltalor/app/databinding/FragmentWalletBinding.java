/*
 * Binds the fragment_wallet layout to typed fields: inflate builds the tree, and bind resolves
 * eight child views by ID plus the root, then passes them to the private constructor. The root
 * must be a CoordinatorLayout. It is exposed twice, through getRoot and through the public
 * coordinator field, and both are the same object. A child lookup that returns null ends bind with
 * a NullPointerException naming the first missing ID. A returned binding therefore holds only
 * non-null views.
 */
package com.taltalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.taltalor.app.R;
import com.taltalor.app.widget.LargeTitleView;
import com.taltalor.app.widget.NotificationView;
import com.taltalor.app.widget.ProgressView;
import com.taltalor.app.widget.SystemView;

public final class FragmentWalletBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * This is the same object as rootView. bind fills it by casting the root, not by an ID lookup.
   */
  @NonNull
  public final CoordinatorLayout coordinator;

  @NonNull
  public final LargeTitleView largeTitleView;

  /**
   * list and mainMenuGrid are both RecyclerViews and are told apart only by their IDs, list and
   * main_menu_grid.
   */
  @NonNull
  public final RecyclerView list;

  @NonNull
  public final RecyclerView mainMenuGrid;

  @NonNull
  public final NotificationView notification;

  @NonNull
  public final ProgressView progressView;

  @NonNull
  public final SwipeRefreshLayout refreshLayoutWallet;

  @NonNull
  public final SystemView systemView;

  @NonNull
  public final FrameLayout topUpContainer;

  /**
   * The constructor receives the root twice, as rootView and as coordinator, because both fields
   * point at the same view.
   */
  private FragmentWalletBinding(@NonNull CoordinatorLayout rootView,
      @NonNull CoordinatorLayout coordinator, @NonNull LargeTitleView largeTitleView,
      @NonNull RecyclerView list, @NonNull RecyclerView mainMenuGrid,
      @NonNull NotificationView notification, @NonNull ProgressView progressView,
      @NonNull SwipeRefreshLayout refreshLayoutWallet, @NonNull SystemView systemView,
      @NonNull FrameLayout topUpContainer) {
    this.rootView = rootView;
    this.coordinator = coordinator;
    this.largeTitleView = largeTitleView;
    this.list = list;
    this.mainMenuGrid = mainMenuGrid;
    this.notification = notification;
    this.progressView = progressView;
    this.refreshLayoutWallet = refreshLayoutWallet;
    this.systemView = systemView;
    this.topUpContainer = topUpContainer;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWalletBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWalletBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When attachToParent is true and parent is null, addView throws. When it is false, the root
    // comes back unattached, but it still has parent-derived layout parameters if a parent was
    // given.
    View root = inflater.inflate(R.layout.fragment_wallet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWalletBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // This cast runs before any lookup. A root of another type throws ClassCastException at
      // once, before any missing ID can be reported.
      CoordinatorLayout coordinator = (CoordinatorLayout) rootView;
      id = R.id.large_title_view;
      // Because coordinator needs no lookup, id is first set here. Any path that reaches the break
      // has set it at least once.
      LargeTitleView largeTitleView = ViewBindings.findChildViewById(rootView, id);
      if (largeTitleView == null) {
        break missingId;
      }

      id = R.id.list;
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.main_menu_grid;
      RecyclerView mainMenuGrid = ViewBindings.findChildViewById(rootView, id);
      if (mainMenuGrid == null) {
        break missingId;
      }

      id = R.id.notification;
      NotificationView notification = ViewBindings.findChildViewById(rootView, id);
      if (notification == null) {
        break missingId;
      }

      id = R.id.progress_view;
      ProgressView progressView = ViewBindings.findChildViewById(rootView, id);
      if (progressView == null) {
        break missingId;
      }

      id = R.id.refresh_layout_wallet;
      SwipeRefreshLayout refreshLayoutWallet = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayoutWallet == null) {
        break missingId;
      }

      id = R.id.system_view;
      SystemView systemView = ViewBindings.findChildViewById(rootView, id);
      if (systemView == null) {
        break missingId;
      }

      id = R.id.top_up_container;
      FrameLayout topUpContainer = ViewBindings.findChildViewById(rootView, id);
      if (topUpContainer == null) {
        break missingId;
      }

      return new FragmentWalletBinding((CoordinatorLayout) rootView, coordinator, largeTitleView,
          list, mainMenuGrid, notification, progressView, refreshLayoutWallet, systemView,
          topUpContainer);
    }
    // Maps the failed ID to a package:id/entry name for the message. For example, a layout without
    // system_view reports id/system_view only after the six lookups before it have succeeded.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
