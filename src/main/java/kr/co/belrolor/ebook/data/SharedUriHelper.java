package kr.co.belrolor.ebook.data;

import android.net.Uri;

/** Tells an app link (aladinreader://...) from a file or web URI. */
public class SharedUriHelper {

    public static final String SCHEME = "aladinreader";

    private final Uri uri;

    public SharedUriHelper(Uri uri) {
        this.uri = uri;
    }

    public boolean isSchemeLink() {
        return uri != null && SCHEME.equals(uri.getScheme());
    }
}
