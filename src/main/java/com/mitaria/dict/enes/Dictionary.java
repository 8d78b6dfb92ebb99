package com.mitaria.dict.enes;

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
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.mitaria.dict.enes.database.DictionaryStore;
import com.mitaria.hola.About;
import com.mitaria.hola.Preferences;
import com.mitaria.hola.R;
import com.mitaria.ui.FeedbackDialogs;
import com.mitaria.ui.ListEntry;
import com.mitaria.ui.ListEntryAdapter;

import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Dictionary activity main class.
 */
public class Dictionary extends ListActivity implements TextToSpeech.OnInitListener {

    // Is set to true after the lists are loaded.
    static boolean listsLoaded = false;

    // View holding the search term.
    static EditText searchEditText;

    // Spinner used for the lang selection.
    static Spinner spinner;

    // Locale in a String format, used by tts engine.
    private static String ttsLocale;

    // Static shared preferences used to store locale
    private static SharedPreferences preferences;

    // Database handler.
    DictionaryStore dictionaryStore;

    // Handler used to handle searches, schedule the search tasks.
    static Handler handler;

    // Executer used to process the Runnable task "searchRunnable".
    static ExecutorService executor;

    // Runnable task used to handle submitted tasks.
    static Runnable searchRunnable;

    // Future used to assign ourselves the result of the executer
    // service and cancel any submitted future task when needed.
    static Future searchFuture;

    // TTS engine object to pronounce words.
    private TextToSpeech tts;

    // Cursor over the dictionary words, used while loading the lists.
    Cursor cursor;

    // "Loading" progress dialog.
    ProgressDialog loadProgressDialog;

    // "Search" progress dialog.
    ProgressDialog searchProgressDialog;

    // Strings used by the spinner.
    private static String englishSpanishLabel;
    static String spanishEnglishLabel;
    /**
     * Index 0 is Spanish-English and index 1 is English-Spanish. The spinner's selected position
     * is looked up in this array everywhere.
     */
    static String[] spinnerLabels;

    // AsyncTask used to assign listAdapter and resources to the listView
    // (performed when the spinner is selected for the first time).
    private AsyncTask loadTask = null;

    // SearchTask used to filter the entries and display them in the listView.
    private AsyncTask searchTask = null;

    // Adapters
    static ListEntryAdapter adapter;

    // Lists
    static List englishEntries = new LinkedList();
    /**
     * These lists are static, so they outlive the activity. DictionaryLoadTask skips the database
     * when both are already non-empty.
     */
    static List spanishEntries = new LinkedList();
    /**
     * Null until a load or search finishes. onListItemClick indexes it by the clicked position, so
     * it must match the adapter's list.
     */
    static List filteredEntries = null;

    /**
     * Pronounces the provided word via tts engine.
     *
     * @param word
     *     word to pronounce.
     */
    private void speak(String word) {
        // QUEUE_FLUSH drops any word still being spoken, so only the last tapped word is heard.
        tts.speak(word, TextToSpeech.QUEUE_FLUSH, null);
    }

    /**
     * Executes a task to load the lists and assign the adapters.
     */
    public final void loadLists() {
        // A new task is built on every call, since an AsyncTask can be executed only once.
        loadTask = new DictionaryLoadTask(this);
        loadTask.execute();
    }

