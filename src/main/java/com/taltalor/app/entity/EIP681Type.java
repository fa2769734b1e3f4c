package com.taltalor.app.entity;

/**
 * The kind of payment request a QRResult carries.
 */
public enum EIP681Type
{
    TRANSFER
}
