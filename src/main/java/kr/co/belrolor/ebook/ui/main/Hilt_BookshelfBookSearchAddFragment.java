/*
 * Gives the book search sheet a Hilt fragment component and injects its fields from it. Either
 * onAttach overload wraps the host context and then injects. The injected flag keeps injection to
 * a single pass, and the wrapper is built once, so any later attach must be to the same activity.
 * getContext and onGetLayoutInflater both hand out that wrapper, so callers and inflated views
 * reach the component, and view models are created through Hilt's fragment factory.
 */
package kr.co.belrolor.ebook.ui.main;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import androidx.viewbinding.ViewBinding;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

import kr.co.belrolor.ebook.ui.module.XBaseBottomDialogFragment;

/**
 * Hilt base for the book search of a shelf: it injects the fields once the fragment is attached.
 */
public abstract class Hilt_BookshelfBookSearchAddFragment<B extends ViewBinding> extends XBaseBottomDialogFragment<B> implements GeneratedComponentManagerHolder {
  /**
   * Null until the first attach and kept after it; onAttach(Activity) treats null as a first
   * attach.
   */
  private ContextWrapper componentContext;

  /**
   * volatile so that the null check outside the lock in componentManager never sees a half-built
   * manager.
   */
  private volatile FragmentComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  private boolean injected = false;

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    initComponentContext();
    inject();
  }

  @Override
  public final FragmentComponentManager componentManager() {
    // Double-checked locking, so at most one manager is built even when two threads ask at once.
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  public FragmentComponentManager createComponentManager() {
    return new FragmentComponentManager(this);
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    ContextWrapper wrapper = componentContext;
    // Throws IllegalStateException when an earlier attach wrapped a different activity, as when
    // the same fragment instance is added to a new activity.
    Preconditions.checkState(wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    initComponentContext();
    inject();
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  @Override
  public Context getContext() {
    // Once detached, report no context unless the fix is disabled
    if (super.getContext() == null && !disableGetContextFix) {
      return null;
    }
    // Covers calls made inside super.onAttach, before either overload has built the wrapper.
    initComponentContext();
    return componentContext;
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
  }

  public void inject() {
    if (!injected) {
      // Set before the call, so when both onAttach overloads run on one attach, only the first one
      // injects.
      injected = true;
      ((BookshelfBookSearchAddFragment_GeneratedInjector) generatedComponent()).injectBookshelfBookSearchAddFragment((BookshelfBookSearchAddFragment) UnsafeCasts.unsafeCast(this));
    }
  }

  public final void initComponentContext() {
    if (componentContext == null) {
      // super.getContext() is used here because this class's getContext returns the wrapper
      // itself.
      componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), /* fragment=*/ this);
      disableGetContextFix = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  private boolean disableGetContextFix;

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater( savedInstanceState);
    // Views inflated for this fragment get a context that leads to the fragment's component.
    return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, /* fragment=*/ this));
  }
}
