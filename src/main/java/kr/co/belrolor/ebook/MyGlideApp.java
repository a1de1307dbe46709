/*
 * Empty app-level Glide module. Extending AppGlideModule is enough for Glide's annotation
 * processor to generate the app's Glide API with default settings.
 */
package kr.co.belrolor.ebook;

import com.bumptech.glide.module.AppGlideModule;

public class MyGlideApp extends AppGlideModule {
}
