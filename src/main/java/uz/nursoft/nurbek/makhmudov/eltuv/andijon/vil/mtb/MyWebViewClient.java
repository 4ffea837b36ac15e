/*
 * Keeps every link the WebView follows inside it by loading the address there and returning true.
 */
package uz.nursoft.nurbek.makhmudov.eltuv.andijon.vil.mtb;

import android.webkit.WebView;
import android.webkit.WebViewClient;

public class MyWebViewClient extends WebViewClient {

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }
}
