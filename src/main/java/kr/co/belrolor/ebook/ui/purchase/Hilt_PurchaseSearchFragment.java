/*
 * Hilt base layer for PurchaseSearchFragment, a bottom-sheet dialog built on
 * XBaseBottomDialogFragment. Attaching wraps the context once, creates the
 * FragmentComponentManager on first use, and injects members once through
 * PurchaseSearchFragment_GeneratedInjector. getContext and onGetLayoutInflater expose the wrapped
 * context, so lookups and inflated views reach the fragment component. View models are created
 * through Hilt's fragment factory. super.getContext() must be non-null when the wrapper is first
 * built.
 */
package kr.co.belrolor.ebook.ui.purchase;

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

import androidx.viewbinding.ViewBinding;

import kr.co.belrolor.ebook.ui.module.XBaseBottomDialogFragment;

public abstract class Hilt_PurchaseSearchFragment<B extends ViewBinding> extends XBaseBottomDialogFragment<B> implements GeneratedComponentManagerHolder {

    private ContextWrapper componentContext;
    private volatile FragmentComponentManager componentManager;
    private final Object componentManagerLock = new Object();
    private boolean disableGetContextFix;
    private boolean injected = false;

    public final void initComponentContext() {
        // The wrapper is built only on the first attach, and the fix flag is read at that same
        // moment; later attaches keep both values.
        if (this.componentContext == null) {
            this.componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            this.disableGetContextFix = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // androidx may run this overload and onAttach(Activity) for the same attach, so both steps
        // tolerate a repeat.
        initComponentContext();
        inject();
    }

    @Override
    public final FragmentComponentManager componentManager() {
        // The volatile read skips the lock once the manager exists; the second check inside the
        // lock stops two threads from each building one.
        if (this.componentManager == null) {
            synchronized (this.componentManagerLock) {
                if (this.componentManager == null) {
                    this.componentManager = createComponentManager();
                }
            }
        }
        return this.componentManager;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper wrapper = this.componentContext;
        // A reattach to a different activity than the wrapper's throws IllegalStateException,
        // because the wrapper keeps the first activity.
        Preconditions.checkState(wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initComponentContext();
        inject();
    }

    public FragmentComponentManager createComponentManager() {
        return new FragmentComponentManager(this);
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    @Override
    public Context getContext() {
        // When detached and the fix is not disabled, callers get null; if it is disabled, they
        // keep getting the stale wrapper.
        if (super.getContext() == null && !this.disableGetContextFix) {
            return null;
        }
        initComponentContext();
        return this.componentContext;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // The default factory is wrapped, so view models that Hilt provides are built with the
        // fragment's bindings.
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    public void inject() {
        if (!this.injected) {
            // Setting the flag before injecting makes a second call, from either onAttach
            // overload, do nothing.
            this.injected = true;
            ((PurchaseSearchFragment_GeneratedInjector) generatedComponent()).injectPurchaseSearchFragment((PurchaseSearchFragment) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle bundle) {
        LayoutInflater layoutInflaterOnGetLayoutInflater = super.onGetLayoutInflater(bundle);
        // The cloned inflater carries a wrapped context, so views it inflates resolve against the
        // fragment component.
        return layoutInflaterOnGetLayoutInflater.cloneInContext(FragmentComponentManager.createContextWrapper(layoutInflaterOnGetLayoutInflater, this));
    }
}
