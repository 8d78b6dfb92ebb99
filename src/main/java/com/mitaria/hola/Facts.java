package com.mitaria.hola;

import android.os.Bundle;

/**
 * This class represents the activity in which a webview is shown
 * displaying specific facts.
 * 
 */
public class Facts extends AbstractWebView {


	/** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // url and pages must be set before loadPage, which reads both. This section has 3 pages.
        this.url = "file:///android_asset/facts";
        this.pages = 3;
        loadPage();
    }
    
}
