/*
 * Gives typed access to the ten views of the activity_baitul_mal layout: a hero title and
 * subtitle, a scroll area with a list, a contribute button, a separator and the shared feature
 * toolbar. The inflate overloads build the layout and pass its root to bind. bind finds each view
 * by id in a fixed order and returns a complete binding or throws on the first missing view. All
 * fields are final, so a binding reflects exactly the views found when bind ran.
 */
package com.taltalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.taltalor.app.R;
import com.google.android.material.button.MaterialButton;

public final class ActivityBaitulMalBinding implements ViewBinding {
  /**
   * The layout's root; the cast in bind requires a LinearLayout, and getRoot exposes it with that
   * type.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Only the reference is held here; adapter and layout manager setup are left to the caller.
   */
  @NonNull
  public final RecyclerView baitulMalActivityList;

  @NonNull
  public final MaterialButton baitulMalContribute;

  @NonNull
  public final TextView baitulMalHeroSubtitle;

  @NonNull
  public final TextView baitulMalHeroTitle;

  @NonNull
  public final NestedScrollView baitulMalScroll;

  @NonNull
  public final View baitulMalSeparator;

  /**
   * Declared after the baitul_mal views because fields are kept in name order; bind searches in
   * the same order.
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
   * Private; bind is the only path in, and it passes only views it has checked for null.
   */
  private ActivityBaitulMalBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView baitulMalActivityList, @NonNull MaterialButton baitulMalContribute,
      @NonNull TextView baitulMalHeroSubtitle, @NonNull TextView baitulMalHeroTitle,
      @NonNull NestedScrollView baitulMalScroll, @NonNull View baitulMalSeparator,
      @NonNull ImageButton featureBack, @NonNull TextView featureTitle,
      @NonNull ConstraintLayout featureToolbar, @NonNull View featureToolbarSpacer) {
    this.rootView = rootView;
    this.baitulMalActivityList = baitulMalActivityList;
    this.baitulMalContribute = baitulMalContribute;
    this.baitulMalHeroSubtitle = baitulMalHeroSubtitle;
    this.baitulMalHeroTitle = baitulMalHeroTitle;
    this.baitulMalScroll = baitulMalScroll;
    this.baitulMalSeparator = baitulMalSeparator;
    this.featureBack = featureBack;
    this.featureTitle = featureTitle;
    this.featureToolbar = featureToolbar;
    this.featureToolbarSpacer = featureToolbarSpacer;
  }

  /**
   * Same object each time, so callers can pass it to setContentView or add it to a container
   * without re-inflating.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attach, so the root's layout params are not resolved against a
   * parent until the caller places it.
   */
  @NonNull
  public static ActivityBaitulMalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflating with attach false while still passing parent lets the parent shape the root's layout
   * params, and attaching happens separately just below; with attachToParent true, parent must not
   * be null or addView throws.
   */
  @NonNull
  public static ActivityBaitulMalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_baitul_mal, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so a failed lookup leaves the root already added to parent.
    return bind(root);
  }

  /**
   * Lookups run in declaration order and stop at the first miss. For example, if baitul_mal_scroll
   * and feature_back are both missing, only baitul_mal_scroll is reported. A view whose class does
   * not match its local's type throws a ClassCastException at assignment.
   */
  @NonNull
  public static ActivityBaitulMalBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block, leaving its id for the error below.
    int id;
    missingId: {
      id = R.id.baitul_mal_activity_list;
      RecyclerView baitulMalActivityList = ViewBindings.findChildViewById(rootView, id);
      if (baitulMalActivityList == null) {
        break missingId;
      }

      id = R.id.baitul_mal_contribute;
      MaterialButton baitulMalContribute = ViewBindings.findChildViewById(rootView, id);
      if (baitulMalContribute == null) {
        break missingId;
      }

      id = R.id.baitul_mal_hero_subtitle;
      TextView baitulMalHeroSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (baitulMalHeroSubtitle == null) {
        break missingId;
      }

      id = R.id.baitul_mal_hero_title;
      TextView baitulMalHeroTitle = ViewBindings.findChildViewById(rootView, id);
      if (baitulMalHeroTitle == null) {
        break missingId;
      }

      id = R.id.baitul_mal_scroll;
      NestedScrollView baitulMalScroll = ViewBindings.findChildViewById(rootView, id);
      if (baitulMalScroll == null) {
        break missingId;
      }

      id = R.id.baitul_mal_separator;
      View baitulMalSeparator = ViewBindings.findChildViewById(rootView, id);
      if (baitulMalSeparator == null) {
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

      // Reached only once all ten lookups returned non-null views; a root that is not a
      // LinearLayout fails here with a ClassCastException.
      return new ActivityBaitulMalBinding((LinearLayout) rootView, baitulMalActivityList,
          baitulMalContribute, baitulMalHeroSubtitle, baitulMalHeroTitle, baitulMalScroll,
          baitulMalSeparator, featureBack, featureTitle, featureToolbar, featureToolbarSpacer);
    }
    // Reports the id of the last attempted lookup, which is the one that failed, as its readable
    // resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
