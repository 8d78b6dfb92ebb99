/*
 * Turns billing callbacks into effects on one BillingActivity, reaching straight into its
 * package-visible service and buttons. The purchase state decides the premium flag in default
 * shared preferences. A RESULT_OK response marks the activity's own preferences as initialized, so
 * later support checks skip restoring transactions.
 */
package com.mitaria.billing;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import com.mitaria.hola.R;

/**
 * Receives the in-app billing responses.
 */
final class BillingResponseHandler extends PurchaseObserver {
  private BillingActivity activity;

  public BillingResponseHandler(BillingActivity billingActivity, Handler handler) {
    super(billingActivity, handler);
    activity = billingActivity;
  }

  @Override
  public final void onPurchaseStateChanged(PurchaseState purchaseState) {
    if (purchaseState == PurchaseState.PURCHASED) {
      Toast.makeText(activity, R.string.thank_you, Toast.LENGTH_LONG).show();
      PremiumStore.setPremium(activity.getApplicationContext(), true);
      Log.d("BillingActivity", "Finishing activity");
      activity.finish();
    } else {
      // Every state other than PURCHASED clears the premium flag, not only failures.
      PremiumStore.setPremium(activity.getApplicationContext(), false);
    }
  }

  /**
   * Called when an in-app billing response has been received.
   */
  @Override
  public final void onResponseCode(ResponseCode responseResult) {
    if (responseResult == ResponseCode.RESULT_OK) {
      SharedPreferences prefs = activity.getPreferences(Context.MODE_PRIVATE);
      SharedPreferences.Editor edit = prefs.edit();
      edit.putBoolean("APP_INITIALIZED", true);
      edit.commit();
    }
  }

  /**
   * Called whenever in-app billing is supported or not supported.
   * 
   * @param supported is true if supported
   */
  @Override
  public final void onBillingSupported(boolean supported) {
    if (supported) {
      SharedPreferences prefs = activity.getPreferences(Context.MODE_PRIVATE);
      // Restore runs on each supported check until some RESULT_OK response has stored
      // APP_INITIALIZED. This flag lives in activity preferences, not in the default ones
      // PremiumStore uses.
      if (!prefs.getBoolean("APP_INITIALIZED", false)) {
        activity.billingService.restoreTransactions();
      }
      activity.proButton.setEnabled(true);
      activity.noThanksButton.setEnabled(true);
    } else {
      activity.showDialog(2);
    }
  }
}
