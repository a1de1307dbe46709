/*
 * Hilt entry point in SingletonComponent; injectAladinEbookApplication fills the @Inject members
 * of the given application instance.
 */
package kr.co.belrolor.ebook;

import dagger.hilt.InstallIn;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.components.SingletonComponent;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = AladinEbookApplication.class
)
@GeneratedEntryPoint
@InstallIn({SingletonComponent.class})
public interface AladinEbookApplication_GeneratedInjector {
  void injectAladinEbookApplication(AladinEbookApplication aladinEbookApplication);
}
