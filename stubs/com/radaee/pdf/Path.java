// Stand-in for the Radaee PDF engine's Path: a list of nodes (0 move-to, 1 line-to) in PDF units.
package com.radaee.pdf;

import java.util.ArrayList;

public class Path {
    final ArrayList<float[]> nodes = new ArrayList<>();

    void add(int type, float x, float y) {
        nodes.add(new float[]{type, x, y});
    }

    public int GetNodeCount() {
        return nodes.size();
    }

    /** Copies the node's point into pt and returns its type, or -1 for an index out of range. */
    public int GetNode(int index, float[] pt) {
        if (index < 0 || index >= nodes.size()) return -1;
        float[] n = nodes.get(index);
        pt[0] = n[1];
        pt[1] = n[2];
        return (int) n[0];
    }
}
