// Stand-in for the com.bdb DRM SDK's decrypting stream. Without a key (the DRM stand-in never
// grants one, see UnDrmHelper) there is nothing to decrypt: the stream is empty.
package com.bdb;

import android.content.Context;

import java.io.InputStream;

public class UnDrmInputStream extends InputStream {
    private int position;
    private boolean positionMode;

    public UnDrmInputStream(Context context, String key, String version, String path) {
    }

    public int getLength() {
        return 0;
    }

    public void setPositionMode(boolean mode) {
        positionMode = mode;
    }

    public void setPosition(int pos) {
        position = pos;
    }

    public int getPosition() {
        return position;
    }

    @Override
    public int read() {
        return -1;
    }

    @Override
    public int read(byte[] b) {
        return -1;
    }

    @Override
    public int read(byte[] b, int off, int len) {
        return -1;
    }
}
