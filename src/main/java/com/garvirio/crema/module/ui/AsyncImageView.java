/*
 * Shows an image for a URL, first from a file stored under a shared "complete" directory and
 * otherwise by downloading it with AsyncDownloader into a cache directory. On success the download
 * is renamed into the complete directory, decoded and displayed. The directory paths and the
 * completion action are static, so every instance shares them. Each view keeps one displayed
 * bitmap and recycles the old one before showing a new one. A per-view map of URL to downloader
 * blocks a second request for a URL whose download is still running.
 */
package com.garvirio.crema.module.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.garvirio.crema.module.network.downloader.AsyncDownloader;
import com.garvirio.crema.module.network.downloader.AsyncFileLoaderManager;
import com.garvirio.crema.module.network.downloader.AsyncFileloader;
import com.garvirio.crema.module.network.downloader.IDownloadCompleteAction;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.concurrent.RejectedExecutionException;

import kr.co.belrolor.lib.UrlFileUtil;

public class AsyncImageView extends ImageView implements AsyncDownloader.IDownloadListener, AsyncFileloader.AsyncFileLoaderListener {

    /**
     * Static paths shared by every instance. Downloads land under _cachePath and are then moved
     * under _completePath, where later loads look for them.
     */
    public static String _cachePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/cache";
    public static String _completePath = Environment.getExternalStorageDirectory().getAbsolutePath();
    /**
     * Process-wide callback run after each successful download on any instance, in addition to
     * this view's own _listener.
     */
    public static IDownloadCompleteAction _action = null;

    /**
     * Bitmap currently displayed. It is recycled before any replacement is assigned, so it must
     * not be handed to other views.
     */
    Bitmap _bitmap = null;
    boolean _isUseBackground = false;
    boolean _isAsyncFileLoad = false;
    AsyncDownloader.IDownloadListener _listener = null;
    AsyncDownloader _downloader = null;
    AsyncFileloader _fileLoader = null;
    String _savedPath = null;
    /**
     * Maps a URL to its in-flight downloader. While an entry exists, loadImage refuses that URL
     * until success, failure or cancel removes the entry.
     */
    HashMap<String, AsyncDownloader> _downloadRequestPool = new HashMap<String, AsyncDownloader>();

    public static void setCachePath(String path) {
        _cachePath = path;
    }

    public static void setCompletePath(String path) {
        _completePath = path;
    }

    /**
     * Returns the absolute path of the stored file for the URL under _completePath, or null when
     * nothing is stored there.
     */
    public static String getHardCachePath(String url) {
        File f = new File(UrlFileUtil.getFilePath(url, _completePath));
        if (f.exists()) {
            return f.getAbsolutePath();
        }
        return null;
    }

    /**
     * Decodes the stored file at full size. On OutOfMemoryError it frees the shown bitmap and
     * retries once, and returns null if the retry also fails or no file exists.
     */
    public Bitmap getHardCache(String url) {

        File f = new File(UrlFileUtil.getFilePath(url, _completePath));

        Bitmap bm = null;
        if (f.exists()) {
            try {

                bm = BitmapFactory.decodeFile(f.getAbsolutePath());
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
                // 1차 에러 처리.
                // 이전 이미지 리사이클 후 다시 로딩한다.
                if (_bitmap != null) {
                    // The drawable is detached before recycling so the view never draws a recycled
                    // bitmap.
                    setBitmap(null);
                    _bitmap.recycle();
                    _bitmap = null;
                }
                try {
                    bm = BitmapFactory.decodeFile(f.getAbsolutePath());
                } catch (OutOfMemoryError e1) {

                }
            }
        }

        return bm;
    }

