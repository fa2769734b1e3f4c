/*
 * Turns three parallel string array resources into rows of type, amount and date, and binds each
 * row to an item view. The rows are built once, in the constructor, from the resources of the
 * context passed in. The types array sets the row count. If the amount or date arrays are shorter,
 * the rows past their end show blank text. Tapping any row shows the same short toast.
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

// Baitul Mal activity list items — built from string array resources
public class BaitulMalActivityAdapter extends RecyclerView.Adapter<BaitulMalActivityAdapter.ActivityViewHolder> {

    /**
     * Kept for the click toast. The activity passes itself, so this adapter holds a reference to
     * that activity.
     */
    private final Context              context;
    private final List<ActivityItem>   activities = new ArrayList<>();

    public BaitulMalActivityAdapter(Context context) {
        this.context = context;
        String[] types   = context.getResources().getStringArray(R.array.baitul_mal_activity_types);
        String[] amounts = context.getResources().getStringArray(R.array.baitul_mal_activity_amounts);
        String[] dates   = context.getResources().getStringArray(R.array.baitul_mal_activity_dates);

        // Example: with 5 types, 4 amounts and 5 dates, the fifth row gets an empty amount. Extra
        // amounts or dates beyond types.length are dropped, because the loop only counts types.
        for (int i = 0; i < types.length; i++) {
            String amount = i < amounts.length ? amounts[i] : "";
            String date   = i < dates.length   ? dates[i]   : "";
            activities.add(new ActivityItem(types[i], amount, date));
        }
    }

    @NonNull
    @Override
    public ActivityViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_baitul_mal_activity, parent, false);
        return new ActivityViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ActivityViewHolder holder, int position) {
        ActivityItem item = activities.get(position);
        holder.type.setText(item.type);
        holder.amount.setText(item.amount);
        holder.date.setText(item.date);
        // Set again on every bind because holders are recycled across positions. Every row shows
        // the same toast.
        holder.itemView.setOnClickListener(v ->
                Toast.makeText(context, R.string.baitul_mal_toast_activity, Toast.LENGTH_SHORT).show());
    }

    @Override
    public int getItemCount() { return activities.size(); }

    /**
     * An immutable row value. Its strings are shown exactly as they appear in the resources and
     * are not parsed.
     */
    static class ActivityItem {
        final String type, amount, date;
        ActivityItem(String type, String amount, String date) {
            this.type = type; this.amount = amount; this.date = date;
        }
    }

    static class ActivityViewHolder extends RecyclerView.ViewHolder {
        final TextView type, amount, date;
        ActivityViewHolder(@NonNull View itemView) {
            super(itemView);
            type   = itemView.findViewById(R.id.baitul_mal_activity_type);
            amount = itemView.findViewById(R.id.baitul_mal_activity_amount);
            date   = itemView.findViewById(R.id.baitul_mal_activity_date);
        }
    }
}
