/*
 * Builds the app's dependency graph: one root component caches shared preference and purchase
 * objects, and child components for services, retained activities, activities, fragments, views
 * and view models hand those objects to the classes they inject. Control enters through builder(),
 * which needs an ApplicationContextModule before build() makes the root; the root then makes
 * service and retained-activity builders, a retained component makes activity builders, an
 * activity makes view, view-model and fragment builders, and a fragment makes view-with-fragment
 * builders. Each child stores references to all of its parents, so any inject method can reach the
 * root's providers. Every builder's setters must run before its build(), which throws if a
 * required value was never set.
 */
package kr.co.belrolor.ebook;

import android.app.Activity;
import android.app.Service;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;

import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.ViewModelLifecycle;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory;
import dagger.hilt.android.internal.managers.ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory;
import dagger.internal.DaggerGenerated;
import dagger.internal.DoubleCheck;
import dagger.internal.LazyClassKeyMap;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import java.util.Map;
import java.util.Set;

import kr.co.belrolor.ebook.data.preference.MainPreferences;
import kr.co.belrolor.ebook.data.preference.PreferenceManager;
import kr.co.belrolor.ebook.data.preference.PurchasePreferences;
import kr.co.belrolor.ebook.manager.PendingPurchaseManager;
import kr.co.belrolor.ebook.ui.FilterFragment;
import kr.co.belrolor.ebook.ui.FilterFragment_MembersInjector;
import kr.co.belrolor.ebook.ui.main.BookshelfBookSearchAddFragment;
import kr.co.belrolor.ebook.ui.main.BookshelfBookSearchAddFragment_MembersInjector;
import kr.co.belrolor.ebook.ui.main.BookshelfListFragment;
import kr.co.belrolor.ebook.ui.main.BookshelfListFragment_MembersInjector;
import kr.co.belrolor.ebook.ui.main.MainFragment;
import kr.co.belrolor.ebook.ui.main.MainFragment_MembersInjector;
import kr.co.belrolor.ebook.ui.main.SetBookshelfFragment;
import kr.co.belrolor.ebook.ui.main.SetBookshelfFragment_MembersInjector;
import kr.co.belrolor.ebook.ui.purchase.PurchaseBaseFragment;
import kr.co.belrolor.ebook.ui.purchase.PurchaseBaseFragment_MembersInjector;
import kr.co.belrolor.ebook.ui.purchase.PurchaseFragment;
import kr.co.belrolor.ebook.ui.purchase.PurchaseFragment_MembersInjector;
import kr.co.belrolor.ebook.ui.purchase.PurchaseSearchFragment;
import kr.co.belrolor.ebook.ui.purchase.PurchaseSearchFragment_MembersInjector;
import kr.co.belrolor.ebook.ui.purchase.PurchaseViewModel;
import kr.co.belrolor.ebook.ui.purchase.PurchaseViewModel_HiltModules;
import kr.co.belrolor.ebook.ui.purchase.PurchaseViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import kr.co.belrolor.ebook.ui.purchase.PurchaseViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import kr.co.belrolor.ebook.ui.setting.DeviceManageFragment;
import kr.co.belrolor.ebook.ui.setting.DeviceManageFragment_MembersInjector;
import kr.co.belrolor.ebook.ui.setting.LoginFragment;
import kr.co.belrolor.ebook.ui.setting.LoginFragment_MembersInjector;
import kr.co.belrolor.ebook.ui.setting.NotiSettingFragment;
import kr.co.belrolor.ebook.ui.setting.NotiSettingFragment_MembersInjector;
import kr.co.belrolor.ebook.ui.setting.SettingCoverSizeFragment;
import kr.co.belrolor.ebook.ui.setting.SettingCoverSizeFragment_MembersInjector;
import kr.co.belrolor.ebook.ui.setting.SettingFragment;
import kr.co.belrolor.ebook.ui.setting.SettingFragment_MembersInjector;

/**
 * Root holder of the graph; it is never instantiated itself, only its nested builder and component
 * classes are.
 */
@DaggerGenerated
public final class DaggerAladinEbookApplication_HiltComponents_SingletonC {
    /**
     * Private, so the only way in is builder().
     */
    private DaggerAladinEbookApplication_HiltComponents_SingletonC() {
    }

    /**
     * Returns a fresh builder on each call, so separate calls can yield separate, independent
     * graphs.
     */
    public static Builder builder() {
        // The 0 carries no meaning; it only selects the public constructor, which forwards to the
        // private one.
        return new Builder(0);
    }

    public static final class Builder {
        /**
         * Stays null until applicationContextModule(...) is called; build() refuses to proceed
         * while it is null.
         */
        private ApplicationContextModule applicationContextModule;

        // The int argument only marks this as the externally visible constructor.
        public Builder(int i) {
            this();
        }

        private Builder() {
        }

        public Builder applicationContextModule(ApplicationContextModule applicationContextModule) {
            // A null argument fails here with a NullPointerException, at the setter, rather than
            // later inside build().
            this.applicationContextModule = Preconditions.checkNotNull(applicationContextModule);
            return this;
        }

