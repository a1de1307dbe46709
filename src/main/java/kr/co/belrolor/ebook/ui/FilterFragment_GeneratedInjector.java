/*
 * Hilt entry point installed in the fragment component. Hilt_FilterFragment.inject casts its
 * generated component to this interface and calls injectFilterFragment at most once per instance.
 */
package kr.co.belrolor.ebook.ui;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@GeneratedEntryPoint
@InstallIn({FragmentComponent.class})
@OriginatingElement(
    topLevelClass = FilterFragment.class
)
public interface FilterFragment_GeneratedInjector {
  void injectFilterFragment(FilterFragment fragment);
}
