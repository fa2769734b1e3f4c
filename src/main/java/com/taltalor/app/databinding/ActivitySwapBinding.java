/*
 * Binds the swap screen layout to typed view references: inflate builds the tree from the
 * activity_swap layout, and bind looks up twenty child views by ID and passes them, with the root,
 * to the private constructor. Callers reach each view through the public final fields and reach
 * the RelativeLayout root through getRoot. Every lookup must succeed. The first lookup that
 * returns null stops the search and becomes a NullPointerException that names that ID, so a
 * returned binding holds only non-null views. The instance keeps no other state, and its fields do
 * not change after construction.
 */
package com.taltalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.taltalor.app.R;
import com.taltalor.app.widget.StandardHeader;
import com.taltalor.app.widget.TokenInfoView;
import com.taltalor.app.widget.TokenSelector;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

public final class ActivitySwapBinding implements ViewBinding {
  /**
   * This is the top of the bound tree. bind fills it by casting the view it was given, so it is
   * the same object the caller passed in.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final MaterialButton btnContinue;

  @NonNull
  public final MaterialButton btnOpenSettings;

  @NonNull
  public final ImageView btnSwapTokens;

  @NonNull
  public final TextView chainName;

  /**
   * fromInput and toInput share the TokenSelector type and differ only by their IDs, from_input
   * and to_input. Swapping those IDs in the layout would swap the fields without any error.
   */
  @NonNull
  public final TokenSelector fromInput;

  @NonNull
  public final StandardHeader headerQuote;

  @NonNull
  public final MaterialCardView layoutChainName;

  @NonNull
  public final LinearLayout layoutInfo;

  @NonNull
  public final LinearLayout layoutNoConnections;

  @NonNull
  public final RelativeLayout layoutTokens;

  @NonNull
  public final TextView noActiveSessionsSubtext;

  @NonNull
  public final RecyclerView quoteList;

  @NonNull
  public final View separator;

  /**
   * The six TokenInfoView fields all have the same type, so only their tiv_ IDs decide which view
   * each field holds.
   */
  @NonNull
  public final TokenInfoView tivCurrentPrice;

  @NonNull
  public final TokenInfoView tivGasFees;

  @NonNull
  public final TokenInfoView tivMinReceived;

  @NonNull
  public final TokenInfoView tivOtherFees;

  @NonNull
  public final TokenInfoView tivProvider;

  @NonNull
  public final TokenInfoView tivProviderWebsite;

  @NonNull
  public final TokenSelector toInput;

