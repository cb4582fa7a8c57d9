/*
 * Sends a typed text message to the host through a binder service fetched from ServiceManager.
 * sendMessage lazily looks up and caches the binder, rejects empty or oversized strings, then
 * writes both strings into a parcel for a raw transaction.
 */
package com.almerix.anbox;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;
import android.os.ServiceManager;
import android.util.Log;

public class PlatformAPISkeleton {
	private static final String TAG = "PlatformAPISkeleton";
	/**
	 * Both limits count UTF-16 chars via String.length(), not bytes, so a 256-char type passes and
	 * a 257-char one fails.
	 */
	private static final int MAX_MESSAGE_TYPE_SIZE = 256;
	private static final int MAX_MESSAGE_DATA_SIZE = 1048576;

	private IBinder mService = null;
	private static final String DESCRIPTOR = "org.anbox.IPlatformService";
	private static final String ANBOX_PLATFORM_SERVICE = "org.anbox.PlatformService";

	private static final int TRANSACTION_sendMessage = IBinder.FIRST_CALL_TRANSACTION + 2;

	/**
	 * A failed lookup leaves mService null, so each later call tries again.
	 */
	private boolean ensurePlatformService() {
		if (mService != null)
			return true;

		mService = ServiceManager.getService(ANBOX_PLATFORM_SERVICE);
		if (mService == null)
			return false;
		return true;
	}

	public boolean sendMessage(String msg_type, String msg_data) {
		if (!ensurePlatformService()) {
			Log.e(TAG, "Failed to connect to Anbox Platform Service");
			return false;
		}

		if (msg_type == null || msg_type.length() == 0) {
			Log.e(TAG, "Failed to send message: type can not be empty");
			return false;
		}

		if (msg_data == null || msg_data.length() == 0) {
			Log.e(TAG, "Failed to send message: data can not be empty");
			return false;
		}

		if (msg_type.length() > MAX_MESSAGE_TYPE_SIZE) {
			Log.e(TAG, "Failed to send message: type size exceeds the maximum allowed length");
			return false;
		}

		if (msg_data.length() > MAX_MESSAGE_DATA_SIZE) {
			Log.e(TAG, "Failed to send message: data size exceeds the maximum allowed length");
			return false;
		}

		Log.d(TAG, "Sending a message to host: " + msg_type);
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			// The receiver can check this token before reading type, then data, in this order.
			data.writeInterfaceToken(DESCRIPTOR);
			data.writeString(msg_type);
			data.writeString(msg_data);
			mService.transact(TRANSACTION_sendMessage, data, reply, 0);
		} catch (RemoteException ex) {
			Log.e(TAG, "Failed to send a message to remote binder service: " + ex.getMessage());
			// Dropping the cached binder makes the next send look the service up again.
			mService = null;
			return false;
		}

		return true;
	}
}
