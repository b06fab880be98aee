/* Stand-in for the download library (outside service), under its short names: no network here, so every download fails. */
package w5;

import android.content.Context;

/**
 * The downloader. A started download is answered at once, on the caller's thread, with an error.
 */
public class f_2 {
    private static g_2 config;

    /** Sets the downloader up. */
    public static void c(Context context, g_2 settings) {
        config = settings;
    }

    /** A download of url into dirPath/fileName. */
    public static RequestBuilder b(String url, String dirPath, String fileName) {
        return new RequestBuilder(url);
    }

    public static class RequestBuilder {
        private final String url;

        RequestBuilder(String url) {
            this.url = url;
        }

        /** Builds the request. */
        public Request a() {
            return new Request(url);
        }
    }

    public static class Request {
        private final String url;

        Request(String url) {
            this.url = url;
        }

        /** Sets the progress listener: no bytes arrive here, so it is never called. */
        public Request C(d_2 listener) {
            return this;
        }

        /** Starts the download and returns its id; it fails at once, as there is no network. */
        public int H(b_2 listener) {
            listener.onError(new a_2("no network: " + url));
            return 0;
        }
    }
}
