package com.garvirio.crema.module.network.downloader;

/** Ends the file loaders that views start: a cancelled one stops, a finished one lets go of its view. */
public class AsyncFileLoaderManager {

    private static final AsyncFileLoaderManager instance = new AsyncFileLoaderManager();

    public static AsyncFileLoaderManager getInstance() {
        return instance;
    }

    public void cancel(AsyncFileloader loader) {
        loader.cancel();
    }

    public void complete(AsyncFileloader loader) {
        loader.setAsyncFileLoaderListener(null);
    }
}
