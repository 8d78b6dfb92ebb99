package com.mitaria.billing;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Handler;
import android.util.Log;

import java.lang.reflect.Method;

/**
 * Your application implements a subclass of PurchaseObserver to handle
 * in-app billing callbacks. It is created with an Activity and a Handler.
 * <p>
 * The Handler allows your PurchaseObserver subclass to post messages
 * to the UI thread and update the UI in your onPurchaseStateChanged
 * method.
 */
public abstract class PurchaseObserver {
    /**
     * The target of the reflective startIntentSender call and the context for the fallback send.
     */
    private final Activity activity;
    /**
     * Must belong to the UI thread, since onPurchaseStateChanged updates the UI through posts to
     * it.
     */
    private final Handler handler;

    /*
     * Parameter types of Activity.startIntentSender(), which is looked up
     * by reflection and may be missing on the running platform.
     */
    private static final Class[] startIntentSenderTypes = {
            IntentSender.class, Intent.class, int.class, int.class, int.class
    };

    private Method startIntentSenderMethod;
    private Object[] startIntentSenderArgs;

    /**
     * Creates the PurchaseObserver.
     *
     * @param activity the Activity that implements this PurchaseObserver.
     * @param handler the Handler used to post purchase state changes
     *    to the UI thread.
     */
    public PurchaseObserver(Activity activity, Handler handler) {
        // One argument array is shared by every startIntentSender call. It is refilled each time
        // in the order given by startIntentSenderTypes.
        startIntentSenderArgs = new Object[5];
        this.activity = activity;
        this.handler = handler;

        Class<? extends Activity> activityClass = this.activity.getClass();
        try {
            // getMethod finds public methods, including inherited ones. If the running platform's
            // Activity lacks startIntentSender, the field stays null and startIntentSender falls
            // back to PendingIntent.send.
            startIntentSenderMethod = activityClass.getMethod("startIntentSender",
                startIntentSenderTypes);
        } catch (SecurityException e) {
            // Both lookup failures mean the same thing here: use the fallback path.
            startIntentSenderMethod = null;
        } catch (NoSuchMethodException e) {
            startIntentSenderMethod = null;
        }
    }

    /**
     * This is called when an in-app purchase is completed, refunded,
     * or canceled. The possible purchase states are defined in
     * {@link PurchaseState}.
     *
     * @param purchaseState the state of the purchase request, which may
     *        be one of: PURCHASED, REFUNDED, or CANCELED
     */
    public abstract void onPurchaseStateChanged(PurchaseState purchaseState);

    /**
     * Posts a purchase state change to the Handler.
     *
     * @param purchaseState the purchase state (see
     *        {@link PurchaseState#fromOrdinal(int)}).
     * @param productId a string identifying a product for sale
     * @param purchaseTime the time the product was purchased
     * @param developerPayload the developer-provided data of the purchase
     */
    final void postPurchaseStateChange(final PurchaseState purchaseState,
        final String productId, final long purchaseTime, final String developerPayload) {
        // Update the UI on the UI thread by posting the Runnable
        // to the Handler.
        handler.post(new PurchaseStateRunnable(this, purchaseState, productId, purchaseTime, developerPayload));
    }

    /**
     * This is called with the response code of a billing request.
     *
     * @param responseCode one of the response codes
     *        defined in {@link ResponseCode}
     */
    public abstract void onResponseCode(ResponseCode responseCode);

    /**
     * This is called with the result of the billing support check.
     * @param supported true if in-app billing is supported.
     */
    public abstract void onBillingSupported(boolean supported);

    /**
     * This is used to execute a PendingIntent.
     *
     * @param pendingIntent the PendingIntent to start
     * @param intent the Intent to use while starting the pending intent
     */
    final void startIntentSender(PendingIntent pendingIntent, Intent intent) {
        if (startIntentSenderMethod != null) {
            try {
                startIntentSenderArgs[0] = pendingIntent.getIntentSender();
                startIntentSenderArgs[1] = intent;
                // The three ints are flagsMask, flagsValues and extraFlags. Zero leaves the
                // intent's flags unchanged.
                startIntentSenderArgs[2] = Integer.valueOf(0);
                startIntentSenderArgs[3] = Integer.valueOf(0);
                startIntentSenderArgs[4] = Integer.valueOf(0);
                // Any failure, including a send error wrapped in InvocationTargetException, is
                // only logged. The caller is not told.
                startIntentSenderMethod.invoke(activity, startIntentSenderArgs);
            } catch (Exception e) {
                Log.e("PurchaseObserver", "error starting activity", e);
            }
        } else {
            // startIntentSender() is not available, send the pending intent directly.
            try {
                // Request code 0 is passed. A cancelled PendingIntent is logged and otherwise
                // ignored.
                pendingIntent.send(activity, 0 /* code */, intent);
            } catch (PendingIntent.CanceledException e) {
                Log.e("PurchaseObserver", "error starting activity", e);
            }
        }
    }
}
