/*
 * Dagger factory that builds PurchasePreferences from a PreferenceManager provider and an
 * application Context provider. It keeps no instance, so single-instance behaviour comes from the
 * wrapper that applies the Singleton scope.
 */
package kr.co.belrolor.ebook.data.preference;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

/**
 * The Context dependency is the ApplicationContext-qualified binding, and the Singleton scope is
 * recorded here for the component.
 */
@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class PurchasePreferences_Factory implements Factory<PurchasePreferences> {
  private final Provider<PreferenceManager> preferenceManagerProvider;

  private final Provider<Context> contextProvider;

  public PurchasePreferences_Factory(Provider<PreferenceManager> preferenceManagerProvider,
      Provider<Context> contextProvider) {
    this.preferenceManagerProvider = preferenceManagerProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public PurchasePreferences get() {
    // The providers are queried in constructor-parameter order, PreferenceManager first and then
    // Context, on every call.
    return newInstance(preferenceManagerProvider.get(), contextProvider.get());
  }

  public static PurchasePreferences_Factory create(
      Provider<PreferenceManager> preferenceManagerProvider, Provider<Context> contextProvider) {
    return new PurchasePreferences_Factory(preferenceManagerProvider, contextProvider);
  }

  // Static constructor path whose argument order must match the PurchasePreferences constructor.
  public static PurchasePreferences newInstance(PreferenceManager preferenceManager,
      Context context) {
    return new PurchasePreferences(preferenceManager, context);
  }
}
