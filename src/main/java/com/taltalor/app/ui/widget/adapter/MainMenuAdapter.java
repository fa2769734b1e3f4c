package com.taltalor.app.ui.widget.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.taltalor.app.R;

/// RecyclerView adapter for the menu tile grid.
///
/// Each tile renders an icon only and switches between two backgrounds:
/// - [R.drawable.main_menu_tile_active] when the tile is the currently selected / *On* state.
/// - [R.drawable.main_menu_tile_inactive] for every other tile.
///
/// Selection is owned by the adapter (call [#setSelectedIndex]); clicks only forward
/// the tapped index via [OnMenuClickListener].
public class MainMenuAdapter extends RecyclerView.Adapter<MainMenuAdapter.MenuViewHolder>
{
    private final int[] iconResIds;
    private final OnMenuClickListener listener;
    /**
     * Starts at 0, so the first tile is drawn active before setSelectedIndex is ever called; no
     * bounds check is made.
     */
    private int selectedIndex = 0;

    public interface OnMenuClickListener
    {
        void onMenuClick(int position);
    }

    public MainMenuAdapter(int[] iconResIds, OnMenuClickListener listener)
    {
        this.iconResIds = iconResIds;
        this.listener = listener;
    }

    @NonNull
    @Override
    public MenuViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_main_menu_tile, parent, false);
        return new MenuViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MenuViewHolder holder, int position)
    {
        // The icon array length is the tile count, so position always indexes it.
        holder.icon.setImageResource(iconResIds[position]);

        holder.itemView.setBackgroundResource(position == selectedIndex
                ? R.drawable.main_menu_tile_active
                : R.drawable.main_menu_tile_inactive);

        // Captures the position at bind time; this holds because the icon array is fixed and tiles
        // are never inserted or moved.
        holder.itemView.setOnClickListener(v -> listener.onMenuClick(position));
    }

    @Override
    public int getItemCount()
    {
        return iconResIds.length;
    }

    /**
     * Rebinds only the old and new tiles; an unchanged index returns early. Moving from 0 to 2
     * rebinds tiles 0 and 2.
     */
    public void setSelectedIndex(int index)
    {
        if (index == selectedIndex) return;
        // Saved before reassigning, otherwise the old tile would never be redrawn and keep the
        // active background.
        int previous = selectedIndex;
        selectedIndex = index;
        notifyItemChanged(previous);
        notifyItemChanged(selectedIndex);
    }

    static class MenuViewHolder extends RecyclerView.ViewHolder
    {
        final ImageView icon;

        MenuViewHolder(@NonNull View itemView)
        {
            super(itemView);
            icon = itemView.findViewById(R.id.menu_tile_icon);
        }
    }
}
