package app.media;

import android.net.Uri;

import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/**
 * A media item's DRM settings as MultiTypeHolder.createRequest builds a session from them: the
 * licence server (uri, licenseUrl), its request headers, the scheme, whether sessions are shared,
 * whether clear content plays without a key, the track types that get sessions, and the key-set
 * data (initData).
 */
public final class AnnotationDeleteAction {
    public Uri uri;
    public String licenseUrl;
    public Headers request = new Headers();
    public UUID sessionUuid;
    public boolean multiSession;
    public boolean clearContentAllowed;
    public Collection<Integer> modeList = Collections.emptyList();
    public byte[] initData;

    /** The licence request headers; f_3() is their entry view. */
    public static final class Headers {
        public final Map<String, String> values = new LinkedHashMap<>();

        public Entries f_3() {
            return new Entries(this.values);
        }
    }

    /** The header entries; p_3() walks them. */
    public static final class Entries {
        private final Map<String, String> values;

        Entries(Map<String, String> values) {
            this.values = values;
        }

        public Iterator<Map.Entry<String, String>> p_3() {
            return this.values.entrySet().iterator();
        }
    }
}
