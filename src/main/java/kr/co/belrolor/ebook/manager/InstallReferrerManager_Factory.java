/*
 * Dagger-generated factory that builds a PendingPurchaseManager from an application Context and
 * MainPreferences, both taken from injected providers. Component code calls create once to bind
 * the providers and then calls get for instances. newInstance is the static path that takes
 * ready-made arguments and calls the constructor directly.
 */
package kr.co.belrolor.ebook.manager;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import kr.co.belrolor.ebook.data.preference.MainPreferences;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
public final class InstallReferrerManager_Factory implements Factory<PendingPurchaseManager> {
  private final Provider<Context> contextProvider;

  private final Provider<MainPreferences> mainPreferencesProvider;

  public InstallReferrerManager_Factory(Provider<Context> contextProvider,
      Provider<MainPreferences> mainPreferencesProvider) {
    this.contextProvider = contextProvider;
    this.mainPreferencesProvider = mainPreferencesProvider;
  }

  /**
   * Reads both providers on every call, so each call builds a new PendingPurchaseManager.
   */
  @Override
  public PendingPurchaseManager get() {
    return newInstance(contextProvider.get(), mainPreferencesProvider.get());
  }

  /**
   * Static creator used by generated component code; it only stores the providers and reads
   * neither of them until get runs.
   */
  public static InstallReferrerManager_Factory create(Provider<Context> contextProvider,
      Provider<MainPreferences> mainPreferencesProvider) {
    return new InstallReferrerManager_Factory(contextProvider, mainPreferencesProvider);
  }

  public static PendingPurchaseManager newInstance(Context context,
      MainPreferences mainPreferences) {
    return new PendingPurchaseManager(context, mainPreferences);
  }
}
