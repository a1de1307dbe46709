package kr.co.belrolor.ebook;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Hilt base for LinkLoginActivity. It builds the activity component and injects fields once,
 * before the subclass's onCreate body runs.
 */
public abstract class Hilt_LinkLoginActivity extends androidx.appcompat.app.AppCompatActivity implements GeneratedComponentManagerHolder {
   private volatile ActivityComponentManager componentManager;
   private SavedStateHandleHolder savedStateHandleHolder;
   private final Object componentManagerLock = new Object();
   private boolean injected = false;

   /**
    * Registering here means injection fires when the context becomes available, which happens
    * inside super.onCreate.
    */
   public Hilt_LinkLoginActivity() {
      this.init();
   }

   @Override
   public final ActivityComponentManager componentManager() {
      // Double-checked locking on a volatile field, so at most one component manager is created
      // even under concurrent calls.
      if (this.componentManager == null) {
         synchronized(this.componentManagerLock) {
            if (this.componentManager == null) {
               this.componentManager = this.createComponentManager();
            }
         }
      }

      return this.componentManager;
   }

   public ActivityComponentManager createComponentManager() {
      return new ActivityComponentManager(this);
   }

   @Override
   public final Object generatedComponent() {
      return this.componentManager().generatedComponent();
   }

   @Override
   public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
      return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
   }

   public void inject() {
      // This guard keeps injection to a single pass, even if the listener fires again.
      if (!this.injected) {
         this.injected = true;
         ((LinkLoginActivity_GeneratedInjector)this.generatedComponent()).injectLinkLoginActivity(UnsafeCasts.unsafeCast(this));
      }

   }

   private void init() {
      this.addOnContextAvailableListener(new OnContextAvailableListener() {
         @Override
         public void onContextAvailable(Context context) {
            Hilt_LinkLoginActivity.this.inject();
         }
      });
   }

   @Override
   public void onCreate(Bundle bundle) {
      super.onCreate(bundle);
      // The holder is only fetched when the application is a Hilt component holder. Otherwise it
      // stays null, which is why onDestroy checks it.
      if (this.getApplication() instanceof GeneratedComponentManager && (this.savedStateHandleHolder = this.componentManager().getSavedStateHandleHolder()).isInvalid()) {
         this.savedStateHandleHolder.setExtras(this.getDefaultViewModelCreationExtras());
      }

   }

   @Override
   public void onDestroy() {
      super.onDestroy();
      SavedStateHandleHolder savedStateHandleHolder = this.savedStateHandleHolder;
      if (savedStateHandleHolder != null) {
         savedStateHandleHolder.clear();
      }

   }
}
