/*
 * Gives typed access to the eleven views of the activity_asset_web layout so callers need not look
 * them up one by one. Both inflate overloads build the layout and hand its root to bind. bind
 * resolves every view in a fixed order and either returns a fully populated instance or throws,
 * naming the first id it could not find. Once built, an instance never changes: the root and every
 * view reference are final, and getRoot returns the same LinearLayout that bind received.
 */
package com.taltalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.taltalor.app.R;

public final class ActivityAssetWebBinding implements ViewBinding {
  /**
   * The root passed to bind, kept private and reached only through getRoot; its type requires the
   * layout's top element to be a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SwipeRefreshLayout assetRefreshLayout;

  @NonNull
  public final LinearLayout assetRibbon;

  @NonNull
  public final TextView assetRibbonBalance;

  @NonNull
  public final TextView assetRibbonPrice;

  @NonNull
  public final View assetSeparator;

  @NonNull
  public final ProgressBar assetWebProgress;

  @NonNull
  public final WebView assetWebview;

  /**
   * The four feature views use the same ids in each layout bound here, so every binding finds its
   * own copy under its own root.
   */
  @NonNull
  public final ImageButton featureBack;

  @NonNull
  public final TextView featureTitle;

  @NonNull
  public final ConstraintLayout featureToolbar;

  @NonNull
  public final View featureToolbarSpacer;

  /**
   * Private, so instances come only from bind, which passes a non-null view for every argument.
   */
  private ActivityAssetWebBinding(@NonNull LinearLayout rootView,
      @NonNull SwipeRefreshLayout assetRefreshLayout, @NonNull LinearLayout assetRibbon,
      @NonNull TextView assetRibbonBalance, @NonNull TextView assetRibbonPrice,
      @NonNull View assetSeparator, @NonNull ProgressBar assetWebProgress,
      @NonNull WebView assetWebview, @NonNull ImageButton featureBack,
      @NonNull TextView featureTitle, @NonNull ConstraintLayout featureToolbar,
      @NonNull View featureToolbarSpacer) {
    this.rootView = rootView;
    this.assetRefreshLayout = assetRefreshLayout;
    this.assetRibbon = assetRibbon;
    this.assetRibbonBalance = assetRibbonBalance;
    this.assetRibbonPrice = assetRibbonPrice;
    this.assetSeparator = assetSeparator;
    this.assetWebProgress = assetWebProgress;
    this.assetWebview = assetWebview;
    this.featureBack = featureBack;
    this.featureTitle = featureTitle;
    this.featureToolbar = featureToolbar;
    this.featureToolbarSpacer = featureToolbarSpacer;
  }

  /**
   * Returns the same LinearLayout object on every call; the narrowed return type lets callers use
   * LinearLayout methods without a cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Same as the three-argument form with no parent and no attaching, so the root's layout params
   * are not resolved against any parent and the caller must place the root itself.
   */
  @NonNull
  public static ActivityAssetWebBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attach set to false and then adds the root explicitly, so the parent still
   * supplies layout params during inflation while the attaching is done here; attachToParent true
   * with a null parent fails at addView with a NullPointerException.
   */
  @NonNull
  public static ActivityAssetWebBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_asset_web, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after the attach, so a missing view throws only after the root is already
    // inside parent.
    return bind(root);
  }

  /**
   * Each id is looked up under rootView in declaration order, and the search stops at the first
   * miss. If both asset_ribbon and feature_title were absent, the error would name only
   * asset_ribbon, because that lookup runs first. A view found with an unexpected class fails its
   * typed assignment with a ClassCastException.
   */
  @NonNull
  public static ActivityAssetWebBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block, leaving its id for the error below.
    int id;
    missingId: {
      id = R.id.asset_refresh_layout;
      SwipeRefreshLayout assetRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (assetRefreshLayout == null) {
        break missingId;
      }

      id = R.id.asset_ribbon;
      LinearLayout assetRibbon = ViewBindings.findChildViewById(rootView, id);
      if (assetRibbon == null) {
        break missingId;
      }

      id = R.id.asset_ribbon_balance;
      TextView assetRibbonBalance = ViewBindings.findChildViewById(rootView, id);
      if (assetRibbonBalance == null) {
        break missingId;
      }

      id = R.id.asset_ribbon_price;
      TextView assetRibbonPrice = ViewBindings.findChildViewById(rootView, id);
      if (assetRibbonPrice == null) {
        break missingId;
      }

      id = R.id.asset_separator;
      View assetSeparator = ViewBindings.findChildViewById(rootView, id);
      if (assetSeparator == null) {
        break missingId;
      }

      id = R.id.asset_web_progress;
      ProgressBar assetWebProgress = ViewBindings.findChildViewById(rootView, id);
      if (assetWebProgress == null) {
        break missingId;
      }

      id = R.id.asset_webview;
      WebView assetWebview = ViewBindings.findChildViewById(rootView, id);
      if (assetWebview == null) {
        break missingId;
      }

      id = R.id.feature_back;
      ImageButton featureBack = ViewBindings.findChildViewById(rootView, id);
      if (featureBack == null) {
        break missingId;
      }

      id = R.id.feature_title;
      TextView featureTitle = ViewBindings.findChildViewById(rootView, id);
      if (featureTitle == null) {
        break missingId;
      }

      id = R.id.feature_toolbar;
      ConstraintLayout featureToolbar = ViewBindings.findChildViewById(rootView, id);
      if (featureToolbar == null) {
        break missingId;
      }

      id = R.id.feature_toolbar_spacer;
      View featureToolbarSpacer = ViewBindings.findChildViewById(rootView, id);
      if (featureToolbarSpacer == null) {
        break missingId;
      }

      // Reached only when all eleven lookups succeeded; the cast throws a ClassCastException if
      // the bound root is not a LinearLayout.
      return new ActivityAssetWebBinding((LinearLayout) rootView, assetRefreshLayout, assetRibbon,
          assetRibbonBalance, assetRibbonPrice, assetSeparator, assetWebProgress, assetWebview,
          featureBack, featureTitle, featureToolbar, featureToolbarSpacer);
    }
    // id still holds the failed lookup's value, because each step assigns it before searching; it
    // is turned into its full resource name so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    // A failure is thrown instead of returning null, so callers never get a partly bound instance.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
