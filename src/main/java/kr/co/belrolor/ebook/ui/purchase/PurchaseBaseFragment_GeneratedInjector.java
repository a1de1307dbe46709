/*
 * Hilt entry point installed in FragmentComponent. The generated component implements it, and
 * Hilt_PurchaseBaseFragment.inject casts its component to this interface to fill
 * PurchaseBaseFragment's fields.
 */
package kr.co.belrolor.ebook.ui.purchase;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
        topLevelClass = kr.co.belrolor.ebook.ui.purchase.PurchaseBaseFragment.class
)
@GeneratedEntryPoint
@InstallIn({FragmentComponent.class})
public interface PurchaseBaseFragment_GeneratedInjector {
  void injectPurchaseBaseFragment(PurchaseBaseFragment purchaseBaseFragment);
}
