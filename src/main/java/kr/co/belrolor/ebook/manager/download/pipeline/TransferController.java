/*
 * Downloads over HTTP with one lazily built OkHttpClient that every transfer call shares. transfer
 * passes a request and that client to HttpTransferEngine as a coroutine call. downloadToFile
 * streams a response body into a file at a byte offset, polling a listener for cancellation and
 * reporting progress after each write. parseContentRange reads the start and total from a
 * Content-Range header, and truncateFile empties a partial file or deletes it.
 */
package kr.co.belrolor.ebook.manager.download.pipeline;

import kotlin.jvm.functions.Function1;

import kr.co.belrolor.ebook.manager.download.wm.HttpTransferEngine;

import okhttp3.OkHttpClient;
import okhttp3.Response;

import progress.DownloadProgressCallback;
import progress.TransferProgressListener;

import static kotlin.io.CloseableKt.closeFinally;

import android.content.Context;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;

import kotlin.Pair;
import kotlin.Result;
import kotlin.text.Regex;

public final class TransferController {
    /**
     * Built on the first getValue and reused afterwards; Kotlin's default lazy mode builds it only
     * once, even under concurrent first access. Connect timeout is 15 seconds, read and write
     * timeouts are 30 seconds.
     */
    public static final kotlin.Lazy<OkHttpClient> clientProvider = kotlin.LazyKt.lazy(() -> new OkHttpClient.Builder()
            .connectTimeout(15, java.util.concurrent.TimeUnit.SECONDS).readTimeout(30, java.util.concurrent.TimeUnit.SECONDS)
            .writeTimeout(30, java.util.concurrent.TimeUnit.SECONDS).build());
    /**
     * Matches text such as "bytes 100-199/1000", giving groups 100, 199 and 1000; the third group
     * may be "*" when the total length is unknown.
     */
    public static final Regex CONTENT_RANGE_PATTERN = new Regex("bytes\\s+(\\d+)-(\\d+)/(\\d+|\\*)");
    public static final long[] BACKOFF_STEPS = {2, 4, 8};
    public static final long BACKOFF_UNIT_MS;

    static {
        BACKOFF_UNIT_MS = 1000L;
    }

    /**
     * The response must have a body, because body() is dereferenced directly. Any I/O error is
     * rethrown unchanged after both the body stream and the file are closed.
     */
    public static final TransferStatus downloadToFile(Response response, File file, long offset, long totalBytes, TransferProgressListener progress) {
        try {
            // A failed mkdirs is not checked here; it surfaces when RandomAccessFile fails to open
            // the file.
            File parentFile = file.getParentFile();
            if (parentFile != null && !parentFile.exists()) {
                parentFile.mkdirs();
            }
            byte[] buf = new byte[65536];
            InputStream bodyStream = response.body().source().inputStream();
            TransferStatus status;
            try {
                // Mode "rw" creates the file if it is absent and keeps its existing bytes, so the
                // content before offset survives a resumed download.
                RandomAccessFile raf = new RandomAccessFile(file, "rw");
                try {
                    // Writing resumes at offset; with offset 4096 the first chunk lands at byte
                    // 4096.
                    raf.seek(offset);
                    long written = offset;
                    while (true) {
                        // Cancellation is checked before each read, so it takes effect at most one
                        // 64 KiB buffer later and leaves the partial file on disk.
                        if (progress.isCancelled()) {
                            status = Cancelled.INSTANCE;
                            break;
                        }
                        int len = bodyStream.read(buf);
                        if (len == -1) {
                            status = Completed.INSTANCE;
                            break;
                        }
                        raf.write(buf, 0, len);
                        written += (long) len;
                        // Reports the absolute position: offset 1000 plus a 500-byte read gives
                        // 1500, not 500.
                        progress.onProgress(written, totalBytes);
                    }
                } catch (Throwable th) {
                    try {
                        throw th;
                    } catch (Throwable th2) {
                        // Closes the file with the original throwable as the primary cause, so a
                        // failure in close is attached as suppressed, then the original is
                        // propagated.
                        closeFinally(raf, th);
                        throw th2;
                    }
                }
                raf.close();
            } catch (Throwable th) {
                try {
                    throw th;
                } finally {
                    // The body stream is closed the same way whenever the file block throws.
                    closeFinally(bodyStream, th);
                }
            }
            bodyStream.close();
            return status;
        } catch (Throwable th) {
            // Lets a checked IOException escape without wrapping, even though the method declares
            // no throws clause.
            throw rethrowUnchecked(th);
        }
    }

    public static final Pair<Long, Long> parseContentRange(String contentRange) {
        Object result;
        if (contentRange == null) {
            return null;
        }
        try {
            // find searches anywhere in the string, so text around the range does not prevent a
            // match.
            kotlin.text.MatchResult matchResult = CONTENT_RANGE_PATTERN.find(contentRange, 0);
            if (matchResult == null) {
                return null;
            }
            String startStr = matchResult.getGroupValues().get(1);
            String endStr = matchResult.getGroupValues().get(3);
            Long start = Long.parseLong(startStr);
            // toLongOrNull returns null for "*" or for an overflowing total, and both become -1.
            Long end = kotlin.text.StringsKt.toLongOrNull(endStr);
            return new Pair<>(start, end != null ? end : -1L);
        } catch (Throwable th) {
            result = kotlin.ResultKt.createFailure(th);
        }
        // Control only reaches this line after a caught exception, so it returns null.
        return (Pair<Long, Long>) (result instanceof Result.Failure ? null : result);
    }

    // Empties the file; if that fails the file is deleted instead.
    public static final void truncateFile(File file) {
        Object result;
        try {
            // Opening in "rw" mode creates a missing file, so an absent file ends up empty rather
            // than failing.
            RandomAccessFile raf = new RandomAccessFile(file, "rw");
            try {
                raf.setLength(0L);
            } catch (Throwable th) {
                try {
                    throw th;
                } catch (Throwable th2) {
                    closeFinally(raf, th);
                    throw th2;
                }
            }
            raf.close();
            result = kotlin.Unit.INSTANCE;
        } catch (Throwable th3) {
            result = kotlin.ResultKt.createFailure(th3);
        }
        // The result of delete is ignored, so the method returns normally even if both truncation
        // and deletion fail.
        if (result instanceof Result.Failure) {
            file.delete();
        }
    }

    /**
     * Called as a Kotlin suspend function through the continuation argument, so the value returned
     * may be the coroutine suspension marker rather than a result. The first call also triggers
     * creation of the shared client.
     */
    public static Object transfer(String url, File outputFile, long expectedSize, String etag, Function1 retryRunner, DownloadProgressCallback callback, Context context, kotlin.coroutines.Continuation continuation) {
        OkHttpClient client = clientProvider.getValue();
        return HttpTransferEngine.INSTANCE.transfer(url, expectedSize, etag, callback, outputFile, retryRunner, context, client, continuation);
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // The unchecked cast to T lets a checked throwable escape. The declared RuntimeException
        // is never returned; it only allows callers to write "throw rethrowUnchecked(th)".
        throw (T) thrown;
    }
}
