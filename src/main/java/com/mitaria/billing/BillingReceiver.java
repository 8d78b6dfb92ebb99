package com.mitaria.billing;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the market's purchase notifications and hands them on to BillingService.
 */
public class BillingReceiver extends BroadcastReceiver {

  @Override
  public void onReceive(Context context, Intent intent) {
    Intent command = new Intent(intent.getAction(), null, context, BillingService.class);
    command.putExtras(intent);
    context.startService(command);
  }
}
