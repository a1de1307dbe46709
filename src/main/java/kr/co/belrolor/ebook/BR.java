package kr.co.belrolor.ebook;

/**
 * Ids of the bindable properties; _all stands for every property of an observable at once.
 */
public class BR {
  public static final int _all = 0;
}