        /**
         * Each call creates a new SingletonCImpl, so calling build() twice gives two graphs whose
         * cached objects are not shared.
         */
        public AladinEbookApplication_HiltComponents.SingletonC build() {
            // Throws IllegalStateException naming ApplicationContextModule if the setter was
            // skipped.
            Preconditions.checkBuilderRequirement(this.applicationContextModule, ApplicationContextModule.class);
            return new SingletonCImpl(this.applicationContextModule);
        }
    }

    /**
     * Root component: it owns the four cached providers and is the object every child component
     * points back to. The provider fields are package-private so the nested providers and the
     * child components can read them directly.
     */
    public static final class SingletonCImpl extends AladinEbookApplication_HiltComponents.SingletonC {
        /**
         * Despite its name, this provider yields a PendingPurchaseManager (id 3 in the switch
         * below).
         */
        Provider<PendingPurchaseManager> installReferrerManagerProvider;
        Provider<MainPreferences> mainPreferencesProvider;
        Provider<PreferenceManager> preferenceManagerProvider;
        Provider<PurchasePreferences> purchasePreferencesProvider;
        /**
         * Source of the application context; read through getApplicationContextModule each time a
         * provider needs a context.
         */
        private final ApplicationContextModule applicationContextModule;
        /**
         * Always refers to this same instance; it is handed to every nested provider and child
         * builder so they reach the same shared providers.
         */
        private final SingletonCImpl singletonCImpl;

        public SingletonCImpl(ApplicationContextModule applicationContextModuleParam) {
            this.singletonCImpl = this;
            this.applicationContextModule = applicationContextModuleParam;
            // initialize only wires providers and creates no objects, so nothing is built until
            // the first get() on one of them.
            initialize(applicationContextModuleParam);
        }

        /**
         * The assignment order below does not matter, because SwitchingProvider reads these fields
         * only inside get(), after the constructor has finished. Ids map as 0 MainPreferences, 1
         * PreferenceManager, 2 PurchasePreferences, 3 PendingPurchaseManager.
         */
        private void initialize(ApplicationContextModule applicationContextModuleParam) {
            // DoubleCheck.provider caches the first result, so each of the four types is created
            // at most once per root component and the same instance is returned afterwards.
            this.preferenceManagerProvider = DoubleCheck.provider(new SwitchingProvider(this.singletonCImpl, 1));
            this.mainPreferencesProvider = DoubleCheck.provider(new SwitchingProvider(this.singletonCImpl, 0));
            this.purchasePreferencesProvider = DoubleCheck.provider(new SwitchingProvider(this.singletonCImpl, 2));
            this.installReferrerManagerProvider = DoubleCheck.provider(new SwitchingProvider(this.singletonCImpl, 3));
        }

        @Override
        public void injectAladinEbookApplication(AladinEbookApplication aladinEbookApplication) {
        }

        @Override
        public ServiceComponentBuilder serviceComponentBuilder() {
            return new ServiceCBuilder(this.singletonCImpl, 0);
        }

        @Override
        public ActivityRetainedComponentBuilder retainedComponentBuilder() {
            return new ActivityRetainedCBuilder(this.singletonCImpl, 0);
        }

        @Override
        public Set<Boolean> getDisableFragmentGetContextFix() {
            return ImmutableSet.of();
        }

        /**
         * One class serves all four root bindings, choosing what to build by id; the unchecked
         * casts in get() hold only because each id is wrapped into the field of the matching type
         * in initialize.
         */
        public static final class SwitchingProvider<T> implements Provider<T> {
            private final int id;
            private final SingletonCImpl singletonCImpl;

            public SwitchingProvider(SingletonCImpl singletonCImplParam, int idParam) {
                this.singletonCImpl = singletonCImplParam;
                this.id = idParam;
            }

            @Override
            public T get() {
                switch (this.id) {
                    case 0:
                        return (T) new MainPreferences(this.singletonCImpl.preferenceManagerProvider.get());
                    case 1:
                        // The context comes from the module on every call; the PreferenceManager
                        // built here is cached by its DoubleCheck wrapper, so this runs once.
                        return (T) new PreferenceManager(ApplicationContextModule_ProvideContextFactory.provideContext(SingletonCImpl.getApplicationContextModule(this.singletonCImpl)));
                    case 2:
                        // Needs both the shared PreferenceManager and the application context.
                        return (T) new PurchasePreferences(this.singletonCImpl.preferenceManagerProvider.get(), ApplicationContextModule_ProvideContextFactory.provideContext(SingletonCImpl.getApplicationContextModule(this.singletonCImpl)));
                    case 3:
                        // Depends on MainPreferences, so building it first can also trigger
                        // creation of MainPreferences and, through it, PreferenceManager.
                        return (T) new PendingPurchaseManager(ApplicationContextModule_ProvideContextFactory.provideContext(SingletonCImpl.getApplicationContextModule(this.singletonCImpl)), this.singletonCImpl.mainPreferencesProvider.get());
                    default:
                        // Only ids 0 to 3 are used in initialize, so any other value means a
                        // provider was wired with an id this switch does not handle.
                        throw new AssertionError(this.id);
                }
            }
        }

        /**
         * Static accessor used by SwitchingProvider to reach the private module field.
         */
        public static ApplicationContextModule getApplicationContextModule(SingletonCImpl singletonCImplParam) {
            return singletonCImplParam.applicationContextModule;
        }
    }

