/*
 * On click, groups the input's characters in threes from the right, separating the groups with
 * dots, and passes the result to Numbers.showNumber.
 */
package com.mitaria.hola;

import android.view.View;
import android.widget.EditText;

final class ThousandsSeparatorListener implements View.OnClickListener {
	
	private Numbers numbers;
	private final EditText input;
	
	ThousandsSeparatorListener(Numbers numbers, EditText input) {
		this.numbers = numbers;
		this.input = input;
	}
	
	@Override
	public final void onClick(View v) {
		char[] digits = input.getText().toString().toCharArray();
		StringBuilder builder = new StringBuilder();
		int count = 0;
		//walk from the last digit, inserting a dot every three digits
		for (int i = digits.length - 1; i >= 0; i--) {
			// Example: 1234567 builds 765.432.1, which reversed gives 1.234.567; an empty input
			// yields an empty string.
			if (count != 0 && count % 3 == 0) builder.append('.');
			count++;
			builder.append(digits[i]);
		}
		numbers.showNumber(builder.reverse().toString());
	}
}
