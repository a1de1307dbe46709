/*
 * Hilt entry point installed in the fragment component; the component implements
 * injectPurchaseSearchFragment, which fills the search fragment's injected fields when Hilt
 * injects it.
 */
package kr.co.belrolor.ebook.ui.purchase;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
@OriginatingElement(
    topLevelClass = PurchaseSearchFragment.class
)
public interface PurchaseSearchFragment_GeneratedInjector {
  void injectPurchaseSearchFragment(PurchaseSearchFragment purchaseSearchFragment);
}
