package ads.core;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Message;
import android.view.KeyEvent;
import android.webkit.ClientCertRequest;
import android.webkit.HttpAuthHandler;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ironsource.adqualitysdk.sdk.StringFog;

import java.util.ArrayList;

/**
 * A WebViewClient that delegates calls to other clients
 */
public final class DelegatingWebViewClient extends WebViewClient implements ViewContext, BridgeHandler {

    public static final String LOG_TAG = StringFog.decrypt("", "");
    public static final String FIRST_KEY = StringFog.decrypt("", "");
    public static final String SECOND_KEY = StringFog.decrypt("", "");

    public final WebViewClient secondaryClient;
    public final WebViewClient primaryClient;

    public DelegatingWebViewClient(
        WebViewClient secondaryClient,
        WebViewClient primaryClient
    ) {
        this.secondaryClient = secondaryClient;
        this.primaryClient = primaryClient;
    }

    @Override
    public Object invoke(BridgeCallContext context, String method, ArrayList<Object> args, ScriptContext scriptContext, Scope thisScope) {
        try {
            if (method.equals(FIRST_KEY)) {
                return secondaryClient;
            }
            if (method.equals(SECOND_KEY)) {
                return primaryClient;
            }
            new com.ironsource.adqualitysdk.sdk.i.q_2(context, thisScope, LOG_TAG, method).ﾒ(context.getReportContext());
        } catch (Exception e) {
            ErrorLogger2.logError(
                context.getReportContext(),
                StringFogAppender.appendDecrypted(
                    "gg==\n", "pT4FLzogyjc=\n",
                    DecryptedStringAppender.appendDecrypted(
                        "",
                        "",
                        new StringBuilder(),
                        method
                    )
                ),
                e,
                null
            );
        }
        return null;
    }

    public boolean shouldOverrideRequest(
        WebView view,
        WebResourceRequest request,
        boolean asDefault
    ) {
        try {
            if (primaryClient.shouldOverrideUrlLoading(view, request)
                || asDefault) {
                WebViewClient secondary = this.secondaryClient;
                if (secondary instanceof DelegatingWebViewClient) {
                    ((DelegatingWebViewClient) secondary).shouldOverrideRequest(view, request, true);
                }
                return true;
            }
        } catch (Throwable t) {
            AdLogger.logException(
                LOG_TAG,
                StringFog.decrypt("", ""),
                t,
                false
            );
        }
        if (secondaryClient != null) {
            try {
                return secondaryClient.shouldOverrideUrlLoading(view, request);
            } catch (Throwable t) {
                AdLogger.logException(
                    LOG_TAG,
                    StringFog.decrypt("", ""),
                    t,
                    false
                );
            }
        }
        return super.shouldOverrideUrlLoading(view, request);
    }

    public boolean shouldOverrideUrl(
        WebView view,
        String url,
        boolean asDefault
    ) {
        try {
            if (primaryClient.shouldOverrideUrlLoading(view, url)
                || asDefault) {
                WebViewClient secondary = this.secondaryClient;
                if (secondary instanceof DelegatingWebViewClient) {
                    ((DelegatingWebViewClient) secondary).shouldOverrideUrl(view, url, true);
                }
                return true;
            }
        } catch (final Throwable t) {
            AdLogger.logException(
                LOG_TAG,
                StringFog.decrypt("", ""),
                t,
                false
            );
        }
        if (secondaryClient != null && !secondaryClient.getClass().equals(WebViewClient.class)) {
            try {
                return secondaryClient.shouldOverrideUrlLoading(view, url);
            } catch (final Throwable t) {
                AdLogger.logException(
                    LOG_TAG,
                    StringFog.decrypt("", ""),
                    t,
                    false
                );
            }
        }
        return super.shouldOverrideUrlLoading(view, url);
    }

    @Override
    public void doUpdateVisitedHistory(
        WebView view,
        String url,
        boolean isReload
    ) {
        try {
            primaryClient.doUpdateVisitedHistory(view, url, isReload);
        } catch (Throwable t) {
            AdLogger.logException(
                LOG_TAG,
                StringFog.decrypt("", ""),
                t,
                false
            );
        }
        if (secondaryClient != null) {
            secondaryClient.doUpdateVisitedHistory(view, url, isReload);
        } else {
            super.doUpdateVisitedHistory(view, url, isReload);
        }
    }

    @Override
    public void onFormResubmission(
        WebView view,
        Message dontResend,
        Message resend
    ) {
        try {
            primaryClient.onFormResubmission(view, dontResend, resend);
        } catch (Throwable t) {
            AdLogger.logException(
                LOG_TAG,
                StringFog.decrypt("", ""),
                t,
                false
            );
        }
        try {
            if (secondaryClient != null) {
                secondaryClient.onFormResubmission(view, dontResend, resend);
            } else {
                super.onFormResubmission(view, dontResend, resend);
            }
        } catch (Error e) {
            AdLogger.logException(
                LOG_TAG,
                StringFog.decrypt("", ""),
                e,
                false
            );
        }
    }

