package com.mitaria.ui;

import static org.robolectric.Shadows.shadowOf;

import android.app.ListActivity;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.shadows.ShadowTextToSpeech;

/**
 * What the tests read from a list screen, and a user's tap on it.
 */
public final class ListScreens {

  public static List<String> titles(ListActivity screen) {
    List<String> titles = new ArrayList<String>();
    for (int i = 0; i < screen.getListAdapter().getCount(); i++) {
      titles.add(((ListEntry) screen.getListAdapter().getItem(i)).getTitle());
    }
    return titles;
  }

  public static void tap(ListActivity screen, int position) {
    ListView list = screen.getListView();
    list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
  }

  /** The text that the screens' speech engine spoke last. */
  public static String spoken() {
    return shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText();
  }
}
