/*
 * Gathers what every test needs from the host. setUp starts both local servers and turns one
 * platform feature flag off, and it has to run before any activity is built. The other helpers
 * reach BaseActivity's embedded page through its LocalActivityManager under the id subActivity,
 * and await polls a condition while background threads work.
 */
package com.lordeto.exhibition;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.KeyEvent;
import android.webkit.WebView;

import com.android.sdksandbox.flags.FakeFeatureFlagsImpl;
import com.android.sdksandbox.flags.FeatureFlagsImpl;
import com.android.sdksandbox.flags.Flags;

import java.util.function.BooleanSupplier;

import org.robolectric.util.ReflectionHelpers;

import stubs.AdServer;
import stubs.VerifyServer;

/** The host's part under Robolectric: the stub servers, and a platform flag set as on a device. */
class Host {
	static void setUp() throws Exception {
		AdServer.start();
		VerifyServer.start();
		// With this flag on, LocalActivityManager.startActivity needs a system context that
		// Robolectric's ActivityThread lacks.
		FakeFeatureFlagsImpl flags = new FakeFeatureFlagsImpl(new FeatureFlagsImpl());
		flags.setFlag(Flags.FLAG_SANDBOX_ACTIVITY_SDK_BASED_CONTEXT, false);
		// Swaps the instance that Flags reads through this static field, so the change holds for
		// the rest of the JVM.
		ReflectionHelpers.setStaticField(Flags.class, "FEATURE_FLAGS", flags);
	}

	/**
	 * A bare ACTION_DOWN of the back key, which the tests pass straight to onKeyDown.
	 */
	static final KeyEvent BACK = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);

	/** The page that the tab host shows. */
	static Activity page(BaseActivity host) {
		return host.getLocalActivityManager().getActivity("subActivity");
	}

	/** The url that the tab host's page last loaded. */
	static String loadedUrl(BaseActivity host) {
		WebView web = page(host).findViewById(R.id.webview);
		return shadowOf(web).getLastLoadedUrl();
	}

	/** Runs the main looper until done holds, while background work goes on, for at most 10 s. */
	static void await(BooleanSupplier done) throws InterruptedException {
		// Idles the looper before each check so that results posted by background threads get
		// delivered. The 20 ms sleep gives those threads time to run, and after 10 s the method
		// fails with an AssertionError.
		for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end;) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean()) {
				return;
			}
			Thread.sleep(20);
		}
		throw new AssertionError("timed out");
	}
}
