package com.almerix.anbox.stubs;

import android.os.Binder;
import android.os.Parcel;
import android.os.RemoteException;

/** Stand-in for the host's platform service: keeps the type and data of the last message received. */
public class PlatformService extends Binder {
	public String type;
	public String data;
	public boolean dead;

	@Override
	protected boolean onTransact(int code, Parcel in, Parcel reply, int flags) throws RemoteException {
		// Only code FIRST_CALL_TRANSACTION + 2 is handled; other codes go to Binder's default.
		if (code != FIRST_CALL_TRANSACTION + 2)
			return super.onTransact(code, in, reply, flags);
		// Throwing before reading leaves type and data from the last message.
		if (dead)
			throw new android.os.DeadObjectException();
		in.enforceInterface("org.anbox.IPlatformService");
		type = in.readString();
		data = in.readString();
		return true;
	}
}
