/*
 * Carries a wallet's address and key kind across an Intent as a Parcelable. writeToParcel and the
 * private Parcel constructor use the same order, address then type name, and CREATOR rebuilds the
 * object on the receiving side.
 */
package com.taltalor.app.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A wallet of the user; it travels to SendActivity as an Intent extra.
 */
public class Wallet implements Parcelable
{
    public final String address;
    public WalletType type;

    public Wallet(String address)
    {
        this.address = address;
    }

    private Wallet(Parcel in)
    {
        address = in.readString();
        String typeName = in.readString();
        // A null name restores a null type.
        type = typeName == null ? null : WalletType.valueOf(typeName);
    }

    /**
     * The comparison is left to BaitDinarSwapPolicy.sameAddress, with this wallet's address passed
     * first.
     */
    public boolean sameAddress(String otherAddress)
    {
        return BaitDinarSwapPolicy.sameAddress(address, otherAddress);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(address);
        dest.writeString(type == null ? null : type.name());
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    public static final Creator<Wallet> CREATOR = new Creator<Wallet>()
    {
        @Override
        public Wallet createFromParcel(Parcel in)
        {
            return new Wallet(in);
        }

        @Override
        public Wallet[] newArray(int size)
        {
            return new Wallet[size];
        }
    };
}
