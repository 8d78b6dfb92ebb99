/*
 * Home screen that shows a welcome dialog on the first launch, counts launches in shared
 * preferences, and sends four buttons to the dictionary, expressions, facts, or the premium
 * section. The more button checks PremiumStore on each click, opening MainMore for premium users
 * and BillingActivity for others.
 */
package com.mitaria.hola;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import com.mitaria.billing.BillingActivity;
import com.mitaria.billing.PremiumStore;
import com.mitaria.ui.FeedbackDialogs;

public class Main extends Activity implements View.OnClickListener {
	private SharedPreferences prefs;

	@Override
	public void onClick(final View v) {
		Intent i;
		// The default branch returns early because i would be unassigned for any other view id.
		switch (v.getId()) {
		case R.id.button_dictionary:
			i = new Intent(this, Dictionary.class);
			break;
		case R.id.button_expressions:
			i = new Intent(this, Expressions.class);
			break;
		case R.id.button_facts:
			i = new Intent(this, Facts.class);
			break;
		case R.id.button_more:
			// Premium status is read at click time, so a purchase made in BillingActivity takes
			// effect on the next click.
			if (PremiumStore.isPremium(getApplicationContext())) {
				i = new Intent(this, MainMore.class);
			} else {
				i = new Intent(this, BillingActivity.class);
			}
			break;
		default:
			return;
		}
		startActivity(i);
	}

	/** Called when the activity is first created. */
	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		if (!prefs.getBoolean("pref_disable_background", false))
			getWindow().setBackgroundDrawableResource(
					FeedbackDialogs.randomBackground());

		// An absent num_execs reads as 0, so only the first onCreate shows the welcome; the
		// counter is then stored as 1, then 2 on the next onCreate, including recreation after a
		// configuration change.
		int numExecs = prefs.getInt("num_execs", 0);
		if (numExecs == 0){
			FeedbackDialogs.showWelcomeDialog(this);
		}
		
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt("num_execs", ++numExecs);
		// commit writes synchronously and its boolean result is ignored.
		editor.commit();

		setContentView(R.layout.main);

		// All four buttons share onClick, which tells them apart by view id.
		findViewById(R.id.button_expressions).setOnClickListener(this);
		findViewById(R.id.button_dictionary).setOnClickListener(this);
		findViewById(R.id.button_facts).setOnClickListener(this);
		findViewById(R.id.button_more).setOnClickListener(this);

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		if (PremiumStore.isPremium(getApplicationContext())) {
			inflater.inflate(R.menu.menu_pro, menu);
		} else {
			inflater.inflate(R.menu.menu, menu);
		}
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.settings:
			Intent settingsActivity = new Intent(this, Preferences.class);
			startActivity(settingsActivity);
			return true;
		case R.id.about:
			Intent about = new Intent(this, About.class);
			startActivity(about);
			return true;
		case R.id.more_apps:
			final Intent marketIntent = new Intent(Intent.ACTION_VIEW, Uri
					.parse(getText(R.string.android_market_link).toString()));
			startActivity(marketIntent);
			return true;
		case R.id.feedback:
			FeedbackDialogs.showFeedbackPrompt(this);
			return true;
		case R.id.get_more:
			Intent pro = new Intent(this, BillingActivity.class);
			startActivity(pro);
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

}
