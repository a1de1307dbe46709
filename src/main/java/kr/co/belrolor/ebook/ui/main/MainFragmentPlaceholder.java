package kr.co.belrolor.ebook.ui.main;

/**
 * Declares no members, so instances carry no state or behaviour.
 */
public final class MainFragmentPlaceholder {
}
