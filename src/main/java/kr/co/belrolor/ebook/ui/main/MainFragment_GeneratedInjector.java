/*
 * Hilt_MainFragment casts its generated component to this entry point and calls injectMainFragment
 * once, when the fragment is first attached.
 */
package kr.co.belrolor.ebook.ui.main;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = MainFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface MainFragment_GeneratedInjector {
  void injectMainFragment(MainFragment mainFragment);
}
