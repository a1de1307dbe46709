package kr.co.belrolor.ebook.audiobook;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * URLConnection that serves a fixed byte array, so in-memory data can be read through the URL API.
 */
public final class ByteArrayUrlConnection extends URLConnection
{

    public final byte[] data;

    public ByteArrayUrlConnection(URL url, byte[] bytes)
    {
        super(url);
        this.data = bytes;
    }

    @Override
    public final InputStream getInputStream()
    {
        // Each call returns a new stream starting at the first byte, so repeated reads see the
        // whole array again.
        return new ByteArrayInputStream(this.data);
    }

    @Override
    public final void connect()
    {
    }
}
