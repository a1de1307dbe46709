/*
 * Dagger factory that builds PurchaseViewModel from its single PurchasePreferences dependency. get
 * asks the provider and constructs a new view model on every call, with no caching here, while
 * newInstance builds one directly from a preferences object already at hand.
 */
package kr.co.belrolor.ebook.ui.purchase;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import kr.co.belrolor.ebook.data.preference.PurchasePreferences;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast",
    "deprecation"
})
public final class PurchaseViewModel_Factory implements Factory<PurchaseViewModel> {
  private final Provider<PurchasePreferences> purchasePreferencesProvider;

  public PurchaseViewModel_Factory(Provider<PurchasePreferences> purchasePreferencesProvider) {
    this.purchasePreferencesProvider = purchasePreferencesProvider;
  }

  @Override
  public PurchaseViewModel get() {
    return newInstance(purchasePreferencesProvider.get());
  }

  // Only wraps the provider; no preferences are fetched until get is called.
  public static PurchaseViewModel_Factory create(
      Provider<PurchasePreferences> purchasePreferencesProvider) {
    return new PurchaseViewModel_Factory(purchasePreferencesProvider);
  }

  public static PurchaseViewModel newInstance(PurchasePreferences purchasePreferences) {
    return new PurchaseViewModel(purchasePreferences);
  }
}
