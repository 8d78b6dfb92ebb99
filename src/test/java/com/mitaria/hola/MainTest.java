package com.mitaria.hola;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainTest {
	@Test
	public void smoke() {
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		assertEquals("Expressions", ((Button) main.findViewById(R.id.button_expressions)).getText().toString());
	}
}
