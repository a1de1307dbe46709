/*
 * Hilt entry point installed in the fragment component. That component implements this interface,
 * and calling injectSetBookshelfFragment fills the fragment's injected fields from the component's
 * bindings.
 */
package kr.co.belrolor.ebook.ui.main;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

/** Generated entry point to provide dependencies to the {@link SetBookshelfFragment}. */
@OriginatingElement(topLevelClass = SetBookshelfFragment.class)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface SetBookshelfFragment_GeneratedInjector {
  void injectSetBookshelfFragment(SetBookshelfFragment setBookshelfFragment);
}
