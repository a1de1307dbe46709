package androidx.collection;

import org.json.JSONException;
import org.json.JSONObject;

import app.reader.render.MetaPath;

/**
 * Where a chapter page is opened: render type, move type, chapter index, page in the chapter,
 * contents id and the position in the chapter. The page script gets it as pageMoveInfo, and a
 * selection comes back from the script in the same JSON form.
 */
public final class k_2 {
    public int b;
    public int c;
    public int d;
    public int e;
    public Object f;
    public Object g;

    public k_2() {
        g = new MetaPath();
    }

    public k_2(String json) throws JSONException {
        JSONObject o = new JSONObject(json);
        b = o.optInt("renderType");
        c = o.optInt("moveType");
        d = o.optInt("chapterIndex");
        e = o.optInt("pagenumInChapter");
        f = o.optString("contentsID", null);
        g = new MetaPath(o.optString("metaPath", null));
    }

    /** Opens the given chapter at the given page, with no position inside it. */
    public void setChapter(int chapterIndex, int page) {
        d = chapterIndex;
        e = page;
        g = new MetaPath();
    }
}
