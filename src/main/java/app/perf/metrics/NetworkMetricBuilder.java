/*
 * Setters store a response's end time, status code, length and type in public fields; complete()
 * only raises a flag and checks none of them.
 */
package app.perf.metrics;

/** One network request's metric, filled from its response and then completed. */
public final class NetworkMetricBuilder {
    public long responseEndTime;
    public int responseCode;
    /**
     * -1 marks a length that was never set.
     */
    public long contentLength = -1L;
    public String contentType;
    public boolean completed;

    public void setResponseEndTime(long time) {
        this.responseEndTime = time;
    }

    public void setResponseCode(int code) {
        this.responseCode = code;
    }

    public void setContentLength(long length) {
        this.contentLength = length;
    }

    public void setContentType(String type) {
        this.contentType = type;
    }

    public void complete() {
        this.completed = true;
    }
}
