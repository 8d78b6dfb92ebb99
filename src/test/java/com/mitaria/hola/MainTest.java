/*
 * Robolectric tests that start Main through the package's launcher intent, then click its buttons
 * and menu items and check which activity each one asks for by reading the next started intent
 * from Main's shadow. The helpers share the application from RuntimeEnvironment, and PremiumStore
 * writes premium state to that same application, so checks made after setPremium(app, true) see
 * the premium branch. Dialogs are answered by clicking a button and then idling the main looper,
 * so that work posted by the click runs before the next check.
 */
package com.mitaria.hola;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.view.Menu;
import android.widget.ListView;
import android.widget.TextView;

import com.mitaria.billing.BillingActivity;
import com.mitaria.billing.PremiumStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MainTest {
	private final Application app = RuntimeEnvironment.getApplication();

	/** Starts the app as the launcher does, from the manifest's MAIN/LAUNCHER activity. */
	private Main launch() {
		// Asserting the resolved class first means a manifest whose launcher entry points
		// elsewhere fails here, instead of quietly testing Main built by hand.
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		assertEquals(Main.class.getName(), intent.getComponent().getClassName());
		// setup() takes the activity through create, start and resume until it is visible, so its
		// layout and first-launch dialog exist before the test reads them.
		return Robolectric.buildActivity(Main.class, intent).setup().get();
	}

	private static String opened(Activity from) {
		// getNextStartedActivity removes the oldest unread started intent, so each call consumes
		// one start. If the action started nothing, the null intent makes this throw and the test
		// fails.
		return shadowOf(from).getNextStartedActivity().getComponent().getClassName();
	}

	/**
	 * Works only for a click that starts exactly one activity; any extra starts would be read by
	 * the next opened call.
	 */
	private static String clicked(Activity from, int buttonId) {
		from.findViewById(buttonId).performClick();
		return opened(from);
	}

	private String background(Activity activity) {
		Drawable drawable = shadowOf(activity.getWindow()).getBackgroundDrawable();
		// With no window background this gives "", so startsWith("bg") is false instead of
		// throwing. Otherwise it gives the entry name of the resource the drawable came from; a
		// drawable made from a resource named bg2 gives "bg2".
		return drawable == null ? "" : app.getResources().getResourceEntryName(
				shadowOf(drawable).getCreatedFromResId());
	}

	@Test
	public void startShowsFourButtonsAndWelcomesOnTheFirstLaunchOnly() {
		Main main = launch();
		for (int id : new int[] {R.id.button_expressions, R.id.button_dictionary, R.id.button_facts,
				R.id.button_more}) {
			assertTrue(main.findViewById(id).isShown());
		}
		AlertDialog welcome = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(main.getString(R.string.welcome), shadowOf(welcome).getMessage().toString());
		welcome.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling runs the dismissal that the click posted, so isShowing is checked after the
		// dialog has closed.
		shadowOf(getMainLooper()).idle();
		assertFalse(welcome.isShowing());

		// The second launch shares the application's stored state with the first. A new welcome
		// would replace the latest dialog, so assertSame shows that none was shown.
		launch();
		assertSame("no second welcome", welcome, ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void buttonsOpenTheirScreens() {
		Main main = launch();
		assertEquals(Expressions.class.getName(), clicked(main, R.id.button_expressions));
		assertEquals(Dictionary.class.getName(), clicked(main, R.id.button_dictionary));
		assertEquals(Facts.class.getName(), clicked(main, R.id.button_facts));
		assertEquals(BillingActivity.class.getName(), clicked(main, R.id.button_more));
		// The same Main instance is clicked again, so the More button must read premium state at
		// click time, not at creation.
		PremiumStore.setPremium(app, true);
		assertEquals(MainMore.class.getName(), clicked(main, R.id.button_more));
	}

	@Test
	public void optionsMenuItemsReachTheirScreens() {
		Main main = launch();
		// RoboMenu gives the activity a plain Menu to fill outside any action bar, so the check
		// sees exactly the items that onCreateOptionsMenu adds.
		Menu menu = new RoboMenu(main);
		main.onCreateOptionsMenu(menu);
		assertNotNull(menu.findItem(R.id.get_more));

		shadowOf(main).clickMenuItem(R.id.settings);
		assertEquals(Preferences.class.getName(), opened(main));
		shadowOf(main).clickMenuItem(R.id.about);
		assertEquals(About.class.getName(), opened(main));
		shadowOf(main).clickMenuItem(R.id.get_more);
		assertEquals(BillingActivity.class.getName(), opened(main));
		shadowOf(main).clickMenuItem(R.id.more_apps);
		Intent market = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		assertEquals(Uri.parse("market://details?id=com.mitaria.hola"), market.getData());

		shadowOf(main).clickMenuItem(R.id.feedback);
		// Feedback opens a dialog first, and only its positive button starts the mail chooser,
		// once the looper has been idled.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(getMainLooper()).idle();
		Intent chooser = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser carries the ACTION_SEND intent it offers under EXTRA_INTENT.
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertArrayEquals(new String[] {"feedback@example.com"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));

		// A premium user gets menu_pro, without "get more".
		PremiumStore.setPremium(app, true);
		// A fresh menu is needed because the first one still holds get_more from the earlier
		// inflate.
		menu = new RoboMenu(main);
		main.onCreateOptionsMenu(menu);
		assertNotNull(menu.findItem(R.id.settings));
		assertNull(menu.findItem(R.id.get_more));
	}

	@Test
	public void preferencesTurnTheRandomBackgroundOff() {
		assertTrue(background(launch()).startsWith("bg"));

		// Built directly rather than from a menu click, because only the preference screen's own
		// state is checked here.
		Preferences preferences = Robolectric.buildActivity(Preferences.class).setup().get();
		ListPreference voice = (ListPreference) preferences.findPreference("tts_locale");
		assertEquals("es-ES", voice.getValue());
		assertArrayEquals(new CharSequence[] {"es-ES", "en-US", "en-UK"}, voice.getEntryValues());
		CheckBoxPreference plain = (CheckBoxPreference) preferences.findPreference("pref_disable_background");
		assertFalse(plain.isChecked());
		ListView list = preferences.getListView();
		// Clicking list position 0 toggles the checkbox, so this relies on the disable-background
		// preference being the screen's first row.
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		assertTrue(plain.isChecked());

		// A relaunch reads the stored checkbox, and Main then no longer sets a bg-named
		// background.
		assertFalse(background(launch()).startsWith("bg"));
	}

	@Test
	public void aboutShowsTheVersion() {
		Main main = launch();
		shadowOf(main).clickMenuItem(R.id.about);
		// Built from the intent that Main sent, so any extras Main adds reach About as they would
		// on a device.
		About about = Robolectric.buildActivity(About.class, shadowOf(main).getNextStartedActivity())
				.setup().get();
		assertEquals("v.1.0", ((TextView) about.findViewById(R.id.app_version)).getText().toString());
		about.findViewById(R.id.android_market).performClick();
		assertEquals(Uri.parse("market://details?id=com.mitaria.hola"),
				shadowOf(about).getNextStartedActivity().getData());
	}
}
