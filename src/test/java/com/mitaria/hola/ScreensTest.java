/*
 * Robolectric tests that walk from Main into each content screen by clicking buttons or list rows,
 * then check list contents, spoken text, paging and animations. fromMain, next and started chain:
 * each click pops exactly one started intent, checks its target class and builds that activity
 * from the same intent. Speech is read through ListScreens.spoken, the last text given to the most
 * recent TextToSpeech instance. Premium state must be set before the screen whose contents depend
 * on it is built, because fromMain creates a new Main each time.
 */
package com.mitaria.hola;

import static com.mitaria.ui.ListScreens.spoken;
import static com.mitaria.ui.ListScreens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.ListActivity;
import android.content.Intent;
import android.graphics.Matrix;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.mitaria.billing.PremiumStore;
import com.mitaria.ui.ListEntry;
import com.mitaria.ui.ListEntryAdapter;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
	private final Application app = RuntimeEnvironment.getApplication();

	/** Taps a Main button and starts the screen it asks for. */
	private static <T extends Activity> T fromMain(Class<T> type, int buttonId) {
		// A new Main for each call, so premium state set just before the call decides what the
		// next screen shows.
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		return next(main, buttonId, type);
	}

	private static <T extends Activity> T next(Activity from, int buttonId, Class<T> type) {
		from.findViewById(buttonId).performClick();
		return started(from, type);
	}

	private static <T extends Activity> T started(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		// The class is checked before building, so a wrong target fails with both class names
		// shown, not with a cast error.
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}



	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static ListEntry row(ListActivity screen, int position) {
		// The cast requires these screens' adapters to hold ListEntry items.
		return (ListEntry) screen.getListAdapter().getItem(position);
	}

	/** Where the animation moves a 100-pixel wide view horizontally at the given share of its time. */
	private static float x(Animation animation, float share) {
		// Width and parent width are both 100, so a translation given as a share of the view or of
		// its parent gives the same pixels: a slide from 100% of either starts at 100.
		animation.initialize(100, 100, 100, 100);
		// The start time is reset to 0 on every call, so startX and endX can be asked in any
		// order. getTransformation at share times the duration then gives the state at that share
		// of progress, with 1 meaning the end.
		animation.setStartTime(0);
		Transformation transformation = new Transformation();
		animation.getTransformation((long) (share * animation.getDuration()), transformation);
		float[] values = new float[9];
		transformation.getMatrix().getValues(values);
		return values[Matrix.MTRANS_X];
	}

	private static float startX(Animation animation) {
		return x(animation, 0);
	}

	private static float endX(Animation animation) {
		return x(animation, 1);
	}

	@Test
	public void expressionsOpenTheirPhrasesAndATapSpeaks() {
		Expressions expressions = fromMain(Expressions.class, R.id.button_expressions);
		assertEquals("Saludos", row(expressions, 1).getSubtitle());
		tap(expressions, 1);
		Hola greetings = started(expressions, Hola.class);
		// Hola learns which phrase array to list from the resId extra, here the greetings array.
		assertEquals(R.array.greetings, greetings.getIntent().getIntExtra("resId", -1));
		assertEquals("Hola", row(greetings, 0).getTitle());
		assertEquals("Hello", row(greetings, 0).getSubtitle());
		tap(greetings, 0);
		assertEquals("Hola", spoken());

		// Row 13 of the same list opens Numbers rather than Hola, so rows choose their target
		// activity one by one.
		tap(expressions, 13);
		started(expressions, Numbers.class);
	}

	@Test
	public void proCategoriesOnlyForAPremiumUser() {
		// The plain list has 15 rows. Expressions must be rebuilt after setPremium, because the
		// 36-row list is only chosen when the screen is created.
		assertEquals(15, fromMain(Expressions.class, R.id.button_expressions).getListAdapter().getCount());
		PremiumStore.setPremium(app, true);
		Expressions expressions = fromMain(Expressions.class, R.id.button_expressions);
		assertEquals(36, expressions.getListAdapter().getCount());
		assertEquals("Colours", row(expressions, 19).getTitle());
		tap(expressions, 19);
		Colors colors = started(expressions, Colors.class);
		assertEquals(17, colors.getListAdapter().getCount());
		View swatch = colors.getListAdapter().getView(0, null, colors.getListView());
		assertEquals(R.drawable.color_black,
				shadowOf(((ImageView) swatch.findViewById(R.id.image_list_item)).getDrawable()).getCreatedFromResId());
		// The swatch's row, recycled for an entry without an icon, shows none.
		ListEntryAdapter mixed = new ListEntryAdapter(colors, android.R.id.text2,
				Arrays.asList(row(colors, 0), new ListEntry("hola", "hello")));
		assertNull(((ImageView) mixed.getView(1, mixed.getView(0, null, colors.getListView()),
				colors.getListView()).findViewById(R.id.image_list_item)).getDrawable());
		tap(colors, 0);
		assertEquals("negro", spoken());
	}

	@Test
	public void numbersPutTheThousandsDotsInAndSpeak() {
		// Sets non-premium explicitly so that row 13 is taken from the 15-row list, where it opens
		// Numbers.
		PremiumStore.setPremium(app, false);
		Expressions expressions = fromMain(Expressions.class, R.id.button_expressions);
		tap(expressions, 13);
		Numbers numbers = started(expressions, Numbers.class);
		assertEquals("uno", row(numbers, 0).getTitle());
		EditText field = (EditText) numbers.findViewById(R.id.edittext_num_edit);
		// Each pair is typed digits and the expected text: the button rewrites the field with a
		// dot before every group of three digits from the right and speaks that text, so "1234567"
		// gives "1.234.567" and "123" stays "123".
		for (String[] sample : new String[][] {{"123", "123"}, {"1234", "1.234"}, {"1234567", "1.234.567"}}) {
			field.setText(sample[0]);
			numbers.findViewById(R.id.button_num_edit).performClick();
			assertEquals(sample[1], field.getText().toString());
			assertEquals(sample[1], spoken());
		}
	}

	@Test
	public void moreOpensEachOfItsScreens() {
		PremiumStore.setPremium(app, true);
		MainMore more = fromMain(MainMore.class, R.id.button_more);
		// Each next clicks a button on the one MainMore instance and consumes that click's start,
		// so the seven starts are checked one at a time.
		next(more, R.id.button_gastronomy, Gastronomy.class);
		next(more, R.id.button_history, History.class);
		next(more, R.id.button_adv_dictionary, com.mitaria.dict.enes.Dictionary.class);
		// Three buttons open CardsActivity; different first cards show that the intent, not the
		// class, picks the deck.
		assertEquals("¿Qué?", text(next(more, R.id.button_question_words, CardsActivity.class), R.id.card_name_spa));
		assertEquals("en", text(next(more, R.id.button_prepositions, CardsActivity.class), R.id.card_name_spa));
		assertEquals("ñ", text(next(more, R.id.button_pronunciation, CardsActivity.class), R.id.card_name_spa));
		assertEquals("Más vale tarde que nunca", row(next(more, R.id.button_proverbs, Hola.class), 0).getTitle());
	}

	@Test
	public void cardsMoveBetweenTheirEndsAndSpeakTheExample() {
		PremiumStore.setPremium(app, true);
		CardsActivity cards = next(fromMain(MainMore.class, R.id.button_more), R.id.button_question_words,
				CardsActivity.class);
		View prev = cards.findViewById(R.id.button_nav_prev);
		View next = cards.findViewById(R.id.button_nav_next);
		ViewFlipper flipper = (ViewFlipper) cards.findViewById(R.id.vf_cards);
		assertEquals("1/4", text(cards, R.id.text_nav_current_step));
		assertEquals(View.INVISIBLE, prev.getVisibility());
		// The first card's background resource is kept so a later check can show that moving
		// changes it.
		int background = shadowOf(shadowOf(cards.getWindow()).getBackgroundDrawable()).getCreatedFromResId();

		next.performClick();
		assertEquals("2/4", text(cards, R.id.text_nav_current_step));
		assertEquals("¿Dónde?", text(cards, R.id.card_name_spa));
		assertEquals("Where do you live?", text(cards, R.id.card_ex_eng));
		assertEquals(View.VISIBLE, prev.getVisibility());
		// Moving forward, the new card enters from positive x and the old one leaves from 0 toward
		// negative x.
		assertTrue("the next card slides in from the right", startX(flipper.getInAnimation()) > 0);
		assertTrue(startX(flipper.getOutAnimation()) == 0 && endX(flipper.getOutAnimation()) < 0);
		// Moving to another card picks another window background.
		assertNotEquals(background,
				shadowOf(shadowOf(cards.getWindow()).getBackgroundDrawable()).getCreatedFromResId());
		cards.findViewById(R.id.button_play_ex_spanish).performClick();
		assertEquals("¿Dónde vives?", spoken());

		next.performClick();
		next.performClick();
		assertEquals("4/4", text(cards, R.id.text_nav_current_step));
		// At the last card, 4/4, next is hidden just as prev is at the first.
		assertEquals(View.INVISIBLE, next.getVisibility());
		prev.performClick();
		// Moving back reverses both directions, so the flipper's animations are set again on each
		// move.
		assertTrue("the previous card slides in from the left", startX(flipper.getInAnimation()) < 0);
		assertTrue(endX(flipper.getOutAnimation()) > 0);
		assertEquals("3/4", text(cards, R.id.text_nav_current_step));
		assertEquals(View.VISIBLE, next.getVisibility());
	}

	@Test
	public void webPagesMoveBetweenTheirEnds() {
		Facts facts = fromMain(Facts.class, R.id.button_facts);
		WebView web = (WebView) facts.findViewById(R.id.webview);
		View prev = facts.findViewById(R.id.button_nav_prev);
		View next = facts.findViewById(R.id.button_nav_next);
		// The first page is facts1.html from the assets, and page n loads factsn.html, as the
		// later check of facts3.html shows.
		assertEquals("file:///android_asset/facts1.html", shadowOf(web).getLastLoadedUrl());
		assertEquals("1/3", text(facts, R.id.text_nav_current_step));
		assertEquals(View.INVISIBLE, prev.getVisibility());
		next.performClick();
		next.performClick();
		assertEquals("file:///android_asset/facts3.html", shadowOf(web).getLastLoadedUrl());
		assertEquals("3/3", text(facts, R.id.text_nav_current_step));
		assertEquals(View.INVISIBLE, next.getVisibility());
		prev.performClick();
		assertEquals("2/3", text(facts, R.id.text_nav_current_step));
		assertEquals(View.VISIBLE, next.getVisibility());

		// Settings is on the web screens' menu too.
		shadowOf(facts).clickMenuItem(R.id.settings);
		// Facts has the shared menu, so settings opens Preferences from here as well as from Main.
		assertEquals(Preferences.class.getName(), shadowOf(facts).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void everyWebPageInRangeShips() throws Exception {
		// The names come from the assets root, where the web screens' pages live.
		List<String> assets = Arrays.asList(app.getAssets().list(""));
		// Each pair is a file prefix and a page count; these counts must change together with the
		// files.
		String[][] sections = {{"facts", "3"}, {"history", "17"}, {"gast", "27"}};
		for (String[] section : sections) {
			int pages = Integer.parseInt(section[1]);
			for (int page = 1; page <= pages; page++) {
				assertTrue(section[0] + page, assets.contains(section[0] + page + ".html"));
			}
			// Also fails when a page past the count exists, so facts must ship facts1 to facts3
			// and no facts4.
			assertTrue(!assets.contains(section[0] + (pages + 1) + ".html"));
		}
	}
}
