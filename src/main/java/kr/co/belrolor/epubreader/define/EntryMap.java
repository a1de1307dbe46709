/*
 * Registers manifest items in a map keyed by id, giving each item a href and an id when they are
 * missing and making sure the id is not already a key. Generated names take the form item_N or
 * image_N, the latter for the three image media types. nextIndex carries the id counter from one
 * add to the next.
 */
package kr.co.belrolor.epubreader.define;

import common.GlideApplication;

import manifest.ManifestItem;
import manifest.MediaType;
import manifest.MediaTypes;

import java.io.Serializable;
import java.util.HashMap;

public class EntryMap implements Serializable {
    public HashMap entries;

    public static String buildName(MediaType mediaType, int i) {
        boolean isImage = mediaType == MediaTypes.imageA || mediaType == MediaTypes.imageB || mediaType == MediaTypes.imageC;
        String type = "item";
        if (isImage) type = "image";
        // For an image type and i = 2 this yields "image_2" followed by the type's extension.
        return type + "_" + i + mediaType.extension;
    }

    public int nextIndex;

    private boolean containsHref(String href) {
        for (Object value : entries.values()) {
            if (value instanceof ManifestItem && href.equals(((ManifestItem) value).href)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The entries map is not created here and must be set before the first add.
     */
    public final void add(ManifestItem manifestItem) {
        String name = manifestItem.href;
        if (GlideApplication.isNullOrEmpty(name)) {
            int i = 1;
            name = buildName(manifestItem.mediaType, i);
            // Only hrefs of ManifestItem values are compared, so the index climbs from 1 until no
            // stored item uses the name.
            while (containsHref(name)) {
                ++i;
                name = buildName(manifestItem.mediaType, i);
            }

            manifestItem.href = name;
        }

        String id = manifestItem.id;
        if (GlideApplication.isNullOrEmpty(id)) {
            id = manifestItem.href;
            // When the href-derived id fails isValid, the extension is cut first and, if the id is
            // still rejected, everything up to the last slash; with no slash the id becomes empty
            // and falls to the generator below.
            if (!GlideApplication.isValid(id)) {
                int i = id.lastIndexOf('.');

                if (i >= 0) {
                    id = id.substring(0, i);
                }
            }
            if (!GlideApplication.isValid(id)) {
                int i = id.lastIndexOf('/');
                if (i >= 0) {
                    id = id.substring(i + 1);
                } else {
                    id = "";
                }
            }
        }

        //unique id 제작..
        if (GlideApplication.isNullOrEmpty(id) || !GlideApplication.isNullOrEmpty(id) && entries.containsKey(id)) {
            int ni = this.nextIndex;
            // start over when the counter has run out
            if (ni == Integer.MAX_VALUE) {
                if (entries.size() == Integer.MAX_VALUE) {
                    throw new IllegalArgumentException("Resources contains 2147483647 elements: no new elements can be added");
                }
                ni = 1;
            }
            String baseName = "item_";
            if ((manifestItem.mediaType == MediaTypes.imageA) || (manifestItem.mediaType == MediaTypes.imageB) || (manifestItem.mediaType == MediaTypes.imageC)) {
                baseName = "image_";
            }

            String candidate = baseName + ni;
            while (!GlideApplication.isNullOrEmpty(candidate) && entries.containsKey(candidate)) {
                ni++;
                candidate = baseName + ni;
            }

            id = candidate;
            // The counter keeps the index just used, which is now a key, so the next call starts
            // there and steps past it.
            this.nextIndex = ni;
        }

        manifestItem.id = id;
        entries.put(id, manifestItem);
    }
}
