/*
 * Hilt_BookshelfBookSearchAddFragment.inject() casts its generatedComponent() to this interface
 * and calls the method once per instance to set the fragment's injected fields, such as
 * mainPreferences.
 */
package kr.co.belrolor.ebook.ui.main;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = BookshelfBookSearchAddFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface BookshelfBookSearchAddFragment_GeneratedInjector {
  void injectBookshelfBookSearchAddFragment(BookshelfBookSearchAddFragment bookshelfBookSearchAddFragment);
}
