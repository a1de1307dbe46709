/*
 * Dagger factory that builds MainPreferences from a PreferenceManager provider. It keeps no
 * instance itself, so reuse under the Singleton scope depends on whatever wraps this factory.
 */
package kr.co.belrolor.ebook.data.preference;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class MainPreferences_Factory implements Factory<MainPreferences> {
  private final Provider<PreferenceManager> preferenceManagerProvider;

  public MainPreferences_Factory(Provider<PreferenceManager> preferenceManagerProvider) {
    this.preferenceManagerProvider = preferenceManagerProvider;
  }

  @Override
  public MainPreferences get() {
    // Asks the provider on every call, so whether the same PreferenceManager is reused is decided
    // by that provider's own binding.
    return newInstance(preferenceManagerProvider.get());
  }

  public static MainPreferences_Factory create(
      Provider<PreferenceManager> preferenceManagerProvider) {
    return new MainPreferences_Factory(preferenceManagerProvider);
  }

  // Static path that generated code uses when the PreferenceManager is already at hand.
  public static MainPreferences newInstance(PreferenceManager preferenceManager) {
    return new MainPreferences(preferenceManager);
  }
}
