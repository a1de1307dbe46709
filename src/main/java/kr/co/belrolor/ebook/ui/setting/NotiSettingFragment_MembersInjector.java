/*
 * Sets the mainPreferences field of a NotiSettingFragment. injectMembers takes one MainPreferences
 * from the provider and passes it to the static setter, which can also be called directly with any
 * value.
 */
package kr.co.belrolor.ebook.ui.setting;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;

import kr.co.belrolor.ebook.data.preference.MainPreferences;

@QualifierMetadata
@DaggerGenerated
public final class NotiSettingFragment_MembersInjector implements MembersInjector<NotiSettingFragment> {
  /**
   * Queried again on each injectMembers call. Whether it returns the same object every time
   * depends on how MainPreferences is bound.
   */
  private final Provider<MainPreferences> mainPreferencesProvider;

  public NotiSettingFragment_MembersInjector(
      Provider<MainPreferences> mainPreferencesProvider) {
    this.mainPreferencesProvider = mainPreferencesProvider;
  }

  public static MembersInjector<NotiSettingFragment> create(
      Provider<MainPreferences> mainPreferencesProvider) {
    return new NotiSettingFragment_MembersInjector(mainPreferencesProvider);
  }

  @Override
  public void injectMembers(NotiSettingFragment instance) {
    injectMainPreferences(instance, mainPreferencesProvider.get());
  }

  @InjectedFieldSignature("kr.co.belrolor.ebook.ui.setting.NotiSettingFragment.mainPreferences")
  public static void injectMainPreferences(NotiSettingFragment instance,
      MainPreferences mainPreferences) {
    // Assigns the field directly, so NotiSettingFragment.mainPreferences must be reachable from
    // this package and cannot be private.
    instance.mainPreferences = mainPreferences;
  }
}
