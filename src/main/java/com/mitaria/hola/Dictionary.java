/*
 * Hosts a two-way Spanish/English word lookup whose tapped results are spoken by a TextToSpeech
 * engine set to a Spanish locale. Typing reaches DictionaryTextWatcher, which reposts
 * SearchRunnable on the main-thread handler; that runnable cancels the previous Future and submits
 * a LookupRunnable to a single-thread executor. List loading runs as LoadDictionaryTask through
 * startLookup, word searches run as SearchTask through startWordSearch, and scheduleSearch posts a
 * LowerCaseSearchRunnable back to the handler. onCreate has to run first, since it creates the
 * handler, executor and searchRunnable that the typing path uses, and keepResults decides whether
 * onDestroy clears the loaded lists.
 */
package com.mitaria.hola;

import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.mitaria.billing.BillingActivity;
import com.mitaria.billing.PremiumStore;
import com.mitaria.hola.database.DictionaryDatabase;
import com.mitaria.ui.FeedbackDialogs;
import com.mitaria.ui.ListEntry;
import com.mitaria.ui.ListEntryAdapter;

import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Dictionary screen with Spanish/English lookup, where tapping a result speaks it. UI references
 * and result lists are static, so the helper classes reach them through the class.
 */
public class Dictionary extends ListActivity implements TextToSpeech.OnInitListener {

	DictionaryDatabase dictionaryDb;
	/**
	 * onDestroy dismisses either dialog if it is still showing, so no dialog window outlives the
	 * activity.
	 */
	ProgressDialog progressDialog;
	ProgressDialog loadingDialog;
	Cursor cursor;

	/**
	 * Holds the most recent list-loading task; onDestroy reads its status.
	 */
	private AsyncTask listLookupTask = null;
	private AsyncTask wordLookupTask = null;

	private SharedPreferences prefs;
	private TextToSpeech tts;

	/**
	 * QUEUE_FLUSH drops whatever is queued or playing, so quick successive taps speak only the
	 * last entry.
	 */
	private void speakText(String text) {
		tts.speak(text, TextToSpeech.QUEUE_FLUSH, null);
	}

	/**
	 * A new task is built on each call because an AsyncTask instance can be executed only once;
	 * the field keeps only the latest, which is the one onDestroy checks and cancels.
	 */
	public final void startLookup() {
		listLookupTask = new LoadDictionaryTask(this);
		listLookupTask.execute();
	}

	/**
	 * Runs LowerCaseSearchRunnable on the thread that created handler, which is the main thread in
	 * onCreate. Any exception while posting is only printed.
	 */
	public final void scheduleSearch(String text) {

		try {
			Runnable runnable = new LowerCaseSearchRunnable(this, text);
			// handler stays null until onCreate assigns it, so a call before then fails here with
			// a NullPointerException instead of running the search.
			handler.post(runnable);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Like startLookup, this builds a fresh task each time, and the previous wordLookupTask
	 * reference is replaced without being cancelled.
	 */
	public final void startWordSearch(String text) {
		wordLookupTask = new SearchTask(this, text);
		wordLookupTask.execute();
	}

	@Override
	protected final void onActivityResult(final int requestCode,
			final int resultCode, final Intent data) {
		// Request code 1 is the voice-data check started in onCreate; other codes are ignored.
		if (requestCode == 1) {
			if (resultCode == TextToSpeech.Engine.CHECK_VOICE_DATA_PASS) {
				// Voice data is present, so a new engine replaces the one from onCreate, which is
				// shut down. onInit sets the language once it reports ready.
				if (tts != null)
					tts.shutdown();
				tts = new TextToSpeech(this, this);
			} else {
				// missing data, install it
				Intent installIntent = new Intent();
				// Started without a result request, so finishing the install does not call back
				// here and the engine from onCreate stays in use.
				installIntent
						.setAction(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA);
				startActivity(installIntent);
			}
		}
	}

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		if (!prefs.getBoolean("pref_disable_background", false))
			getWindow().setBackgroundDrawableResource(
					FeedbackDialogs.randomBackground());
		setContentView(R.layout.dictionnary);

		{
			// The data check and a first engine start together, so onInit may already have set the
			// language before a passing check result replaces the engine.
			Intent checkIntent = new Intent();
			checkIntent.setAction(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA);
			startActivityForResult(checkIntent, 1);

			this.tts = new TextToSpeech(this, this);
		}

		dictionaryDb = new DictionaryDatabase(this);
		dictionaryDb.open();

		searchField = (EditText) findViewById(R.id.edit_text_search);
		// The watcher reads handler and searchRunnable, which are only assigned at the end of this
		// method.
		searchField.addTextChangedListener(new DictionaryTextWatcher());

		englishSpanishLabel = getString(R.string.dict_eng_spa);
		spanishEnglishLabel = getString(R.string.dict_spa_eng);
		// Index 0 is Spanish to English, so setSelection(0) starts in that direction;
		// onListItemClick maps the selected index back through this array and compares the label
		// with spanishEnglishLabel.
		directionLabels = new String[] { spanishEnglishLabel,
				englishSpanishLabel };

		directionSpinner = (Spinner) findViewById(R.id.spinner);
		ArrayAdapter<String> data = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, directionLabels);
		data.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		directionSpinner.setAdapter(data);
		directionSpinner.setSelection(0);
		directionSpinner.setOnItemSelectedListener(new DictionarySpinnerListener(this));

		// A Handler made with no arguments binds to the looper of the calling thread, here the
		// main thread, so everything posted to it runs on the UI thread.
		handler = new Handler();
		// One worker thread runs lookups one at a time in submission order, and SearchRunnable
		// cancels the previous Future before each submit.
		executor = Executors.newSingleThreadExecutor();
		searchRunnable = new SearchRunnable(this);

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater menuInflater = getMenuInflater();
		if (PremiumStore.isPremium(getApplicationContext())) {
			menuInflater.inflate(R.menu.menu_pro, menu);
		} else {
			menuInflater.inflate(R.menu.menu, menu);
		}
		return true;
	}

