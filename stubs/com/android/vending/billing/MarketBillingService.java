/*
 * Stand-in for the market app's billing service, which this machine lacks. Its binder answers each
 * request from what the request holds. It takes no payment: its checkout records every order as
 * CANCELED. The host (the README's start, the tests) makes it what the app's bind reaches.
 */
package com.android.vending.billing;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MarketBillingService extends IMarketBillingService.Stub {
  private static final String CHECKOUT = "com.android.vending.billing.CHECKOUT";
  private static final int RESULT_OK = 0;
  private static final int RESULT_DEVELOPER_ERROR = 5;
  private static final int CANCELED = 1;

  private final Context context;
  private final List<JSONObject> orders = new ArrayList<JSONObject>();
  /** Request, order and notification ids are numbered from it. */
  private long lastId;

  public MarketBillingService(Context context) {
    this.context = context;
    context.registerReceiver(new BroadcastReceiver() {
      @Override
      public void onReceive(Context c, Intent checkout) {
        checkout(checkout.getStringExtra("PACKAGE_NAME"), checkout.getStringExtra("ITEM_ID"));
      }
    }, new IntentFilter(CHECKOUT), Context.RECEIVER_NOT_EXPORTED);
  }

  @Override
  public Bundle sendBillingRequest(Bundle request) {
    String method = request.getString("BILLING_REQUEST");
    String packageName = request.getString("PACKAGE_NAME");
    Bundle response = new Bundle();
    response.putInt("RESPONSE_CODE", RESULT_OK);
    if ("REQUEST_PURCHASE".equals(method)) {
      Intent checkout = new Intent(CHECKOUT).setPackage(context.getPackageName())
          .putExtra("PACKAGE_NAME", packageName).putExtra("ITEM_ID", request.getString("ITEM_ID"));
      response.putLong("REQUEST_ID", ++lastId);
      // The purchase intent is a broadcast to this class's own receiver, not a checkout screen as
      // in the market app, so sending it records a canceled order at once.
      response.putParcelable("PURCHASE_INTENT", PendingIntent.getBroadcast(context, (int) lastId,
          checkout, PendingIntent.FLAG_IMMUTABLE));
    } else if ("RESTORE_TRANSACTIONS".equals(method)
        || "GET_PURCHASE_INFORMATION".equals(method)) {
      response.putLong("REQUEST_ID", ++lastId);
      sendPurchaseState(packageName, request.getLong("NONCE"), request.getStringArray("NOTIFY_IDS"));
    } else if (!"CHECK_BILLING_SUPPORTED".equals(method)
        && !"CONFIRM_NOTIFICATIONS".equals(method)) {
      response.putInt("RESPONSE_CODE", RESULT_DEVELOPER_ERROR);
    }
    return response;
  }

  /** The user leaves the checkout without paying. */
  private void checkout(String packageName, String productId) {
    String notificationId = String.valueOf(++lastId);
    try {
      orders.add(new JSONObject().put("notificationId", notificationId)
          .put("orderId", "order-" + lastId).put("packageName", packageName)
          .put("productId", productId).put("purchaseTime", System.currentTimeMillis())
          .put("purchaseState", CANCELED));
    } catch (JSONException e) {
      throw new IllegalStateException(e);
    }
    context.sendBroadcast(new Intent("com.android.vending.billing.IN_APP_NOTIFY")
        .setPackage(packageName).putExtra("notification_id", notificationId));
  }

  /** Sends the orders named by notifyIds (all that it holds when null), unsigned. */
  private void sendPurchaseState(String packageName, long nonce, String[] notifyIds) {
    JSONArray sent = new JSONArray();
    for (JSONObject order : orders) {
      if (notifyIds == null
          || Arrays.asList(notifyIds).contains(order.optString("notificationId"))) {
        sent.put(order);
      }
    }
    String signedData;
    try {
      signedData = new JSONObject().put("nonce", nonce).put("orders", sent).toString();
    } catch (JSONException e) {
      throw new IllegalStateException(e);
    }
    context.sendBroadcast(new Intent("com.android.vending.billing.PURCHASE_STATE_CHANGED")
        .setPackage(packageName).putExtra("inapp_signed_data", signedData));
  }
}
