/*
 * Dagger members injector for PurchaseBaseFragment. It holds providers for MainPreferences and
 * PurchasePreferences, and injectMembers pulls one value from each and stores it straight into the
 * fragment's fields. The static methods each do one assignment alone, so a caller can fill a
 * single field.
 */
package kr.co.belrolor.ebook.ui.purchase;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;

import kr.co.belrolor.ebook.data.preference.MainPreferences;
import kr.co.belrolor.ebook.data.preference.PurchasePreferences;

@QualifierMetadata
@DaggerGenerated
public final class PurchaseBaseFragment_MembersInjector implements MembersInjector<PurchaseBaseFragment> {

    /**
     * Providers are kept instead of values, so each injectMembers call asks them again; whether
     * that yields a new instance depends on the binding's scope.
     */
    private final Provider<MainPreferences> mainPreferencesProvider;
    private final Provider<PurchasePreferences> purchasePreferencesProvider;

    public PurchaseBaseFragment_MembersInjector(Provider<MainPreferences> mainPreferencesProvider, Provider<PurchasePreferences> purchasePreferencesProvider) {
        this.mainPreferencesProvider = mainPreferencesProvider;
        this.purchasePreferencesProvider = purchasePreferencesProvider;
    }

    public static MembersInjector<PurchaseBaseFragment> create(Provider<MainPreferences> mainPreferencesProvider, Provider<PurchasePreferences> purchasePreferencesProvider) {
        return new PurchaseBaseFragment_MembersInjector(mainPreferencesProvider, purchasePreferencesProvider);
    }

    @Override
    public void injectMembers(PurchaseBaseFragment purchaseBaseFragment) {
        // Main preferences are assigned before purchase preferences, so if the second provider
        // throws, only the first field is set.
        injectMainPreferences(purchaseBaseFragment, this.mainPreferencesProvider.get());
        injectPurchasePreferences(purchaseBaseFragment, this.purchasePreferencesProvider.get());
    }

    /**
     * The annotation records which field this method fills. Assigning it directly from this class
     * needs the field to be non-private in PurchaseBaseFragment.
     */
    @InjectedFieldSignature("kr.co.belrolor.ebook.ui.purchase.PurchaseBaseFragment.mainPreferences")
    public static void injectMainPreferences(PurchaseBaseFragment purchaseBaseFragment, MainPreferences mainPreferences) {
        purchaseBaseFragment.mainPreferences = mainPreferences;
    }

    @InjectedFieldSignature("kr.co.belrolor.ebook.ui.purchase.PurchaseBaseFragment.purchasePreferences")
    public static void injectPurchasePreferences(PurchaseBaseFragment purchaseBaseFragment, PurchasePreferences purchasePreferences) {
        purchaseBaseFragment.purchasePreferences = purchasePreferences;
    }
}
