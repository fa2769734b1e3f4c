/*
 * Declares the one call that fills an AssetWebActivity's injected fields.
 */
package com.taltalor.app.ui;

public interface AssetWebActivity_GeneratedInjector {
    void injectAssetWebActivity(AssetWebActivity assetWebActivity);
}
