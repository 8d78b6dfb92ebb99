/*
 * Static helpers for the app's screens: a random background drawable, accent stripping for text,
 * and two dialogs. Both dialogs are non-cancelable, so they close only through their buttons. In
 * the feedback prompt, the yes button opens an email share and the no button cancels. The welcome
 * dialog's OK just closes it.
 */
package com.mitaria.ui;

import android.app.AlertDialog;
import android.content.Context;

import com.mitaria.hola.R;

import java.util.Random;

/**
 * Shows a bunch of dialogs. Construction not necessary.
 * 
 */

public final class FeedbackDialogs {
  private static final int[] backgroundIds = new int[16];
  private static final Random random = new Random();

  static {
    backgroundIds[0] = R.drawable.bg0;
    backgroundIds[1] = R.drawable.bg1;
    backgroundIds[2] = R.drawable.bg2;
    backgroundIds[3] = R.drawable.bg3;
    backgroundIds[4] = R.drawable.bg4;
    backgroundIds[5] = R.drawable.bg5;
    backgroundIds[6] = R.drawable.bg6;
    backgroundIds[7] = R.drawable.bg7;
    backgroundIds[8] = R.drawable.bg8;
    backgroundIds[9] = R.drawable.bg9;
    backgroundIds[10] = R.drawable.bg10;
    backgroundIds[11] = R.drawable.bg11;
    backgroundIds[12] = R.drawable.bg12;
    backgroundIds[13] = R.drawable.bg13;
    backgroundIds[14] = R.drawable.bg14;
    backgroundIds[15] = R.drawable.bg15;
  }

  public static final int randomBackground() {
    // Picks uniformly among the 16 backgrounds, index 0 through 15.
    return backgroundIds[random.nextInt(backgroundIds.length)];
  }

  /**
   * Removes accents from text by matching every accented character with its plain counterpart.
   *
   * @param s the String to remove accents from
   * @return s, but without accents
   */
  public static String stripAccents(String s) {
    if (s == null) {
      return null;
    }
    StringBuilder sb = new StringBuilder(s.length());
    boolean foundAccent = false;
    for (int i = 0, length = s.length(); i < length; i++) {
      char c = s.charAt(i);
      // Only chars above '~' are looked up. The accent string and the replacement string below are
      // aligned by position, so 'é' at index 13 maps to 'e' at index 13, turning "café" into
      // "cafe". Chars not in the table, such as 'ß', pass through unchanged.
      int pos = c > '~' ? "ÀàÈèÌìÒòÙùÁáÉéÍíÓóÚúÝýÂâÊêÎîÔôÛûŶŷÃãÕõÑñÄäËëÏïÖöÜüŸÿÅåÇçŐőŰű"
                             .indexOf(c) : -1;
      if (pos >= 0) {
        foundAccent = true;
        sb.append("AaEeIiOoUuAaEeIiOoUuYyAaEeIiOoUuYyAaOoNnAaEeIiOoUuYyAaCcOoUu".charAt(pos));
      } else {
        sb.append(c);
      }
    }
    // When nothing changed, the original string itself is returned, not the built copy.
    return foundAccent ? sb.toString() : s;
  }

  public static void showFeedbackPrompt(Context context) {
    AlertDialog.Builder builder = new AlertDialog.Builder(context);

    builder.setMessage(context.getString(R.string.feedback_email_contents)).
        setCancelable(false).
        setPositiveButton(context.getString(R.string.yes), new ShareClickListener(context)).
        setNegativeButton(context.getString(R.string.no), new CancelClickListener());
    AlertDialog alert = builder.create();
    alert.show();
  }

  public static void showWelcomeDialog(Context context) {
    AlertDialog.Builder builder = new AlertDialog.Builder(context);

    builder.setMessage(context.getString(R.string.welcome)).
        setCancelable(false).setPositiveButton(context.getString(R.string.ok),
                                               new DismissClickListener());
    AlertDialog alert = builder.create();
    alert.show();
  }
}
