package com.taltalor.app.ui.widget.holder;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A holder that inflates its own layout into the parent's context, not attached, and binds one
 * value of type T.
 */
public abstract class BinderViewHolder<T> extends RecyclerView.ViewHolder
{
    public BinderViewHolder(int resId, ViewGroup parent)
    {
        super(LayoutInflater.from(parent.getContext()).inflate(resId, parent, false));
    }

    public abstract void bind(@Nullable T data, @NonNull Bundle addition);

    public <V extends View> V findViewById(int id)
    {
        return itemView.findViewById(id);
    }
}
