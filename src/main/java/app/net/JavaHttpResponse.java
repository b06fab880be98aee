/*
 * Adapts an HttpURLConnection to Net.HttpResponse, reading the status once in the constructor and
 * taking the body from the connection on each read call.
 */
package app.net;

import com.badlogic.gdx.Net;
import com.badlogic.gdx.net.HttpStatus;
import com.badlogic.gdx.utils.StreamUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.List;
import java.util.Map;

/**
 * HTTP response backed by an {@link HttpURLConnection}.
 */
public class JavaHttpResponse implements Net.HttpResponse {

  public final HttpURLConnection connection;
  public HttpStatus status;

  public JavaHttpResponse(HttpURLConnection connection) throws IOException {
    this.connection = connection;
    try {
      // getResponseCode sends the request if it has not been sent yet; an IOException gives status
      // -1 instead of being thrown.
      this.status = new HttpStatus(connection.getResponseCode());
    } catch (IOException e) {
      this.status = new HttpStatus(-1);
    }
  }

  public final InputStream getResponseStream() {
    try {
      // getInputStream throws for error status codes, and the error stream used instead may be
      // null, which the callers below check for.
      return connection.getInputStream();
    } catch (IOException ex) {
      return connection.getErrorStream();
    }
  }

  @Override
  public String getHeader(String name) {
    return connection.getHeaderField(name);
  }

  @Override
  public Map<String, List<String>> getHeaders() {
    return connection.getHeaderFields();
  }

  @Override
  public byte[] getResult() {
    InputStream input = getResponseStream();
    if (input == null) {
      return StreamUtils.EMPTY_BYTES;
    }
    try {
      // The content length, which is -1 when unknown, is only a sizing hint that Streams clamps at
      // zero; the stream is closed after this one full read.
      return Streams.readBytes(input, connection.getContentLength());
    } catch (IOException e) {
      return StreamUtils.EMPTY_BYTES;
    } finally {
      StreamUtils.closeQuietly(input);
    }
  }

  @Override
  public String getResultAsString() {
    InputStream input = getResponseStream();
    if (input == null) {
      return "";
    }
    try {
      // readString passes a null charset, so the body is decoded with the platform default
      // charset.
      return Streams.readString(input, connection.getContentLength());
    } catch (IOException e) {
      return "";
    } finally {
      StreamUtils.closeQuietly(input);
    }
  }

  @Override
  public InputStream getResultAsStream() {
    return getResponseStream();
  }

  @Override
  public HttpStatus getStatus() {
    return status;
  }
}
