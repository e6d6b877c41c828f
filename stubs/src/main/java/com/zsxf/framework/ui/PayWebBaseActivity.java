// Stand-in for the maker's framework com.zsxf.framework (private SDK, not served): the web payment
// screen: shows the title and opens the payment page ("url") in a WebView. Leaving it reports no
// payment (RESULT_CANCELED).
package com.zsxf.framework.ui;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class PayWebBaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText(getIntent().getStringExtra("title"));
        WebView webView = new WebView(this);
        root.addView(title);
        root.addView(webView, new LinearLayout.LayoutParams(-1, -1));
        setContentView(root);
        setResult(RESULT_CANCELED);
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