  /**
   * The constructor is private so that instances come only from bind, which has already checked
   * each argument for null. It only stores the references.
   */
  private ActivitySwapBinding(@NonNull RelativeLayout rootView, @NonNull MaterialButton btnContinue,
      @NonNull MaterialButton btnOpenSettings, @NonNull ImageView btnSwapTokens,
      @NonNull TextView chainName, @NonNull TokenSelector fromInput,
      @NonNull StandardHeader headerQuote, @NonNull MaterialCardView layoutChainName,
      @NonNull LinearLayout layoutInfo, @NonNull LinearLayout layoutNoConnections,
      @NonNull RelativeLayout layoutTokens, @NonNull TextView noActiveSessionsSubtext,
      @NonNull RecyclerView quoteList, @NonNull View separator,
      @NonNull TokenInfoView tivCurrentPrice, @NonNull TokenInfoView tivGasFees,
      @NonNull TokenInfoView tivMinReceived, @NonNull TokenInfoView tivOtherFees,
      @NonNull TokenInfoView tivProvider, @NonNull TokenInfoView tivProviderWebsite,
      @NonNull TokenSelector toInput) {
    this.rootView = rootView;
    this.btnContinue = btnContinue;
    this.btnOpenSettings = btnOpenSettings;
    this.btnSwapTokens = btnSwapTokens;
    this.chainName = chainName;
    this.fromInput = fromInput;
    this.headerQuote = headerQuote;
    this.layoutChainName = layoutChainName;
    this.layoutInfo = layoutInfo;
    this.layoutNoConnections = layoutNoConnections;
    this.layoutTokens = layoutTokens;
    this.noActiveSessionsSubtext = noActiveSessionsSubtext;
    this.quoteList = quoteList;
    this.separator = separator;
    this.tivCurrentPrice = tivCurrentPrice;
    this.tivGasFees = tivGasFees;
    this.tivMinReceived = tivMinReceived;
    this.tivOtherFees = tivOtherFees;
    this.tivProvider = tivProvider;
    this.tivProviderWebsite = tivProviderWebsite;
    this.toInput = toInput;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the inflater has nothing to derive the root's layout parameters from, and the
   * root is not attached anywhere.
   */
  @NonNull
  public static ActivitySwapBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySwapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching lets parent supply layout parameters while the
    // root stays detached. Attaching is done by hand just below. When attachToParent is true,
    // parent must not be null, or addView throws.
    View root = inflater.inflate(R.layout.activity_swap, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so a missing ID throws when the root has already been added to
    // parent.
    return bind(root);
  }

  /**
   * bind works on any tree that is already inflated, as long as its root is a RelativeLayout and
   * all twenty IDs can be found under it.
   */
  @NonNull
  public static ActivitySwapBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id always holds the ID being looked up, so after a failed lookup breaks out of this block,
    // the code below knows which view was missing. Lookups run in a fixed order and stop at the
    // first miss. For example, if btn_continue is found but btn_open_settings is not, id is
    // R.id.btn_open_settings at the break and no later ID is tried.
    missingId: {
      id = R.id.btn_continue;
      // findChildViewById searches under rootView and returns null when no view has the ID. The
      // cast to the local's type happens at this assignment, so a view of another class under this
      // ID fails with ClassCastException rather than the missing-view error.
      MaterialButton btnContinue = ViewBindings.findChildViewById(rootView, id);
      if (btnContinue == null) {
        break missingId;
      }

      id = R.id.btn_open_settings;
      MaterialButton btnOpenSettings = ViewBindings.findChildViewById(rootView, id);
      if (btnOpenSettings == null) {
        break missingId;
      }

      id = R.id.btn_swap_tokens;
      ImageView btnSwapTokens = ViewBindings.findChildViewById(rootView, id);
      if (btnSwapTokens == null) {
        break missingId;
      }

      id = R.id.chain_name;
      TextView chainName = ViewBindings.findChildViewById(rootView, id);
      if (chainName == null) {
        break missingId;
      }

      id = R.id.from_input;
      TokenSelector fromInput = ViewBindings.findChildViewById(rootView, id);
      if (fromInput == null) {
        break missingId;
      }

      id = R.id.header_quote;
      StandardHeader headerQuote = ViewBindings.findChildViewById(rootView, id);
      if (headerQuote == null) {
        break missingId;
      }

      id = R.id.layout_chain_name;
      MaterialCardView layoutChainName = ViewBindings.findChildViewById(rootView, id);
      if (layoutChainName == null) {
        break missingId;
      }

      id = R.id.layout_info;
      LinearLayout layoutInfo = ViewBindings.findChildViewById(rootView, id);
      if (layoutInfo == null) {
        break missingId;
      }

      id = R.id.layout_no_connections;
      LinearLayout layoutNoConnections = ViewBindings.findChildViewById(rootView, id);
      if (layoutNoConnections == null) {
        break missingId;
      }

      id = R.id.layout_tokens;
      RelativeLayout layoutTokens = ViewBindings.findChildViewById(rootView, id);
      if (layoutTokens == null) {
        break missingId;
      }

      id = R.id.no_active_sessions_subtext;
      TextView noActiveSessionsSubtext = ViewBindings.findChildViewById(rootView, id);
      if (noActiveSessionsSubtext == null) {
        break missingId;
      }

      id = R.id.quote_list;
      RecyclerView quoteList = ViewBindings.findChildViewById(rootView, id);
      if (quoteList == null) {
        break missingId;
      }

      id = R.id.separator;
      View separator = ViewBindings.findChildViewById(rootView, id);
      if (separator == null) {
        break missingId;
      }

      id = R.id.tiv_current_price;
      TokenInfoView tivCurrentPrice = ViewBindings.findChildViewById(rootView, id);
      if (tivCurrentPrice == null) {
        break missingId;
      }

      id = R.id.tiv_gas_fees;
      TokenInfoView tivGasFees = ViewBindings.findChildViewById(rootView, id);
      if (tivGasFees == null) {
        break missingId;
      }

      id = R.id.tiv_min_received;
      TokenInfoView tivMinReceived = ViewBindings.findChildViewById(rootView, id);
      if (tivMinReceived == null) {
        break missingId;
      }

      id = R.id.tiv_other_fees;
      TokenInfoView tivOtherFees = ViewBindings.findChildViewById(rootView, id);
      if (tivOtherFees == null) {
        break missingId;
      }

      id = R.id.tiv_provider;
      TokenInfoView tivProvider = ViewBindings.findChildViewById(rootView, id);
      if (tivProvider == null) {
        break missingId;
      }

      id = R.id.tiv_provider_website;
      TokenInfoView tivProviderWebsite = ViewBindings.findChildViewById(rootView, id);
      if (tivProviderWebsite == null) {
        break missingId;
      }

      id = R.id.to_input;
      TokenSelector toInput = ViewBindings.findChildViewById(rootView, id);
      if (toInput == null) {
        break missingId;
      }

      // The root is cast only here, after every lookup. A root that is not a RelativeLayout
      // therefore fails with ClassCastException only once all twenty IDs were found.
      return new ActivitySwapBinding((RelativeLayout) rootView, btnContinue, btnOpenSettings,
          btnSwapTokens, chainName, fromInput, headerQuote, layoutChainName, layoutInfo,
          layoutNoConnections, layoutTokens, noActiveSessionsSubtext, quoteList, separator,
          tivCurrentPrice, tivGasFees, tivMinReceived, tivOtherFees, tivProvider, tivProviderWebsite,
          toInput);
    }
    // Turns the numeric ID into its resource name, of the form package:id/entry, so the message
    // reads like id/quote_list instead of a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception is thrown in place of returning a partly filled binding. No binding object
    // exists when a required view is absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
