/*
 * Wraps an HttpURLConnection so that connecting, reading the response or opening a stream also
 * fills in a NetworkMetricBuilder with the URL, request method, connect and response start,
 * response code, content type and length. connectStartTimeUs and responseStartTimeUs start at -1
 * and are stamped once: the first of connect or recordRequestMethod sets one, and the first of
 * getResponseCode or getResponseMessage sets the other. Each read method runs recordRequestMethod
 * before it asks the connection for its response code. Returned streams are wrapped with the same
 * builder and timer. IOExceptions caught around connection calls go to H_2.y and are then rethrown
 * unchanged.
 */
package app.perf.net;

import androidx.room.H_2;

import app.perf.metrics.NetworkMetricBuilder;
import app.subtitle.PerfLogger;

import com.google.firebase.perf.util.h_2;
import com.google.firebase.perf.v1.NetworkRequestMetric;
import com.google.protobuf.Q0_2;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;

/**
 * Wraps an {@link HttpURLConnection} and records network metrics for the requests made with it.
 */
public final class MetricsUrlConnection {

  /**
   * These three are fixed at construction and shared with every stream wrapper this object
   * returns.
   */
  public final HttpURLConnection connection;
  public final NetworkMetricBuilder metrics;
  public final h_2 timer;

  /** Time the connection was started, or -1 if it has not been recorded yet. */
  public long connectStartTimeUs = -1;

  /** Time the response was started, or -1 if it has not been recorded yet. */
  public long responseStartTimeUs = -1;

  public static final PerfLogger logger = PerfLogger.getInstance();

  /**
   * The URL is copied into the builder right away, so the connection must be non-null and already
   * carry its URL.
   */
  public MetricsUrlConnection(HttpURLConnection connection,
      h_2 sendNetworkEvents,
      NetworkMetricBuilder metricBuilder) {

    this.connection = connection;
    this.metrics = metricBuilder;
    this.timer = sendNetworkEvents;
    this.metrics.setUrl(connection.getURL().toString());
  }

  /**
   * This shares the -1 marker with recordRequestMethod, so calling connect again never moves an
   * already recorded connect start.
   */
  public void connect() throws IOException {
    if (connectStartTimeUs == -1) {
      timer.d();
      connectStartTimeUs = timer.v0;
      metrics.setConnectStartTime(connectStartTimeUs);
    }

    try {
      connection.connect();
    } catch (IOException e) {
      // Rethrowing the same exception means callers see the same failure they would get from the
      // bare connection.
      H_2.y(timer, metrics, metrics);
      throw e;
    }
  }

  public Object getContent() throws IOException {
    recordRequestMethod();
    // Calling the connection directly means this path does not stamp responseStartTimeUs.
    int code = connection.getResponseCode(); // triggers call if not already initiated
    metrics.setResponseCode(code);

    Object content;
    try {
      content = connection.getContent();
    } catch (IOException e) {
      H_2.y(timer, metrics, metrics);
      throw e;
    }
    // A stream result leaves the metric open and passes it to the wrapper without an end time. Any
    // other object is already complete, so its length, end time from timer.b() and complete() are
    // recorded before it is returned.
    if (content instanceof InputStream) {
      metrics.setContentType(connection.getContentType());
      return new MetricsInputStream((InputStream) content, metrics, timer);
    } else {
      metrics.setContentType(connection.getContentType());
      metrics.setContentLength(connection.getContentLength());
      metrics.setResponseEndTime(timer.b());
      metrics.complete();
      return content;
    }
  }

  /**
   * Same recording sequence as getContent, except that the classes array is passed on to
   * getContent(Class[]).
   */
  @SuppressWarnings("rawtypes")
  public Object getContentWithTypes(Class[] classes) throws IOException {
    recordRequestMethod();

    int code = connection.getResponseCode();
    metrics.setResponseCode(code);

    Object content;
    try {
      content = connection.getContent(classes);
    } catch (IOException e) {
      H_2.y(timer, metrics, metrics);
      throw e;
    }
    if (content instanceof InputStream) {
      metrics.setContentType(connection.getContentType());
      return new MetricsInputStream((InputStream) content, metrics, timer);
    } else {
      metrics.setContentType(connection.getContentType());
      metrics.setContentLength(connection.getContentLength());
      metrics.setResponseEndTime(timer.b());
      metrics.complete();
      return content;
    }
  }

