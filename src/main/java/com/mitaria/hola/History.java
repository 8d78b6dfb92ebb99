package com.mitaria.hola;

import android.os.Bundle;

/**
 * This class represents the activity in which a webview is shown
 * displaying history pages.
 * 
 */
public class History extends AbstractWebView {


	/** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // url and pages must be set before loadPage, which reads both. This section has 17 pages.
        this.url = "file:///android_asset/history";
        this.pages = 17;
        loadPage();
    }
    
}
