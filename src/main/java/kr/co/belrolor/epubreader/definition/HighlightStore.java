/*
 * Keeps annotation entries per chapter, keyed by annotation id, and converts them between Java
 * objects and the strings exchanged with page scripts. putItem and remove edit the map.
 * resetRanges marks every entry unplaced by setting start to -1, buildKeysScript lists the
 * unplaced entries' XPath ranges, and applyRanges writes fractional positions back into matching
 * unplaced entries. exportAnnotations and toJson serialise a chapter with Gson, the first filtered
 * to one page. With keepLast set, the store also tracks the most recently put key and leaves an
 * existing entry's end untouched on update.
 */
package kr.co.belrolor.epubreader.definition;

import annotation.AnnotationEntry;

import com.google.gson.Gson;

import app.background.AppConstants;

import kr.co.belrolor.ebook.data.EbookConfig;

import app.background.CommonUtils;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

public final class HighlightStore {
    /**
     * Maps a chapter number to a map from annotation key to its entry; each inner map is created
     * on the first putItem for its chapter.
     */
    public HashMap<Integer, HashMap<String, AnnotationEntry>> pages = null;
    public final boolean keepLast;
    public String lastKey = null;

    public HighlightStore(boolean keepLast) {
        this.keepLast = keepLast;
        this.pages = new HashMap<>();
    }

    /**
     * Only start is cleared, so end, range, colour and note survive, and every entry becomes
     * eligible again for buildKeysScript and applyRanges.
     */
    public final synchronized void resetRanges() {
        for (HashMap perPage : this.pages.values()) {
            Iterator iterator = perPage.values().iterator();
            while (iterator.hasNext()) {
                ((AnnotationEntry) iterator.next()).start = -1.0F;
            }
        }
    }

    public final void putItem(int chapter, float start, float end, String xPathRange, String key, boolean isMemo, String color) {
        if (this.keepLast) {
            this.lastKey = key;
        }

        if (!this.pages.containsKey(chapter)) {
            this.pages.put(chapter, new HashMap<>());
        }
        HashMap perPage = (HashMap) this.pages.get(chapter);
        // A new key gets a fresh entry built from every argument. An existing key only has its
        // range and start updated, plus end when keepLast is off, and keeps its original colour
        // and memo flag.
        if (!perPage.containsKey(key)) {
            AnnotationEntry value = new AnnotationEntry(xPathRange, start, end, color, isMemo);
            int level = AppConstants.value;
            perPage.put(key, value);
            return;
        }
        AnnotationEntry value = (AnnotationEntry) perPage.get(key);
        value.xPathRange = xPathRange;
        value.start = start;
        if (!this.keepLast) {
            value.end = end;
        }
        int level = AppConstants.value;
    }

    public final void remove(int chapter, String key) {
        int level = AppConstants.value;
        if (this.pages.containsKey(chapter)) {
            HashMap perPage = (HashMap) this.pages.get(chapter);
            if (perPage.containsKey(key)) {
                perPage.remove(key);
                // lastKey is cleared on any successful removal, not only when the removed key
                // equals it.
                if (this.keepLast) {
                    this.lastKey = null;
                }
            }
        }
    }

