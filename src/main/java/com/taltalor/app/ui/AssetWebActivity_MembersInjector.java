/*
 * Fills the three dependency fields of an AssetWebActivity from Dagger providers. The constructor,
 * or create, keeps one Provider per field. injectMembers then asks each provider for a value and
 * passes it to the matching static setter, which writes straight into the activity's field. Each
 * static setter can also be called alone to set just one field.
 */
package com.taltalor.app.ui;

import com.taltalor.app.repository.PreferenceRepositoryType;
import com.taltalor.app.repository.WalletRepositoryType;
import com.taltalor.app.service.TokensService;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class AssetWebActivity_MembersInjector implements MembersInjector<AssetWebActivity> {
  private final Provider<PreferenceRepositoryType> preferenceRepositoryProvider;

  private final Provider<TokensService> tokensServiceProvider;

  private final Provider<WalletRepositoryType> walletRepositoryProvider;

  public AssetWebActivity_MembersInjector(
      Provider<PreferenceRepositoryType> preferenceRepositoryProvider,
      Provider<TokensService> tokensServiceProvider,
      Provider<WalletRepositoryType> walletRepositoryProvider) {
    this.preferenceRepositoryProvider = preferenceRepositoryProvider;
    this.tokensServiceProvider = tokensServiceProvider;
    this.walletRepositoryProvider = walletRepositoryProvider;
  }

  public static MembersInjector<AssetWebActivity> create(
      Provider<PreferenceRepositoryType> preferenceRepositoryProvider,
      Provider<TokensService> tokensServiceProvider,
      Provider<WalletRepositoryType> walletRepositoryProvider) {
    return new AssetWebActivity_MembersInjector(preferenceRepositoryProvider, tokensServiceProvider, walletRepositoryProvider);
  }

  @Override
  public void injectMembers(AssetWebActivity instance) {
    // A new get() runs on every injectMembers call, so whether the instances are shared depends on
    // each binding's scope, not on this class.
    injectPreferenceRepository(instance, preferenceRepositoryProvider.get());
    injectTokensService(instance, tokensServiceProvider.get());
    injectWalletRepository(instance, walletRepositoryProvider.get());
  }

  public static void injectPreferenceRepository(AssetWebActivity instance,
      PreferenceRepositoryType preferenceRepository) {
    // This writes the field directly from another class, so the field must be non-private and
    // visible within this package.
    instance.preferenceRepository = preferenceRepository;
  }

  public static void injectTokensService(AssetWebActivity instance, TokensService tokensService) {
    instance.tokensService = tokensService;
  }

  public static void injectWalletRepository(AssetWebActivity instance,
      WalletRepositoryType walletRepository) {
    instance.walletRepository = walletRepository;
  }
}