    /**
     * Called from the executor thread by SearchRunnable. Posting to the UI handler lets
     * searchWords start its AsyncTask on the UI thread.
     */
    public final void scheduleSearch(String query) {
        try {
            LowerCaseSearchRunnable task = new LowerCaseSearchRunnable(
                    this, query);
            handler.post(task);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void searchWords(String query) {
        searchTask = new SearchTask(this, query);
        searchTask.execute();
    }

    @Override
    protected final void onActivityResult(int requestCode, int resultCode,
                                          Intent data) {
        // Request code 1 is the TTS data check started in onCreate.
        if (requestCode == 1) {
            if (resultCode == TextToSpeech.Engine.CHECK_VOICE_DATA_PASS) {
                // This replaces the engine created in onCreate, which is shut down first, and
                // onInit runs again for the new one.
                if (tts != null) {
                    tts.shutdown();
                }
                tts = new TextToSpeech(this, this);
            } else {
                Intent installIntent = new Intent();
                installIntent.setAction(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA);
                startActivity(installIntent);
            }
        }
    }

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setContentView(R.layout.dictionnary);

        // Read locale from shared preferences.
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        // The default matches the first branch of onInit, the Spain Spanish locale.
        ttsLocale = preferences.getString("tts_locale", "es-ES");

        // Start an intent to start tts engine tester from SDK
        Intent checkIntent = new Intent();
        checkIntent.setAction(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA);
        startActivityForResult(checkIntent, 1);

        dictionaryStore = new DictionaryStore(this);
        // Opened here for the first load. DictionaryLoadTask closes it once the rows are read.
        dictionaryStore.open();

        // Created before the voice-data check returns, so onInit can run for this engine while
        // onActivityResult later makes another.
        tts = new TextToSpeech(this, this);

        // Set up search field listener.
        searchEditText = (EditText) findViewById(R.id.edit_text_search);
        searchEditText.addTextChangedListener(new SearchTextWatcher());

        // Initialize spinner labels
        englishSpanishLabel = getString(R.string.dict_eng_spa);
        spanishEnglishLabel = getString(R.string.dict_spa_eng);
        spinnerLabels = new String[] {spanishEnglishLabel,
                englishSpanishLabel};

        // Configure spinner
        spinner = (Spinner) findViewById(R.id.spinner);
        ArrayAdapter spinnerAdapter = new ArrayAdapter(this,
                android.R.layout.simple_spinner_item,
                spinnerLabels);
        spinnerAdapter.setDropDownViewResource(
                android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(spinnerAdapter);
        // Selecting position 0, Spanish-English, leads the listener's first onItemSelected to call
        // loadLists.
        spinner.setSelection(0);
        spinner.setOnItemSelectedListener(
                new SpinnerListener(this));

        // Initialize Handler to process scheduled searches.
        handler = new Handler();

        // Initialize executor.
        executor = Executors.newSingleThreadExecutor();

        // Runnable used to handle submitted task.
        searchRunnable = new SearchScheduler(this);
    }

    /* Creates the menu items */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        this.getMenuInflater().inflate(R.menu.menu, menu);
        return true;
    }

    @Override
    public void onDestroy() {
        if (searchProgressDialog != null && searchProgressDialog.isShowing()) {
            searchProgressDialog.dismiss();
        }

        if (loadProgressDialog != null && loadProgressDialog.isShowing()) {
            loadProgressDialog.dismiss();
        }
        // A load still in progress closes the cursor and the database itself once it stops.
        boolean loading = loadTask != null && loadTask.getStatus() != AsyncTask.Status.FINISHED;
        if (!loading && cursor != null && !cursor.isClosed()) {
            cursor.close();
        }

        if (!loading && dictionaryStore != null) {
            dictionaryStore.close();
        }

        // Cancels a load still in progress. listsLoaded then stays false, and the lists are
        // reset below.
        if (loading) {
            loadTask.cancel(true);
        }

        // Partial lists would pass the non-empty check in DictionaryLoadTask and be reused
        // incomplete. Fresh empty lists force a full reload next time.
        if (!listsLoaded) {
            // We haven't finished loading the lists so we can't reuse them for the next instance.
            englishEntries = new LinkedList();
            spanishEntries = new LinkedList();
            filteredEntries = null;
        }

        // Clean executor service and all the submitted tasks in its queue.
        executor.shutdownNow();

        //Tts
        if (tts != null) {
            tts.stop();
            tts.shutdown();
        }

        System.gc();
        super.onDestroy();
    }

    @Override
    public final void onInit(int status) {
        if (status == TextToSpeech.SUCCESS) {
            // Calculate used locale from preferences.
            Locale locale;

            // Any value other than these three keys falls back to DEFAULT_LOCALE. The key "en-UK"
            // maps to the GB locale.
            if (ttsLocale.equals("es-ES")) {
                locale = Locales.SPANISH_SPAIN;
            } else if ( ttsLocale.equals("en-US")) {
                locale = Locales.ENGLISH_US;
            } else if ( ttsLocale.equals("en-UK")) {
                locale = Locales.ENGLISH_UK;
            } else {
                locale = Locales.DEFAULT_LOCALE;
            }

            int result = tts.setLanguage(locale);
            // A missing or unsupported language is only logged. The engine stays usable with
            // whatever language it already has.
            if (result == TextToSpeech.LANG_MISSING_DATA ||
                    result == TextToSpeech.LANG_NOT_SUPPORTED) {
                Log.e("Dictionary", "Language is not available.");
            }
        } else {
            // Initialization failed.
            Log.e("Dictionary", "Could not initialize TextToSpeech.");
        }
    }

    @Override
    protected void onListItemClick(ListView lv, View v, int position, long id) {
        if(v != null && ttsLocale != null) {
            // Spanish-English rows have a Spanish title and an English subtitle, and
            // English-Spanish rows the reverse. The field spoken is the one in the engine's
            // language, for example the subtitle for an "en-US" engine on a Spanish-English row.
            if (spinnerLabels[spinner.getSelectedItemPosition()].equals(spanishEnglishLabel)) {
                if (!ttsLocale.startsWith("en")) {
                    speak(((ListEntry) filteredEntries.get(position)).getTitle());
                } else {
                    speak(((ListEntry) filteredEntries.get(position)).getSubtitle());
                }
            } else if (ttsLocale.startsWith("en")) {
                speak(((ListEntry) filteredEntries.get(position)).getTitle());
            } else {
                speak(((ListEntry) filteredEntries.get(position)).getSubtitle());
            }
        }
    }

    /* Handles item selections */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;

        switch (item.getItemId()) {
            case R.id.settings:
                Intent voicePrefIntent = new Intent(this, Preferences.class);
                startActivity(voicePrefIntent);
                break;
            case R.id.about:
                Intent aboutIntent = new Intent(this, About.class);
                startActivity(aboutIntent);
                break;
            case R.id.feedback:
                FeedbackDialogs.showFeedbackPrompt(this);
                break;
            case R.id.more_apps:
                // The store link comes from a string resource and is opened with ACTION_VIEW.
                Intent playStore = new Intent(Intent.ACTION_VIEW,
                    Uri.parse(getText(R.string.android_market_link).toString()));
                startActivity(playStore);
                break;
            default:
                // Unhandled items go to the superclass, which decides the return value.
                result = super.onOptionsItemSelected(item);
                break;
        }

        return result;
    }
}
