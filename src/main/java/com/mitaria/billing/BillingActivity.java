/*
 * Shows an upgrade screen offering one in-app purchase, whose two buttons stay disabled until
 * BillingResponseHandler learns that billing is supported. The activity owns a BillingService for
 * its whole life. It also owns a response handler, which it registers in HandlerRegistry while
 * started, so billing callbacks reach it only then. Requests go out through the service, and
 * results come back through the handler, which may enable the buttons, show dialog 2 or finish the
 * activity.
 */
package com.mitaria.billing;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.mitaria.hola.R;

public class BillingActivity extends Activity implements View.OnClickListener {

  private Handler handler = null;
  private BillingResponseHandler responseHandler;
  Button proButton;
  Button noThanksButton;
  BillingService billingService;

  /**
   * Builds a non-cancelable warning dialog whose only button, OK, has no listener and so just
   * dismisses it.
   */
  private Dialog createMessageDialog(int titleId, int messageId) {
    AlertDialog.Builder builder = new AlertDialog.Builder(this);
    builder.setTitle(titleId).setIcon(android.R.drawable.stat_sys_warning)
        .setMessage(messageId).setCancelable(false)
        .setPositiveButton(android.R.string.ok, null);
    return builder.create();
  }

  @Override
  public void onClick(View v) {
    if (v == proButton) {
      // A false return shows dialog 2, the not-supported message, rather than dialog 1.
      if (!billingService.requestPurchase("pro_1")) {
        showDialog(2);
      }
    } else if (v == noThanksButton) {
      Log.d("BillingActivity", "Finishing activity");
      finish();
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(R.layout.billing_activity);

    handler = new Handler();
    responseHandler = new BillingResponseHandler(this, handler);
    billingService = new BillingService();
    billingService.setContext(this);
    proButton = (Button) findViewById(R.id.button_pro);
    proButton.setEnabled(false);
    proButton.setOnClickListener(this);
    noThanksButton = (Button) findViewById(R.id.button_no_thanks);
    noThanksButton.setEnabled(false);
    noThanksButton.setOnClickListener(this);

    // Check if billing is supported.
    HandlerRegistry.setHandler(responseHandler);
    // The handler was registered just above, so a support reply forwarded by HandlerRegistry is
    // not dropped. A false return here shows dialog 1.
    if (!billingService.checkBillingSupported()) {
      showDialog(1);
    }
  }

  @Override
  protected Dialog onCreateDialog(int id) {
    Dialog dialog;
    switch (id) {
      case 1: {
        dialog =
            createMessageDialog(R.string.cannot_connect_title,
                                R.string.cannot_connect_message);
        break;
      }
      case 2: {
        dialog =
            createMessageDialog(R.string.billing_not_supported_title,
                                R.string.billing_not_supported_message);
        break;
      }
      default: {
        dialog = null;
        break;
      }
    }

    return dialog;
  }

  @Override
  protected void onDestroy() {
    billingService.unbind();
    billingService.stopSelf();
    super.onDestroy();
  }

  @Override
  protected void onStart() {
    super.onStart();
    HandlerRegistry.setHandler(responseHandler);
  }

  @Override
  protected void onStop() {
    super.onStop();
    // While stopped, HandlerRegistry holds no handler, so forwarded responses and support results
    // are dropped until onStart registers it again.
    HandlerRegistry.clearHandler();
  }
}
