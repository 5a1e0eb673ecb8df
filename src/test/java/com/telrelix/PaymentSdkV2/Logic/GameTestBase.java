package com.telrelix.PaymentSdkV2.Logic;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.telrelix.PaymentSdkV2.PaymentCb;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import adwallserver.AdwallServer;

/**
 * A game that embeds the SDK, with the ad wall server stand-in on the port of the payment config.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTestBase {
	protected AdwallServer mServer;
	protected Activity mGame;
	protected int mResult = 0;
	protected String[] mParams;

	@After
	public void stopServer() {
		if (mServer != null) {
			mServer.stop();
		}
	}

	/** Serves data (none when null), then inits the SDK as the game does and waits for its config request. */
	protected void startGame(String data) throws Exception {
		stopServer();
		mServer = data == null ? null : new AdwallServer(18765, data);
		if (mGame == null) {
			mGame = Robolectric.buildActivity(Activity.class).setup().get();
		}
		PaymentLogic.init(mGame, new PaymentCb() {
			@Override
			public void PaymentResult(int result, String[] params) {
				mResult = result;
				mParams = params;
			}
		});
		PaymentLogic.mConfigRequest.join(10000);
	}

	protected void startGame() throws Exception {
		startGame(AdwallServer.readData());
	}

	/** Starts the activity that the given one asked for last. */
	protected <T extends Activity> ActivityController<T> startNext(Activity from, Class<T> activityClass) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(activityClass.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(activityClass, intent).setup();
	}

	/** Runs the main looper, where the image loads end, for a while. */
	protected static void idle(int millis) throws InterruptedException {
		for (int i = 0; i < millis / 20; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}
}
