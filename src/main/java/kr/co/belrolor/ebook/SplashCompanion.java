/*
 * Empty final class that declares no members and holds no state.
 */
package kr.co.belrolor.ebook;

public final class SplashCompanion {
}
