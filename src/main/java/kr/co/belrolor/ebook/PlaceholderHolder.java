/*
 * Declares an empty final class with no fields or methods.
 */
package kr.co.belrolor.ebook;

public final class PlaceholderHolder
{
}
