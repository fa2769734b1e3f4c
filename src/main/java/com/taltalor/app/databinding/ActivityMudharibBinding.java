/*
 * Gives typed access to the fourteen views of the activity_mudharib layout. These are the shared
 * feature toolbar, a hero title and subtitle, three InputView fields, a share spinner, a submit
 * button, a requests list, a scroll area and a separator. The inflate overloads build the layout
 * and pass its root to bind. bind resolves every view in a fixed order and returns a complete
 * binding or throws, naming the first id it could not find. No field can be reassigned after
 * construction, so the binding keeps the views bind found.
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

public final class ActivityMudharibBinding implements ViewBinding {
  /**
   * The bound root; it is private and read only through getRoot, and bind's cast requires it to be
   * a LinearLayout.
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
   * InputView is looked up like any platform view, so the element with this id must be an
   * InputView or a subclass, or its typed assignment in bind throws a ClassCastException.
   */
  @NonNull
  public final InputView mudharibAmountInput;

  @NonNull
  public final InputView mudharibBusinessInput;

  @NonNull
  public final TextView mudharibHeroSubtitle;

  @NonNull
  public final TextView mudharibHeroTitle;

  @NonNull
  public final InputView mudharibPurposeInput;

  @NonNull
  public final RecyclerView mudharibRequestsList;

  @NonNull
  public final NestedScrollView mudharibScroll;

  @NonNull
  public final View mudharibSeparator;

  /**
   * Only the Spinner reference is held; its entries and selection handling are set up elsewhere.
   */
  @NonNull
  public final Spinner mudharibShareSpinner;

  @NonNull
  public final MaterialButton mudharibSubmitRequest;

  /**
   * Private, so the only way to build one is bind, which supplies all fifteen references non-null.
   */
  private ActivityMudharibBinding(@NonNull LinearLayout rootView, @NonNull ImageButton featureBack,
      @NonNull TextView featureTitle, @NonNull ConstraintLayout featureToolbar,
      @NonNull View featureToolbarSpacer, @NonNull InputView mudharibAmountInput,
      @NonNull InputView mudharibBusinessInput, @NonNull TextView mudharibHeroSubtitle,
      @NonNull TextView mudharibHeroTitle, @NonNull InputView mudharibPurposeInput,
      @NonNull RecyclerView mudharibRequestsList, @NonNull NestedScrollView mudharibScroll,
      @NonNull View mudharibSeparator, @NonNull Spinner mudharibShareSpinner,
      @NonNull MaterialButton mudharibSubmitRequest) {
    this.rootView = rootView;
    this.featureBack = featureBack;
    this.featureTitle = featureTitle;
    this.featureToolbar = featureToolbar;
    this.featureToolbarSpacer = featureToolbarSpacer;
    this.mudharibAmountInput = mudharibAmountInput;
    this.mudharibBusinessInput = mudharibBusinessInput;
    this.mudharibHeroSubtitle = mudharibHeroSubtitle;
    this.mudharibHeroTitle = mudharibHeroTitle;
    this.mudharibPurposeInput = mudharibPurposeInput;
    this.mudharibRequestsList = mudharibRequestsList;
    this.mudharibScroll = mudharibScroll;
    this.mudharibSeparator = mudharibSeparator;
    this.mudharibShareSpinner = mudharibShareSpinner;
    this.mudharibSubmitRequest = mudharibSubmitRequest;
  }

  /**
   * Returns the same LinearLayout instance each time, typed narrowly so no cast is needed.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * No parent and no attach: the root's layout params are not resolved against any parent, and the
   * caller decides where the root goes.
   */
  @NonNull
  public static ActivityMudharibBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates without attaching and then calls addView itself when asked, so the parent still sets
   * the layout params and the attach is done here; attachToParent true needs a non-null parent, or
   * addView throws a NullPointerException.
   */
  @NonNull
  public static ActivityMudharibBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_mudharib, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding follows the attach, so if a lookup fails the root is already inside parent.
    return bind(root);
  }

  /**
   * Lookups follow field declaration order, with the feature toolbar ids first and then the
   * mudharib ids alphabetically, and the search stops at the first miss. With both
   * mudharib_purpose_input and mudharib_share_spinner missing, only mudharib_purpose_input is
   * reported, since the spinner lookup never runs.
   */
  @NonNull
  public static ActivityMudharibBinding bind(@NonNull View rootView) {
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

      id = R.id.mudharib_amount_input;
      InputView mudharibAmountInput = ViewBindings.findChildViewById(rootView, id);
      if (mudharibAmountInput == null) {
        break missingId;
      }

      id = R.id.mudharib_business_input;
      InputView mudharibBusinessInput = ViewBindings.findChildViewById(rootView, id);
      if (mudharibBusinessInput == null) {
        break missingId;
      }

      id = R.id.mudharib_hero_subtitle;
      TextView mudharibHeroSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (mudharibHeroSubtitle == null) {
        break missingId;
      }

      id = R.id.mudharib_hero_title;
      TextView mudharibHeroTitle = ViewBindings.findChildViewById(rootView, id);
      if (mudharibHeroTitle == null) {
        break missingId;
      }

      id = R.id.mudharib_purpose_input;
      InputView mudharibPurposeInput = ViewBindings.findChildViewById(rootView, id);
      if (mudharibPurposeInput == null) {
        break missingId;
      }

      id = R.id.mudharib_requests_list;
      RecyclerView mudharibRequestsList = ViewBindings.findChildViewById(rootView, id);
      if (mudharibRequestsList == null) {
        break missingId;
      }

      id = R.id.mudharib_scroll;
      NestedScrollView mudharibScroll = ViewBindings.findChildViewById(rootView, id);
      if (mudharibScroll == null) {
        break missingId;
      }

      id = R.id.mudharib_separator;
      View mudharibSeparator = ViewBindings.findChildViewById(rootView, id);
      if (mudharibSeparator == null) {
        break missingId;
      }

      id = R.id.mudharib_share_spinner;
      Spinner mudharibShareSpinner = ViewBindings.findChildViewById(rootView, id);
      if (mudharibShareSpinner == null) {
        break missingId;
      }

      id = R.id.mudharib_submit_request;
      MaterialButton mudharibSubmitRequest = ViewBindings.findChildViewById(rootView, id);
      if (mudharibSubmitRequest == null) {
        break missingId;
      }

      // Reached only after all fourteen lookups succeed; the cast fails with a ClassCastException
      // if the bound root is not a LinearLayout.
      return new ActivityMudharibBinding((LinearLayout) rootView, featureBack, featureTitle,
          featureToolbar, featureToolbarSpacer, mudharibAmountInput, mudharibBusinessInput,
          mudharibHeroSubtitle, mudharibHeroTitle, mudharibPurposeInput, mudharibRequestsList,
          mudharibScroll, mudharibSeparator, mudharibShareSpinner, mudharibSubmitRequest);
    }
    // id is assigned before each search, so it still holds the failed id; getResourceName turns it
    // into readable text for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here means callers never see a binding with some views missing.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
