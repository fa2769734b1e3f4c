package com.taltalor.app.ui;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import com.taltalor.app.App;

/**
 * Base class of the @AndroidEntryPoint activity: it fills the activity's injected fields once its
 * context is available, which is before AssetWebActivity.onCreate runs its own body.
 */
public abstract class Hilt_AssetWebActivity extends BaseActivity {
  private boolean injected = false;

  Hilt_AssetWebActivity() {
    super();
    _initHiltInternal();
  }

  private void _initHiltInternal() {
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        inject();
      }
    });
  }

  protected void inject() {
    if (!injected) {
      injected = true;
      ((App) getApplication()).assetWebActivityInjector().injectAssetWebActivity((AssetWebActivity) this);
    }
  }
}
