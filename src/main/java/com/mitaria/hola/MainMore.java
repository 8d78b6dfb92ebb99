/*
 * Premium section screen: seven buttons each start one activity, chosen in onClick by view id.
 * Question words, prepositions and pronunciation all open CardsActivity and differ only in the
 * string-array id passed as the resId extra; proverbs passes its array to the Hola list the same
 * way. Gastronomy and history open their page viewers, and the advanced dictionary opens a
 * Dictionary class from another package.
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

public class MainMore extends Activity implements View.OnClickListener {
	private SharedPreferences prefs;
	
	@Override
	public void onClick(final View v) {
		Intent i;
		// There is no default branch, so a click from any view without a case does nothing.
		switch (v.getId()) {
		case R.id.button_gastronomy:
			i = new Intent(this, Gastronomy.class);
			startActivity(i);
			break;
		case R.id.button_question_words:
			i = new Intent(this, CardsActivity.class);
			i.putExtra("resId", R.array.question_words);
			startActivity(i);
			break;
		case R.id.button_prepositions:
			i = new Intent(this, CardsActivity.class);
			i.putExtra("resId", R.array.prepositions);
			startActivity(i);
			break;
		case R.id.button_pronunciation:
			i = new Intent(this, CardsActivity.class);
			i.putExtra("resId", R.array.pronunciation);
			startActivity(i);
			break;
		// Hola reads resId with a default of -1, so this extra is what makes it load the proverbs
		// array.
		case R.id.button_proverbs:
			i = new Intent(this, Hola.class);
			i.putExtra("resId", R.array.proverbs);
			startActivity(i);
			break;
		case R.id.button_history:
			i = new Intent(this, History.class);
			startActivity(i);
			break;
		case R.id.button_adv_dictionary:
			// The fully qualified name is needed because com.mitaria.hola.Dictionary has the same
			// simple name; this opens the other one.
			i = new Intent(this, com.mitaria.dict.enes.Dictionary.class);
			startActivity(i);
			break;
		}
	}

	/** Called when the activity is first created. */
	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		prefs = PreferenceManager.getDefaultSharedPreferences(this);    
		if (!prefs.getBoolean("pref_disable_background", false))
			getWindow().setBackgroundDrawableResource(FeedbackDialogs.randomBackground());

		setContentView(R.layout.main_more);

		// Every listener registered here has a matching case in onClick.
		findViewById(R.id.button_adv_dictionary).setOnClickListener(this);
		findViewById(R.id.button_history).setOnClickListener(this);
		findViewById(R.id.button_prepositions).setOnClickListener(this);
		findViewById(R.id.button_pronunciation).setOnClickListener(this);
		findViewById(R.id.button_proverbs).setOnClickListener(this);
		findViewById(R.id.button_question_words).setOnClickListener(this);
		findViewById(R.id.button_gastronomy).setOnClickListener(this);

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		// The menu is still chosen by premium status here, as in Main, although Main only opens
		// this screen for premium users.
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
