/*
 * Supplies BookshelfBookSearchAddFragment with its MainPreferences. Each injectMembers call asks
 * the provider for one value and writes it into the fragment's field through the static
 * injectMainPreferences, which can also be called directly when a value is already at hand.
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
public final class BookshelfBookSearchAddFragment_MembersInjector implements MembersInjector<BookshelfBookSearchAddFragment> {
  /**
   * Nothing is cached here; every injectMembers call goes back to this provider for the value.
   */
  private final Provider<MainPreferences> mainPreferencesProvider;

  public BookshelfBookSearchAddFragment_MembersInjector(Provider<MainPreferences> mainPreferencesProvider) {
    this.mainPreferencesProvider = mainPreferencesProvider;
  }

  /**
   * Static factory that does the same as the constructor.
   */
  public static MembersInjector<BookshelfBookSearchAddFragment> create(
      Provider<MainPreferences> mainPreferencesProvider) {
    return new BookshelfBookSearchAddFragment_MembersInjector(mainPreferencesProvider);
  }

  @Override
  public void injectMembers(BookshelfBookSearchAddFragment instance) {
    injectMainPreferences(instance, mainPreferencesProvider.get());
  }

  @InjectedFieldSignature("kr.co.belrolor.ebook.ui.main.BookshelfBookSearchAddFragment.mainPreferences")
  public static void injectMainPreferences(BookshelfBookSearchAddFragment instance,
      MainPreferences mainPreferences) {
    // The field is written directly, so BookshelfBookSearchAddFragment.mainPreferences must stay visible
    // within this package for this to compile.
    instance.mainPreferences = mainPreferences;
  }
}
