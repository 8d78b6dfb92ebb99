package com.mitaria.hola;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import com.mitaria.billing.BillingActivity;
import com.mitaria.ui.FeedbackDialogs;

/**
 * Base screen that speaks Spanish text and owns its TextToSpeech instance until onDestroy.
 */
public abstract class AbstractTtsActivity extends Activity implements TextToSpeech.OnInitListener {

    private TextToSpeech tts;

    /**
     * Performs speech synthesis using the {@link TextToSpeech} instance of this
     * Activity.
     *
     * @param text the string to be spoken.
     */
    protected final void speak(String text) {
        // QUEUE_FLUSH drops any speech still playing, so repeated taps speak only the latest text.
        tts.speak(text, TextToSpeech.QUEUE_FLUSH, null);
    }

    @Override
    protected final void onActivityResult(int requestCode,
            int resultCode, Intent data) {
        // Request code 1 matches the voice-data check started in onCreate.
        if (requestCode == 1) {
            // A fresh engine replaces the one from onCreate, which is shut down, when voice data is
            // present; otherwise the user is sent to install it.
            if (resultCode == TextToSpeech.Engine.CHECK_VOICE_DATA_PASS) {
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
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent checkIntent = new Intent();
        checkIntent.setAction(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA);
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
            // A missing or unsupported language is only logged; speak() is not blocked afterwards.
            int result = tts.setLanguage(SpanishLocales.SPANISH);
            if (result == TextToSpeech.LANG_MISSING_DATA
                    || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                Log.e("AbstractTtsActivity", "Language is not available.");
            }
        } else {
            // Initialization failed.
            Log.e("AbstractTtsActivity", "Could not initialize TextToSpeech.");
            // Toast so the user sees that speech will not work, not just the log.
            Toast.makeText(this, "Could not initialize TextToSpeech.",
                    Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;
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
            case R.id.get_more:
                this.startActivity(new Intent(this, BillingActivity.class));
                handled = true;
                break;
            default:
                // Unknown items go to the superclass, which decides the return value.
                handled = super.onOptionsItemSelected(item);
                break;
        }
        return handled;
    }
}
