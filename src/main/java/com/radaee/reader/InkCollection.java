package com.radaee.reader;

import com.radaee.pdf.Ink;

import java.util.List;

/**
 * One stroke of an ink group: its points as {type, x, y} in PDF units (type 0 starts the stroke,
 * 1 continues it), and the ink in view pixels used to draw it on screen.
 */
public class InkCollection {
    public List<float[]> pathList;
    public Ink reloadInk;

    public InkCollection(List<float[]> pathList, Ink reloadInk) {
        this.pathList = pathList;
        this.reloadInk = reloadInk;
    }

    public List<float[]> getPathList() {
        return pathList;
    }

    public void setPathList(List<float[]> pathList) {
        this.pathList = pathList;
    }

    public Ink getReloadInk() {
        return reloadInk;
    }
}
