/*
 * Builds a list of phrase categories, each a ListEntry with two strings, an icon and usually a
 * string-array id, and opens a screen for the tapped one. Fifteen categories are always added and
 * twenty-one more only when PremiumStore reports premium status, which is checked once per
 * onCreate. A tap routes by title: numbers opens Numbers, colors opens Colors, and every other
 * category opens Hola with its array id as the resId extra.
 */
package com.mitaria.hola;

import android.app.ListActivity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;

import com.mitaria.billing.BillingActivity;
import com.mitaria.billing.PremiumStore;
import com.mitaria.ui.FeedbackDialogs;
import com.mitaria.ui.ListEntry;
import com.mitaria.ui.ListEntryAdapter;

import java.util.LinkedList;
import java.util.List;

public class Expressions extends ListActivity {
	/**
	 * Raw list handed to the adapter; onListItemClick reads it by position, so its order is the
	 * on-screen order.
	 */
	private List items = new LinkedList();
	private ListEntryAdapter adapter;
	private SharedPreferences prefs;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The background is a random drawable unless pref_disable_background is true; the default
		// false keeps it on.
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		if (!prefs.getBoolean("pref_disable_background", false))
			getWindow().setBackgroundDrawableResource(
					FeedbackDialogs.randomBackground());

		setContentView(R.layout.list);

		/*
		 * Categories available in the free version
		 */
		items.add(new ListEntry(getString(R.string.basic_expressions),
				getString(R.string.basic_expressions_es),
				R.drawable.basic_expressions, R.array.basic_expressions));
		items.add(new ListEntry(getString(R.string.greetings), getString(R.string.greetings_es),
				R.drawable.greetings, R.array.greetings));
		items.add(new ListEntry(getString(R.string.courtesy), getString(R.string.courtesy_es),
				R.drawable.courtesy, R.array.courtesy));
		items.add(new ListEntry(getString(R.string.phone), getString(R.string.phone_es),
				R.drawable.phone, R.array.phone));
		items.add(new ListEntry(getString(R.string.time), getString(R.string.time_es),
				R.drawable.time, R.array.time));
		items.add(new ListEntry(getString(R.string.date), getString(R.string.date_es),
				R.drawable.date, R.array.date));
		items.add(new ListEntry(getString(R.string.chat), getString(R.string.chat_es),
				R.drawable.chat, R.array.chat));
		items.add(new ListEntry(getString(R.string.shopping), getString(R.string.shopping_es),
				R.drawable.shopping, R.array.shopping));
		items.add(new ListEntry(getString(R.string.airport), getString(R.string.airport_es),
				R.drawable.airport, R.array.airport));
		items.add(new ListEntry(getString(R.string.help), getString(R.string.help_es),
				R.drawable.help, R.array.help));
		items.add(new ListEntry(getString(R.string.directions), getString(R.string.directions_es),
				R.drawable.directions, R.array.directions));
		items.add(new ListEntry(getString(R.string.weather), getString(R.string.weather_es),
				R.drawable.weather, R.array.weather));
		items.add(new ListEntry(getString(R.string.health), getString(R.string.health_es),
				R.drawable.health, R.array.health));
		// This row still carries an array id, but its tap opens Numbers, which loads
		// R.array.numbers itself.
		items.add(new ListEntry(getString(R.string.numbers), getString(R.string.numbers_es),
				R.drawable.numbers, R.array.numbers));
		items.add(new ListEntry(getString(R.string.internet), getString(R.string.internet_es),
				R.drawable.internet, R.array.internet));

