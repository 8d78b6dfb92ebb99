/*
 * Takes a premium user from Main through MainMore to the advanced dictionary under Robolectric. It
 * checks loading, delayed search, speech, and the static lists that outlive the screen. Each
 * AsyncTask's work waits in a paused executor until settle or a test runs it, so a test can stop a
 * load halfway or close the screen while it loads. type moves the main looper's clock across the
 * search delay.
 */
package com.mitaria.dict.enes;

import static android.os.Looper.getMainLooper;
import static com.mitaria.ui.ListScreens.spoken;
import static com.mitaria.ui.ListScreens.tap;
import static com.mitaria.ui.ListScreens.titles;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.preference.PreferenceManager;

import com.mitaria.billing.PremiumStore;
import com.mitaria.hola.Main;
import com.mitaria.hola.MainMore;
import com.mitaria.hola.R;

import com.google.common.util.concurrent.Uninterruptibles;

import java.time.Duration;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class DictionaryTest {
    /**
     * Holds queued AsyncTask work; runAll runs what is queued and returns how many tasks ran.
     */
    private final PausedExecutorService background = new PausedExecutorService();
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void premiumUserWithFreshLists() {
        // open() takes the premium path through MainMore, so the flag is set before it.
        PremiumStore.setPremium(app, true);
        // The lists are static and outlive a test, as they outlive an activity.
        Dictionary.listsLoaded = false;
        Dictionary.englishEntries = new LinkedList();
        Dictionary.spanishEntries = new LinkedList();
        // From here on, each AsyncTask that the app starts waits in background.
        ShadowPausedAsyncTask.overrideExecutor(background);
    }

    /** Main → More → advanced dictionary, as a premium user goes. */
    private ActivityController<Dictionary> open() {
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        main.findViewById(R.id.button_more).performClick();
        MainMore more = Robolectric.buildActivity(MainMore.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        more.findViewById(R.id.button_adv_dictionary).performClick();
        Intent intent = shadowOf(more).getNextStartedActivity();
        // Returned without settling, so a caller sees the screen while its load is still queued.
        return Robolectric.buildActivity(Dictionary.class, intent).setup();
    }

    private void settle() {
        shadowOf(getMainLooper()).idle();
        // A result posted to the main looper can queue more background work, so the loop ends only
        // after a pass that runs nothing.
        while (background.runAll() > 0) {
            shadowOf(getMainLooper()).idle();
        }
    }

    /** Types the query, then waits out the 800 ms quiet time. */
    private void type(String query) throws Exception {
        Dictionary.searchEditText.setText(query);
        // This is 1 ms short of the 800 ms delay, so runAll must find nothing; it would run and
        // count any search started too early.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(799));
        assertEquals("searched before the quiet time", 0, background.runAll());
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1));
        // Waits for the search started at 800 ms and rethrows any failure; settle then shows its
        // results.
        Dictionary.searchFuture.get();
        settle();
    }



    @Test
    public void loadsSearchesAfterThePauseAndSpeaks() throws Exception {
        Dictionary dictionary = open().get();
        settle();
        List<String> all = titles(dictionary);
        // After the load, all 17 entries are listed, from amigo to tren.
        assertEquals(17, all.size());
        assertEquals("amigo", all.get(0));
        assertEquals("tren", all.get(16));

        type("cam");
        assertEquals(List.of("cama", "camino", "camisa"), titles(dictionary));
        tap(dictionary, 0);
        // With no voice setting, a tap speaks the row's Spanish title.
        assertEquals("cama", spoken());
    }

    @Test
    public void theVoiceSettingChoosesTheSpokenField() throws Exception {
        // Stored before opening, so the screen finds it from the start.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString("tts_locale", "en-US").commit();
        Dictionary dictionary = open().get();
        settle();
        // The accent-free query still finds corazón, and with the English voice the tap speaks its
        // English side.
        type("corazon");
        assertEquals(List.of("corazón"), titles(dictionary));
        tap(dictionary, 0);
        assertEquals("heart", spoken());

        // Index 1 switches direction; the empty query then lists every entry by its English title,
        // with bed first.
        Dictionary.spinner.setSelection(1);
        settle();
        type("");
        assertEquals("bed", titles(dictionary).get(0));
        tap(dictionary, 0);
        assertEquals("bed", spoken());
    }

    @Test
    public void listsAreReusedOnlyWhenLoadingFinished() {
        // Closed while loading: the next opening loads again.
        ActivityController<Dictionary> controller = open();
        shadowOf(getMainLooper()).idle();
        // The load is still queued, so its progress dialog is on show.
        assertNotNull(controller.get().loadProgressDialog);
        controller.destroy();
        // Closing before the load ran leaves the lists marked unloaded and empty.
        assertFalse(Dictionary.listsLoaded);
        assertEquals(0, Dictionary.spanishEntries.size());

        controller = open();
        // 17 titles follow, the same count as a single load.
        settle();
        assertTrue(Dictionary.listsLoaded);
        assertEquals(17, titles(controller.get()).size());
        controller.destroy();

        // Closed after loading: the next opening searches the kept lists.
        Dictionary dictionary = open().get();
        settle();
        // No progress dialog is shown, because the kept lists are searched at once.
        assertNull(dictionary.loadProgressDialog);
        assertEquals(17, titles(dictionary).size());
    }

    @Test
    public void closingWhileRowsAreReadLeavesNoPartialLists() throws Exception {
        CountDownLatch reading = new CountDownLatch(1);
        CountDownLatch closed = new CountDownLatch(1);
        // Each add signals the test and then blocks, so the loader can be held in the middle of
        // reading rows.
        Dictionary.englishEntries = new LinkedList() {
            @Override
            public boolean add(Object entry) {
                reading.countDown();
                Uninterruptibles.awaitUninterruptibly(closed);
                return super.add(entry);
            }
        };
        ActivityController<Dictionary> controller = open();
        shadowOf(getMainLooper()).idle();
        // The load runs on its own thread because the blocked add would otherwise stop the test
        // thread.
        Thread loader = new Thread(background::runAll);
        loader.start();
        reading.await();
        // The screen is closed while a row is being added.
        controller.destroy();
        closed.countDown();
        loader.join();
        settle();
        // Rows read before and after the close are all gone, so a closed load leaves neither list
        // partly filled.
        assertEquals(0, Dictionary.englishEntries.size());
        assertEquals(0, Dictionary.spanishEntries.size());
    }
}
