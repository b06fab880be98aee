/*
 * Runs libGDX Net.HttpRequest calls on an AsyncExecutor pool over HttpURLConnection. send builds
 * and configures the connection on the caller's thread and records the request's connection and
 * listener in two maps. It then submits a task that checks the host resolves within the request
 * timeout, writes any body, connects and hands a JavaHttpResponse to the listener. Each path that
 * ends the request removes it from both maps. A task whose request is no longer in the connections
 * map returns without doing anything.
 */
package app.net;

import com.badlogic.gdx.Net;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.StreamUtils;
import com.badlogic.gdx.utils.async.AsyncExecutor;
import com.badlogic.gdx.utils.async.AsyncTask;

import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.Map;

/**
 * Sends HTTP requests asynchronously over {@link HttpURLConnection}, checking first that the host
 * name can be resolved.
 */
public class HttpRequestExecutor {

  public final AsyncExecutor executor;
  public final ObjectMap<Net.HttpRequest, HttpURLConnection> connections;
  public final ObjectMap<Net.HttpRequest, Net.HttpResponseListener> listeners;
  /**
   * Overwritten with the current request's timeout on each call to send.
   */
  public int timeout;

  public HttpRequestExecutor(int maxConcurrent) {
    this.executor = new AsyncExecutor(maxConcurrent);
    this.connections = new ObjectMap<Net.HttpRequest, HttpURLConnection>();
    this.listeners = new ObjectMap<Net.HttpRequest, Net.HttpResponseListener>();
  }

  public synchronized Net.HttpResponseListener getListener(Net.HttpRequest httpRequest) {
    return listeners.get(httpRequest);
  }

  /**
   * register and unregister change both maps under the same monitor, so the two maps are updated
   * together.
   */
  public synchronized void register(Net.HttpRequest httpRequest,
      Net.HttpResponseListener httpResponseListener, HttpURLConnection connection) {
    connections.put(httpRequest, connection);
    listeners.put(httpRequest, httpResponseListener);
  }

  public synchronized void unregister(Net.HttpRequest httpRequest) {
    connections.remove(httpRequest);
    listeners.remove(httpRequest);
  }

  public void send(final Net.HttpRequest request,
      final Net.HttpResponseListener httpResponseListener) {
    String url = request.getUrl();
    if (url == null) {
      httpResponseListener.failed(new GdxRuntimeException("can't process a HTTP request without URL set"));
      return;
    }
    try {
      String method = request.getMethod();
      String urlString = url;
      // For GET the content is appended as a query string, so a URL ending /p with content a=1
      // becomes /p?a=1; null or empty content adds nothing.
      if (method.equalsIgnoreCase(Net.HttpMethods.GET)) {
        String queryString =
            "";
        String value = request.getContent();
        if (value != null && !"".equals(value)) {
          queryString = "?" + value;
        }
        urlString += queryString;
      }
      URL url1 = new URL(urlString);
      final HttpURLConnection connection = (HttpURLConnection) url1.openConnection();
      // Only POST and PUT enable output, so a body is written only for those two methods.
      final boolean doingOutPut =
          method.equalsIgnoreCase(Net.HttpMethods.POST) || method.equalsIgnoreCase(Net.HttpMethods.PUT);
      connection.setDoOutput(doingOutPut);
      connection.setDoInput(true);
      connection.setRequestMethod(method);

      // Registering before the task is submitted lets the task's containsKey check find the
      // request.
      register(request, httpResponseListener, connection);

      for (Map.Entry<String, String> header : request.getHeaders().entrySet()) {
        connection.addRequestProperty(header.getKey(), header.getValue());
      }
      // One timeout value sets the connect timeout and the read timeout, and it also bounds the
      // host-resolution wait in the task.
      connection.setConnectTimeout(request.getTimeOut());
      connection.setReadTimeout(request.getTimeOut());
      timeout = request.getTimeOut();
      System.currentTimeMillis();
      executor.submit(new AsyncTask<Void>() {
        public Void call() throws Exception {
          // A request unregistered before the task starts is skipped.
          if (!connections.containsKey(request)) {
            return null;
          }

          // fail fast when the host name cannot be resolved in time
          boolean reachable;
          try {
            // If the host does not resolve in time, or the check throws, the connection is
            // disconnected, the request unregistered and a SocketTimeoutException reported to the
            // listener passed to send.
            reachable = HostReachability.isHostReachable(url1.getHost(), request.getTimeOut());
            if (!reachable) {
              connection.disconnect();
              unregister(request);
              httpResponseListener.failed(new SocketTimeoutException());
              return null;
            }
          } catch (Exception ex) {
            connection.disconnect();
            unregister(request);
            httpResponseListener.failed(new SocketTimeoutException());
            return null;
          }

          try {
            if (doingOutPut) {
              // post, put
              String contentAsString = request.getContent();
              // A string body takes priority; the content stream is copied only when the string is
              // null, and with neither nothing is written.
              if (contentAsString != null) {
                OutputStreamWriter writer = new OutputStreamWriter(connection.getOutputStream());
                try {
                  writer.write(contentAsString);
                } finally {
                  StreamUtils.closeQuietly(writer);
                }
              } else {
                InputStream contentAsStream = request.getContentStream();
                if (contentAsStream != null) {
                  OutputStream os = connection.getOutputStream();
                  try {
                    StreamUtils.copyStream(contentAsStream, os);
                  } finally {
                    StreamUtils.closeQuietly(os);
                  }
                }
              }
            }
            connection.connect();
            JavaHttpResponse response = new JavaHttpResponse(connection);
            try {
              // The listener is looked up in the map again, so if the request was unregistered
              // meanwhile it is null and no response is delivered.
              Net.HttpResponseListener listener = getListener(request);
              if (listener != null) {
                listener.handleHttpResponse(response);
              }
              unregister(request);
            } finally {
              // The connection is disconnected as soon as the listener returns, so the response
              // body must be read inside handleHttpResponse.
              connection.disconnect();
            }
          } catch (Exception e) {
            // Any exception while writing, connecting or handling the response goes to the
            // listener passed to send, and the request is unregistered even if failed throws.
            connection.disconnect();
            try {
              httpResponseListener.failed(e);
            } finally {
              unregister(request);
            }
          }
          return null;
        }

      });
    } catch (Exception e) {
      // Failures before submission, such as a malformed URL or a null method, are reported and
      // unregistered the same way.
      try {
        httpResponseListener.failed(e);
      } finally {
        unregister(request);
      }
    }
  }
}