    /**
     * Per-service component; it holds the root so the service receives the root's cached objects.
     */
    public static final class ServiceCImpl extends AladinEbookApplication_HiltComponents.ServiceC {
        private final ServiceCImpl serviceCImpl;
        private final SingletonCImpl singletonCImpl;

        /**
         * The Service argument is not stored; only the root reference is kept.
         */
        public ServiceCImpl(SingletonCImpl singletonCImplParam, Service serviceParam) {
            this.serviceCImpl = this;
            this.singletonCImpl = singletonCImplParam;
        }

        @Override
        public void injectFirebaseMessagingService(FirebaseMessagingService firebaseMessagingService) {
            // Delegates to the private helper, which sets the fields and returns the same
            // instance.
            injectFirebaseMessagingService2(firebaseMessagingService);
        }

        private FirebaseMessagingService injectFirebaseMessagingService2(FirebaseMessagingService firebaseMessagingService) {
            // The MainPreferences passed in is the root's cached instance, the same one given to
            // activities and fragments.
            FirebaseMessagingService_MembersInjector.injectMainPreferences(firebaseMessagingService, this.singletonCImpl.mainPreferencesProvider.get());
            return firebaseMessagingService;
        }
    }

    /**
     * Collects the SavedStateHandleHolder that each retained-activity component requires.
     */
    public static final class ActivityRetainedCBuilder implements AladinEbookApplication_HiltComponents.ActivityRetainedC.Builder {
        private SavedStateHandleHolder savedStateHandleHolder;
        private final SingletonCImpl singletonCImpl;

        public ActivityRetainedCBuilder(SingletonCImpl singletonCImplParam, int i) {
            this(singletonCImplParam);
        }

        private ActivityRetainedCBuilder(SingletonCImpl singletonCImplParam) {
            this.singletonCImpl = singletonCImplParam;
        }

        @Override
        public ActivityRetainedCBuilder savedStateHandleHolder(SavedStateHandleHolder savedStateHandleHolder) {
            // Null fails immediately with a NullPointerException.
            this.savedStateHandleHolder = Preconditions.checkNotNull(savedStateHandleHolder);
            return this;
        }

        @Override
        public AladinEbookApplication_HiltComponents.ActivityRetainedC build() {
            // Throws IllegalStateException if savedStateHandleHolder(...) was never called.
            Preconditions.checkBuilderRequirement(this.savedStateHandleHolder, SavedStateHandleHolder.class);
            return new ActivityRetainedCImpl(this.singletonCImpl, this.savedStateHandleHolder);
        }
    }

    /**
     * Collects the Service that each service component requires.
     */
    public static final class ServiceCBuilder implements AladinEbookApplication_HiltComponents.ServiceC.Builder {
        private Service service;
        private final SingletonCImpl singletonCImpl;

        public ServiceCBuilder(SingletonCImpl singletonCImplParam, int i) {
            this(singletonCImplParam);
        }

        private ServiceCBuilder(SingletonCImpl singletonCImplParam) {
            this.singletonCImpl = singletonCImplParam;
        }

        @Override
        public ServiceCBuilder service(Service service) {
            this.service = Preconditions.checkNotNull(service);
            return this;
        }

        @Override
        public AladinEbookApplication_HiltComponents.ServiceC build() {
            // Throws IllegalStateException if service(...) was never called.
            Preconditions.checkBuilderRequirement(this.service, Service.class);
            return new ServiceCImpl(this.singletonCImpl, this.service);
        }
    }

    /**
     * Carries the full chain of parents (root, retained, activity, fragment) so the view component
     * it builds can reach all of them.
     */
    public static final class ViewWithFragmentCBuilder implements AladinEbookApplication_HiltComponents.ViewWithFragmentC.Builder {
        private final ActivityCImpl activityCImpl;
        private final ActivityRetainedCImpl activityRetainedCImpl;
        private final FragmentCImpl fragmentCImpl;
        private final SingletonCImpl singletonCImpl;
        private View view;

        public ViewWithFragmentCBuilder(SingletonCImpl singletonCImplParam, ActivityRetainedCImpl activityRetainedCImplParam, ActivityCImpl activityCImplParam, FragmentCImpl fragmentCImplParam, int i) {
            this(singletonCImplParam, activityRetainedCImplParam, activityCImplParam, fragmentCImplParam);
        }

        private ViewWithFragmentCBuilder(SingletonCImpl singletonCImplParam, ActivityRetainedCImpl activityRetainedCImplParam, ActivityCImpl activityCImplParam, FragmentCImpl fragmentCImplParam) {
            this.singletonCImpl = singletonCImplParam;
            this.activityRetainedCImpl = activityRetainedCImplParam;
            this.activityCImpl = activityCImplParam;
            this.fragmentCImpl = fragmentCImplParam;
        }

        @Override
        public ViewWithFragmentCBuilder view(View view) {
            this.view = Preconditions.checkNotNull(view);
            return this;
        }

        @Override
        public AladinEbookApplication_HiltComponents.ViewWithFragmentC build() {
            // Throws IllegalStateException if view(...) was never called.
            Preconditions.checkBuilderRequirement(this.view, View.class);
            return new ViewWithFragmentCImpl(this.singletonCImpl, this.activityRetainedCImpl, this.activityCImpl, this.fragmentCImpl, this.view);
        }
    }

