/*
 * Builds offer rows from three parallel string array resources. Each row binds its amount, a meta
 * line formatted from term and share, and a details button. The amounts array sets the row count,
 * while terms and shares are read by index and give empty text for rows past their end. Rows are
 * fixed once the constructor finishes, and every details button shows the same toast.
 */
package com.taltalor.app.ui.widget.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.taltalor.app.R;

import java.util.ArrayList;
import java.util.List;

// Qiradh offer list items — built from string array resources
public class QiradhOffersAdapter extends RecyclerView.Adapter<QiradhOffersAdapter.OfferViewHolder> {

    private final Context context;
    private final List<OfferItem> offers = new ArrayList<>();

    public QiradhOffersAdapter(Context context) {
        this.context = context;
        String[] amounts = context.getResources().getStringArray(R.array.qiradh_offer_amounts);
        String[] terms   = context.getResources().getStringArray(R.array.qiradh_offer_terms);
        String[] shares  = context.getResources().getStringArray(R.array.qiradh_offer_shares);

        // Example: with 4 amounts, 4 terms and 3 shares, the fourth offer gets an empty share.
        // Extra terms or shares beyond amounts.length are ignored.
        for (int i = 0; i < amounts.length; i++) {
            String term  = i < terms.length  ? terms[i]  : "";
            String share = i < shares.length ? shares[i] : "";
            offers.add(new OfferItem(amounts[i], term, share));
        }
    }

    @NonNull
    @Override
    public OfferViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_qiradh_offer, parent, false);
        return new OfferViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull OfferViewHolder holder, int position) {
        OfferItem item = offers.get(position);
        holder.amount.setText(item.amount);
        // The format resource takes term first and share second. Empty values still fill their
        // slots as blank text.
        holder.meta.setText(context.getString(R.string.qiradh_offer_meta_format, item.term, item.share));
        // Only the action view gets a listener, not the whole row. It is set again on each bind
        // because holders are recycled.
        holder.action.setOnClickListener(v ->
                Toast.makeText(context, R.string.qiradh_toast_details, Toast.LENGTH_SHORT).show());
    }

    @Override
    public int getItemCount() { return offers.size(); }

    static class OfferViewHolder extends RecyclerView.ViewHolder {
        /**
         * The action's text is never set here, so it shows whatever text the item layout gives it.
         */
        final TextView amount, meta, action;
        OfferViewHolder(@NonNull View itemView) {
            super(itemView);
            amount = itemView.findViewById(R.id.qiradh_offer_amount);
            meta   = itemView.findViewById(R.id.qiradh_offer_meta);
            action = itemView.findViewById(R.id.qiradh_offer_action);
        }
    }

    /**
     * An immutable row value. Its strings come straight from the resource arrays and are not
     * parsed.
     */
    static class OfferItem {
        final String amount, term, share;
        OfferItem(String amount, String term, String share) {
            this.amount = amount; this.term = term; this.share = share;
        }
    }
}
