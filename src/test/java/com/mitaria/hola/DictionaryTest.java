package com.mitaria.hola;

import static android.os.Looper.getMainLooper;
import static com.mitaria.ui.ListScreens.spoken;
import static com.mitaria.ui.ListScreens.tap;
import static com.mitaria.ui.ListScreens.titles;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.speech.tts.TextToSpeech;

import com.mitaria.ui.ListEntry;


import java.time.Duration;
import java.util.LinkedList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowTextToSpeech;

@RunWith(RobolectricTestRunner.class)
public class DictionaryTest {
	private final PausedExecutorService background = new PausedExecutorService();

	@Before
	public void freshLists() {
		// The lists are static and outlive a test, as they outlive an activity.
		Dictionary.keepResults = false;
		Dictionary.englishResults = new LinkedList<ListEntry>();
		Dictionary.spanishResults = new LinkedList<ListEntry>();
		ShadowPausedAsyncTask.overrideExecutor(background);
	}

	private ActivityController<Dictionary> open() {
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		main.findViewById(R.id.button_dictionary).performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		ActivityController<Dictionary> controller = Robolectric.buildActivity(Dictionary.class, intent).setup();
		settle();
		return controller;
	}

	/** Runs the background work and what it posts back until nothing is left. */
	private int settle() {
		int tasks = 0;
		int ran;
		shadowOf(getMainLooper()).idle();
		while ((ran = background.runAll()) > 0) {
			tasks += ran;
			shadowOf(getMainLooper()).idle();
		}
		return tasks;
	}

	/** Types the query a letter at a time, 200 ms apart, then waits out the 700 ms quiet time. */
	private int type(Dictionary dictionary, String query) throws Exception {
		for (int i = query.isEmpty() ? 0 : 1; i <= query.length(); i++) {
			Dictionary.searchField.setText(query.substring(0, i));
			shadowOf(getMainLooper()).idleFor(Duration.ofMillis(200));
		}
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
		if (Dictionary.searchTask != null) Dictionary.searchTask.get();
		return settle();
	}



	@Test
	public void loadsSearchesAfterThePauseAndSpeaks() throws Exception {
		Dictionary dictionary = open().get();
		List<String> all = titles(dictionary);
		assertEquals(18, all.size());
		assertEquals("agua", all.get(0));
		assertEquals("año", all.get(1));
		assertEquals("árbol", all.get(2));

		assertEquals("one search for the burst of typing", 1, type(dictionary, "arbol"));
		assertEquals(List.of("árbol"), titles(dictionary));
		// Voice data found after onCreate: that engine is shut down, and the new one speaks.
		TextToSpeech first = ShadowTextToSpeech.getLastTextToSpeechInstance();
		shadowOf(dictionary).receiveResult(shadowOf(dictionary).getNextStartedActivityForResult().intent,
				TextToSpeech.Engine.CHECK_VOICE_DATA_PASS, null);
		assertTrue(shadowOf(first).isShutdown());
		tap(dictionary, 0);
		assertEquals("árbol", spoken());
	}

	@Test
	public void switchesDirectionShowsAllForAnEmptyQueryAndKeepsTheLists() throws Exception {
		ActivityController<Dictionary> controller = open();
		Dictionary dictionary = controller.get();
		// Spanish is matched on its accent-free label, as a substring.
		type(dictionary, "ca");
		assertEquals(List.of("café", "canción", "casa", "casado", "cascada"), titles(dictionary));

		// After the load a direction change searches the English titles, and a tap speaks the
		// Spanish.
		Dictionary.directionSpinner.setSelection(1);
		settle();
		assertEquals(List.of("cat"), titles(dictionary));
		tap(dictionary, 0);
		assertEquals("gato", spoken());
		type(dictionary, "");
		assertEquals(18, titles(dictionary).size());
		assertEquals("house", titles(dictionary).get(0));

		// The next opening searches the kept lists instead of loading them again.
		controller.destroy();
		dictionary = open().get();
		assertNull(dictionary.loadingDialog);
		assertEquals(18, titles(dictionary).size());
		assertEquals("agua", titles(dictionary).get(0));
	}
}
