/*
 * Declares, through the ComponentTreeDeps annotation, what Dagger Hilt needs to assemble the
 * component tree for AladinEbookApplication; the class body is empty and only the annotation
 * carries data. rootDeps names the application root. defineComponentDeps lists the standard
 * Android components from SingletonComponent down to the View and ViewModel scopes, along with
 * their builders. aggregatedDeps lists the modules and entry points installed into those
 * components, including the PurchaseViewModel binds and key modules.
 */
package kr.co.belrolor.ebook;

import drawable.DrawableTintCompat;

import dagger.hilt.internal.aggregatedroot.codegen._kr_co_belrolor_ebook_AladinEbookApplication;
import dagger.hilt.internal.componenttreedeps.ComponentTreeDeps;
import dagger.hilt.processor.internal.definecomponent.codegen._dagger_hilt_android_components_ActivityComponent;
import dagger.hilt.processor.internal.definecomponent.codegen._dagger_hilt_android_components_ActivityRetainedComponent;
import dagger.hilt.processor.internal.definecomponent.codegen._dagger_hilt_android_components_FragmentComponent;
import dagger.hilt.processor.internal.definecomponent.codegen._dagger_hilt_android_components_ServiceComponent;
import dagger.hilt.processor.internal.definecomponent.codegen._dagger_hilt_android_components_ViewComponent;
import dagger.hilt.processor.internal.definecomponent.codegen._dagger_hilt_android_components_ViewModelComponent;
import dagger.hilt.processor.internal.definecomponent.codegen._dagger_hilt_android_components_ViewWithFragmentComponent;
import dagger.hilt.processor.internal.definecomponent.codegen._dagger_hilt_android_internal_builders_ActivityComponentBuilder;
import dagger.hilt.processor.internal.definecomponent.codegen._dagger_hilt_android_internal_builders_ActivityRetainedComponentBuilder;
import dagger.hilt.processor.internal.definecomponent.codegen._dagger_hilt_android_internal_builders_FragmentComponentBuilder;
import dagger.hilt.processor.internal.definecomponent.codegen._dagger_hilt_android_internal_builders_ServiceComponentBuilder;
import dagger.hilt.processor.internal.definecomponent.codegen._dagger_hilt_android_internal_builders_ViewComponentBuilder;
import dagger.hilt.processor.internal.definecomponent.codegen._dagger_hilt_android_internal_builders_ViewModelComponentBuilder;
import dagger.hilt.processor.internal.definecomponent.codegen._dagger_hilt_android_internal_builders_ViewWithFragmentComponentBuilder;
import dagger.hilt.processor.internal.definecomponent.codegen._dagger_hilt_components_SingletonComponent;

import hilt_aggregated_deps._kr_co_belrolor_ebook_ui_purchase_PurchaseViewModel_HiltModules_BindsModule;
import hilt_aggregated_deps._kr_co_belrolor_ebook_ui_purchase_PurchaseViewModel_HiltModules_KeyModule;

/**
 * Editing these lists changes which bindings the components can see: a module or entry point left
 * out of aggregatedDeps is not installed, and an injection that needs it fails when Hilt builds
 * the graph. Each component in defineComponentDeps has a matching builder entry except
 * SingletonComponent, which has none here. The PurchaseViewModel binds module and key module
 * appear together because Hilt pairs a ViewModel's binding with the key that marks it as
 * injectable.
 */
@ComponentTreeDeps(
    rootDeps = _kr_co_belrolor_ebook_AladinEbookApplication.class,
    defineComponentDeps = {
        _dagger_hilt_android_components_ActivityComponent.class,
        _dagger_hilt_android_components_ActivityRetainedComponent.class,
        _dagger_hilt_android_components_FragmentComponent.class,
        _dagger_hilt_android_components_ServiceComponent.class,
        _dagger_hilt_android_components_ViewComponent.class,
        _dagger_hilt_android_components_ViewModelComponent.class,
        _dagger_hilt_android_components_ViewWithFragmentComponent.class,
        _dagger_hilt_android_internal_builders_ActivityComponentBuilder.class,
        _dagger_hilt_android_internal_builders_ActivityRetainedComponentBuilder.class,
        _dagger_hilt_android_internal_builders_FragmentComponentBuilder.class,
        _dagger_hilt_android_internal_builders_ServiceComponentBuilder.class,
        _dagger_hilt_android_internal_builders_ViewComponentBuilder.class,
        _dagger_hilt_android_internal_builders_ViewModelComponentBuilder.class,
        _dagger_hilt_android_internal_builders_ViewWithFragmentComponentBuilder.class,
        _dagger_hilt_components_SingletonComponent.class
    },
    aggregatedDeps = {
        com.bumptech.glide.d_2.class,
        com.bumptech.glide.e_2.class,
        com.bumptech.glide.f_2.class,
        com.google.common.reflect.e_2.class,
        com.google.firebase.b_2.class,
        kr.co.belrolor.core.tts.prepocess.g2pk.TtsPreprocessor.class,
        binding.BindingAdapters.class,
        org.joda.convert.a_2.class,
        app.database.SetBuilders.class,
        cutout.CutoutState.class,
        database.DatabaseSet.class,
        DrawableTintCompat.class,
        util.GlideApplication.class,
        base.BaseModule.class,
        android.support.v4.media.a_2.class,
        androidx.media3.session.legacy.c_2.class,
        androidx.work.z_2.class,
        com.bumptech.glide.c_2.class,
        com.bumptech.glide.d_2.class,
        com.bumptech.glide.e_2.class,
        com.bumptech.glide.f_2.class,
        com.google.common.reflect.e_2.class,
        com.google.firebase.b_2.class,
        kr.co.belrolor.core.tts.prepocess.g2pk.TtsPreprocessor.class,
        binding.BindingAdapters.class,
        org.joda.convert.a_2.class,
        app.database.SetBuilders.class,
        cutout.CutoutState.class,
        database.DatabaseSet.class,
        DrawableTintCompat.class,
        util.GlideApplication.class,
        base.BaseModule.class,
        _kr_co_belrolor_ebook_ui_purchase_PurchaseViewModel_HiltModules_BindsModule.class,
        _kr_co_belrolor_ebook_ui_purchase_PurchaseViewModel_HiltModules_KeyModule.class,
        android.support.v4.media.a_2.class,
        androidx.media3.session.legacy.c_2.class,
        androidx.work.z_2.class,
        com.bumptech.glide.c_2.class,
        com.bumptech.glide.d_2.class
    }
)
public final class AladinEbookApplication_ComponentTreeDeps {
}
