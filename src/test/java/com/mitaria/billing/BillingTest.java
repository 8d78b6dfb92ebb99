/*
 * Drives the billing flow under Robolectric, from Main's More button to the pro screen, and also
 * calls PurchaseSecurity.verifyPurchases directly. A bind to the market's billing component gets a
 * recording MarketBillingService, which logs each request as its method and item id, and the tests
 * compare that log in order. Nothing here delivers the service intents that the app starts, so
 * deliverMarketNotifications does that, and a test must call it after any step that reaches the
 * market.
 */
package com.mitaria.billing;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import com.android.vending.billing.IMarketBillingService;
import com.android.vending.billing.MarketBillingService;
import com.mitaria.hola.Main;
import com.mitaria.hola.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class BillingTest {
  private final Application app = RuntimeEnvironment.getApplication();
  /** The market requests that reached the stand-in, in order. */
  private final List<String> requests = new ArrayList<String>();
  /**
   * Counts up across one test's deliveries, so each BillingService start gets a new id.
   */
  private int startId;

  @Before
  public void marketIsTheStandIn() {
    // marketService is static and outlives a test; if it stayed set, a request would skip the bind
    // and use the previous test's binder.
    BillingService.marketService = null;
    bindReaches(new MarketBillingService(app) {
      @Override
      public Bundle sendBillingRequest(Bundle request) {
        // ITEM_ID defaults to empty, so a request without one is logged with a trailing space, as
        // in "CHECK_BILLING_SUPPORTED ".
        requests.add(request.getString("BILLING_REQUEST") + " " + request.getString("ITEM_ID", ""));
        return super.sendBillingRequest(request);
      }
    });
  }

  private void bindReaches(IBinder market) {
    // Any later bind to this component gets this binder; calling it again replaces the one set up
    // before the test.
    shadowOf(app).setComponentNameAndServiceForBindService(
        new ComponentName("com.android.vending", "MarketBillingService"), market);
  }

  /** Main's More button, as a user who is not premium taps it. */
  private ActivityController<BillingActivity> openProScreen() {
    Main main = Robolectric.buildActivity(Main.class).setup().get();
    main.findViewById(R.id.button_more).performClick();
    // Robolectric does not start activities itself, so the pro screen is built from the intent
    // that Main started.
    ActivityController<BillingActivity> controller = Robolectric.buildActivity(
        BillingActivity.class, shadowOf(main).getNextStartedActivity()).setup();
    deliverMarketNotifications();
    return controller;
  }

  /** The host's part: starts BillingService with each command that BillingReceiver gives it. */
  private void deliverMarketNotifications() {
    // Idling first lets the bind connect and the queued requests run, and those requests are what
    // start the first commands.
    shadowOf(getMainLooper()).idle();
    Intent command;
    // The queue is read again after each command, so commands started while one is handled are
    // delivered too.
    while ((command = shadowOf(app).getNextStartedService()) != null) {
      // Each command gets a fresh service, and create() runs onCreate, which gives it the context
      // it binds with.
      Robolectric.buildService(BillingService.class, command).create().startCommand(0, ++startId);
      shadowOf(getMainLooper()).idle();
    }
  }

  @Test
  public void proScreenChecksBillingAndRestoresOnlyOnce() {
    ActivityController<BillingActivity> controller = openProScreen();
    BillingActivity pro = controller.get();
    assertTrue(pro.proButton.isEnabled());
    assertTrue(pro.noThanksButton.isEnabled());
    assertTrue(pro.getPreferences(Context.MODE_PRIVATE).getBoolean("APP_INITIALIZED", false));
    controller.destroy();

    pro = openProScreen().get();
    assertTrue(pro.proButton.isEnabled());
    // The first opening sends both requests and the second sends only the support check, so
    // transactions are restored once.
    assertEquals(List.of("CHECK_BILLING_SUPPORTED ", "RESTORE_TRANSACTIONS ",
        "CHECK_BILLING_SUPPORTED "), requests);

    pro.noThanksButton.performClick();
    assertTrue(pro.isFinishing());
  }

  @Test
  public void checkoutNotificationRunsThroughToConfirmationWithoutPremium() {
    BillingActivity pro = openProScreen().get();
    // Clears the opening's requests, so the log holds only the purchase flow.
    requests.clear();
    pro.proButton.performClick();
    deliverMarketNotifications();

    assertEquals(List.of("REQUEST_PURCHASE pro_1", "GET_PURCHASE_INFORMATION ",
        "CONFIRM_NOTIFICATIONS "), requests);
    // The full round trip, confirmation included, leaves the user without premium.
    assertFalse(PremiumStore.isPremium(app));
    assertFalse(pro.isFinishing());
  }

  @Test
  public void aMarketWithoutBillingLeavesTheButtonsDisabled() {
    // Every request, whatever its method, is answered with RESULT_BILLING_UNAVAILABLE.
    bindReaches(new IMarketBillingService.Stub() {
      @Override
      public Bundle sendBillingRequest(Bundle request) {
        Bundle response = new Bundle();
        response.putInt("RESPONSE_CODE", ResponseCode.RESULT_BILLING_UNAVAILABLE.ordinal());
        return response;
      }
    });
    BillingActivity pro = openProScreen().get();
    assertFalse(pro.proButton.isEnabled());
    assertFalse(pro.noThanksButton.isEnabled());
    assertEquals(pro.getString(R.string.billing_not_supported_title),
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());

    // A market that cannot be bound at all: dialog 1.
    shadowOf(app).declareActionUnbindable("com.android.vending.billing.MarketBillingService.BIND");
    // The first part left marketService connected; if it were not cleared, the next request would
    // not attempt the unbindable bind.
    BillingService.marketService = null;
    pro = Robolectric.buildActivity(BillingActivity.class).setup().get();
    // The bind fails, so the screen shows the cannot-connect dialog.
    assertEquals(pro.getString(R.string.cannot_connect_title),
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
  }

  @Test
  public void verifyPurchasesKeepsOnlyWhatItMayTrust() {
    // 42 was never issued by generateNonce, so the data is refused as a whole.
    assertNull("unknown nonce", PurchaseSecurity.verifyPurchases(orders(42L), null));

    long nonce = PurchaseSecurity.generateNonce();
    // Neither order is signed, and only the CANCELED one comes back, with its notification id for
    // confirming.
    List<Purchase> purchases = PurchaseSecurity.verifyPurchases(orders(nonce), null);
    assertEquals(1, purchases.size());
    assertEquals(PurchaseState.CANCELED, purchases.get(0).purchaseState);
    assertEquals("n2", purchases.get(0).notificationId);
    // Each nonce is accepted once, so the same data a second time is refused.
    assertNull("nonce consumed", PurchaseSecurity.verifyPurchases(orders(nonce), null));

    // The key is a placeholder, so no signature can be verified.
    try {
      // With a signature given, the call must throw IllegalArgumentException; reaching the next
      // line fails the test.
      PurchaseSecurity.verifyPurchases(orders(PurchaseSecurity.generateNonce()), "c2lnbmVk");
      throw new AssertionError("a signature was accepted");
    } catch (IllegalArgumentException expected) {
      // Base64 refuses the placeholder key.
    }
  }

  /** An unsigned PURCHASED order and a CANCELED one. */
  private static String orders(long nonce) {
    // n2, with purchaseState 1, is the order that the test expects back as CANCELED.
    return "{\"nonce\":" + nonce + ",\"orders\":["
        + "{\"notificationId\":\"n1\",\"productId\":\"pro_1\",\"purchaseState\":0,\"purchaseTime\":1},"
        + "{\"notificationId\":\"n2\",\"productId\":\"pro_1\",\"purchaseState\":1,\"purchaseTime\":2}]}";
  }
}
