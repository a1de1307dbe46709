package com.radaee.reader;

import com.radaee.pdf.Ink;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.UUID;

/**
 * The ink groups being edited in pen mode, by group id. An ink group (one saved drawing) holds
 * its strokes by sub key; a stroke's id on the page is "groupId@subKey". A tape group holds one
 * line instead.
 */
public class InkManager {

    public static class GroupInkData {
        public int page;
        public int color;
        public float size;
        /** {left, bottom, right, top} of the saved drawing in PDF units. */
        public float[] groupRect = new float[4];
        public boolean isTape;
        public TapeLineData tapeLineData;
        /** Set once a stroke of the group was erased or split, so the saved record must change. */
        public boolean isOrgChange;
        /** A group drawn in this pen session, not yet saved. */
        public boolean isProgressDrawing;
        public final LinkedHashMap<String, InkCollection> hashInkCollections = new LinkedHashMap<>();
        int nextSub;

        GroupInkData(int page, float size, int color) {
            this.page = page;
            this.size = size;
            this.color = color;
        }

        public LinkedHashMap<String, InkCollection> getHashInkCollections() {
            return hashInkCollections;
        }

        String add(String key, InkCollection collection) {
            String sub = String.valueOf(nextSub++);
            hashInkCollections.put(sub, collection);
            return key + "@" + sub;
        }
    }

    private final LinkedHashMap<String, GroupInkData> allData = new LinkedHashMap<>();

    public LinkedHashMap<String, GroupInkData> getAllData() {
        return allData;
    }

    public boolean isNotEmpty() {
        return !allData.isEmpty();
    }

    public void clear() {
        allData.clear();
    }

    public GroupInkData getGroupInkData(String id) {
        return id == null ? null : allData.get(id);
    }

    private GroupInkData group(String key, int page, float size, int color) {
        GroupInkData data = allData.get(key);
        if (data == null) {
            data = new GroupInkData(page, size, color);
            allData.put(key, data);
        }
        return data;
    }

    /**
     * Adds a stroke just drawn. Strokes of one pen session on a page with the same pen go into one
     * new group. progressInk holds the points in PDF units, viewInk the same stroke in view pixels.
     */
    public String addItemCurrentDraw(int page, float size, int color, Ink progressInk, Ink viewInk) {
        String key = null;
        for (java.util.Map.Entry<String, GroupInkData> e : allData.entrySet()) {
            GroupInkData d = e.getValue();
            if (d.isProgressDrawing && d.page == page && d.color == color && d.size == size) key = e.getKey();
        }
        if (key == null) key = UUID.randomUUID().toString();
        GroupInkData data = group(key, page, size, color);
        data.isProgressDrawing = true;
        ArrayList<float[]> points = new ArrayList<>();
        float[] pt = new float[2];
        for (int i = 0; i < progressInk.getPath().GetNodeCount(); i++) {
            int type = progressInk.getPath().GetNode(i, pt);
            points.add(new float[]{i == 0 ? 0 : type, pt[0], pt[1]});
        }
        return data.add(key, new InkCollection(points, viewInk));
    }

    /** Adds a stroke of a saved drawing (group id = the drawing's annotation id). */
    public String addItemWidthId(int page, String id, float size, int color, InkCollection collection) {
        return group(id, page, size, color).add(id, collection);
    }

    /** Adds a tape line just drawn and returns its new id. */
    public String addTapeLine(int page, float size, int color, float[] start, float[] end, float canvasSize, float[] canvasLine) {
        String key = UUID.randomUUID().toString();
        addTapeLineWidthId(page, key, size, color, new TapeLineData(start, end, canvasSize, canvasLine.clone()));
        return key;
    }

    public void addTapeLineWidthId(int page, String id, float size, int color, TapeLineData line) {
        GroupInkData data = group(id, page, size, color);
        data.isTape = true;
        data.tapeLineData = line;
    }

    public void removeTape(String id) {
        GroupInkData data = allData.get(id);
        if (data != null && data.isTape) allData.remove(id);
    }

    /** The group id of a stroke id "groupId@subKey", or null when no such group is held. */
    public String getSubBaseID(String subId) {
        if (subId == null) return null;
        int at = subId.lastIndexOf('@');
        String base = at < 0 ? subId : subId.substring(0, at);
        return allData.containsKey(base) ? base : null;
    }

    public InkCollection getSubItem(String subId) {
        if (subId == null) return null;
        int at = subId.lastIndexOf('@');
        if (at < 0) return null;
        GroupInkData data = allData.get(subId.substring(0, at));
        return data == null ? null : data.hashInkCollections.get(subId.substring(at + 1));
    }

    /** A copy of the group's strokes by sub key. */
    public HashMap<String, InkCollection> getSubAllDataCopy(String baseId) {
        HashMap<String, InkCollection> copy = new HashMap<>();
        GroupInkData data = allData.get(baseId);
        if (data != null) copy.putAll(data.hashInkCollections);
        return copy;
    }

    public List<String> getSubAllIDLIst(String baseId) {
        ArrayList<String> ids = new ArrayList<>();
        GroupInkData data = allData.get(baseId);
        if (data != null) for (String sub : data.hashInkCollections.keySet()) ids.add(baseId + "@" + sub);
        return ids;
    }

    public void setSubAllClear(String baseId) {
        GroupInkData data = allData.get(baseId);
        if (data != null) {
            data.hashInkCollections.clear();
            data.isOrgChange = true;
        }
    }

    /** Adds a piece left by splitting the stroke subId to its group; returns the piece's id. */
    public String subSplitItem(String subId, InkCollection collection) {
        String base = getSubBaseID(subId);
        if (base == null) return null;
        GroupInkData data = allData.get(base);
        data.isOrgChange = true;
        return data.add(base, collection);
    }

    public void removeSubItem(String subId) {
        int at = subId.lastIndexOf('@');
        if (at < 0) return;
        GroupInkData data = allData.get(subId.substring(0, at));
        if (data != null && data.hashInkCollections.remove(subId.substring(at + 1)) != null) data.isOrgChange = true;
    }

    /** Puts a stroke back under its id "groupId@subKey" (undo/redo). */
    public void putSubItem(String subId, int page, float size, int color, InkCollection collection) {
        int at = subId.lastIndexOf('@');
        if (at < 0) return;
        GroupInkData data = group(subId.substring(0, at), page, size, color);
        data.hashInkCollections.put(subId.substring(at + 1), collection);
        data.isOrgChange = true;
    }

    public void putGroup(String id, GroupInkData data) {
        allData.put(id, data);
    }
}