    /**
     * Carries root, retained and activity parents; the fragment itself must be set before build().
     */
    public static final class FragmentCBuilder implements AladinEbookApplication_HiltComponents.FragmentC.Builder {
        private Fragment fragment;
        private final ActivityCImpl activityCImpl;
        private final ActivityRetainedCImpl activityRetainedCImpl;
        private final SingletonCImpl singletonCImpl;

        public FragmentCBuilder(SingletonCImpl singletonCImplParam, ActivityRetainedCImpl activityRetainedCImplParam, ActivityCImpl activityCImplParam, int i) {
            this(singletonCImplParam, activityRetainedCImplParam, activityCImplParam);
        }

        private FragmentCBuilder(SingletonCImpl singletonCImplParam, ActivityRetainedCImpl activityRetainedCImplParam, ActivityCImpl activityCImplParam) {
            this.singletonCImpl = singletonCImplParam;
            this.activityRetainedCImpl = activityRetainedCImplParam;
            this.activityCImpl = activityCImplParam;
        }

        @Override
        public FragmentCBuilder fragment(Fragment fragmentParam) {
            this.fragment = Preconditions.checkNotNull(fragmentParam);
            return this;
        }

        @Override
        public AladinEbookApplication_HiltComponents.FragmentC build() {
            // Throws IllegalStateException if fragment(...) was never called.
            Preconditions.checkBuilderRequirement(this.fragment, Fragment.class);
            return new FragmentCImpl(this.singletonCImpl, this.activityRetainedCImpl, this.activityCImpl, this.fragment);
        }
    }

    /**
     * Builder for a view component tied to an activity but not to a fragment; the view must be set
     * before build().
     */
    public static final class ViewCBuilder implements AladinEbookApplication_HiltComponents.ViewC.Builder {
        private final ActivityCImpl activityCImpl;
        private final ActivityRetainedCImpl activityRetainedCImpl;
        private final SingletonCImpl singletonCImpl;
        private View view;

        public ViewCBuilder(SingletonCImpl singletonCImplParam, ActivityRetainedCImpl activityRetainedCImplParam, ActivityCImpl activityCImplParam, int i) {
            this(singletonCImplParam, activityRetainedCImplParam, activityCImplParam);
        }

        private ViewCBuilder(SingletonCImpl singletonCImplParam, ActivityRetainedCImpl activityRetainedCImplParam, ActivityCImpl activityCImplParam) {
            this.singletonCImpl = singletonCImplParam;
            this.activityRetainedCImpl = activityRetainedCImplParam;
            this.activityCImpl = activityCImplParam;
        }

        @Override
        public ViewCBuilder view(View view) {
            this.view = Preconditions.checkNotNull(view);
            return this;
        }

        @Override
        public AladinEbookApplication_HiltComponents.ViewC build() {
            // Throws IllegalStateException if view(...) was never called.
            Preconditions.checkBuilderRequirement(this.view, View.class);
            return new ViewCImpl(this.singletonCImpl, this.activityRetainedCImpl, this.activityCImpl, this.view);
        }
    }

    /**
     * Carries root and retained parents; the activity must be set before build().
     */
    public static final class ActivityCBuilder implements AladinEbookApplication_HiltComponents.ActivityC.Builder {
        private Activity activity;
        private final ActivityRetainedCImpl activityRetainedCImpl;
        private final SingletonCImpl singletonCImpl;

        public ActivityCBuilder(SingletonCImpl singletonCImplParam, ActivityRetainedCImpl activityRetainedCImplParam, int i) {
            this(singletonCImplParam, activityRetainedCImplParam);
        }

        private ActivityCBuilder(SingletonCImpl singletonCImplParam, ActivityRetainedCImpl activityRetainedCImplParam) {
            this.singletonCImpl = singletonCImplParam;
            this.activityRetainedCImpl = activityRetainedCImplParam;
        }

        @Override
        public ActivityCBuilder activity(Activity activity) {
            this.activity = Preconditions.checkNotNull(activity);
            return this;
        }

        @Override
        public AladinEbookApplication_HiltComponents.ActivityC build() {
            // Throws IllegalStateException if activity(...) was never called.
            Preconditions.checkBuilderRequirement(this.activity, Activity.class);
            return new ActivityCImpl(this.singletonCImpl, this.activityRetainedCImpl, this.activity);
        }
    }

    /**
     * Component shared across a retained activity's lifetime; it makes activity builders and
     * caches one ActivityRetainedLifecycle.
     */
    public static final class ActivityRetainedCImpl extends AladinEbookApplication_HiltComponents.ActivityRetainedC {
        Provider<ActivityRetainedLifecycle> provideActivityRetainedLifecycleProvider;
        private final ActivityRetainedCImpl activityRetainedCImpl;
        private final SingletonCImpl singletonCImpl;

        public ActivityRetainedCImpl(SingletonCImpl singletonCImplParam, SavedStateHandleHolder savedStateHandleHolderParam) {
            this.activityRetainedCImpl = this;
            this.singletonCImpl = singletonCImplParam;
            // The holder is passed to initialize but not kept in a field.
            initialize(savedStateHandleHolderParam);
        }

