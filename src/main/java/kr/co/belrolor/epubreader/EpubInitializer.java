package kr.co.belrolor.epubreader;

import android.content.Context;

import java.io.File;

import kr.co.belrolor.ebook.data.AppCommon;

/**
 * First-run set-up of the EPUB reader: its page scripts come from the app's assets (html/js), so
 * what is left is the cache folder the reader unpacks into.
 */
public class EpubInitializer {

    public static void init(Context context) {
        new File(AppCommon.getCacheDirPath(context)).mkdirs();
    }
}