		/*
		 * Categories only available in the pro version
		 */
		if (PremiumStore.isPremium(getApplicationContext())) {
			// Premium status is read only here, so a purchase shows the extra rows only after this
			// activity is created again.
			items.add(new ListEntry(getString(R.string.the_hotel), getString(R.string.the_hotel_es),
					R.drawable.the_hotel, R.array.the_hotel));
			items.add(new ListEntry(getString(R.string.eating_out), getString(R.string.eating_out_es),
					R.drawable.eating_out, R.array.eating_out));
			items.add(new ListEntry(getString(R.string.food), getString(R.string.food_es),
					R.drawable.food, R.array.food));
			items.add(new ListEntry(getString(R.string.drinks), getString(R.string.drinks_es),
					R.drawable.drinks, R.array.drinks));
			// This row is built without an array id; its tap opens Colors and puts no resId extra,
			// so getExtra is never read for it.
			items.add(new ListEntry(getString(R.string.colors), getString(R.string.colors_es),
					R.drawable.colors));
			items.add(new ListEntry(getString(R.string.shapes), getString(R.string.shapes_es),
					R.drawable.shapes, R.array.shapes));
			items.add(new ListEntry(getString(R.string.family), getString(R.string.family_es),
					R.drawable.family, R.array.family));
			items.add(new ListEntry(getString(R.string.animals), getString(R.string.animals_es),
					R.drawable.animals, R.array.animals));
			items.add(new ListEntry(getString(R.string.clothes), getString(R.string.clothes_es),
					R.drawable.clothes, R.array.clothes));
			items.add(new ListEntry(getString(R.string.the_house), getString(R.string.the_house_es),
					R.drawable.the_house, R.array.the_house));
			items.add(new ListEntry(getString(R.string.the_kitchen), getString(R.string.the_kitchen_es),
					R.drawable.kitchen, R.array.the_kitchen));
			items.add(new ListEntry(getString(R.string.human_body), getString(R.string.human_body_es),
					R.drawable.human_body, R.array.human_body));
			items.add(new ListEntry(getString(R.string.personality), getString(R.string.personality_es),
					R.drawable.personality, R.array.personality));
			items.add(new ListEntry(getString(R.string.christmas), getString(R.string.christmas_es),
					R.drawable.christmas, R.array.christmas));
			items.add(new ListEntry(getString(R.string.car), getString(R.string.car_es),
					R.drawable.car, R.array.car));
			items.add(new ListEntry(getString(R.string.post_office), getString(R.string.post_office_es),
					R.drawable.post_office, R.array.post_office));
			items.add(new ListEntry(getString(R.string.love_sex), getString(R.string.love_sex_es),
					R.drawable.love_sex, R.array.love_sex));
			items.add(new ListEntry(getString(R.string.medical_terms), getString(R.string.medical_terms_es),
					R.drawable.medical_terms, R.array.medical_terms));
			items.add(new ListEntry(getString(R.string.the_pharmacy), getString(R.string.the_pharmacy_es),
					R.drawable.the_pharmacy, R.array.the_pharmacy));
			items.add(new ListEntry(getString(R.string.the_dentist), getString(R.string.the_dentist_es),
					R.drawable.the_dentist, R.array.the_dentist));
			items.add(new ListEntry(getString(R.string.football), getString(R.string.football_es),
					R.drawable.football, R.array.football));
		}

		// The adapter is given items itself, so rows appear in the order they were added above.
		adapter = new ListEntryAdapter(this, android.R.id.text1, items);
		setListAdapter(adapter);

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater mi = getMenuInflater();
		// Unlike Main and MainMore, this always inflates R.menu.menu without checking premium
		// status.
		mi.inflate(R.menu.menu, menu);
		return true;
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		if (v != null) {
			Intent i;
			// Routing compares this title with the same string resources used to build the rows,
			// so it matches in any locale.
			String title = ((ListEntry) items.get(position)).getTitle();
			
			if (title.equals(getString(R.string.numbers))) {
				i = new Intent(this, Numbers.class);
			} else if (title.equals(getString(R.string.colors))) {
				i = new Intent(this, Colors.class);
			} else {
				
				// Every other category opens Hola, which reads resId with a default of -1.
				i = new Intent(this, Hola.class);
				i.putExtra("resId", ((ListEntry) items.get(position))
						.getExtra());
			}
			startActivity(i);
		}
		// The superclass call runs after any new activity is started, and also for a tap with a
		// null view.
		super.onListItemClick(l, v, position, id);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// Same five actions as Main and MainMore; unknown ids fall through to the superclass.
		case R.id.about:
			Intent about = new Intent(this, About.class);
			startActivity(about);
			return true;
		case R.id.feedback:
			FeedbackDialogs.showFeedbackPrompt(this);
			return true;
		case R.id.settings:
			Intent settingsActivity = new Intent(this, Preferences.class);
			startActivity(settingsActivity);
			return true;
		case R.id.more_apps:
			final Intent marketIntent = new Intent(Intent.ACTION_VIEW, Uri
					.parse(getText(R.string.android_market_link).toString()));
			startActivity(marketIntent);
			return true;
		case R.id.get_more:
			Intent pro = new Intent(this, BillingActivity.class);
			startActivity(pro);
			return true;

		}
		return super.onOptionsItemSelected(item);
	}

}
