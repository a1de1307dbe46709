/*
 * Plain mutable holder for a title, a timestamp and a url.
 */
package app.data;

public final class TextRecord {
    public String title;
    public long timestamp;
    public String url;
}
