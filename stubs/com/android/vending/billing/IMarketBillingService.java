/*
 * Stand-in for the market app's billing interface, which this machine lacks: the form that its
 * AIDL gives an app. Only the in-process side is here: asInterface hands back the local binder.
 */
package com.android.vending.billing;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IMarketBillingService extends IInterface {

  Bundle sendBillingRequest(Bundle request) throws RemoteException;

  abstract class Stub extends Binder implements IMarketBillingService {
    private static final String DESCRIPTOR = "com.android.vending.billing.IMarketBillingService";

    public Stub() {
      attachInterface(this, DESCRIPTOR);
    }

    public static IMarketBillingService asInterface(IBinder binder) {
      return binder == null ? null : (IMarketBillingService) binder.queryLocalInterface(DESCRIPTOR);
    }

    @Override
    public IBinder asBinder() {
      return this;
    }
  }
}
