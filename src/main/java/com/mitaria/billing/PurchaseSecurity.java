package com.mitaria.billing;

import android.text.TextUtils;
import android.util.Log;

import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.SignatureException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.HashSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Verifies purchase pushes.
 * 
 */
public final class PurchaseSecurity {
  /**
   * Every nonce handed out is remembered here until a reply carrying it is fully parsed.
   */
  private static final SecureRandom random = new SecureRandom();
  private static HashSet<Long> nonces = new HashSet<Long>();

  /**
   * Generates a nonce (a random number used once).
   */
  public static long generateNonce() {
    long nonce = random.nextLong();
    nonces.add(nonce);
    return nonce;
  }

  /**
   * Generates the billing key from the base64 encoded string.
   * 
   * @param encodedKey billing key, base64 encoded.
   */
  private static PublicKey generatePublicKey(String encodedKey) {
    try {
      byte[] decodedKey = Base64.decode(encodedKey);
      KeyFactory keyFactory = KeyFactory.getInstance("RSA");
      return keyFactory.generatePublic(new X509EncodedKeySpec(decodedKey));
    } catch (NoSuchAlgorithmException e) {
      // RSA is expected to exist, so a missing algorithm is treated as unrecoverable.
      throw new RuntimeException(e);
    } catch (InvalidKeySpecException e) {
      Log.e("Security", "Invalid key specification.");
      // A bad key surfaces as IllegalArgumentException, not as a failed verification.
      throw new IllegalArgumentException(e);
    } catch (BillingException e) {
      Log.e("Security", "Base64 decoding failed.");
      throw new IllegalArgumentException(e);
    }
  }

  /**
   * Verifies that the transaction from the notification is properly signed and has a valid nonce.
   * 
   * @param signedData the transaction information in JSON format.
   * @param signature the signature for the data, signed with the private key.
   * @return the parsed purchases.
   */
  public static ArrayList<Purchase> verifyPurchases(String signedData, String signature) {
    if (signedData == null) {
      Log.e("Security", "data is null");
      return null;
    }
    boolean verified = false;
    // With an empty or null signature no check is made; verified stays false and only
    // non-PURCHASED entries survive below.
    if (!TextUtils.isEmpty(signature)) {
      String base64EncodedPublicKey = "YOUR_BASE64_ENCODED_PUBLIC_KEY";
      PublicKey publicKey = generatePublicKey(base64EncodedPublicKey);
      verified = verify(publicKey, signedData, signature);
      if (!verified) {
        Log.w("Security", "signature does not match data.");
        return null;
      }
    }

    JSONObject jObject;
    JSONArray jTransactionsArray = null;
    int numTransactions = 0;
    long nonce = 0L;
    try {
      jObject = new JSONObject(signedData);

      // A missing nonce reads as 0 and a missing orders array as no transactions.
      nonce = jObject.optLong("nonce");
      jTransactionsArray = jObject.optJSONArray("orders");
      if (jTransactionsArray != null) {
        numTransactions = jTransactionsArray.length();
      }
    } catch (JSONException e) {
      return null;
    }

    // Rejects replies to requests this process did not make, and repeats of already consumed ones.
    if (!nonces.contains(nonce)) {
      Log.w("Security", "Nonce not found: " + nonce);
      return null;
    }

    ArrayList<Purchase> purchases = new ArrayList<Purchase>();
    try {
      for (int i = 0; i < numTransactions; i++) {
        JSONObject jElement = jTransactionsArray.getJSONObject(i);
        // Any missing required field or bad entry rejects the whole batch and leaves the nonce
        // registered.
        int response = jElement.getInt("purchaseState");
        PurchaseState purchaseState = PurchaseState.fromOrdinal(response);
        String productId = jElement.getString("productId");
        long purchaseTime = jElement.getLong("purchaseTime");
        String orderId = jElement.optString("orderId", "");
        String notificationId = null;
        // If it's a refund, a notificationId is not needed
        if (jElement.has("notificationId")) {
          notificationId = jElement.getString("notificationId");
        }
        String developerPayload = jElement.optString("developerPayload", null);

        // If the purchase state is PURCHASED, then we require a
        // verified signature.
        if (purchaseState == PurchaseState.PURCHASED && !verified) {
          // Dropped without logging; the rest of the batch still counts.
          continue;
        }
        purchases.add(new Purchase(purchaseState, notificationId, productId, orderId, purchaseTime,
            developerPayload));
      }
    } catch (JSONException e) {
      Log.e("Security", "JSON exception: ", e);
      return null;
    }
    // Consumed only after a full parse, so the same reply is rejected next time; an empty orders
    // list also consumes it.
    removeNonce(nonce);
    return purchases;
  }

  /**
   * Removes a nonce so that it is no longer accepted.
   * 
   * @param nonce the nonce to remove.
   */
  public static void removeNonce(long nonce) {
    nonces.remove(nonce);
  }

  /**
   * Verifies that the signature of the data matches the public key.
   * 
   * @param publicKey the key to verify with.
   * @param signedData the signed data.
   * @param signature the base64 encoded signature.
   * @return true if the signature is valid.
   */
  private static boolean verify(PublicKey publicKey, String signedData, String signature) {
    try {
      Signature sig = Signature.getInstance("SHA1withRSA");
      sig.initVerify(publicKey);
      // Uses the platform default charset; the bytes must match the ones that were signed.
      sig.update(signedData.getBytes());
      if (!sig.verify(Base64.decode(signature))) {
        Log.e("Security", "Signature verification failed.");
        return false;
      }
      return true;
    } catch (NoSuchAlgorithmException e) {
      Log.e("Security", "NoSuchAlgorithmException.");
    } catch (InvalidKeyException e) {
      Log.e("Security", "Invalid key specification.");
    } catch (SignatureException e) {
      Log.e("Security", "Signature exception.");
    } catch (BillingException e) {
      Log.e("Security", "Base64 decoding failed.");
    }
    // Every exception, including bad base64, ends as a plain false.
    return false;
  }
}
