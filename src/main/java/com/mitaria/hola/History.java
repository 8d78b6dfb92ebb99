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
        
        // baseUrl and pageCount must be set before showPage, which reads both. This section has
        // 17 pages.
        this.baseUrl = "file:///android_asset/history";
        this.pageCount = 17;
        showPage();
    }
    
}
