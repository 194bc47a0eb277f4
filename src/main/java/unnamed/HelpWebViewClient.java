/*
 * WebViewClient for HelpActivity whose only behaviour of its own is hiding the activity's progress
 * bar once a page finishes. Page starts and URL loading go straight to the default WebViewClient
 * handling.
 */
package unnamed;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ximalaya.subting.android.view.setting.HelpActivity;

/**
 * Webclient for the HelpActivity
 */
public class HelpWebViewClient extends WebViewClient {

    private final HelpActivity activity;

    private HelpWebViewClient(HelpActivity activity) {
        this.activity = activity;
    }

    /**
     * The listener argument is ignored; this constructor only delegates to the private one.
     */
    public HelpWebViewClient(HelpActivity activity, HelpBackClickListener ignored) {
        this(activity);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        /* Hide the loading spinner once the page is finished loading */
        HelpActivity.getProgressBar(activity).setVisibility(View.INVISIBLE);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Returning the default result lets links load inside the WebView.
        return super.shouldOverrideUrlLoading(view, url);
    }
}
