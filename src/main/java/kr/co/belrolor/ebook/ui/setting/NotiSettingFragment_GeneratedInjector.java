/*
 * Declares the entry point that the Hilt fragment component uses to fill the injected fields of a
 * NotiSettingFragment.
 */
package kr.co.belrolor.ebook.ui.setting;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = NotiSettingFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface NotiSettingFragment_GeneratedInjector {
  /**
   * Invoked from Hilt_NotiSettingFragment.inject at most once per instance, guarded there by the
   * injected flag.
   */
  void injectNotiSettingFragment(NotiSettingFragment notiSettingFragment);
}
