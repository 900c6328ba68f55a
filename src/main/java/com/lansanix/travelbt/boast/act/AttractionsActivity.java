package com.lansanix.travelbt.boast.act;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.lansanix.travelbt.boast.R;
import com.lansanix.travelbt.boast.apputils.AndroidUtils;

/**
 * Shows one attraction page: the "title" extra in the bar and the "url" extra in a WebView.
 */
public class AttractionsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AndroidUtils.initStatusBar(getWindow(), this, false);
        setContentView(R.layout.activity_attractions);
        String title = getIntent().getStringExtra("title");
        String url = getIntent().getStringExtra("url");

        ((TextView) findViewById(R.id.pdt_title)).setText(title);
        findViewById(R.id.pdt_back).setOnClickListener(v -> finish());
        WebView webView = findViewById(R.id.pdt_web_view);
        // Links open inside this WebView instead of an outside browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(url);
    }
}
