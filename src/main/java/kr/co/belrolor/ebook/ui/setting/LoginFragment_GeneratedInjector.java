/*
 * Declares the entry point through which the Hilt fragment component fills the injected fields of
 * a LoginFragment.
 */
package kr.co.belrolor.ebook.ui.setting;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = LoginFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface LoginFragment_GeneratedInjector {
  /**
   * Called once per instance from Hilt_LoginFragment.inject, which guards the call with its
   * injected flag.
   */
  void injectLoginFragment(LoginFragment loginFragment);
}