    /**
     * Here start is a 1-based page number and end is the chapter's page count; when both are -1,
     * every entry is exported. Each xPathRange must hold the start and end XPaths separated by
     * '!'. Returns null when nothing is exported.
     */
    public final String exportAnnotations(int chapter, int start, int end) {
        int level = AppConstants.value;
        AnnotationData annotations = new AnnotationData();
        annotations.memos = new ArrayList<>();
        annotations.highlights = new ArrayList<>();
        if (this.pages.containsKey(chapter)) {
            HashMap perPage = (HashMap) this.pages.get(chapter);
            for (String key : (Set<String>) perPage.keySet()) {
                AnnotationEntry entry = (AnnotationEntry) perPage.get(key);
                int endOffset = -1;
                // skip entries that do not reach the requested page
                if (start != -1 || end != -1) {
                    // Worked with page 3 of 10: an entry at 0.2 to 0.35 gives startOffset 2,
                    // firstPage 3 and endOffset 4, and is kept. One at 0.5 with no end gives
                    // firstPage 6 and a startOffset of 5, above 3, and is skipped. One at 0.2 with
                    // no end starts on page 3 and is kept.
                    float total = end;
                    int startOffset = (int) (entry.start * total);
                    int firstPage = startOffset + 1;
                    float entryEnd = entry.end;
                    if (entryEnd > 0.0F) {
                        endOffset = (int) (total * entryEnd) + 1;
                    }
                    int checkLevel = AppConstants.value;
                    if ((firstPage != start || entryEnd != -1.0F)
                            && (startOffset > start || start > endOffset + 1 || endOffset < firstPage)
                            && firstPage >= 0) {
                        continue;
                    }
                }

                AnnotationData.AnnotationItem item = annotations.new AnnotationItem();
                item.itemId = key;
                item.startXPath = entry.xPathRange.split("!")[0];
                item.endXPath = entry.xPathRange.split("!")[1];
                item.color = entry.color;
                if (entry.isMemo) {
                    annotations.memos.add(item);
                    continue;
                }
                annotations.highlights.add(item);
            }
        }

        String rootPath = EbookConfig.rootPath;
        if (annotations.memos.size() <= 0 && annotations.highlights.size() <= 0) {
            return null;
        }
        return new Gson().toJson(annotations);
    }

    /**
     * The chapter's entries, [{"id","startXPath","endXPath","color","memo"}] under the key receive:
     * as a script variable (send "a" gives var a={...};) or, with send null, as the JSON object.
     */
    public final String toJson(int chapter, String send, String receive) {
        // A chapter with no entries still yields the receive key with an empty list. A range
        // without '!' reuses its start XPath as its end, and entry order follows HashMap
        // iteration.
        ArrayList<HashMap<String, Object>> list = new ArrayList<>();
        HashMap<String, AnnotationEntry> perPage = this.pages.get(chapter);
        if (perPage != null) {
            for (java.util.Map.Entry<String, AnnotationEntry> e : perPage.entrySet()) {
                AnnotationEntry entry = e.getValue();
                String[] range = String.valueOf(entry.xPathRange).split("!");
                HashMap<String, Object> item = new HashMap<>();
                item.put("id", e.getKey());
                item.put("startXPath", range[0]);
                item.put("endXPath", range.length > 1 ? range[1] : range[0]);
                item.put("color", entry.color);
                item.put("memo", entry.isMemo);
                list.add(item);
            }
        }
        HashMap<String, Object> json = new HashMap<>();
        json.put(receive, list);
        String text = new Gson().toJson(json);
        return send == null ? text : "var " + send + "=" + text + ";";
    }

    // Builds a JSON array, or a script variable holding one, of the entries that still lack a position.
    public final String buildKeysScript(int chapter, String send, String receive) {
        boolean found = false;
        String script;
        boolean isArray;
        // Only when send and receive are both null is a bare array built; otherwise the text is
        // wrapped as var send={"receive":[...]};.
        if (send == null && receive == null) {
            script = "[";
            isArray = true;
        } else {
            script = "var " + send + "={\"" + receive + "\":[";
            isArray = false;
        }
        if (this.pages.containsKey(chapter)) {
            HashMap perPage = (HashMap) this.pages.get(chapter);
            boolean isFirst = true;
            for (String key : (Set<String>) perPage.keySet()) {
                AnnotationEntry entry = (AnnotationEntry) perPage.get(key);
                String xPathRange = entry.xPathRange;
                float start = entry.start;
                float end = entry.end;
                int level = AppConstants.value;
                // An entry is listed when its start is negative or, with keepLast off, when its
                // end is negative; for example, start 0.4 with end -1 is listed only when keepLast
                // is off.
                if (!(start < 0.0F) && (this.keepLast || !(end < 0.0F))) {
                    continue;
                }
                if (isFirst) {
                    isFirst = false;
                } else {
                    script = script + ",";
                }
                // The key written is the raw xPathRange, the value applyRanges compares against
                // after CommonUtils.resolveName when it has an encoding.
                script = script + "{\"key\":\"" + xPathRange + "\"}";
                found = true;
            }
        }
        String result = isArray ? script + "]" : script + "]};";
        // With no unplaced entry, the method returns null rather than an empty array.
        if (found) {
            return result;
        }
        return null;
    }

