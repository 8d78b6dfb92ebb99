package com.mitaria.hola;

import android.os.Bundle;

public class Gastronomy extends AbstractWebView {


	/** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        this.baseUrl = "file:///android_asset/gast";
        this.pageCount = 27;

        // baseUrl and pageCount must be set before showPage reads them.
        showPage();
    }
    
}
