/*
 * Declares the entry point that the Hilt fragment component uses to fill the injected fields of a
 * DeviceManageFragment.
 */
package kr.co.belrolor.ebook.ui.setting;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = DeviceManageFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface DeviceManageFragment_GeneratedInjector {
  /**
   * Called from Hilt_DeviceManageFragment.inject, which guards it with a flag so that it runs once
   * per fragment instance.
   */
  void injectDeviceManageFragment(DeviceManageFragment deviceManageFragment);
}
