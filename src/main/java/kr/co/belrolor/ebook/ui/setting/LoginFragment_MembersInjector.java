/*
 * Sets both preference fields of a LoginFragment. injectMembers takes one MainPreferences and one
 * PurchasePreferences from their providers and passes each to its own static setter, main
 * preferences first. Either setter can also be called on its own to set just one field.
 */
package kr.co.belrolor.ebook.ui.setting;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;

import kr.co.belrolor.ebook.data.preference.MainPreferences;
import kr.co.belrolor.ebook.data.preference.PurchasePreferences;

@QualifierMetadata
@DaggerGenerated
public final class LoginFragment_MembersInjector implements MembersInjector<LoginFragment> {
  /**
   * Queried on every injectMembers call. Whether the same object comes back each time depends on
   * the MainPreferences binding.
   */
  private final Provider<MainPreferences> mainPreferencesProvider;

  /**
   * Queried on every injectMembers call, separately from the main preferences provider. Whether
   * repeated calls return the same object depends on the PurchasePreferences binding.
   */
  private final Provider<PurchasePreferences> purchasePreferencesProvider;

  public LoginFragment_MembersInjector(Provider<MainPreferences> mainPreferencesProvider,
      Provider<PurchasePreferences> purchasePreferencesProvider) {
    this.mainPreferencesProvider = mainPreferencesProvider;
    this.purchasePreferencesProvider = purchasePreferencesProvider;
  }

  public static MembersInjector<LoginFragment> create(
      Provider<MainPreferences> mainPreferencesProvider,
      Provider<PurchasePreferences> purchasePreferencesProvider) {
    return new LoginFragment_MembersInjector(mainPreferencesProvider, purchasePreferencesProvider);
  }

  @Override
  public void injectMembers(LoginFragment instance) {
    injectMainPreferences(instance, mainPreferencesProvider.get());
    // Each field is set by its own setter, so a failure while getting the purchase preferences
    // leaves mainPreferences already assigned.
    injectPurchasePreferences(instance, purchasePreferencesProvider.get());
  }

  @InjectedFieldSignature("kr.co.belrolor.ebook.ui.setting.LoginFragment.mainPreferences")
  public static void injectMainPreferences(LoginFragment instance,
      MainPreferences mainPreferences) {
    // Direct assignment, so LoginFragment.mainPreferences must be reachable from this package and
    // cannot be private.
    instance.mainPreferences = mainPreferences;
  }

  @InjectedFieldSignature("kr.co.belrolor.ebook.ui.setting.LoginFragment.purchasePreferences")
  public static void injectPurchasePreferences(LoginFragment instance,
      PurchasePreferences purchasePreferences) {
    // Direct assignment, so LoginFragment.purchasePreferences must be reachable from this package
    // and cannot be private.
    instance.purchasePreferences = purchasePreferences;
  }
}
