package model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The chapter the page-count script reports on (its JSON chapter info): the chapter's index in the
 * spine. A text without it is refused with JSONException, as the callers expect.
 */
public final class ChapterInfo {
    public final int index;

    public ChapterInfo(String json) throws JSONException {
        if (json == null) {
            throw new JSONException("no chapter info");
        }
        this.index = new JSONObject(json).getInt("chapterIndex");
    }
}
