/*
 * Fills the two preference fields of a MainFragment from providers given at construction. create
 * is a static factory that does the same as the constructor. injectMembers pulls one value from
 * each provider and passes it to the matching static setter. The setters are static, so they can
 * also be called without an injector instance.
 */
package kr.co.belrolor.ebook.ui.main;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;

import kr.co.belrolor.ebook.data.preference.MainPreferences;
import kr.co.belrolor.ebook.data.preference.PurchasePreferences;

@QualifierMetadata
@DaggerGenerated
public final class MainFragment_MembersInjector implements MembersInjector<MainFragment> {
  /**
   * The provider is stored, not resolved here; get() runs only inside injectMembers, so the
   * provider decides whether each call returns a new or a shared instance.
   */
  private final Provider<MainPreferences> mainPreferencesProvider;

  private final Provider<PurchasePreferences> purchasePreferencesProvider;

  public MainFragment_MembersInjector(Provider<MainPreferences> mainPreferencesProvider,
      Provider<PurchasePreferences> purchasePreferencesProvider) {
    this.mainPreferencesProvider = mainPreferencesProvider;
    this.purchasePreferencesProvider = purchasePreferencesProvider;
  }

  public static MembersInjector<MainFragment> create(
      Provider<MainPreferences> mainPreferencesProvider,
      Provider<PurchasePreferences> purchasePreferencesProvider) {
    return new MainFragment_MembersInjector(mainPreferencesProvider, purchasePreferencesProvider);
  }

  @Override
  public void injectMembers(MainFragment instance) {
    // Sets mainPreferences before purchasePreferences; each value comes from a provider call made
    // right here, every time this runs.
    injectMainPreferences(instance, mainPreferencesProvider.get());
    injectPurchasePreferences(instance, purchasePreferencesProvider.get());
  }

  /**
   * The annotation names the field this setter writes. The field must not be private, because it
   * is assigned directly from this package.
   */
  @InjectedFieldSignature("kr.co.belrolor.ebook.ui.main.MainFragment.mainPreferences")
  public static void injectMainPreferences(MainFragment instance,
      MainPreferences mainPreferences) {
    // Plain assignment with no null check; whatever the provider returned is stored as is.
    instance.mainPreferences = mainPreferences;
  }

  @InjectedFieldSignature("kr.co.belrolor.ebook.ui.main.MainFragment.purchasePreferences")
  public static void injectPurchasePreferences(MainFragment instance,
      PurchasePreferences purchasePreferences) {
    instance.purchasePreferences = purchasePreferences;
  }
}
