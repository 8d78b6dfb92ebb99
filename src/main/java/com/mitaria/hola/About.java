/*
 * Shows the about screen without a title bar, fills in the installed version name and wires up the
 * store-link button.
 */
package com.mitaria.hola;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.widget.TextView;

public class About extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window feature has to be requested before setContentView, or the platform throws.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.about);

        PackageManager pm = this.getPackageManager();
        PackageInfo packageInfo = null;
        try {
            packageInfo = pm.getPackageInfo(getPackageName(), 0);
            String appVersion = packageInfo.versionName;
            ((TextView) this.findViewById(R.id.app_version)).setText("v." + appVersion);
        } catch (PackageManager.NameNotFoundException ex) {
            // A failed package lookup is only logged; the version text keeps its layout default,
            // and the link below is still wired.
            Log.e("About", "Error getting package info.", ex);
        }

        this.findViewById(R.id.android_market).setOnClickListener(new MarketLinkListener(this));
    }
}
