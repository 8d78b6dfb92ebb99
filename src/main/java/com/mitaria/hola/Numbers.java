package com.mitaria.hola;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.mitaria.ui.ListEntryAdapter;

/**
 * Lists the number expressions, with an input field that is handled
 * by the button next to it.
 * 
 */
public class Numbers extends AbstractTtsListActivity {

	/**
	 * Called when the activity is first created.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Layout must contain edittext_num_edit and button_num_edit, and it is set before those
		// lookups.
		setContentView(R.layout.numbers);

		loadEntries(R.array.numbers);

		adapter = new ListEntryAdapter(this, android.R.id.text1, entries);
		setListAdapter(adapter);

		EditText et = (EditText)findViewById(R.id.edittext_num_edit);
		View b = findViewById(R.id.button_num_edit);
		// The button applies ThousandsSeparatorListener to the text in et. The list above is the
		// numbers array.
		b.setOnClickListener(new ThousandsSeparatorListener(this, et));
	}

	/**
	 * Shows the number, with its thousands dots, in the input field and speaks it.
	 */
	final void showNumber(String number) {
		((EditText) findViewById(R.id.edittext_num_edit)).setText(number);
		speak(number);
	}

}
