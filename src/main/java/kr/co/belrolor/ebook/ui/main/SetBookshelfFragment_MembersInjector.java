/*
 * Dagger members injector for SetBookshelfFragment. The create method wraps a MainPreferences
 * provider, and injectMembers asks that provider for a value and writes it straight into the
 * fragment's mainPreferences field.
 */
package kr.co.belrolor.ebook.ui.main;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;

import kr.co.belrolor.ebook.data.preference.MainPreferences;

@DaggerGenerated
@QualifierMetadata
public final class SetBookshelfFragment_MembersInjector implements MembersInjector<SetBookshelfFragment> {
  private final Provider<MainPreferences> mainPreferencesProvider;

  public SetBookshelfFragment_MembersInjector(Provider<MainPreferences> mainPreferencesProvider) {
    this.mainPreferencesProvider = mainPreferencesProvider;
  }

  public static MembersInjector<SetBookshelfFragment> create(
      Provider<MainPreferences> mainPreferencesProvider) {
    return new SetBookshelfFragment_MembersInjector(mainPreferencesProvider);
  }

  @Override
  public void injectMembers(SetBookshelfFragment instance) {
    // The provider is queried on every injection, so whether fragments share one MainPreferences
    // depends on how that binding is scoped.
    injectMainPreferences(instance, mainPreferencesProvider.get());
  }

  @InjectedFieldSignature("kr.co.belrolor.ebook.ui.main.SetBookshelfFragment.mainPreferences")
  public static void injectMainPreferences(SetBookshelfFragment instance,
      MainPreferences mainPreferences) {
    // The direct assignment needs mainPreferences to be non-private and non-final in
    // SetBookshelfFragment.
    instance.mainPreferences = mainPreferences;
  }
}
