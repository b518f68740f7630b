/*
 * Creates a full-screen WebView in code, without a layout file, and loads the address the starting
 * intent carries under the "url_info" extra; each creation builds a new view.
 */
package com.dorbevex.afscancode;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.webkit.WebView;

/*
Shows the "url_info" page it is started with
*/
public class WebViewActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        setContentView(webView);
        webView.loadUrl(getIntent().getStringExtra("url_info"));
    }
}
