package kr.co.belrolor.ebook.audiobook;

import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;

/**
 * Stream handler that opens every URL as a connection over the same byte array.
 */
public final class ByteArrayUrlStreamHandler extends URLStreamHandler
{

    public final byte[] data;

    public ByteArrayUrlStreamHandler(byte[] bytes)
    {
        this.data = bytes;
    }

    @Override
    public final URLConnection openConnection(URL url)
    {
        // The URL only labels the connection; the bytes returned never depend on it.
        return new ByteArrayUrlConnection(url, this.data);
    }

}
