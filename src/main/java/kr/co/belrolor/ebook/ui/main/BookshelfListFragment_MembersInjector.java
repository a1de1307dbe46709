/*
 * Fills BookshelfListFragment's MainPreferences field. injectMembers takes a fresh value from the
 * provider on each call and hands it to the static injectMainPreferences, which sets the field
 * directly and can be used alone when the value is already known.
 */
package kr.co.belrolor.ebook.ui.main;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;

import kr.co.belrolor.ebook.data.preference.MainPreferences;

@DaggerGenerated
@QualifierMetadata
public final class BookshelfListFragment_MembersInjector implements MembersInjector<BookshelfListFragment> {
  /**
   * Queried on every injectMembers call; this class holds no value of its own.
   */
  private final Provider<MainPreferences> mainPreferencesProvider;

  public BookshelfListFragment_MembersInjector(Provider<MainPreferences> mainPreferencesProvider) {
    this.mainPreferencesProvider = mainPreferencesProvider;
  }

  /**
   * Same effect as calling the constructor.
   */
  public static MembersInjector<BookshelfListFragment> create(
      Provider<MainPreferences> mainPreferencesProvider) {
    return new BookshelfListFragment_MembersInjector(mainPreferencesProvider);
  }

  @Override
  public void injectMembers(BookshelfListFragment instance) {
    injectMainPreferences(instance, mainPreferencesProvider.get());
  }

  @InjectedFieldSignature("kr.co.belrolor.ebook.ui.main.BookshelfListFragment.mainPreferences")
  public static void injectMainPreferences(BookshelfListFragment instance,
      MainPreferences mainPreferences) {
    // The field is written directly, so BookshelfListFragment.mainPreferences must stay visible
    // within this package for this to compile.
    instance.mainPreferences = mainPreferences;
  }
}
