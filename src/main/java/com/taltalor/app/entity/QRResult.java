/*
 * Carries one payment request across an Intent as a Parcelable. writeToParcel and the private
 * Parcel constructor must handle the five fields in the same order, and CREATOR is what Android
 * calls to rebuild the object. Only address is fixed at construction; the code that builds the
 * request sets the other fields.
 */
package com.taltalor.app.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.math.BigDecimal;

/**
 * A payment request: a transfer on chainId of tokenAmount (raw units) of the token at address to
 * functionToAddress. It travels to SendActivity as an Intent extra.
 */
public class QRResult implements Parcelable
{
    public final String address;
    public EIP681Type type;
    public long chainId;
    public String functionToAddress;
    public BigDecimal tokenAmount;

    public QRResult(String address)
    {
        this.address = address;
    }

    private QRResult(Parcel in)
    {
        address = in.readString();
        String typeName = in.readString();
        // A null type travels as a null string and comes back null; any other type is restored by
        // its enum name.
        type = typeName == null ? null : EIP681Type.valueOf(typeName);
        chainId = in.readLong();
        functionToAddress = in.readString();
        String amount = in.readString();
        tokenAmount = amount == null ? null : new BigDecimal(amount);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(address);
        dest.writeString(type == null ? null : type.name());
        dest.writeLong(chainId);
        dest.writeString(functionToAddress);
        // toPlainString writes the amount without an exponent, so the same value parses back on
        // the other side.
        dest.writeString(tokenAmount == null ? null : tokenAmount.toPlainString());
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    public static final Creator<QRResult> CREATOR = new Creator<QRResult>()
    {
        @Override
        public QRResult createFromParcel(Parcel in)
        {
            return new QRResult(in);
        }

        @Override
        public QRResult[] newArray(int size)
        {
            return new QRResult[size];
        }
    };
}
