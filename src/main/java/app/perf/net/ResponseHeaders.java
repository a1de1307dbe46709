package app.perf.net;

import org.apache.http.Header;
import org.apache.http.HttpResponse;

/** Content length and type of an HTTP response from its headers; null when missing or unreadable. */
public final class ResponseHeaders {
    private ResponseHeaders() {
    }

    public static Long getContentLength(HttpResponse response) {
        Header header = response.getFirstHeader("content-length");
        if (header == null) {
            return null;
        }
        try {
            return Long.parseLong(header.getValue().trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public static String getContentType(HttpResponse response) {
        Header header = response.getFirstHeader("content-type");
        return header != null ? header.getValue() : null;
    }
}
