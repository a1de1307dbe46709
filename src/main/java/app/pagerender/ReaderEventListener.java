package app.pagerender;

/** Receives a chapter's HTML once the loader has read (or cached) it, and the loader's messages. */
public interface ReaderEventListener {
    void onHtmlLoaded(String html);

    void onMessage(String message);
}
