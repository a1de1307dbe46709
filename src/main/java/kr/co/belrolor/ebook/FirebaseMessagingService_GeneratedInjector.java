/*
 * Declares the single inject method that ServiceC implements, so the service component can fill
 * FirebaseMessagingService's fields; @InstallIn ties it to ServiceComponent.
 */
package kr.co.belrolor.ebook;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

/**
 * Generated entry point to inject dependencies into FirebaseMessagingService.
 */
@OriginatingElement(
    topLevelClass = FirebaseMessagingService.class
)
@InstallIn(ServiceComponent.class)
@GeneratedEntryPoint
public interface FirebaseMessagingService_GeneratedInjector {
  void injectFirebaseMessagingService(FirebaseMessagingService firebaseMessagingService);
}
