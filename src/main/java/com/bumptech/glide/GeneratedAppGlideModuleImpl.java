/*
 * Forwards each generated-module hook to the single MyGlideApp built in the constructor: its
 * options go into the builder before Glide is created, then it registers its components, and it
 * decides whether manifest modules load. No module is excluded. The factory makes each
 * RequestManager that Glide builds a GlideRequestManager.
 */
package com.bumptech.glide;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerRetriever;
import com.bumptech.glide.manager.RequestManagerTreeNode;

import java.util.Collections;
import java.util.Set;

import kr.co.belrolor.ebook.GlideRequestManager;
import kr.co.belrolor.ebook.MyGlideApp;

/**
 * What Glide's annotation processor generates for the app module MyGlideApp: Glide finds this
 * class by name, applies the module and hands out GlideRequestManager from Glide.with(...).
 */
@SuppressWarnings("deprecation")
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {
    private final MyGlideApp appGlideModule;

    public GeneratedAppGlideModuleImpl(Context context) {
        // The same module instance answers applyOptions, registerComponents and
        // isManifestParsingEnabled.
        appGlideModule = new MyGlideApp();
    }

    @Override
    public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
        appGlideModule.applyOptions(context, builder);
    }

    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        appGlideModule.registerComponents(context, glide, registry);
    }

    @Override
    public boolean isManifestParsingEnabled() {
        // When the module answers true, Glide also loads the modules declared in the app manifest.
        return appGlideModule.isManifestParsingEnabled();
    }

    @NonNull
    @Override
    public Set<Class<?>> getExcludedModuleClasses() {
        // An empty set: no manifest module is skipped.
        return Collections.emptySet();
    }

    @NonNull
    @Override
    RequestManagerRetriever.RequestManagerFactory getRequestManagerFactory() {
        return new RequestManagerRetriever.RequestManagerFactory() {
            @NonNull
            @Override
            public RequestManager build(@NonNull Glide glide, @NonNull Lifecycle lifecycle,
                    @NonNull RequestManagerTreeNode treeNode, @NonNull Context context) {
                // Called by the retriever for each lifecycle it tracks, so every manager
                // Glide.with(...) returns is this subclass.
                return new GlideRequestManager(glide, lifecycle, treeNode, context);
            }
        };
    }
}
