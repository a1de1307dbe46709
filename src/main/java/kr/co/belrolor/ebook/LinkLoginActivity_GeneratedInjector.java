package kr.co.belrolor.ebook;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

/**
 * Generated entry point to inject dependencies into LinkLoginActivity.
 */
@OriginatingElement(
    topLevelClass = LinkLoginActivity.class
)
@InstallIn(ActivityComponent.class)
@GeneratedEntryPoint
public interface LinkLoginActivity_GeneratedInjector {
  /**
   * ActivityC extends this interface, so the activity component supplies this method's
   * implementation.
   */
  void injectLinkLoginActivity(LinkLoginActivity linkLoginActivity);
}