  /**
   * getErrorStream declares no IOException, so a failure to read the response code is only logged
   * through logger.debug() and then ignored. A null error stream is returned unwrapped.
   */
  public InputStream getErrorStream() {
    recordRequestMethod();
    try {
      metrics.setResponseCode(connection.getResponseCode());
    } catch (IOException e) {
      logger.debug();
    }
    InputStream stream = connection.getErrorStream();
    if (stream != null) {
      return new MetricsInputStream(stream, metrics, this.timer);
    } else {
      return stream;
    }
  }

  public InputStream getInputStream() throws IOException {
    recordRequestMethod();
    int code = connection.getResponseCode();
    metrics.setResponseCode(code);
    // The content type is recorded before the stream is opened, so it is in the builder even when
    // getInputStream throws.
    metrics.setContentType(connection.getContentType());

    InputStream stream;
    try {
      stream = connection.getInputStream();
    } catch (IOException e) {
      H_2.y(timer, metrics, metrics);
      throw e;
    }
    if (stream != null) {
      return new MetricsInputStream(stream, metrics, timer);
    } else {
      return stream;
    }
  }

  /**
   * No request method or connect start is recorded on this path. Only failures to open the stream
   * are reported, and a non-null stream is wrapped so writes pass through MetricsOutputStream.
   */
  public OutputStream getOutputStream() throws IOException {
    NetworkMetricBuilder metrics = this.metrics;
    h_2 timer = this.timer;

    OutputStream stream;
    try {
      stream = connection.getOutputStream();
    } catch (IOException e) {
      H_2.y(timer, metrics, metrics);
      throw e;
    }
    if (stream != null) {
      return new MetricsOutputStream(stream, metrics, timer);
    } else {
      return stream;
    }
  }

  // The first time this method is called (either by the user or by an outside method), it
  // causes a request to be sent. All functions that rely on headers will
  // get the same response.
  public int getResponseCode() throws IOException {
    recordRequestMethod();
    // Later calls keep the first value. Example: getResponseCode followed by getResponseMessage
    // stamps the response start once, during getResponseCode.
    if (responseStartTimeUs == -1) {
      responseStartTimeUs = timer.b();
      Q0_2 builder = metrics.builder;
      builder.d();
      ((NetworkRequestMetric) builder.w0).setTimeToResponseInitiatedUs(responseStartTimeUs);
    }

    int code;
    try {
      code = connection.getResponseCode();
      metrics.setResponseCode(code);
    } catch (IOException e) {
      H_2.y(timer, metrics, metrics);
      throw e;
    }
    return code;
  }

  public String getResponseMessage() throws IOException {
    HttpURLConnection connection = this.connection;

    recordRequestMethod();
    if (responseStartTimeUs == -1) {
      responseStartTimeUs = timer.b();
      Q0_2 builder = metrics.builder;
      builder.d();
      ((NetworkRequestMetric) builder.w0).setTimeToResponseInitiatedUs(responseStartTimeUs);
    }

    String message;
    try {
      message = connection.getResponseMessage();
      // The code is recorded too, so a caller that only reads the message still gets a response
      // code in the metric. Both calls share one try, so either failure is reported.
      int code = connection.getResponseCode();
      metrics.setResponseCode(code);
    } catch (IOException e) {
      H_2.y(timer, metrics, metrics);
      throw e;
    }
    return message;
  }

  /**
   * An absent request method is inferred from getDoOutput. Example: a null method with doOutput
   * true is recorded as POST, and with doOutput false as GET.
   */
  public void recordRequestMethod() {
    if (connectStartTimeUs == -1) {
      timer.d();
      connectStartTimeUs = timer.v0;
      metrics.setConnectStartTime(connectStartTimeUs);
    }
    String requestMethod = connection.getRequestMethod();
    if (requestMethod != null) {
      metrics.setRequestMethod(requestMethod);
    } else if (connection.getDoOutput()) {
      metrics.setRequestMethod("POST");
    } else {
      metrics.setRequestMethod("GET");
    }
  }

  // All remaining methods below delegate the call to {@code connection} without changes.

  @Override
  public boolean equals(Object obj) {
    return connection.equals(obj);
  }

  @Override
  public int hashCode() {
    return connection.hashCode();
  }

  @Override
  public String toString() {
    return connection.toString();
  }
}