    @Override
    public void onLoadResource(
        WebView view,
        String url
    ) {
        try {
            primaryClient.onLoadResource(view, url);
        } catch (Throwable t) {
            AdLogger.logException(
                LOG_TAG,
                StringFog.decrypt("", ""),
                t,
                false
            );
        }
        if (secondaryClient != null) {
            secondaryClient.onLoadResource(view, url);
        } else {
            super.onLoadResource(view, url);
        }
    }

    @Override
    public void onPageCommitVisible(
        WebView view,
        String url
    ) {
        try {
            primaryClient.onPageCommitVisible(view, url);
        } catch (Throwable t) {
            AdLogger.logException(
                LOG_TAG,
                StringFog.decrypt("", ""),
                t,
                false
            );
        }
        if (secondaryClient != null) {
            secondaryClient.onPageCommitVisible(view, url);
        } else {
            super.onPageCommitVisible(view, url);
        }
    }

    @Override
    public void onPageFinished(
        WebView view,
        String url
    ) {
        try {
            primaryClient.onPageFinished(view, url);
        } catch (Throwable t) {
            AdLogger.logException(
                LOG_TAG,
                StringFog.decrypt("", ""),
                t,
                false
            );
        }
        if (secondaryClient != null) {
            secondaryClient.onPageFinished(view, url);
        } else {
            super.onPageFinished(view, url);
        }
    }

    @Override
    public void onPageStarted(
        WebView view,
        String url,
        Bitmap favicon
    ) {
        try {
            primaryClient.onPageStarted(view, url, favicon);
        } catch (Throwable t) {
            AdLogger.logException(
                LOG_TAG,
                StringFog.decrypt("", ""),
                t,
                false
            );
        }
        if (secondaryClient != null) {
            secondaryClient.onPageStarted(view, url, favicon);
        } else {
            super.onPageStarted(view, url, favicon);
        }
    }

    @Override
    public void onReceivedClientCertRequest(
        WebView view,
        ClientCertRequest request
    ) {
        try {
            primaryClient.onReceivedClientCertRequest(view, request);
        } catch (Throwable t) {
            AdLogger.logException(
                LOG_TAG,
                StringFog.decrypt("", ""),
                t,
                false
            );
        }
        try {
            if (secondaryClient != null) {
                secondaryClient.onReceivedClientCertRequest(view, request);
            } else {
                super.onReceivedClientCertRequest(view, request);
            }
        } catch (Throwable t) {
            AdLogger.logException(
                LOG_TAG,
                StringFog.decrypt("", ""),
                t,
                false
            );
        }
    }

    @Override
    public void onReceivedError(
        WebView view,
        int errorCode,
        String description,
        String failingUrl
    ) {
        try {
            primaryClient.onReceivedError(view, errorCode, description, failingUrl);
        } catch (Throwable t) {
            AdLogger.logException(
                LOG_TAG,
                StringFog.decrypt("", ""),
                t,
                false
            );
        }
        if (secondaryClient != null) {
            secondaryClient.onReceivedError(view, errorCode, description, failingUrl);
        } else {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }
    }

    @Override
    public void onReceivedHttpAuthRequest(
        WebView view,
        HttpAuthHandler handler,
        String host,
        String realm
    ) {
        try {
            primaryClient.onReceivedHttpAuthRequest(view, handler, host, realm);
        } catch (Throwable t) {
            AdLogger.logException(
                LOG_TAG,
                StringFog.decrypt("", ""),
                t,
                false
            );
        }
        if (secondaryClient != null) {
            secondaryClient.onReceivedHttpAuthRequest(view, handler, host, realm);
        } else {
            super.onReceivedHttpAuthRequest(view, handler, host, realm);
        }
    }

    @Override
    public void onReceivedHttpError(
        WebView view,
        WebResourceRequest request,
        WebResourceResponse errorResponse
    ) {
        try {
            primaryClient.onReceivedHttpError(view, request, errorResponse);
        } catch (Throwable t) {
            AdLogger.logException(
                LOG_TAG,
                StringFog.decrypt("", ""),
                t,
                false
            );
        }
        if (secondaryClient != null) {
            secondaryClient.onReceivedHttpError(view, request, errorResponse);
        } else {
            super.onReceivedHttpError(view, request, errorResponse);
        }
    }

    @Override
    public void onReceivedLoginRequest(
        WebView view,
        String realm,
        String account,
        String args
    ) {
        try {
            primaryClient.onReceivedLoginRequest(view, realm, account, args);
        } catch (Throwable t) {
            AdLogger.logException(
                LOG_TAG,
                StringFog.decrypt("", ""),
                t,
                false
            );
        }
        if (secondaryClient != null) {
            secondaryClient.onReceivedLoginRequest(view, realm, account, args);
        } else {
            super.onReceivedLoginRequest(view, realm, account, args);
        }
    }

