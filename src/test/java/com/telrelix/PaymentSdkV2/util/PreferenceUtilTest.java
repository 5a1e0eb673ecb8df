/*
 * Exercises PreferenceUtil on the Robolectric application context: the diamond balance as a base
 * plus a pending change, the pipe-joined id lists, the loading entries kept as ids, packages and
 * dated times, and per-id show and click counts. The assertions expect every value to start at
 * zero or empty.
 */
package com.telrelix.PaymentSdkV2.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PreferenceUtilTest {
	private final PreferenceUtil mPreferenceUtil = PreferenceUtil.getInstance(RuntimeEnvironment.getApplication());

	@Test
	public void balanceIsTheServersBasePlusThePendingChange() {
		// Adding 30 and taking 5 leaves a pending 25; updateDiamondNum(100) sets the base to 100
		// and clears the pending change, and another 30 minus 5 then gives 125.
		mPreferenceUtil.addDiamondNum(30);
		mPreferenceUtil.minDiamondNum(5);
		assertEquals(25, mPreferenceUtil.getDiamondIncrement());
		assertEquals(100, mPreferenceUtil.updateDiamondNum(100));
		assertEquals(100, mPreferenceUtil.getDiamondNum());
		assertEquals(0, mPreferenceUtil.getDiamondIncrement());
		mPreferenceUtil.addDiamondNum(30);
		mPreferenceUtil.minDiamondNum(5);
		assertEquals(125, mPreferenceUtil.getDiamondNum());
	}

	@Test
	public void listsKeepEachIdOnceAndLoadingEntriesGoTogether() {
		mPreferenceUtil.updateShareIds("1003");
		// A repeated id is stored once, and ids join with a pipe in insertion order.
		mPreferenceUtil.updateShareIds("1003");
		mPreferenceUtil.updateShareIds("1006");
		assertEquals("1003|1006", mPreferenceUtil.getShareIds());

		mPreferenceUtil.updateLoadingAds("1002", "com.example.game2");
		mPreferenceUtil.updateLoadingAds("1005", "com.example.game5");
		// Ten characters, the yyyy-MM-dd date of the entry.
		assertEquals(10, mPreferenceUtil.getLoadingTime("com.example.game5").length());
		// Removing 1002 drops its id, package and time together, leaving only 1005's.
		mPreferenceUtil.removeLoadingAds("1002", "com.example.game2");
		assertEquals("1005", mPreferenceUtil.getLoadingIds());
		assertEquals("com.example.game5", mPreferenceUtil.getLoadingPkgs());
		assertEquals("", mPreferenceUtil.getLoadingTime("com.example.game2"));
		assertTrue(mPreferenceUtil.getLoadingTimes().endsWith("com.example.game5"));

		String time = mPreferenceUtil.getLoadingTime("com.example.game5");
		// example.game5 is a suffix of com.example.game5; it reads back the same-day time, and
		// removing it leaves exactly the longer entry, date then package name.
		mPreferenceUtil.updateLoadingAds("1015", "example.game5");
		assertEquals(time, mPreferenceUtil.getLoadingTime("example.game5"));
		mPreferenceUtil.removeLoadingAds("1015", "example.game5");
		assertEquals(time + "com.example.game5", mPreferenceUtil.getLoadingTimes());
	}

	@Test
	public void viewCountsAreKeptPerIdUntilCleared() {
		mPreferenceUtil.updateCountViews("a.png", true);
		mPreferenceUtil.updateCountViews("a.png", true);
		// True counts a show and false a click, so a.png reads 2 shows and 1 click; each id joins
		// the list once.
		mPreferenceUtil.updateCountViews("a.png", false);
		mPreferenceUtil.updateCountViews("b.png", false);
		assertEquals("a.png|b.png", mPreferenceUtil.getCountViews());
		assertEquals(2, mPreferenceUtil.getIntPrefValue("SHOWa.png"));
		assertEquals(1, mPreferenceUtil.getIntPrefValue("CLICKa.png"));
		// Clearing empties the list and zeroes every count kept under it.
		mPreferenceUtil.clearCountViews();
		assertTrue(mPreferenceUtil.getListCountViews().isEmpty());
		assertEquals(0, mPreferenceUtil.getIntPrefValue("SHOWa.png"));
		assertEquals(0, mPreferenceUtil.getIntPrefValue("CLICKb.png"));
	}
}
