/*
 * Base for list screens that speak a tapped entry in Spanish. onCreate applies a random background
 * unless the preference disables it, starts the voice-data check with request code 1 and creates a
 * speech engine. onInit sets the Spanish locale. onActivityResult either replaces the engine or
 * opens the data installer. Subclasses fill entries and set adapter, and a click speaks the title
 * of the entry at the clicked position. All screens share one options menu.
 */
package com.mitaria.hola;

import android.app.ListActivity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.mitaria.billing.BillingActivity;
import com.mitaria.ui.FeedbackDialogs;
import com.mitaria.ui.ListEntry;
import com.mitaria.ui.ListEntryAdapter;

import java.util.LinkedList;
import java.util.List;

public abstract class AbstractTtsListActivity extends ListActivity implements TextToSpeech.OnInitListener {

    private TextToSpeech tts;
    /**
     * Positions in this list must match adapter positions, because onListItemClick indexes it by
     * click position; it is a raw List, so its elements are cast to ListEntry.
     */
    protected List entries = new LinkedList();
    private SharedPreferences prefs;
    /**
     * Set by subclasses once entries is filled.
     */
    protected ListEntryAdapter adapter;

    /**
     * Adds list entries read from a string array resource whose items
     * have the form <code>first|second</code>.
     */
    protected final void loadEntries(int arrayResId) {
        // Each item must contain a '|', or index 1 throws; "hola|hello" becomes ListEntry("hola",
        // "hello"), and any parts after the second are ignored.
        String[] entryNames = getResources().getStringArray(arrayResId);
        for (int i = 0; i < entryNames.length; i++) {
            // split takes a regular expression, where a bare | means alternation, so it is
            // escaped.
            String[] entryNameSplit = entryNames[i].split("\\|");
            ListEntry entry = new ListEntry(entryNameSplit[0], entryNameSplit[1]);
            entries.add(entry);
        }
    }

    /**
     * Performs speech synthesis using the {@link TextToSpeech} instance of this
     * Activity.
     * 
     * @param text the string to be spoken.
     */
    protected final void speak(String text) {
        // QUEUE_FLUSH drops any queued or current speech, so only the latest request is heard.
        tts.speak(text, TextToSpeech.QUEUE_FLUSH, null);
    }

    @Override
    protected final void onActivityResult(int requestCode,
            int resultCode, Intent data) {
        // 1 is the request code used for the voice-data check in onCreate.
        if (requestCode == 1) {
            if (resultCode == TextToSpeech.Engine.CHECK_VOICE_DATA_PASS) {
                // The engine from onCreate is shut down before a fresh one replaces it.
                if (tts != null) {
                    tts.shutdown();
                }
                // The new engine calls onInit again, which sets the language once more.
                tts = new TextToSpeech(this, this);
            } else {
                Intent installIntent = new Intent();
                installIntent.setAction(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA);
                // When the check does not pass, the installer is opened and the engine from
                // onCreate stays in the field.
                startActivity(installIntent);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // The default is false, so backgrounds show unless the user turns them off.
        boolean disableBackground = prefs.getBoolean("pref_disable_background", false);
        if (!disableBackground) {
            getWindow().setBackgroundDrawableResource(FeedbackDialogs.randomBackground());
        }

        Intent checkIntent = new Intent();
        checkIntent.setAction(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA);
        // The check result arrives later through onActivityResult, after the engine below has
        // already been created.
        startActivityForResult(checkIntent, 1);

        // Create TextToSpeech instance, initialization is asynchronous.
        // This instance will be shutdown on activity destroy.
        tts = new TextToSpeech(this, this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu, menu);
        return true;
    }

    @Override
    public void onDestroy() {
        // Don't forget to shutdown the tts when it's no longer needed.
        if (tts != null) {
            // stop cuts off any speech in progress before shutdown releases the engine.
            tts.stop();
            tts.shutdown();
        }
        super.onDestroy();
    }

    @Override
    public final void onInit(int status) {
        // Initialization of TTS engine is async,
        // and can be done after the Activity lifecycle method.
        if (status == TextToSpeech.SUCCESS) {
            // A missing or unsupported language is only logged; no other locale is tried.
            int result = tts.setLanguage(SpanishLocales.SPANISH);
            if (result == TextToSpeech.LANG_MISSING_DATA
                    || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                Log.e("AbstractTtsListActivity", "Language is not available.");
            }
        } else {
            // Initialization failed.
            Log.e("AbstractTtsListActivity", "Could not initialize TextToSpeech.");
            // The failure is also shown to the user for a long toast duration.
            Toast.makeText(this, "Could not initialize TextToSpeech.",
                    Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        // A null view skips speaking, but the click is still passed to super.
        if (v != null) {
            String item = ((ListEntry) entries.get(position)).getTitle();
            speak(item);
        }
        super.onListItemClick(l, v, position, id);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;
        // Dispatches on menu item id; settings opens Preferences, and ids that are not matched
        // fall through to the superclass.
        switch (item.getItemId()) {
            case R.id.more_apps:
                Intent i = new Intent(Intent.ACTION_VIEW,
                        Uri.parse(getText(R.string.android_market_link).toString()));
                startActivity(i);
                handled = true;
                break;
            case R.id.feedback:
                FeedbackDialogs.showFeedbackPrompt(this);
                handled = true;
                break;
            case R.id.about:
                this.startActivity(new Intent(this, About.class));
                handled = true;
                break;
            case R.id.settings:
                this.startActivity(new Intent(this, Preferences.class));
                handled = true;
                break;
            case R.id.get_more:
                this.startActivity(new Intent(this, BillingActivity.class));
                handled = true;
                break;
            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }
        return handled;
    }
}