    @Override
    public void onReceivedSslError(
        WebView view,
        SslErrorHandler handler,
        SslError
            error
    ) {
        try {
            primaryClient.onReceivedSslError(view, handler, error);
        } catch (Throwable t) {
            AdLogger.logException(
                LOG_TAG,
                StringFog.decrypt("", ""),
                t,
                false
            );
        }
        if (secondaryClient != null) {
            secondaryClient.onReceivedSslError(view, handler, error);
        } else {
            super.onReceivedSslError(view, handler, error);
        }
    }

    @Override
    public boolean onRenderProcessGone(
        WebView view,
        RenderProcessGoneDetail detail
    ) {
        try {
            primaryClient.onRenderProcessGone(view, detail);
        } catch (Throwable t) {
            AdLogger.logException(
                LOG_TAG,
                StringFog.decrypt("", ""),
                t,
                false
            );
        }
        if (secondaryClient != null) {
            return secondaryClient.onRenderProcessGone(view, detail);
        } else {
            return true;
        }
    }

    @Override
    public void onScaleChanged(
        WebView view,
        float oldScale,
        float newScale
    ) {
        try {
            primaryClient.onScaleChanged(view, oldScale, newScale);
        } catch (Throwable t) {
            AdLogger.logException(
                LOG_TAG,
                StringFog.decrypt("", ""),
                t,
                false
            );
        }
        if (secondaryClient != null) {
            secondaryClient.onScaleChanged(view, oldScale, newScale);
        } else {
            super.onScaleChanged(view, oldScale, newScale);
        }
    }

    @Override
    public void onTooManyRedirects(
        WebView view,
        Message cancelMsg,
        Message continueMsg
    ) {
        try {
            primaryClient.onTooManyRedirects(view, cancelMsg, continueMsg);
        } catch (Throwable t) {
            AdLogger.logException(
                LOG_TAG,
                StringFog.decrypt("", ""),
                t,
                false
            );
        }
        if (secondaryClient != null) {
            secondaryClient.onTooManyRedirects(view, cancelMsg, continueMsg);
        } else {
            super.onTooManyRedirects(view, cancelMsg, continueMsg);
        }
    }

    @Override
    public void onUnhandledKeyEvent(
        WebView view,
        KeyEvent event
    ) {
        try {
            primaryClient.onUnhandledKeyEvent(view, event);
        } catch (Throwable t) {
            AdLogger.logException(
                LOG_TAG,
                StringFog.decrypt("", ""),
                t,
                false
            );
        }
        if (secondaryClient != null) {
            secondaryClient.onUnhandledKeyEvent(view, event);
        } else {
            super.onUnhandledKeyEvent(view, event);
        }
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(
        WebView view,
        String url
    ) {
        try {
            primaryClient.shouldInterceptRequest(view, url);
        } catch (Throwable t) {
            AdLogger.logException(
                LOG_TAG,
                StringFog.decrypt("", ""),
                t,
                false
            );
        }
        if (secondaryClient != null) {
            return secondaryClient.shouldInterceptRequest(view, url);
        }
        return super.shouldInterceptRequest(view, url);
    }

    @Override
    public boolean shouldOverrideKeyEvent(
        WebView view,
        KeyEvent event
    ) {
        try {
            primaryClient.shouldOverrideKeyEvent(view, event);
        } catch (Throwable t) {
            AdLogger.logException(
                LOG_TAG,
                StringFog.decrypt("", ""),
                t,
                false
            );
        }
        if (secondaryClient != null) {
            return secondaryClient.shouldOverrideKeyEvent(view, event);
        }
        return super.shouldOverrideKeyEvent(view, event);
    }

    @Override
    public boolean shouldOverrideUrlLoading(
        WebView view,
        String url
    ) {
        return this.shouldOverrideUrl(view, url, false);
    }

    @Override
    public boolean shouldOverrideUrlLoading(
        WebView view,
        WebResourceRequest request
    ) {
        return this.shouldOverrideRequest(view, request, false);
    }

    @Override
    public void onReceivedError(
        WebView view,
        WebResourceRequest request,
        WebResourceError
            error
    ) {
        try {
            primaryClient.onReceivedError(view, request, error);
        } catch (Throwable t) {
            AdLogger.logException(
                LOG_TAG,
                StringFog.decrypt("", ""),
                t,
                false
            );
        }
        if (secondaryClient != null) {
            secondaryClient.onReceivedError(view, request, error);
        } else {
            super.onReceivedError(view, request, error);
        }
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(
        WebView view,
        WebResourceRequest request
    ) {
        try {
            primaryClient.shouldInterceptRequest(view, request);
        } catch (Throwable t) {
            AdLogger.logException(
                LOG_TAG,
                StringFog.decrypt("", ""),
                t,
                false
            );
        }
        if (secondaryClient != null) {
            return secondaryClient.shouldInterceptRequest(view, request);
        }
        return super.shouldInterceptRequest(view, request);
    }
}
