package com.mitaria.hola;

import android.os.Bundle;

public class Gastronomy extends AbstractWebView {


	/** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        this.url = "file:///android_asset/gast";
        this.pages = 27;

        // url and pages must be set before loadPage reads them.
        loadPage();
    }
    
}