	@Override
	public void onDestroy() {
		if (progressDialog != null && progressDialog.isShowing())
			progressDialog.dismiss();
		if (loadingDialog != null && loadingDialog.isShowing())
			loadingDialog.dismiss();
		// A lookup still loading the lists closes the cursor and the database itself once it stops.
		boolean loading = listLookupTask != null
				&& listLookupTask.getStatus() != AsyncTask.Status.FINISHED;
		if (!loading && cursor != null && !cursor.isClosed())
			cursor.close();
		if (!loading && dictionaryDb != null)
			dictionaryDb.close();
		if (loading) {
			listLookupTask.cancel(true);
		}
		// Unless finishLookup has run, the lists are replaced with empty ones and results set to
		// null; once it has run, the static lists carry over into the next Dictionary instance.
		if (!keepResults) {
			englishResults = new LinkedList<ListEntry>();
			spanishResults = new LinkedList<ListEntry>();
			results = null;
		}

		// shutdownNow interrupts a running lookup and drops queued ones; later submits to this
		// executor are rejected, which SearchRunnable catches, until a new onCreate makes a new
		// executor.
		executor.shutdownNow();

		if (tts != null) {
			tts.stop();
			tts.shutdown();
		}

		System.gc();
		super.onDestroy();
	}

	@Override
	public final void onInit(final int status) {
		// The engine calls this once it has started, both for the onCreate engine and for its
		// replacement in onActivityResult.
		if (status == TextToSpeech.SUCCESS) {

			// Set preferred language to Spanish
			int result = tts.setLanguage(SpanishLocales.SPANISH);
			// A missing or unsupported Spanish voice is only logged; taps still call speak.
			if (result == TextToSpeech.LANG_MISSING_DATA
					|| result == TextToSpeech.LANG_NOT_SUPPORTED) {
				// Language data is missing or Language is not supported.
				Log.e("Dictionary", "Language is not available.");
			}
		} else {
			Log.e("Dictionary", "Could not initialize TextToSpeech.");
		}
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		// position indexes results directly, so results must list the entries in the order the
		// adapter shows them.
		if (v != null) {
			// With spinner position 0 the label is spanishEnglishLabel and the title is spoken;
			// with position 1 the subtitle is spoken instead.
			if (directionLabels[directionSpinner.getSelectedItemPosition()]
					.equals(spanishEnglishLabel)) {
				speakText(((ListEntry) results.get(position)).getTitle());
			} else {
				speakText(((ListEntry) results.get(position)).getSubtitle());
			}
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.about:
			Intent i = new Intent(this, About.class);
			startActivity(i);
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

	static EditText searchField;
	static Spinner directionSpinner;
	static ListEntryAdapter adapter;
	/**
	 * Entries now on screen, read by onListItemClick; null after onDestroy unless finishLookup has
	 * run.
	 */
	static List results = null;
	/**
	 * Static, so both lists outlive the activity and are reused when keepResults is true.
	 */
	static List<ListEntry> englishResults = new LinkedList<ListEntry>();
	static List<ListEntry> spanishResults = new LinkedList<ListEntry>();

	static boolean keepResults = false;

	static Handler handler;
	static ExecutorService executor;
	static Runnable searchRunnable;
	/**
	 * Future of the latest lookup; SearchRunnable cancels it before submitting the next one.
	 */
	static Future searchTask;

	static String spanishEnglishLabel;
	private static String englishSpanishLabel;

	static String[] directionLabels;

	/**
	 * Called once both lists are loaded: from then on a spinner change searches them instead of
	 * loading them again, and onDestroy keeps them for the next instance.
	 */
	static void finishLookup() {
		keepResults = true;
	}

}
