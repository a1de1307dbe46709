/*
 * Hilt entry point on the activity component. The main activity's Hilt base class casts its
 * component to this interface to inject the activity's fields.
 */
package kr.co.belrolor.ebook;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
@OriginatingElement(
   topLevelClass = MainActivity.class
)
public interface MainActivity_GeneratedInjector {
   void injectMainActivity(MainActivity activity);
}
