/*
 * Shows a chain's network name in a header row by looking up the chain id it is bound to, and
 * sizes the header text from a dimension resource.
 */
package com.taltalor.app.ui.widget.holder;

import android.os.Bundle;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taltalor.app.R;
import com.taltalor.app.entity.NetworkInfo;
import com.taltalor.app.repository.EthereumNetworkBase;
import com.taltalor.app.widget.StandardHeader;

public class ChainNameHeaderHolder extends BinderViewHolder<Long>
{
    public static final int VIEW_TYPE = 2023;

    private final StandardHeader chainName;

    @Override
    public void bind(@Nullable Long data, @NonNull Bundle addition)
    {
        // A null id falls back to chain 1, so getNetworkInfo always receives a value.
        long chainId = data == null ? 1L : data;
        NetworkInfo info = EthereumNetworkBase.getNetworkInfo(chainId);
        chainName.setText(info.name);
    }

    public ChainNameHeaderHolder(int resId, ViewGroup parent)
    {
        super(resId, parent);
        chainName = findViewById(R.id.header_chain_name);
        // getDimension returns pixels, which matches the Px setter, so no unit conversion is
        // needed.
        chainName.setHeaderTextSizePx(parent.getResources().getDimension(R.dimen.wallet_chain_header_text_size));
    }
}
