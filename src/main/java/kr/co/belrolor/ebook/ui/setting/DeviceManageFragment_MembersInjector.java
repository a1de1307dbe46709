/*
 * Sets the mainPreferences field of a DeviceManageFragment. injectMembers takes one
 * MainPreferences from the provider and passes it to the static setter, which can also be called
 * directly with a value that was obtained elsewhere.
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
public final class DeviceManageFragment_MembersInjector implements MembersInjector<DeviceManageFragment> {
  /**
   * Queried again on every injectMembers call. Whether each call returns the same object depends
   * on how MainPreferences is bound and scoped.
   */
  private final Provider<MainPreferences> mainPreferencesProvider;

  public DeviceManageFragment_MembersInjector(Provider<MainPreferences> mainPreferencesProvider) {
    this.mainPreferencesProvider = mainPreferencesProvider;
  }

  public static MembersInjector<DeviceManageFragment> create(
      Provider<MainPreferences> mainPreferencesProvider) {
    return new DeviceManageFragment_MembersInjector(mainPreferencesProvider);
  }

  @Override
  public void injectMembers(DeviceManageFragment instance) {
    injectMainPreferences(instance, mainPreferencesProvider.get());
  }

  @InjectedFieldSignature("kr.co.belrolor.ebook.ui.setting.DeviceManageFragment.mainPreferences")
  public static void injectMainPreferences(DeviceManageFragment instance,
      MainPreferences mainPreferences) {
    // Assigns the field directly, so the field on DeviceManageFragment must be reachable from this
    // package and cannot be private.
    instance.mainPreferences = mainPreferences;
  }
}
