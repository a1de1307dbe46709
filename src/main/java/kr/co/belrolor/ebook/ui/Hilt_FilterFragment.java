/*
 * Hilt base class for FilterFragment. It builds a fragment-scoped component lazily and injects the
 * fragment when it is attached. Each onAttach overload first creates a context wrapper tied to
 * that component and then calls inject, which runs injection at most once per instance through
 * FilterFragment_GeneratedInjector. getContext and the layout inflater both return wrappers built
 * on the component, so views and view models created by the fragment resolve Hilt bindings.
 */
package kr.co.belrolor.ebook.ui;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

import kr.co.belrolor.ebook.ui.module.XBaseBottomDialogFragment;

public abstract class Hilt_FilterFragment<B extends androidx.viewbinding.ViewBinding> extends XBaseBottomDialogFragment<B> implements GeneratedComponentManagerHolder {
   /**
    * volatile plus the lock gives double-checked lazy creation. The first null test skips locking
    * once the manager is set, and the second stops two threads from both creating one.
    */
   private volatile FragmentComponentManager componentManager;
   private final Object componentManagerLock = new Object();
   private ContextWrapper componentContext;
   /**
    * Read by getContext. It is set only when the component context is first created.
    */
   private boolean disableGetContextFix;
   private boolean injected = false;

   @Override
   public final FragmentComponentManager componentManager() {
      if (this.componentManager == null) {
         synchronized (this.componentManagerLock) {
            if (this.componentManager == null) {
               this.componentManager = this.createComponentManager();
            }
         }
      }

      return this.componentManager;
   }

   public FragmentComponentManager createComponentManager() {
      return new FragmentComponentManager(this);
   }

   @Override
   public final Object generatedComponent() {
      return this.componentManager().generatedComponent();
   }

   @Override
   public Context getContext() {
      // When super has no context, this returns null instead of the cached wrapper unless the flag
      // says the fix is disabled. Otherwise it makes sure the wrapper exists and returns it.
      if (super.getContext() == null && !this.disableGetContextFix) {
         return null;
      } else {
         this.ensureComponentContext();
         return this.componentContext;
      }
   }

   @Override
   public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
      return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
   }

   @Override
   public void onAttach(Context context) {
      super.onAttach(context);
      this.ensureComponentContext();
      this.inject();
   }

   @Override
   public void onAttach(Activity activity) {
      super.onAttach(activity);
      // Re-attaching to a different activity fails this check, because the cached wrapper belongs
      // to the first activity.
      Preconditions.checkState(
         this.componentContext == null || FragmentComponentManager.findActivity(this.componentContext) == activity,
         "onAttach called multiple times with different Context! Hilt Fragments should not be retained."
      );
      this.ensureComponentContext();
      this.inject();
   }

   @Override
   public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
      LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
      // The inflater is cloned with a Hilt wrapper, so views inflated through it resolve injection
      // from this fragment's component.
      return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
   }

   public void inject() {
      // This flag stops a second attach, through either onAttach overload, from injecting the
      // fields again.
      if (!this.injected) {
         this.injected = true;
         ((FilterFragment_GeneratedInjector)this.generatedComponent()).injectFilterFragment((FilterFragment)UnsafeCasts.unsafeCast(this));
      }
   }

   public final void ensureComponentContext() {
      if (this.componentContext == null) {
         // Both values are computed only on the first call, so later attaches reuse the wrapper
         // and flag taken from the first context.
         this.componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
         this.disableGetContextFix = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
      }
   }
}
