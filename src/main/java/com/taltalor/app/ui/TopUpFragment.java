/*
 * Shows four top-up tiles in a two-column grid, each an icon and a label taken from resources.
 * Tapping any tile only shows a coming-soon toast. Each time the view is created, onCreateView
 * inflates the layout, sets up the grid and its spacing, and attaches a new adapter over a new
 * list from buildItems. The spacing decoration is kept in a field and built once per fragment
 * instance, then reused when the view is recreated.
 */
package com.taltalor.app.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.taltalor.app.R;
import com.taltalor.app.ui.widget.divider.ItemOffsetDecoration;

import java.util.ArrayList;
import java.util.List;

//TopUp fragment — tile grid of top-up providers.
public class TopUpFragment extends BaseFragment {

    /**
     * Created lazily on the first onCreateView and kept across view recreations.
     */
    private ItemOffsetDecoration gridItemDecoration;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_top_up, container, false);
        RecyclerView list = root.findViewById(R.id.top_up_list);
        // With two spans, the four items from buildItems fill two rows of two.
        list.setLayoutManager(new GridLayoutManager(getContext(), 2));
        // Each onCreateView inflates a new RecyclerView. The decoration is therefore added once to
        // each new list and does not pile up on one list.
        if (gridItemDecoration == null) {
            gridItemDecoration = new ItemOffsetDecoration(requireContext(), R.dimen.grid_divider_offset);
        }
        list.addItemDecoration(gridItemDecoration);
        list.setAdapter(new TopUpAdapter(buildItems()));
        return root;
    }

    /**
     * List order is display order. Indices 0 and 1 fill the first grid row, and 2 and 3 fill the
     * second.
     */
    private List<TopUpItem> buildItems() {
        List<TopUpItem> items = new ArrayList<>();
        items.add(new TopUpItem(R.drawable.pln,      R.string.top_up_pln_prabayar));
        items.add(new TopUpItem(R.drawable.ewallet,  R.string.top_up_e_wallet));
        items.add(new TopUpItem(R.drawable.pulsa,    R.string.top_up_pulsa));
        items.add(new TopUpItem(R.drawable.quota,    R.string.top_up_paket_data));
        return items;
    }

    /**
     * Holds resource ids only. The drawable and string are resolved when a tile is bound.
     */
    private static final class TopUpItem {
        private final int iconRes;
        private final int labelRes;

        private TopUpItem(int iconRes, int labelRes) {
            this.iconRes  = iconRes;
            this.labelRes = labelRes;
        }
    }

    /**
     * This is an inner class, not static, so the click toast can call the fragment's
     * requireContext(). That call throws if the fragment is no longer attached when a tile is
     * tapped.
     */
    private final class TopUpAdapter extends RecyclerView.Adapter<TopUpAdapter.TopUpViewHolder> {

        private final List<TopUpItem> items;

        private TopUpAdapter(List<TopUpItem> items) {
            this.items = items;
        }

        @NonNull
        @Override
        public TopUpViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_top_up_tile, parent, false);
            return new TopUpViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull TopUpViewHolder holder, int position) {
            TopUpItem item = items.get(position);
            holder.icon.setImageResource(item.iconRes);
            holder.label.setText(item.labelRes);
            // The listener ignores the position, so every tile shows the same toast. It is set
            // again on each bind because holders are recycled.
            holder.itemView.setOnClickListener(v ->
                    Toast.makeText(requireContext(), R.string.top_up_coming_soon, Toast.LENGTH_SHORT).show());
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        final class TopUpViewHolder extends RecyclerView.ViewHolder {

            private final ImageView icon;
            private final TextView  label;

            private TopUpViewHolder(@NonNull View itemView) {
                super(itemView);
                icon  = itemView.findViewById(R.id.top_up_icon);
                label = itemView.findViewById(R.id.top_up_label);
            }
        }
    }
}
