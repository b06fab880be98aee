package ads.core;

import android.webkit.WebChromeClient;

/**
 * A WebChromeClient with no overrides.
 */
public final class EmptyChromeClient extends WebChromeClient {}
