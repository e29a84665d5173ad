/*
 * Checks that the four popup handlers store the message and title they are given in the delegate's
 * static text fields, that an empty message with a null title leaves the default texts there, and
 * that with VmaxAdView.isUnityPresent set the app's own strings replace the arguments. texts()
 * reads all eight static fields in pre, post, interrupted and no-fill order, so one string
 * comparison covers every popup. The flag is static and outlives a test, so it is put back in a
 * finally block.
 */
package com.dorvero.android.ads.reward;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dorvero.android.ads.api.VmaxAdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class RewardVideoDelegateTest {

	/**
	 * An empty anonymous subclass built on the Robolectric application gives an instance whose
	 * handlers can be called directly.
	 */
	private final RewardVideoDelegate delegate = new RewardVideoDelegate(RuntimeEnvironment.getApplication()) {
	};

	private static String texts() {
		return Arrays.asList(RewardVideoDelegate.preTitle, RewardVideoDelegate.preMessage, RewardVideoDelegate.postTitle,
				RewardVideoDelegate.postMessage, RewardVideoDelegate.interruptTitle, RewardVideoDelegate.interruptMessage,
				RewardVideoDelegate.noFillTitle, RewardVideoDelegate.noFillMessage).toString();
	}

	/**
	 * Arguments go message first, then title, and each handler is expected to report true.
	 */
	private void showAll(String message, String title) {
		assertTrue(delegate.handleShowPrePopup(message, title));
		assertTrue(delegate.handleShowPostPopup(message, title));
		assertTrue(delegate.handleAdInterruptedPopup(message, title));
		assertTrue(delegate.handleNoFillPopup(message, title));
	}

	@Test
	public void popupsTakeTheGivenTextsAndFallBackToTheDefaults() {
		showAll("Earn 50 coins", "Coins");
		assertEquals("[Coins, Earn 50 coins, Coins, Earn 50 coins, Coins, Earn 50 coins, Coins, Earn 50 coins]", texts());
		// Example: an empty message and a null title leave every title and message at its default,
		// placeholders such as <rewardAmt> still unfilled.
		showAll("", null);
		assertEquals("[Watch Video, Watch the video and earn <rewardAmt> <currencyName>, Video Complete, "
				+ "You've earned <rewardAmt> <currencyName>, Alert, You might lose your reward? Are you sure you want to skip, "
				+ "Alert, No Video available at the moment!]", texts());
	}

	@Test
	public void withUnityThePopupsTakeTheAppsStrings() {
		// Reset in finally so a failed assertion cannot leave the flag on for later tests.
		VmaxAdView.isUnityPresent = true;
		try {
			showAll("any", "any");
			assertEquals("[Free coins, Watch a short video to earn coins for Raju., Well played, Your coins have been added., "
					+ "Leave the video?, Stop now and you get no coins., No video, There is no video to watch now. Try again later.]",
					texts());
		} finally {
			VmaxAdView.isUnityPresent = false;
		}
	}
}
