/*
 * Lists seventeen colors, each with a Spanish string, an English string and a swatch drawable.
 * Speech, click-to-speak, background and menu all come from AbstractTtsListActivity. The order of
 * adds is the order on screen and the index onListItemClick uses.
 */
package com.mitaria.hola;

import android.os.Bundle;

import com.mitaria.ui.ListEntry;
import com.mitaria.ui.ListEntryAdapter;

public class Colors extends AbstractTtsListActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set before setListAdapter, so the list it holds receives the adapter.
        setContentView(R.layout.list);

        // Each entry takes the _es string, then the plain string, then a drawable; positions run
        // from 0 for black to 16 for multicolored.
        entries.add(new ListEntry(getString(R.string.color_black_es),
                getString(R.string.color_black), R.drawable.color_black));
        entries.add(new ListEntry(getString(R.string.color_white_es),
                getString(R.string.color_white), R.drawable.color_white));
        entries.add(new ListEntry(getString(R.string.color_blue_es),
                getString(R.string.color_blue), R.drawable.color_blue));
        entries.add(new ListEntry(getString(R.string.color_red_es),
                getString(R.string.color_red), R.drawable.color_red));
        entries.add(new ListEntry(getString(R.string.color_yellow_es),
                getString(R.string.color_yellow), R.drawable.color_yellow));
        entries.add(new ListEntry(getString(R.string.color_green_es),
                getString(R.string.color_green), R.drawable.color_green));
        entries.add(new ListEntry(getString(R.string.color_orange_es),
                getString(R.string.color_orange), R.drawable.color_orange));
        entries.add(new ListEntry(getString(R.string.color_grey_es),
                getString(R.string.color_grey), R.drawable.color_grey));
        entries.add(new ListEntry(getString(R.string.color_purple_es),
                getString(R.string.color_purple), R.drawable.color_purple));
        entries.add(new ListEntry(getString(R.string.color_pink_es),
                getString(R.string.color_pink), R.drawable.color_pink));
        entries.add(new ListEntry(getString(R.string.color_brown_es),
                getString(R.string.color_brown), R.drawable.color_brown));
        entries.add(new ListEntry(getString(R.string.color_turquoise_es),
                getString(R.string.color_turquoise), R.drawable.color_turquoise));
        entries.add(new ListEntry(getString(R.string.color_skyblue_es),
                getString(R.string.color_skyblue), R.drawable.color_skyblue));
        // Violet reuses the color_purple drawable, so both rows show the same swatch.
        entries.add(new ListEntry(getString(R.string.color_violet_es),
                getString(R.string.color_violet), R.drawable.color_purple));
        entries.add(new ListEntry(getString(R.string.color_silver_es),
                getString(R.string.color_silver), R.drawable.color_silver));
        entries.add(new ListEntry(getString(R.string.color_golden_es),
                getString(R.string.color_golden), R.drawable.color_golden));
        entries.add(new ListEntry(getString(R.string.color_multicolored_es),
                getString(R.string.color_multicolored), R.drawable.color_multicolored));

        // The adapter gets the same entries list that onListItemClick indexes, so rows and click
        // positions line up.
        adapter = new ListEntryAdapter(this, android.R.id.text1, entries);
        setListAdapter(adapter);
    }
}
