package com.mitaria.billing;

import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.android.vending.billing.IMarketBillingService;

import java.util.ArrayList;
import java.util.LinkedList;

/**
 * Talks to the market's billing service: binds to it, sends the billing requests, and handles the
 * purchase notifications that BillingReceiver hands on.
 */
public class BillingService extends Service implements ServiceConnection {
  /**
   * The bound market service, shared by every request; null while not connected.
   */
  static IMarketBillingService marketService;

  /**
   * Requests made before the connection; they are sent once it is there.
   */
  private final LinkedList<BillingRequest> pendingRequests = new LinkedList<BillingRequest>();
  Context context;

  /**
   * Gives an instance made with new a context to bind and send with.
   */
  public void setContext(Context context) {
    this.context = context;
  }

  @Override
  public void onCreate() {
    super.onCreate();
    setContext(this);
  }

  @Override
  public IBinder onBind(Intent intent) {
    return null;
  }

  @Override
  public int onStartCommand(Intent intent, int flags, int startId) {
    if ("com.android.vending.billing.IN_APP_NOTIFY".equals(intent.getAction())) {
      getPurchaseInformation(startId, new String[] {intent.getStringExtra("notification_id")});
    } else if ("com.android.vending.billing.PURCHASE_STATE_CHANGED".equals(intent.getAction())) {
      purchaseStateChanged(startId, intent.getStringExtra("inapp_signed_data"),
          intent.getStringExtra("inapp_signature"));
    }
    return START_NOT_STICKY;
  }

  /**
   * Binds to the market's billing service and queues the request until the connection is there.
   *
   * @return false when the bind fails.
   */
  boolean bindToMarketBilling(BillingRequest request) {
    Intent bind = new Intent("com.android.vending.billing.MarketBillingService.BIND");
    bind.setPackage("com.android.vending");
    try {
      if (context.bindService(bind, this, Context.BIND_AUTO_CREATE)) {
        pendingRequests.add(request);
        return true;
      }
    } catch (SecurityException e) {
      Log.e("BillingService", "security exception: " + e);
    }
    Log.e("BillingService", "could not bind to the market's billing service");
    return false;
  }

  public boolean checkBillingSupported() {
    return new CheckBillingSupported(this).run();
  }

  /**
   * Asks the market for the product; the checkout it answers with goes to the registered
   * observer.
   *
   * @return false when the request cannot be sent.
   */
  public boolean requestPurchase(final String productId) {
    return new BillingRequest(this, -1) {
      @Override
      protected long runRequest() throws RemoteException {
        Bundle request = makeRequestBundle("REQUEST_PURCHASE");
        request.putString("ITEM_ID", productId);
        Bundle response = marketService.sendBillingRequest(request);
        logResponseCode(response);
        if (response.getInt("RESPONSE_CODE") == ResponseCode.RESULT_OK.ordinal()) {
          HandlerRegistry.forwardIntent((PendingIntent) response.getParcelable("PURCHASE_INTENT"),
              new Intent());
        }
        return response.getLong("REQUEST_ID", BillingConstants.INVALID_REQUEST_ID);
      }
    }.run();
  }

  public boolean restoreTransactions() {
    return new RestoreTransactions(this).run();
  }

  /**
   * Asks for the orders behind the notifications; the market answers with PURCHASE_STATE_CHANGED.
   */
  private void getPurchaseInformation(int startId, final String[] notifyIds) {
    new BillingRequest(this, startId) {
      @Override
      protected long runRequest() throws RemoteException {
        Bundle request = makeRequestBundle("GET_PURCHASE_INFORMATION");
        request.putLong("NONCE", PurchaseSecurity.generateNonce());
        request.putStringArray("NOTIFY_IDS", notifyIds);
        Bundle response = marketService.sendBillingRequest(request);
        logResponseCode(response);
        return response.getLong("REQUEST_ID", BillingConstants.INVALID_REQUEST_ID);
      }
    }.run();
  }

  /**
   * Applies each verified order to the premium flag and the observer, then confirms their
   * notifications.
   */
  private void purchaseStateChanged(int startId, String signedData, String signature) {
    ArrayList<Purchase> purchases = PurchaseSecurity.verifyPurchases(signedData, signature);
    if (purchases == null) {
      return;
    }
    ArrayList<String> notifyIds = new ArrayList<String>();
    for (Purchase purchase : purchases) {
      if (purchase.notificationId != null) {
        notifyIds.add(purchase.notificationId);
      }
      new PurchaseUpdateRunnable(purchase.purchaseState, context, purchase.productId,
          purchase.purchaseTime, purchase.orderId).run();
    }
    if (!notifyIds.isEmpty()) {
      new ConfirmNotificationsRequest(this, startId,
          notifyIds.toArray(new String[notifyIds.size()])).run();
    }
  }

  /**
   * Lets the connection go.
   */
  public void unbind() {
    try {
      context.unbindService(this);
    } catch (IllegalArgumentException e) {
      // Never bound.
    }
    marketService = null;
  }

  @Override
  public void onServiceConnected(ComponentName name, IBinder service) {
    marketService = IMarketBillingService.Stub.asInterface(service);
    BillingRequest request;
    while ((request = pendingRequests.poll()) != null) {
      request.runIfConnected();
    }
  }

  @Override
  public void onServiceDisconnected(ComponentName name) {
    marketService = null;
  }
}
