/*
 * Flashcard deck built from a string array resource whose id comes in the "resId" intent extra.
 * Each item holds four '|'-separated fields, which become a Card. showCard fills the text views
 * for the 1-based current card, shows or hides the nav buttons and changes the window background
 * through CardRotator. The nav buttons step the index, refresh the views and animate the
 * ViewFlipper in the matching direction. The play button speaks the current card's example through
 * the inherited speech engine.
 */
package com.mitaria.hola;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.mitaria.billing.BillingActivity;
import com.mitaria.billing.PremiumStore;
import com.mitaria.ui.CardRotator;
import com.mitaria.ui.FeedbackDialogs;

public class CardsActivity extends AbstractTtsActivity implements View.OnClickListener {

    /**
     * 1-based; array index is currentCard - 1.
     */
    private int currentCard = 1;
    private Card[] cards;

    private TextView spanishName, englishName, spanishExample, englishExample;
    private ImageButton playButton;
    private TextView pageIndicator;
    private Button prevButton, nextButton;
    private ViewFlipper flipper;

    private void showCard() {
        prevButton.setVisibility(View.VISIBLE);
        nextButton.setVisibility(View.VISIBLE);
        if (currentCard == 1) {
            // Hide previous button
            prevButton.setVisibility(View.INVISIBLE);
        }
        // A deck of one card hides both buttons.
        if (currentCard == cards.length) {
            // Hide next button
            nextButton.setVisibility(View.INVISIBLE);
        }

        // The background changes on every display, including the first one from onCreate.
        getWindow().setBackgroundDrawableResource(CardRotator.nextCardImage());

        // currentCard is 1-based
        int index = currentCard - 1;
        spanishName.setText(cards[index].term);
        englishName.setText(cards[index].translation);
        spanishExample.setText(cards[index].example);
        // The category field goes into the view bound to card_ex_eng.
        englishExample.setText(cards[index].category);

        // For example "2/10".
        String stepText = String.valueOf(currentCard) + "/" + cards.length;
        pageIndicator.setText(stepText);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_nav_prev:
                // The index and texts are updated before the flip; moving back slides the new view
                // in from the left.
                currentCard--;
                this.showCard();
                // Animations are set on every click because the direction depends on which button
                // was pressed.
                flipper.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_in_left));
                flipper.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_out_right));
                flipper.showPrevious();
                break;
            case R.id.button_nav_next:
                currentCard++;
                this.showCard();
                flipper.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_in_right));
                flipper.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_out_left));
                flipper.showNext();
                break;
            case R.id.button_play_ex_spanish:
                // Speaks the example of the card now shown, which is index currentCard - 1.
                speak(cards[currentCard - 1].example);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cards);

        Intent intent = getIntent();
        // The default -1 is used when the extra is missing, and getStringArray then throws
        // Resources.NotFoundException.
        int arrayId = intent.getIntExtra("resId", -1);
        String[] cardsStr = getResources().getStringArray(arrayId);
        this.cards = new Card[cardsStr.length];
        for (int i = 0; i < cardsStr.length; i++) {
            // Each item needs at least four parts, or indexing throws; the four parts are passed
            // to Card in their order, and any extra parts are ignored.
            String[] entrySplit = cardsStr[i].split("\\|");
            Card card = new Card(entrySplit[0], entrySplit[1], entrySplit[2], entrySplit[3]);
            cards[i] = card;
        }

        prevButton = ((Button) findViewById(R.id.button_nav_prev));
        prevButton.setOnClickListener(this);
        nextButton = ((Button) findViewById(R.id.button_nav_next));
        nextButton.setOnClickListener(this);
        this.flipper = (ViewFlipper) findViewById(R.id.vf_cards);
        // These default animations match the forward direction.
        flipper.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_in_right));
        flipper.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_out_left));
        pageIndicator = (TextView) findViewById(R.id.text_nav_current_step);
        spanishName = (TextView) findViewById(R.id.card_name_spa);
        englishName = (TextView) findViewById(R.id.card_name_eng);
        spanishExample = (TextView) findViewById(R.id.card_ex_spanish);
        playButton = (ImageButton) findViewById(R.id.button_play_ex_spanish);
        playButton.setOnClickListener(this);
        englishExample = (TextView) findViewById(R.id.card_ex_eng);

        // Runs last because showCard uses every view bound above.
        this.showCard();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        // Premium users get menu_pro; both menus share the switch below.
        if (PremiumStore.isPremium(getApplicationContext())) {
            inflater.inflate(R.menu.menu_pro, menu);
        } else {
            inflater.inflate(R.menu.menu, menu);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;
        // Dispatches on menu item id; ids that are not matched go to the superclass.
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
