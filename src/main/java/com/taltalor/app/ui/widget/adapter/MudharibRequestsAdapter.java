/*
 * Builds request cards from three parallel string array resources (amount, term and share) plus
 * fixed status and action labels. Each card binds its amount, a formatted meta line, a tinted
 * status badge and an action button. The amounts array sets the card count, and the other arrays
 * fill by index, giving empty text past their end. Status and action come from three-entry arrays
 * paired by index, so only the first three cards get them. Each card's badge color is picked from
 * its status text once, in the constructor.
 */
package com.taltalor.app.ui.widget.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.taltalor.app.R;

import java.util.ArrayList;
import java.util.List;

// Mudharib request cards - built from string array resources
public class MudharibRequestsAdapter extends RecyclerView.Adapter<MudharibRequestsAdapter.RequestViewHolder>
{
    private final Context context;
    private final List<RequestItem> requests = new ArrayList<>();

    public MudharibRequestsAdapter(Context context)
    {
        this.context = context;
        String[] amounts = context.getResources().getStringArray(R.array.mudharib_request_amounts);
        String[] terms = context.getResources().getStringArray(R.array.mudharib_request_terms);
        String[] shares = context.getResources().getStringArray(R.array.mudharib_request_shares);
        // Card i gets statuses[i]: the first card is pending, the second approved and the third
        // rejected. Cards from the fourth on get an empty status.
        String[] statuses = new String[]{
                context.getString(R.string.mudharib_status_pending),
                context.getString(R.string.mudharib_status_approved),
                context.getString(R.string.mudharib_status_rejected)
        };
        // Paired with statuses by index, so the approved second card gets the edit label and the
        // first and third cards get the view label.
        String[] actions = new String[]{
                context.getString(R.string.mudharib_action_view),
                context.getString(R.string.mudharib_action_edit),
                context.getString(R.string.mudharib_action_view)
        };

        // Example: with 5 amounts and 4 terms, card 5 has an empty term, an empty status and
        // action, and the gray tint, because an empty status matches neither status string.
        for (int i = 0; i < amounts.length; i++)
        {
            String term = i < terms.length ? terms[i] : "";
            String share = i < shares.length ? shares[i] : "";
            String status = i < statuses.length ? statuses[i] : "";
            String action = i < actions.length ? actions[i] : "";
            requests.add(new RequestItem(amounts[i], term, share, status, action, statusColorResId(status)));
        }
    }

    @NonNull
    @Override
    public RequestViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_mudharib_request, parent, false);
        return new RequestViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RequestViewHolder holder, int position)
    {
        RequestItem item = requests.get(position);
        holder.amount.setText(item.amount);
        // The format resource takes term first and share second. An empty term or share still goes
        // through the format, leaving its slot blank.
        holder.meta.setText(context.getString(R.string.mudharib_request_meta_format, item.term, item.share));
        holder.status.setText(item.status);
        // statusColor is a color resource id. It is resolved here into a ColorStateList that tints
        // the badge background.
        holder.status.setBackgroundTintList(ContextCompat.getColorStateList(context, item.statusColor));
        holder.action.setText(item.action);
        // Only the action button gets a listener. Whatever its label says, every action shows the
        // same toast.
        holder.action.setOnClickListener(v -> Toast.makeText(context, R.string.mudharib_toast_action, Toast.LENGTH_SHORT).show());
    }

    @Override
    public int getItemCount()
    {
        return requests.size();
    }

    /**
     * Compares against the localized status strings, so it matches only text the constructor took
     * from the same resources. Any other value, including an empty status, falls through to gray.
     */
    private int statusColorResId(String status)
    {
        if (context.getString(R.string.mudharib_status_approved).equals(status))
            return R.color.translucent_green;
        if (context.getString(R.string.mudharib_status_rejected).equals(status))
            return R.color.translucent_red;
        return R.color.translucent_gray;
    }

    static class RequestViewHolder extends RecyclerView.ViewHolder
    {
        final TextView status;
        final TextView amount;
        final TextView meta;
        final TextView action;

        RequestViewHolder(@NonNull View itemView)
        {
            super(itemView);
            status = itemView.findViewById(R.id.mudharib_request_status);
            amount = itemView.findViewById(R.id.mudharib_request_amount);
            meta = itemView.findViewById(R.id.mudharib_request_meta);
            action = itemView.findViewById(R.id.mudharib_request_action);
        }
    }

    /**
     * statusColor holds a color resource id, not a resolved color value. It is set once when the
     * card is built.
     */
    static class RequestItem
    {
        final String amount;
        final String term;
        final String share;
        final String status;
        final String action;
        final int statusColor;

        RequestItem(String amount, String term, String share, String status, String action, int statusColor)
        {
            this.amount = amount;
            this.term = term;
            this.share = share;
            this.status = status;
            this.action = action;
            this.statusColor = statusColor;
        }
    }
}
