/*
 * Keeps binders in a static map so getService returns what addService stored, or else
 * Robolectric's default lookup.
 */
package com.almerix.anbox.stubs;

import android.os.IBinder;
import android.os.ServiceManager;
import java.util.HashMap;
import java.util.Map;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowServiceManager;

/** Stand-in for the container's service manager: keeps the binders that addService registers. */
@Implements(ServiceManager.class)
public class ContainerServiceManager extends ShadowServiceManager {
	/**
	 * Static, so all callers share the entries, and re-adding a name replaces its binder.
	 */
	private static final Map<String, IBinder> services = new HashMap<>();

	@Implementation
	protected static void addService(String name, IBinder service) {
		services.put(name, service);
	}

	@Implementation
	protected static IBinder getService(String name) {
		// The fallback lookup runs on every call, even when the name is stored.
		return services.getOrDefault(name, ShadowServiceManager.getService(name));
	}
}
