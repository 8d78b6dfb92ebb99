package com.mitaria.billing;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Stores if the user is a premium user or not, in the default shared preferences.
 */

public final class PremiumStore {
  /**
   * commit blocks until the value is written to disk.
   */
  public static void setPremium(Context context, boolean isPremium) {
    SharedPreferences.Editor prefs =
        PreferenceManager.getDefaultSharedPreferences(context).edit();
    prefs.putBoolean("IS_PREMIUM_VERSION", isPremium);
    prefs.commit();
  }

  public static boolean isPremium(Context context) {
    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
    // An absent key means not premium.
    return prefs.getBoolean("IS_PREMIUM_VERSION", false);
  }
}