        private void initialize(SavedStateHandleHolder savedStateHandleHolderParam) {
            // DoubleCheck means getActivityRetainedLifecycle returns the same object on every call
            // within this component; another ActivityRetainedCImpl gets its own.
            this.provideActivityRetainedLifecycleProvider = DoubleCheck.provider(new SwitchingProvider(this.singletonCImpl, this.activityRetainedCImpl, 0));
        }

        @Override
        public ActivityComponentBuilder activityComponentBuilder() {
            // Each activity builder receives this retained component as its parent, so activities
            // built from it share its lifecycle object.
            return new ActivityCBuilder(this.singletonCImpl, this.activityRetainedCImpl, 0);
        }

        @Override
        public ActivityRetainedLifecycle getActivityRetainedLifecycle() {
            return this.provideActivityRetainedLifecycleProvider.get();
        }

        /**
         * Only one binding lives here, so only id 0 is valid.
         */
        public static final class SwitchingProvider<T> implements Provider<T> {
            private final int id;
            private final ActivityRetainedCImpl activityRetainedCImpl;
            private final SingletonCImpl singletonCImpl;

            public SwitchingProvider(SingletonCImpl singletonCImplParam, ActivityRetainedCImpl activityRetainedCImplParam, int idParam) {
                this.singletonCImpl = singletonCImplParam;
                this.activityRetainedCImpl = activityRetainedCImplParam;
                this.id = idParam;
            }

            @Override
            public T get() {
                int idParam = this.id;
                if (idParam == 0) {
                    // The lifecycle object comes from a static factory; the wrapping DoubleCheck
                    // ensures it is obtained once.
                    return (T) ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory.provideActivityRetainedLifecycle();
                }
                // Any id other than 0 is unsupported and fails with AssertionError.
                throw new AssertionError(this.id);
            }
        }
    }

    /**
     * Both savedStateHandle and viewModelLifecycle must be set before build(); the order in which
     * the two setters are called does not matter.
     */
    public static final class ViewModelCBuilder implements AladinEbookApplication_HiltComponents.ViewModelC.Builder {
        private final ActivityRetainedCImpl activityRetainedCImpl;
        private SavedStateHandle savedStateHandle;
        private final SingletonCImpl singletonCImpl;
        private ViewModelLifecycle viewModelLifecycle;

        public ViewModelCBuilder(SingletonCImpl singletonCImplParam, ActivityRetainedCImpl activityRetainedCImplParam, int i) {
            this(singletonCImplParam, activityRetainedCImplParam);
        }

        private ViewModelCBuilder(SingletonCImpl singletonCImplParam, ActivityRetainedCImpl activityRetainedCImplParam) {
            this.singletonCImpl = singletonCImplParam;
            this.activityRetainedCImpl = activityRetainedCImplParam;
        }

        @Override
        public ViewModelCBuilder savedStateHandle(SavedStateHandle savedStateHandle) {
            this.savedStateHandle = Preconditions.checkNotNull(savedStateHandle);
            return this;
        }

        @Override
        public ViewModelCBuilder viewModelLifecycle(ViewModelLifecycle viewModelLifecycle) {
            this.viewModelLifecycle = Preconditions.checkNotNull(viewModelLifecycle);
            return this;
        }

        @Override
        public AladinEbookApplication_HiltComponents.ViewModelC build() {
            // Checked before viewModelLifecycle, so when both are missing the exception names
            // SavedStateHandle.
            Preconditions.checkBuilderRequirement(this.savedStateHandle, SavedStateHandle.class);
            Preconditions.checkBuilderRequirement(this.viewModelLifecycle, ViewModelLifecycle.class);
            return new ViewModelCImpl(this.singletonCImpl, this.activityRetainedCImpl, this.savedStateHandle, this.viewModelLifecycle);
        }
    }

    /**
     * View component with no inject methods of its own; it only keeps references to its parents.
     */
    public static final class ViewCImpl extends AladinEbookApplication_HiltComponents.ViewC {
        private final ActivityCImpl activityCImpl;
        private final ActivityRetainedCImpl activityRetainedCImpl;
        private final SingletonCImpl singletonCImpl;
        private final ViewCImpl viewCImpl;

        public ViewCImpl(SingletonCImpl singletonCImplParam, ActivityRetainedCImpl activityRetainedCImplParam, ActivityCImpl activityCImplParam, View viewParam) {
            this.viewCImpl = this;
            this.singletonCImpl = singletonCImplParam;
            this.activityRetainedCImpl = activityRetainedCImplParam;
            this.activityCImpl = activityCImplParam;
        }
    }

    /**
     * Per-activity component: injects activity fields from the root's cached providers and makes
     * the child builders for views, view models and fragments.
     */
    public static final class ActivityCImpl extends AladinEbookApplication_HiltComponents.ActivityC {
        private final ActivityCImpl activityCImpl;
        private final ActivityRetainedCImpl activityRetainedCImpl;
        private final SingletonCImpl singletonCImpl;

        /**
         * Builds a new map on each call with one entry, keyed by PurchaseViewModel's lazy
         * class-key name; LazyClassKeyMap lets callers look the entry up by Class while it is
         * stored under that name.
         */
        @Override
        public Map<Class<?>, Boolean> getViewModelKeys() {
            return LazyClassKeyMap.of(ImmutableMap.of(PurchaseViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, PurchaseViewModel_HiltModules.KeyModule.provide()));
        }

