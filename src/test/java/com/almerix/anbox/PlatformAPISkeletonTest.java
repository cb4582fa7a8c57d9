/*
 * Checks that sendMessage fails with no platform service registered, refuses empty, null or
 * oversized fields without reaching the host stub, delivers valid messages, and recovers after the
 * host dies.
 */
package com.almerix.anbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.ServiceManager;
import com.almerix.anbox.stubs.PlatformService;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PlatformAPISkeletonTest {
	@Test
	public void sendMessageReachesHostOnceRegisteredAndRefusesBadFields() {
		PlatformAPISkeleton api = new PlatformAPISkeleton();
		assertFalse(api.sendMessage("ping", "hello"));

		PlatformService host = new PlatformService();
		ServiceManager.addService("org.anbox.PlatformService", host);
		assertFalse(api.sendMessage("", "hello"));
		assertFalse(api.sendMessage("ping", null));
		// Each length is one past a limit: 257 for type, and 1048577 (2^20 + 1) for data.
		assertFalse(api.sendMessage("t".repeat(257), "hello"));
		assertFalse(api.sendMessage("ping", "d".repeat(1048577)));
		assertNull(host.type);

		assertTrue(api.sendMessage("ping", "hello"));
		assertEquals("ping", host.type);
		assertEquals("hello", host.data);

		host.dead = true;
		ServiceManager.addService("org.anbox.PlatformService", new PlatformService());
		// The old stub now throws DeadObjectException; one send is expected to fail, then the
		// retry reaches the newly registered service.
		assertFalse(api.sendMessage("ping", "hello"));
		assertTrue(api.sendMessage("ping", "hello"));
	}
}
