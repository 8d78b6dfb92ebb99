/*
 * On click, opens the URI stored in the android_market_link string resource with an ACTION_VIEW
 * intent started from the About activity.
 */
package com.mitaria.hola;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

final class MarketLinkListener implements View.OnClickListener {

	private About about;
	
	MarketLinkListener(About about) {
		this.about = about;
	}

	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public final void onClick(View view) {

		//go to market
		Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(about.getText(R.string.android_market_link).toString()));
		// startActivity throws ActivityNotFoundException if no installed app handles the URI.
		about.startActivity(i);
	}

}