    // Ranges are separated by ';', each written as "xpath,start[,end][@note]".
    public final void applyRanges(int chapter, int pageCount, String ranges) {
        // Ranges are applied only to entries that are still unplaced. Each range fills the first
        // such entry whose XPath matches, so repeated XPaths fill successive entries in map
        // iteration order.
        if (ranges != null) {
            if (this.pages != null && ranges.length() > 0) {
                String[] rangeStrings = ranges.split("\\;");
                int arrayLength = rangeStrings.length;
                HashMap perPage = (HashMap) this.pages.get(chapter);
                if (perPage != null) {
                    perPage.keySet();
                    for (int i = 0; i < arrayLength; ++i) {
                        try {
                            String range = rangeStrings[i];
                            String note;
                            // Everything after the first '@' is the note; it replaces the entry's
                            // note only when not blank.
                            if (range.contains("@")) {
                                note = range.substring(range.indexOf("@") + 1);
                                range = range.substring(0, range.indexOf("@"));
                            } else {
                                note = "";
                            }
                            int level = AppConstants.value;
                            String[] components = range.split(",");
                            // A range with no comma has no start value and is ignored.
                            if (components.length > 1) {
                                String xPath = components[0];
                                String startValue = components[1];
                                String endValue;
                                if (components.length > 2) {
                                    endValue = components[2];
                                } else {
                                    endValue = null;
                                }

                                AnnotationEntry match = null;
                                Iterator values = perPage.values().iterator();
                                while (values.hasNext()) {
                                    AnnotationEntry entry = (AnnotationEntry) values.next();
                                    String xPathRange = entry.xPathRange;
                                    String pageStart = CommonUtils.hasEncoding(xPathRange)
                                            ? CommonUtils.resolveName(xPathRange) : xPathRange;
                                    if (pageStart.equals(xPath) && entry.start < 0.0F) {
                                        match = entry;
                                        break;
                                    }
                                }

                                if (match != null) {
                                    float start;
                                    float end;
                                    try {
                                        // A value containing f is taken as a fraction; otherwise
                                        // it is a 1-based page turned into a fraction, so "5" with
                                        // pageCount 20 gives (5-1)/20 = 0.2. The end follows the
                                        // start's format, and a missing end becomes -1.
                                        start = startValue.contains("f") ? Float.parseFloat(startValue.replace("f", ""))
                                                : (float) (Integer.parseInt(startValue) - 1) / pageCount;
                                        end = !TextUtils.isEmpty(endValue)
                                                ? startValue.contains("f") ? Float.parseFloat(endValue.replace("f", ""))
                                                : (float) (Integer.parseInt(endValue) - 1) / pageCount : -1.0F;
                                    } catch (Exception e) {
                                        // A number that fails to parse skips this range and leaves
                                        // the entry unplaced for a later range.
                                        e.toString();
                                        int errorLevel = AppConstants.value;
                                        continue;
                                    }
                                    int appliedLevel = AppConstants.value;
                                    match.start = start;
                                    match.end = end;
                                    if (note.trim().length() > 0) {
                                        match.note = note;
                                    }
                                }
                            }
                        } catch (Exception e) {
                            // Any other failure on one range is swallowed, so the remaining ranges
                            // still apply.
                            e.toString();
                            int level = AppConstants.value;
                        }
                    }
                }
            }
        }
    }
}
