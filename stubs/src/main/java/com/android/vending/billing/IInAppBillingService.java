/*
 * Stand-in for Google Play's in-app billing service (AIDL, API 3): the store answers unpaid. Only
 * a test's own call to Stub.setPaid(true) makes it sell; then a buy intent carries the purchase
 * that the store's screen would return (INAPP_PURCHASE_DATA, INAPP_DATA_SIGNATURE), and each
 * purchase token can be consumed once.
 */
package com.android.vending.billing;

import android.app.ActivityThread;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;
import android.util.Base64;

import java.security.MessageDigest;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import org.json.JSONObject;

public interface IInAppBillingService extends IInterface {

	int isBillingSupported(int apiVersion, String packageName, String type) throws RemoteException;

	Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) throws RemoteException;

	int consumePurchase(int apiVersion, String packageName, String purchaseToken) throws RemoteException;

	abstract class Stub extends Binder implements IInAppBillingService {

		private static boolean paid;
		private static boolean supported = true;
		private static final Set<String> owned = new HashSet<String>();

		/** Tests only: whether the store takes payment. */
		public static void setPaid(boolean paid) {
			Stub.paid = paid;
		}

		/** Tests only: whether the store offers in-app billing. */
		public static void setSupported(boolean supported) {
			Stub.supported = supported;
		}

		public static IInAppBillingService asInterface(IBinder binder) {
			// Ignores the binder and gives a new in-memory store each call, unlike the
			// AIDL-generated asInterface, which wraps the binder and gives null for null.
			return new Store();
		}

		@Override
		public IBinder asBinder() {
			return this;
		}
	}

	final class Store extends Stub {

		@Override
		public int isBillingSupported(int apiVersion, String packageName, String type) {
			return Stub.supported && apiVersion <= 3 && "inapp".equals(type) ? 0 : 3;
		}

		@Override
		public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) throws RemoteException {
			Bundle reply = new Bundle();
			if (!Stub.paid) {
				reply.putInt("RESPONSE_CODE", 1);
				return reply;
			}
			try {
				String token = UUID.randomUUID().toString();
				String data = new JSONObject().put("orderId", "GPA." + token.substring(0, 8)).put("packageName", packageName)
						.put("productId", sku).put("purchaseTime", System.currentTimeMillis()).put("purchaseState", 0)
						.put("developerPayload", developerPayload).put("purchaseToken", token).toString();
				// Signs with a Base64 SHA-256 digest of the data, not the RSA signature Google
				// Play makes, so it does not verify against the app's public key.
				byte[] digest = MessageDigest.getInstance("SHA-256").digest(data.getBytes("UTF-8"));
				Intent result = new Intent("com.android.vending.billing.PURCHASE").putExtra("RESPONSE_CODE", 0)
						.putExtra("INAPP_PURCHASE_DATA", data).putExtra("INAPP_DATA_SIGNATURE", Base64.encodeToString(digest, Base64.NO_WRAP));
				synchronized (Stub.owned) {
					Stub.owned.add(token);
				}
				reply.putInt("RESPONSE_CODE", 0);
				reply.putParcelable("BUY_INTENT", PendingIntent.getActivity(ActivityThread.currentApplication(), 0, result,
						PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT));
				return reply;
			} catch (Exception e) {
				throw new RemoteException(String.valueOf(e));
			}
		}

		@Override
		public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
			synchronized (Stub.owned) {
				return Stub.owned.remove(purchaseToken) ? 0 : 8;
			}
		}
	}
}