        public ActivityCImpl(SingletonCImpl singletonCImplParam, ActivityRetainedCImpl activityRetainedCImplParam, Activity activityParam) {
            this.activityCImpl = this;
            this.singletonCImpl = singletonCImplParam;
            this.activityRetainedCImpl = activityRetainedCImplParam;
        }

        @Override
        public ViewComponentBuilder viewComponentBuilder() {
            // Each call makes a new view builder with this activity as parent.
            return new ViewCBuilder(this.singletonCImpl, this.activityRetainedCImpl, this.activityCImpl, 0);
        }

        @Override
        public ViewModelComponentBuilder getViewModelComponentBuilder() {
            // A new view-model builder per call; it takes the retained component, not this
            // activity, as parent.
            return new ViewModelCBuilder(this.singletonCImpl, this.activityRetainedCImpl, 0);
        }

        @Override
        public FragmentComponentBuilder fragmentComponentBuilder() {
            // Each call makes a new fragment builder with this activity as parent.
            return new FragmentCBuilder(this.singletonCImpl, this.activityRetainedCImpl, this.activityCImpl, 0);
        }

        @Override
        public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
            return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(getViewModelKeys(), new ViewModelCBuilder(this.singletonCImpl, this.activityRetainedCImpl, 0));
        }

        @Override
        public void injectMainActivity(MainActivity mainActivity) {
            // Delegates to the private helper, which returns the injected instance.
            injectMainActivity2(mainActivity);
        }

        @Override
        public void injectSplashActivity(SplashActivity splashActivity) {
            // Delegates to the private helper, which returns the injected instance.
            injectSplashActivity2(splashActivity);
        }

        @Override
        public void injectCremaLinkActivity(CremaLinkActivity cremaLinkActivity) {
        }

        @Override
        public void injectLinkLoginActivity(LinkLoginActivity linkLoginActivity) {
        }

        private MainActivity injectMainActivity2(MainActivity mainActivity) {
            // The first call to either getter below may create the shared PreferenceManager; later
            // calls reuse the cached objects.
            MainActivity_MembersInjector.injectMainPreferences(mainActivity, this.singletonCImpl.mainPreferencesProvider.get());
            MainActivity_MembersInjector.injectPurchasePreferences(mainActivity, this.singletonCImpl.purchasePreferencesProvider.get());
            return mainActivity;
        }

