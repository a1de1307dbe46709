/*
 * Dagger members injector that sets the mainPreferences field of a SettingCoverSizeFragment.
 * create wraps the given provider in a new injector. injectMembers asks that provider for a value
 * on each call and writes it through the static injectMainPreferences.
 */
package kr.co.belrolor.ebook.ui.setting;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;

import kr.co.belrolor.ebook.data.preference.MainPreferences;

@DaggerGenerated
@QualifierMetadata
public final class SettingCoverSizeFragment_MembersInjector implements MembersInjector<SettingCoverSizeFragment> {
  private final Provider<MainPreferences> mainPreferencesProvider;

  public SettingCoverSizeFragment_MembersInjector(
      Provider<MainPreferences> mainPreferencesProvider) {
    this.mainPreferencesProvider = mainPreferencesProvider;
  }

  public static MembersInjector<SettingCoverSizeFragment> create(
      Provider<MainPreferences> mainPreferencesProvider) {
    return new SettingCoverSizeFragment_MembersInjector(mainPreferencesProvider);
  }

  @Override
  public void injectMembers(SettingCoverSizeFragment instance) {
    // Calls the provider at injection time, not at construction, so each injected fragment
    // receives whatever the provider yields then.
    injectMainPreferences(instance, mainPreferencesProvider.get());
  }

  @InjectedFieldSignature("kr.co.belrolor.ebook.ui.setting.SettingCoverSizeFragment.mainPreferences")
  public static void injectMainPreferences(SettingCoverSizeFragment instance,
      MainPreferences mainPreferences) {
    // Writes the field directly, so the field must stay reachable from this class in the same
    // package; making it private would stop this compiling.
    instance.mainPreferences = mainPreferences;
  }
}
