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
        
        // baseUrl and pageCount must be set before showPage, which reads both. This section has
        // 3 pages.
        this.baseUrl = "file:///android_asset/facts";
        this.pageCount = 3;
        showPage();
    }
    
}
