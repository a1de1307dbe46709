/*
 * Dagger members injector for SettingFragment that fills its mainPreferences and
 * purchasePreferences fields. create builds it from one provider per field. injectMembers asks
 * each provider for a value and writes it through the matching static inject method. Each static
 * method sets only its own field and touches nothing else on the fragment.
 */
package kr.co.belrolor.ebook.ui.setting;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;

import kr.co.belrolor.ebook.data.preference.MainPreferences;
import kr.co.belrolor.ebook.data.preference.PurchasePreferences;

@DaggerGenerated
@QualifierMetadata
public final class SettingFragment_MembersInjector implements MembersInjector<SettingFragment> {
  private final Provider<MainPreferences> mainPreferencesProvider;

  private final Provider<PurchasePreferences> purchasePreferencesProvider;

  public SettingFragment_MembersInjector(Provider<MainPreferences> mainPreferencesProvider,
      Provider<PurchasePreferences> purchasePreferencesProvider) {
    this.mainPreferencesProvider = mainPreferencesProvider;
    this.purchasePreferencesProvider = purchasePreferencesProvider;
  }

  public static MembersInjector<SettingFragment> create(
      Provider<MainPreferences> mainPreferencesProvider,
      Provider<PurchasePreferences> purchasePreferencesProvider) {
    return new SettingFragment_MembersInjector(mainPreferencesProvider, purchasePreferencesProvider);
  }

  @Override
  public void injectMembers(SettingFragment instance) {
    // Main preferences are set before purchase preferences. If the first provider throws,
    // purchasePreferences is left unset.
    injectMainPreferences(instance, mainPreferencesProvider.get());
    injectPurchasePreferences(instance, purchasePreferencesProvider.get());
  }

  @InjectedFieldSignature("kr.co.belrolor.ebook.ui.setting.SettingFragment.mainPreferences")
  public static void injectMainPreferences(SettingFragment instance,
      MainPreferences mainPreferences) {
    // Both methods write the fields directly, so neither field may be private in SettingFragment.
    instance.mainPreferences = mainPreferences;
  }

  @InjectedFieldSignature("kr.co.belrolor.ebook.ui.setting.SettingFragment.purchasePreferences")
  public static void injectPurchasePreferences(SettingFragment instance,
      PurchasePreferences purchasePreferences) {
    instance.purchasePreferences = purchasePreferences;
  }
}
