/*
 * Shows a numbered series of HTML pages one at a time, built as baseUrl followed by the page
 * number and ".html". Subclasses set baseUrl and pageCount. onCreate binds the web view and the
 * navigation views, so showPage can run only after it. showPage loads the current page, shows or
 * hides prev and next, and updates the step label. onClick moves the page by one and calls
 * showPage again.
 */
package com.mitaria.hola;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.mitaria.billing.BillingActivity;
import com.mitaria.billing.PremiumStore;
import com.mitaria.ui.FeedbackDialogs;

public abstract class AbstractWebView extends Activity implements View.OnClickListener {

    /**
     * 1-based; the first page is shown first.
     */
    private int currentPage = 1;
    private WebView webView;
    private Button prevButton, nextButton;
    private TextView navStepText;
    /**
     * showPage hides the next button only when currentPage equals this value exactly.
     */
    protected int pageCount = 0;
    protected String baseUrl;

    protected final void showPage() {
        // String.valueOf turns a null baseUrl into "null"; for page 3 the URL ends in "3.html".
        String url = new StringBuilder(String.valueOf(baseUrl))
        .append(String.valueOf(currentPage))
        .append(".html").toString();

        webView.loadUrl(url);
        // Both buttons are shown first and hidden only at the ends, so moving away from an end
        // shows its button again.
        prevButton.setVisibility(View.VISIBLE);
        nextButton.setVisibility(View.VISIBLE);

        if (currentPage == 1) {
            // Hide previous button
            prevButton.setVisibility(View.INVISIBLE);
        }
        // With pageCount 1, both buttons end up hidden.
        if (currentPage == pageCount) {
            // Hide next button
            nextButton.setVisibility(View.INVISIBLE);
        }

        // For example "3/7".
        String stepText = String.valueOf(currentPage) + "/" + pageCount;
        navStepText.setText(stepText);
    }

    @Override
    public void onClick(View v) {
        // There is no bounds check here; because the buttons are invisible at the ends, and
        // invisible views get no clicks, currentPage stays within 1..pageCount.
        switch (v.getId()) {
            case R.id.button_nav_prev:
                currentPage--;
                this.showPage();
                break;
            case R.id.button_nav_next:
                currentPage++;
                this.showPage();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.webview);
        prevButton = ((Button) findViewById(R.id.button_nav_prev));
        prevButton.setOnClickListener(this);
        nextButton = ((Button) findViewById(R.id.button_nav_next));
        nextButton.setOnClickListener(this);
        navStepText = ((TextView) findViewById(R.id.text_nav_current_step));

        webView = (WebView) findViewById(R.id.webview);
        // Lets the user zoom the loaded pages.
        webView.getSettings().setSupportZoom(true);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        // Premium users get menu_pro; both menus are handled by the same switch below.
        if (PremiumStore.isPremium(getApplicationContext())) {
            inflater.inflate(R.menu.menu_pro, menu);
        } else {
            inflater.inflate(R.menu.menu, menu);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;
        // Dispatches on menu item id; ids that are not matched go to the superclass.
        switch (item.getItemId()) {
            case R.id.more_apps:
                Intent i = new Intent(Intent.ACTION_VIEW,
                        Uri.parse(getText(R.string.android_market_link).toString()));
                startActivity(i);
                handled = true;
                break;
            case R.id.feedback:
                FeedbackDialogs.showFeedbackPrompt(this);
                handled = true;
                break;
            case R.id.about:
                this.startActivity(new Intent(this, About.class));
                handled = true;
                break;
            case R.id.settings:
                this.startActivity(new Intent(this, Preferences.class));
                handled = true;
                break;
            case R.id.get_more:
                this.startActivity(new Intent(this, BillingActivity.class));
                handled = true;
                break;
            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }
        return handled;
    }
}