    /**
     * Writes the bytes to the URL's path under _completePath, replacing any existing file. Write
     * and close errors are only logged.
     */
    void saveHardCache(String url, byte[] data) {
        File f = new File(UrlFileUtil.getFilePath(url, _completePath));
        if (f.exists()) {
            f.delete();
        }
        FileOutputStream fo = null;
        try {
            fo = new FileOutputStream(f);
            fo.write(data);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fo != null) {
                try {
                    fo.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public AsyncImageView(Context context) {
        super(context);
    }

    public AsyncImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AsyncImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public static void setDownloadCompleteAction(IDownloadCompleteAction action) {
        _action = action;
    }

    public void setDownloadListener(AsyncDownloader.IDownloadListener listener) {
        _listener = listener;
    }

    public void setUseBackground(boolean isUseBackground) {
        _isUseBackground = isUseBackground;
    }

    /**
     * Wraps the bitmap in a new drawable and sets it as the background or as the image, depending
     * on _isUseBackground.
     */
    void setBitmap(Bitmap bm) {


        BitmapDrawable drawable = new BitmapDrawable(bm);

        if (_isUseBackground) {
            setBackground(drawable);
        } else {

            setImageDrawable(drawable);
        }
    }

    /**
     * removeListener runs before _downloader is cleared because it needs the downloader to
     * unregister this view and drop its pool entry.
     */
    public void cancel() {
        if (_downloader != null) {
            _downloader.cancel(true);
            removeListener();
        }
        _downloader = null;

        if (_fileLoader != null) {
            AsyncFileLoaderManager.getInstance().cancel(_fileLoader);
        }
        _fileLoader = null;
    }

    /**
     * Returns true only when the image was shown at once from the stored file. A started, rejected
     * or duplicate download returns false, and its result arrives later through downloadSuccess.
     * For example, a second call with the same URL while its download runs returns false and
     * leaves that download untouched.
     */
    public boolean loadImage(String url, boolean forceReload) {

        if (_downloadRequestPool.containsKey(url)) {
            return false;
        }
        cancel();

        File f = new File(_cachePath);
        if (!f.exists()) {
            f.mkdirs();
        }
        // Deleting the stored copy makes the code fall through to a fresh download.
        if (forceReload) {

            f = new File(UrlFileUtil.getFilePath(url, _completePath));
            if (f.exists()) {
                f.delete();
            }

        } else {

            Bitmap bm = getHardCache(url);
            if (bm != null) {

                //clear
                if (_bitmap != null) {
                    _bitmap.recycle();
                    _bitmap = null;
                }

                _bitmap = bm;
                setBitmap(bm);
                _downloadRequestPool.remove(url);
                return true;
            }
        }

        if (_downloader != null) {
            _downloader.cancel(true);
            removeListener();
            _downloader = null;
        }

        _downloader = new AsyncDownloader();
        _downloader.setUseRange(false);
        try {
            _downloader.execute(url, UrlFileUtil.getFilePath(url, _cachePath));
        } catch (RejectedExecutionException e) {
            e.printStackTrace();
            return false;
        }
        // The listener and the pool entry are added only after execute succeeds, so a rejected
        // execute leaves neither behind.
        _downloader.addDownloadListener(this);
        _downloadRequestPool.put(url, _downloader);

        return false;

    }

    /**
     * Only a cancelled downloader loses its pool entry and reference. A still-running one keeps
     * blocking duplicate requests for its URL.
     */
    void removeListener() {
        if (_downloader != null) {
            _downloader.removeListener(this);

            if (_downloader.isCancelled()) {

                if (_downloadRequestPool.containsKey(_downloader.getURL())) {
                    _downloadRequestPool.remove(_downloader.getURL());
                }
                _downloader = null;
            }
        }
    }

    /**
     * Renames the temp file into the complete directory, then decodes and shows it. The pool entry
     * is removed only when the rename succeeds, yet both listeners still receive the
     * complete-directory path.
     */
    @Override
    public void downloadSuccess(String url, String saved) {

        File file = new File(saved);
        _savedPath = UrlFileUtil.getFilePath(url, _completePath);
        File nfile = new File(_savedPath);
        if (file.renameTo(nfile)) {
            if (_bitmap != null && !_bitmap.isRecycled()) {
                _bitmap.recycle();
                _bitmap = null;
            }
            _bitmap = getHardCache(url);
            setBitmap(_bitmap);

            _downloadRequestPool.remove(url);
        }

        // 기존의 바이트 정보 삭제.
        if (file.exists()) {
            file.delete();
        }
        if (_listener != null) {
            _listener.downloadSuccess(url, _savedPath);
        }

        if (_action != null) {
            _action.onComplete(url, _savedPath);
        }

        _downloader = null;
    }

    @Override
    public void downloadFailed(String url) {

        _downloadRequestPool.remove(url);
        if (_listener != null) {
            _listener.downloadFailed(url);
        }
        _downloader = null;
    }

    @Override
    public void downloadProgress(String url, int percent, int bytes) {
    }

    /**
     * Frees the bitmap and unhooks this view from its downloader without cancelling the download.
     */
    @Override
    protected void onDetachedFromWindow() {
        recycleBitmap();
        super.onDetachedFromWindow();

    }

    /**
     * Also drops the external listener, so none is called until setDownloadListener is called
     * again.
     */
    public void recycleBitmap() {

        if (_downloader != null) {
            removeListener();
        }
        _downloader = null;
        _listener = null;
        if (_bitmap != null && !_bitmap.isRecycled()) {
            setBitmap(null);
            _bitmap.recycle();
            _bitmap = null;
        }
    }

    /**
     * Acts only while a file load is pending. A null bitmap means decoding failed, so the file at
     * _savedPath is deleted and the next load downloads it again.
     */
    @Override
    public void onLoadComplete(Bitmap bm) {
        if (_fileLoader != null) {
            AsyncFileLoaderManager.getInstance().complete(_fileLoader);
            _fileLoader = null;

            // clear
            if (_bitmap != null) {
                _bitmap.recycle();
                _bitmap = null;
            }
            _bitmap = bm;
            if (_bitmap != null) {
                setBitmap(bm);
            } else {

                File f = new File(_savedPath);
                if (f.exists()) {
                    f.delete();
                }
            }
        }
    }
}