        private SplashActivity injectSplashActivity2(SplashActivity splashActivity) {
            SplashActivity_MembersInjector.injectMainPreferences(splashActivity, this.singletonCImpl.mainPreferencesProvider.get());
            // This member receives the PendingPurchaseManager from the root's id 3 provider, which
            // itself pulls in MainPreferences.
            SplashActivity_MembersInjector.injectInstallReferrerManager(splashActivity, this.singletonCImpl.installReferrerManagerProvider.get());
            return splashActivity;
        }
    }

    /**
     * Per-fragment component: injects fragment fields from the root's cached providers and makes
     * view-with-fragment builders.
     */
    public static final class FragmentCImpl extends AladinEbookApplication_HiltComponents.FragmentC {
        private final ActivityCImpl activityCImpl;
        private final ActivityRetainedCImpl activityRetainedCImpl;
        private final FragmentCImpl fragmentCImpl;
        private final SingletonCImpl singletonCImpl;

        public FragmentCImpl(SingletonCImpl singletonCImplParam, ActivityRetainedCImpl activityRetainedCImplParam, ActivityCImpl activityCImplParam, Fragment fragmentParam) {
            this.fragmentCImpl = this;
            this.singletonCImpl = singletonCImplParam;
            this.activityRetainedCImpl = activityRetainedCImplParam;
            this.activityCImpl = activityCImplParam;
        }

        @Override
        public ViewWithFragmentComponentBuilder viewWithFragmentComponentBuilder() {
            // The new builder receives this fragment component along with its parents.
            return new ViewWithFragmentCBuilder(this.singletonCImpl, this.activityRetainedCImpl, this.activityCImpl, this.fragmentCImpl, 0);
        }

        @Override
        public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
            return this.activityCImpl.getHiltInternalFactoryFactory();
        }

        @Override
        public void injectDeviceManageFragment(DeviceManageFragment deviceManageFragment) {
            injectDeviceManageFragment2(deviceManageFragment);
        }

        @Override
        public void injectFilterFragment(FilterFragment filterFragment) {
            injectFilterFragment2(filterFragment);
        }

        @Override
        public void injectSetBookshelfFragment(SetBookshelfFragment setBookshelfFragment) {
            injectSetBookshelfFragment2(setBookshelfFragment);
        }

        @Override
        public void injectBookshelfListFragment(BookshelfListFragment bookshelfListFragment) {
            injectBookshelfListFragment2(bookshelfListFragment);
        }

        @Override
        public void injectLoginFragment(LoginFragment loginFragment) {
            injectLoginFragment2(loginFragment);
        }

        @Override
        public void injectPurchaseSearchFragment(PurchaseSearchFragment purchaseSearchFragment) {
            injectPurchaseSearchFragment2(purchaseSearchFragment);
        }

        @Override
        public void injectBookshelfBookSearchAddFragment(BookshelfBookSearchAddFragment bookshelfBookSearchAddFragment) {
            injectBookshelfBookSearchAddFragment2(bookshelfBookSearchAddFragment);
        }

        @Override
        public void injectNotiSettingFragment(NotiSettingFragment notiSettingFragment) {
            injectNotiSettingFragment2(notiSettingFragment);
        }

        @Override
        public void injectMainFragment(MainFragment mainFragment) {
            injectMainFragment2(mainFragment);
        }

        @Override
        public void injectPurchaseBaseFragment(PurchaseBaseFragment purchaseBaseFragment) {
            injectPurchaseBaseFragment2(purchaseBaseFragment);
        }

        @Override
        public void injectPurchaseFragment(PurchaseFragment purchaseFragment) {
            injectPurchaseFragment2(purchaseFragment);
        }

        @Override
        public void injectSettingCoverSizeFragment(SettingCoverSizeFragment settingCoverSizeFragment) {
            injectSettingCoverSizeFragment2(settingCoverSizeFragment);
        }

        @Override
        public void injectSettingFragment(SettingFragment settingFragment) {
            injectSettingFragment2(settingFragment);
        }

        private BookshelfBookSearchAddFragment injectBookshelfBookSearchAddFragment2(BookshelfBookSearchAddFragment bookshelfBookSearchAddFragment) {
            // Receives only MainPreferences.
            BookshelfBookSearchAddFragment_MembersInjector.injectMainPreferences(bookshelfBookSearchAddFragment, this.singletonCImpl.mainPreferencesProvider.get());
            return bookshelfBookSearchAddFragment;
        }

        private BookshelfListFragment injectBookshelfListFragment2(BookshelfListFragment bookshelfListFragment) {
            BookshelfListFragment_MembersInjector.injectMainPreferences(bookshelfListFragment, this.singletonCImpl.mainPreferencesProvider.get());
            return bookshelfListFragment;
        }

        private DeviceManageFragment injectDeviceManageFragment2(DeviceManageFragment deviceManageFragment) {
            DeviceManageFragment_MembersInjector.injectMainPreferences(deviceManageFragment, this.singletonCImpl.mainPreferencesProvider.get());
            return deviceManageFragment;
        }

        private FilterFragment injectFilterFragment2(FilterFragment filterFragment) {
            // The only fragment here that receives PurchasePreferences without MainPreferences.
            FilterFragment_MembersInjector.injectPurchasePreferences(filterFragment, this.singletonCImpl.purchasePreferencesProvider.get());
            return filterFragment;
        }

        private LoginFragment injectLoginFragment2(LoginFragment loginFragment) {
            // Receives both preference objects, in the order main then purchase.
            LoginFragment_MembersInjector.injectMainPreferences(loginFragment, this.singletonCImpl.mainPreferencesProvider.get());
            LoginFragment_MembersInjector.injectPurchasePreferences(loginFragment, this.singletonCImpl.purchasePreferencesProvider.get());
            return loginFragment;
        }

        private MainFragment injectMainFragment2(MainFragment mainFragment) {
            MainFragment_MembersInjector.injectMainPreferences(mainFragment, this.singletonCImpl.mainPreferencesProvider.get());
            MainFragment_MembersInjector.injectPurchasePreferences(mainFragment, this.singletonCImpl.purchasePreferencesProvider.get());
            return mainFragment;
        }

        private NotiSettingFragment injectNotiSettingFragment2(NotiSettingFragment notiSettingFragment) {
            NotiSettingFragment_MembersInjector.injectMainPreferences(notiSettingFragment, this.singletonCImpl.mainPreferencesProvider.get());
            return notiSettingFragment;
        }

        private PurchaseBaseFragment injectPurchaseBaseFragment2(PurchaseBaseFragment purchaseBaseFragment) {
            PurchaseBaseFragment_MembersInjector.injectMainPreferences(purchaseBaseFragment, this.singletonCImpl.mainPreferencesProvider.get());
            PurchaseBaseFragment_MembersInjector.injectPurchasePreferences(purchaseBaseFragment, this.singletonCImpl.purchasePreferencesProvider.get());
            return purchaseBaseFragment;
        }

        /**
         * A PurchaseFragment is passed to PurchaseBaseFragment's injector, so it receives the base
         * fields first and then its own PendingPurchaseManager.
         */
        private PurchaseFragment injectPurchaseFragment2(PurchaseFragment purchaseFragment) {
            PurchaseBaseFragment_MembersInjector.injectMainPreferences(purchaseFragment, this.singletonCImpl.mainPreferencesProvider.get());
            PurchaseBaseFragment_MembersInjector.injectPurchasePreferences(purchaseFragment, this.singletonCImpl.purchasePreferencesProvider.get());
            // The same PendingPurchaseManager instance is shared with the splash activity through
            // the root's cache.
            PurchaseFragment_MembersInjector.injectInstallReferrerManager(purchaseFragment, this.singletonCImpl.installReferrerManagerProvider.get());
            return purchaseFragment;
        }

        private PurchaseSearchFragment injectPurchaseSearchFragment2(PurchaseSearchFragment purchaseSearchFragment) {
            PurchaseSearchFragment_MembersInjector.injectMainPreferences(purchaseSearchFragment, this.singletonCImpl.mainPreferencesProvider.get());
            PurchaseSearchFragment_MembersInjector.injectPurchasePreferences(purchaseSearchFragment, this.singletonCImpl.purchasePreferencesProvider.get());
            return purchaseSearchFragment;
        }

        private SetBookshelfFragment injectSetBookshelfFragment2(SetBookshelfFragment setBookshelfFragment) {
            SetBookshelfFragment_MembersInjector.injectMainPreferences(setBookshelfFragment, this.singletonCImpl.mainPreferencesProvider.get());
            return setBookshelfFragment;
        }

        private SettingCoverSizeFragment injectSettingCoverSizeFragment2(SettingCoverSizeFragment settingCoverSizeFragment) {
            SettingCoverSizeFragment_MembersInjector.injectMainPreferences(settingCoverSizeFragment, this.singletonCImpl.mainPreferencesProvider.get());
            return settingCoverSizeFragment;
        }

        private SettingFragment injectSettingFragment2(SettingFragment settingFragment) {
            SettingFragment_MembersInjector.injectMainPreferences(settingFragment, this.singletonCImpl.mainPreferencesProvider.get());
            SettingFragment_MembersInjector.injectPurchasePreferences(settingFragment, this.singletonCImpl.purchasePreferencesProvider.get());
            return settingFragment;
        }
    }

    /**
     * View component tied to a fragment; it has no inject methods and only keeps references to all
     * four parents.
     */
    public static final class ViewWithFragmentCImpl extends AladinEbookApplication_HiltComponents.ViewWithFragmentC {
        private final ActivityCImpl activityCImpl;
        private final ActivityRetainedCImpl activityRetainedCImpl;
        private final FragmentCImpl fragmentCImpl;
        private final SingletonCImpl singletonCImpl;
        private final ViewWithFragmentCImpl viewWithFragmentCImpl;

        public ViewWithFragmentCImpl(SingletonCImpl singletonCImplParam, ActivityRetainedCImpl activityRetainedCImplParam, ActivityCImpl activityCImplParam, FragmentCImpl fragmentCImplParam, View viewParam) {
            this.viewWithFragmentCImpl = this;
            this.singletonCImpl = singletonCImplParam;
            this.activityRetainedCImpl = activityRetainedCImplParam;
            this.activityCImpl = activityCImplParam;
            this.fragmentCImpl = fragmentCImplParam;
        }
    }

    /**
     * Per-view-model component: it exposes a provider map that the view-model factory draws
     * PurchaseViewModel instances from.
     */
    public static final class ViewModelCImpl extends AladinEbookApplication_HiltComponents.ViewModelC {
        private final ActivityRetainedCImpl activityRetainedCImpl;
        Provider<PurchaseViewModel> purchaseViewModelProvider;
        private final SingletonCImpl singletonCImpl;
        private final ViewModelCImpl viewModelCImpl;

        public ViewModelCImpl(SingletonCImpl singletonCImplParam, ActivityRetainedCImpl activityRetainedCImplParam, SavedStateHandle savedStateHandleParam, ViewModelLifecycle viewModelLifecycleParam) {
            this.viewModelCImpl = this;
            this.singletonCImpl = singletonCImplParam;
            this.activityRetainedCImpl = activityRetainedCImplParam;
            initialize(savedStateHandleParam, viewModelLifecycleParam);
        }

        private void initialize(SavedStateHandle savedStateHandleParam, ViewModelLifecycle viewModelLifecycleParam) {
            // Not wrapped in DoubleCheck, so each get() creates a new PurchaseViewModel; the
            // PurchasePreferences it receives is still the root's shared instance.
            this.purchaseViewModelProvider = new SwitchingProvider<>(this.singletonCImpl, this.activityRetainedCImpl, this.viewModelCImpl, 0);
        }

        @Override
        public Map<Class<?>, Object> getHiltViewModelAssistedMap() {
            // Empty map: no view model here is created with assisted arguments.
            return ImmutableMap.of();
        }

        @Override
        public Map<Class<?>, javax.inject.Provider<ViewModel>> getHiltViewModelMap() {
            // One entry keyed by PurchaseViewModel's lazy class-key name; the raw cast lets the
            // typed provider be stored as a ViewModel provider in the returned map.
            return LazyClassKeyMap.of(ImmutableMap.of(PurchaseViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, (Provider) this.purchaseViewModelProvider));
        }

        public static final class SwitchingProvider<T> implements Provider<T> {
            private final int id;
            private final ActivityRetainedCImpl activityRetainedCImpl;
            private final SingletonCImpl singletonCImpl;
            private final ViewModelCImpl viewModelCImpl;

            public SwitchingProvider(SingletonCImpl singletonCImplParam, ActivityRetainedCImpl activityRetainedCImplParam, ViewModelCImpl viewModelCImplParam, int idParam) {
                this.singletonCImpl = singletonCImplParam;
                this.activityRetainedCImpl = activityRetainedCImplParam;
                this.viewModelCImpl = viewModelCImplParam;
                this.id = idParam;
            }

            @Override
            public T get() {
                int idParam = this.id;
                if (idParam == 0) {
                    // Builds with the root's cached PurchasePreferences; the retained and
                    // view-model references are not used for this binding.
                    return (T) new PurchaseViewModel(this.singletonCImpl.purchasePreferencesProvider.get());
                }
                // Only id 0 is wired in initialize, so any other id fails with AssertionError.
                throw new AssertionError(this.id);
            }
        }
    }
}
