/*
 * Holds the view model's class name as the string map key for the binds module, with a static
 * field typed PurchaseViewModel tying the name to the class.
 */
package kr.co.belrolor.ebook.ui.purchase;

import dagger.internal.DaggerGenerated;
import dagger.internal.IdentifierNameString;
import dagger.internal.KeepFieldType;

@DaggerGenerated
@IdentifierNameString
public final class PurchaseViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  @KeepFieldType
  static PurchaseViewModel keepFieldType;

  public static String lazyClassKeyName = "kr.co.belrolor.ebook.ui.purchase.PurchaseViewModel";
}
