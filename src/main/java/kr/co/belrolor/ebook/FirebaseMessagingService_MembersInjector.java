/*
 * Fills FirebaseMessagingService's mainPreferences field. create wraps a Provider, and
 * injectMembers asks that Provider for a value and assigns it through the static helper.
 */
package kr.co.belrolor.ebook;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;

import kr.co.belrolor.ebook.data.preference.MainPreferences;

@QualifierMetadata
@DaggerGenerated
public final class FirebaseMessagingService_MembersInjector implements MembersInjector<FirebaseMessagingService> {
  private final Provider<MainPreferences> mainPreferencesProvider;

  public FirebaseMessagingService_MembersInjector(Provider<MainPreferences> mainPreferencesProvider) {
    this.mainPreferencesProvider = mainPreferencesProvider;
  }

  public static MembersInjector<FirebaseMessagingService> create(
      Provider<MainPreferences> mainPreferencesProvider) {
    return new FirebaseMessagingService_MembersInjector(mainPreferencesProvider);
  }

  @Override
  public void injectMembers(FirebaseMessagingService instance) {
    // Calls get on every injection instead of caching the value, so each service instance receives
    // whatever the provider yields at that moment.
    injectMainPreferences(instance, mainPreferencesProvider.get());
  }

  @InjectedFieldSignature("kr.co.belrolor.ebook.FirebaseMessagingService.mainPreferences")
  public static void injectMainPreferences(FirebaseMessagingService instance,
      MainPreferences mainPreferences) {
    // Writes the field directly, so the field must be accessible from this package. The static
    // form lets a caller set it without a Provider.
    instance.mainPreferences = mainPreferences;
  }
}
