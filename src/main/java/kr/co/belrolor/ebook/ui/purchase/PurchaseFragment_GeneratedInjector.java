/*
 * Hilt entry point in FragmentComponent. Hilt_PurchaseFragment.inject casts the generated
 * component to this interface to fill PurchaseFragment's fields.
 */
package kr.co.belrolor.ebook.ui.purchase;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
        topLevelClass = kr.co.belrolor.ebook.ui.purchase.PurchaseFragment.class
)
@GeneratedEntryPoint
@InstallIn({FragmentComponent.class})
public interface PurchaseFragment_GeneratedInjector {
  void injectPurchaseFragment(PurchaseFragment purchaseFragment);
}
