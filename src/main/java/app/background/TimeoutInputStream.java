package app.background;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;

import app.handler.DispatchRunnable;

/**
 * infinite blocking read을 방지하기 위한 클래스
 * 별도 스레드가 원본 스트림을 버퍼로 읽어 들이고, 읽기와 닫기는 정해진 시간(10초)까지만 기다린다.
 */
public final class TimeoutInputStream extends FilterInputStream {
    public final long readTimeoutMs = 10000;
    public final long closeTimeoutMs = 10000;
    /**
     * Ring buffer: unread bytes start at readPos and span count bytes, wrapping at 4096.
     */
    public final byte[] buffer = new byte[4096];

    /**
     * closeRequested, readPos, count, ioError, sourceDone and pumpThread are only touched under
     * this object's monitor.
     */
    public boolean closeRequested = false;

    public int readPos = 0;

    public int count = 0;

    public IOException ioError = null;

    public boolean sourceDone = false;

    public Thread pumpThread;

    public TimeoutInputStream(InputStream in) {
        super(in);

        pumpThread = new Thread(new DispatchRunnable(1, this), "TimeoutInputStream");
        // Daemon, so a stuck pump does not keep the VM alive.
        pumpThread.setDaemon(true);
        pumpThread.start();
    }

    // Body of the pump thread: fills the buffer until the source ends, then waits for close() and releases the source.
    public static void runPumpLoop(TimeoutInputStream stream) {
        try {
            stream.fillBuffer();
        } catch (IOException e) {
            synchronized (stream) {
                stream.ioError = e;
            }
        } finally {
            // Blocks until close() is requested, so the source stays open until then.
            stream.stopPump();
            try {
                stream.in.close();
            } catch (IOException e) {
                synchronized (stream) {
                    stream.ioError = e;
                }
            } finally {
                synchronized (stream) {
                    // Null tells close() the pump finished within its timeout.
                    stream.pumpThread = null;
                    stream.notify();
                }
            }
        }
    }

    @Override
    public synchronized int available() throws IOException {
        // Buffered bytes come before a pending error, which is thrown once and then cleared.
        if (count == 0 && ioError != null) {
            IOException e = ioError;
            ioError = null;
            throw e;
        }
        return count > 0 ? count : 0;
    }

    @Override
    public boolean markSupported() {
        return false;
    }

    @Override
    public synchronized int read() throws IOException {
        if (!awaitData()) {
            return -1;
        }

        int result = buffer[readPos++] & 0xff;
        if (readPos == buffer.length) {
            readPos = 0;
        }
        count--;
        notify();
        return result;
    }

    @Override
    public synchronized int read(byte[] buffer, int offset, int length) throws IOException {
        if (!awaitData()) {
            return -1;
        }

        // Returns only what is buffered, e.g. 10 bytes when 100 are requested.
        if (length > count) {
            length = count;
        }
        int bufferOffset = offset;
        for (int i = length; i > 0; i--, bufferOffset++) {
            buffer[bufferOffset] = this.buffer[readPos++];
            if (readPos == this.buffer.length) {
                readPos = 0;
            }
            count--;
        }

        // Since we removed some data we might now have room to refill the buffer.
        notify();
        return bufferOffset - offset;
    }

    @Override
    public synchronized long skip(long byteCount) throws IOException {
        long skipped = 0;
        try {
            while (awaitData()) {
                int skip = (int) Math.min(byteCount - skipped, count);
                // E.g. readPos 4000 plus 200 skipped wraps to 104.
                readPos = (readPos + skip) % buffer.length;
                count -= skip;
                skipped += skip;
                if (skipped >= byteCount) {
                    break;
                }
            }
        } catch (InterruptedIOException e) {
            // Reports the bytes skipped before the timeout.
            e.bytesTransferred = (int) skipped;
            throw e;
        }

        // Since we removed some data we might now have room to refill the buffer.
        notify();
        return skipped;
    }

    // Must be called while holding this object's monitor.
    public boolean awaitData() throws IOException {
        // True when data is buffered, false at end of source; one empty wait of readTimeoutMs
        // throws InterruptedIOException.
        if (count == 0) {
            if (ioError != null) {
                IOException e = ioError;
                ioError = null;
                throw e;
            }

            if (!sourceDone) {
                // Ensure the pump is pumping.
                notify();

                try {
                    wait(readTimeoutMs);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }

                if (count != 0) {
                    return true;
                }

                // Nothing, so check for: pending errors; no-more-data.
                if (ioError != null) {
                    IOException e = ioError;
                    ioError = null;
                    throw e;
                }

                if (!sourceDone) {
                    throw new InterruptedIOException();
                }
            }
            return false;
        }
        return true;
    }

    public synchronized void stopPump() {
        sourceDone = true;
        notify();
        while (!closeRequested) {
            try {
                wait();
            } catch (InterruptedException ignored) {
                // Stop waiting once interrupted.
                closeRequested = true;
            }
        }
    }

    // Called only from the pump loop while it's not synchronized.
    public void fillBuffer() throws IOException {
        boolean done = false;
        while (!done) {
            int writePos;
            int writeLen;

            synchronized (this) {
                if (count == buffer.length) {
                    if (closeRequested) {
                        break;
                    } else {

                        // Buffer is full, so just wait to be notified.
                        try {
                            // Full buffer: wait for a reader to consume bytes and notify.
                            wait();
                        } catch (InterruptedException ignored) {
                            // Since there's no point throwing we'll just terminate; subsequent activity will be stopped
                            // elsewhere.
                            closeRequested = true;
                        }

                        continue;
                    }
                }

                writePos = (readPos + count) % buffer.length;
                // Largest contiguous free run: readPos 100, count 50 gives writePos 150 and 3946
                // bytes; count 4000 gives writePos 4 and 96 bytes.
                writeLen = readPos <= writePos ? buffer.length - writePos : readPos - writePos;
            }

            int len;
            try {
                // Read outside the lock so readers are not blocked; readers see the new bytes only
                // when count grows below.
                len = in.read(buffer, writePos, writeLen);
                if (len == -1) {
                    done = true;
                    break;
                }
            } catch (InterruptedIOException e) {
                // Partial read, still need to update our data.
                len = e.bytesTransferred;
            }

            synchronized (this) {
                count += len;
                notify();
            }
        }
    }

    @Override
    public void close() throws IOException {
        Thread thread;
        synchronized (this) {
            thread = pumpThread;
            // Repeated close() after the pump ended returns quietly.
            if (thread == null) {
                return;
            }
            closeRequested = true;
            // Wakes the pump from its waits so the source gets closed.
            thread.interrupt();

            // Clear any pending I/O error if there is one, throw it to indicate it.
            if (ioError != null) {
                // A pending error is thrown at once, without waiting for the pump.
                IOException e = ioError;
                ioError = null;
                throw e;
            }
        }

        // Wait up to closeTimeoutMs for the pump thread to finish.
        if (closeTimeoutMs != -1) {
            try {
                thread.join(closeTimeoutMs);
            } catch (InterruptedException e) {
                // Restore the interrupt status.
                Thread.currentThread().interrupt();
            }

            synchronized (this) {
                if (ioError != null) {
                    IOException e = ioError;
                    ioError = null;
                    throw e;
                }

                if (pumpThread != null) {
                    // A pump still running after closeTimeoutMs is reported as a timeout.
                    throw new InterruptedIOException();
                }
            }
        }
    }
}
