/*
 * Gives typed access to the twelve views of the activity_qiradh layout. These are the shared
 * feature toolbar, a hero title and subtitle, an amount InputView, a term spinner, a create-offer
 * button, an offers list, a scroll area and a separator. The inflate overloads build the layout
 * and hand its root to bind. bind checks each id in a fixed order and returns a complete,
 * unchangeable binding or throws, naming the first id that was absent.
 */
package com.taltalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.taltalor.app.R;
import com.taltalor.app.widget.InputView;
import com.google.android.material.button.MaterialButton;

public final class ActivityQiradhBinding implements ViewBinding {
  /**
   * The root view, private and exposed through getRoot; bind casts it to LinearLayout, so the
   * layout's top element must be one.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton featureBack;

  @NonNull
  public final TextView featureTitle;

  @NonNull
  public final ConstraintLayout featureToolbar;

  @NonNull
  public final View featureToolbarSpacer;

  /**
   * Must be an InputView or a subclass in the layout; any other class under this id makes bind
   * throw a ClassCastException when assigning it.
   */
  @NonNull
  public final InputView qiradhAmountInput;

  @NonNull
  public final MaterialButton qiradhCreateOffer;

  @NonNull
  public final TextView qiradhHeroSubtitle;

  @NonNull
  public final TextView qiradhHeroTitle;

  @NonNull
  public final RecyclerView qiradhOffersList;

  @NonNull
  public final NestedScrollView qiradhScroll;

  @NonNull
  public final View qiradhSeparator;

  /**
   * Only the reference is stored; filling the spinner and reacting to selections happen outside
   * this class.
   */
  @NonNull
  public final Spinner qiradhTermSpinner;

  /**
   * Private; bind, which checks every view for null, is the only caller.
   */
  private ActivityQiradhBinding(@NonNull LinearLayout rootView, @NonNull ImageButton featureBack,
      @NonNull TextView featureTitle, @NonNull ConstraintLayout featureToolbar,
      @NonNull View featureToolbarSpacer, @NonNull InputView qiradhAmountInput,
      @NonNull MaterialButton qiradhCreateOffer, @NonNull TextView qiradhHeroSubtitle,
      @NonNull TextView qiradhHeroTitle, @NonNull RecyclerView qiradhOffersList,
      @NonNull NestedScrollView qiradhScroll, @NonNull View qiradhSeparator,
      @NonNull Spinner qiradhTermSpinner) {
    this.rootView = rootView;
    this.featureBack = featureBack;
    this.featureTitle = featureTitle;
    this.featureToolbar = featureToolbar;
    this.featureToolbarSpacer = featureToolbarSpacer;
    this.qiradhAmountInput = qiradhAmountInput;
    this.qiradhCreateOffer = qiradhCreateOffer;
    this.qiradhHeroSubtitle = qiradhHeroSubtitle;
    this.qiradhHeroTitle = qiradhHeroTitle;
    this.qiradhOffersList = qiradhOffersList;
    this.qiradhScroll = qiradhScroll;
    this.qiradhSeparator = qiradhSeparator;
    this.qiradhTermSpinner = qiradhTermSpinner;
  }

  /**
   * Returns the root bind received, the same object every time, typed as LinearLayout.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Passes no parent and no attach, so the root's layout params are not resolved against a parent
   * and placing the root is up to the caller.
   */
  @NonNull
  public static ActivityQiradhBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent is given to inflate only for layout params, and addView below does the attaching; with
   * attachToParent true, parent must be non-null or addView throws a NullPointerException.
   */
  @NonNull
  public static ActivityQiradhBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_qiradh, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the attach, so a missing view throws with the root already added to parent.
    return bind(root);
  }

  /**
   * The search runs in declaration order, with the feature toolbar ids first, and stops at the
   * first miss. If qiradh_amount_input and qiradh_term_spinner are both missing, the error names
   * qiradh_amount_input only, because the later lookups never run.
   */
  @NonNull
  public static ActivityQiradhBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block, leaving its id for the error below.
    int id;
    missingId: {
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

      id = R.id.qiradh_amount_input;
      InputView qiradhAmountInput = ViewBindings.findChildViewById(rootView, id);
      if (qiradhAmountInput == null) {
        break missingId;
      }

      id = R.id.qiradh_create_offer;
      MaterialButton qiradhCreateOffer = ViewBindings.findChildViewById(rootView, id);
      if (qiradhCreateOffer == null) {
        break missingId;
      }

      id = R.id.qiradh_hero_subtitle;
      TextView qiradhHeroSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (qiradhHeroSubtitle == null) {
        break missingId;
      }

      id = R.id.qiradh_hero_title;
      TextView qiradhHeroTitle = ViewBindings.findChildViewById(rootView, id);
      if (qiradhHeroTitle == null) {
        break missingId;
      }

      id = R.id.qiradh_offers_list;
      RecyclerView qiradhOffersList = ViewBindings.findChildViewById(rootView, id);
      if (qiradhOffersList == null) {
        break missingId;
      }

      id = R.id.qiradh_scroll;
      NestedScrollView qiradhScroll = ViewBindings.findChildViewById(rootView, id);
      if (qiradhScroll == null) {
        break missingId;
      }

      id = R.id.qiradh_separator;
      View qiradhSeparator = ViewBindings.findChildViewById(rootView, id);
      if (qiradhSeparator == null) {
        break missingId;
      }

      id = R.id.qiradh_term_spinner;
      Spinner qiradhTermSpinner = ViewBindings.findChildViewById(rootView, id);
      if (qiradhTermSpinner == null) {
        break missingId;
      }

      // Reached only when all twelve lookups found their views; a non-LinearLayout root fails here
      // with a ClassCastException.
      return new ActivityQiradhBinding((LinearLayout) rootView, featureBack, featureTitle,
          featureToolbar, featureToolbarSpacer, qiradhAmountInput, qiradhCreateOffer,
          qiradhHeroSubtitle, qiradhHeroTitle, qiradhOffersList, qiradhScroll, qiradhSeparator,
          qiradhTermSpinner);
    }
    // id still holds the value from the failed lookup, since each step sets it before searching,
    // and it is shown as a resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
