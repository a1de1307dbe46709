/*
 * Hilt entry point on the activity component. The splash activity's Hilt base class casts its
 * component to this interface to inject the splash activity's fields.
 */
package kr.co.belrolor.ebook;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
@OriginatingElement(
   topLevelClass = SplashActivity.class
)
public interface SplashActivity_GeneratedInjector {
   void injectSplashActivity(SplashActivity activity);
}
