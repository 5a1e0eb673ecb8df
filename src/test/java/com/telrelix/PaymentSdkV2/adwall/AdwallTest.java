/*
 * Checks AdwallLogic and AdwallConfig against the served ad wall data: item lookups, which items
 * the wall and native lists keep, results for ids absent from the config, the game share,
 * parceling of AdItem, banner sizes and the expiry of unfinished loads. Each test starts the game
 * through GameTestBase first, so the config has loaded before any lookup. The callback built in
 * adwallLogic keeps the last free result in fields for the assertions.
 */
package com.telrelix.PaymentSdkV2.adwall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.os.Parcel;
import android.preference.PreferenceManager;

import com.telrelix.PaymentSdkV2.Logic.GameTestBase;
import com.telrelix.PaymentSdkV2.adwall.AdwallCfgData.AdItem;
import com.telrelix.PaymentSdkV2.common.Constant;
import com.telrelix.PaymentSdkV2.util.PreferenceUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.junit.Test;

import adwallserver.AdwallServer;
import telrelix.ltfee.ads.imps.AdSlot;
import telrelix.ltfee.ads.utils.AdManager;

public class AdwallTest extends GameTestBase {
	private int mFreeResult;
	private ArrayList<String> mFreeParams;

	/**
	 * The callback stores each reported free result, so tests can read what doFree or doShare
	 * reported.
	 */
	private AdwallLogic adwallLogic() {
		return AdwallLogic.getInstance(mGame, new AdResultCb() {
			@Override
			public void FreeResult(int result, ArrayList<String> cbParam) {
				mFreeResult = result;
				mFreeParams = cbParam;
			}
		});
	}

	private static ArrayList<String> ids(ArrayList<AdItem> items) {
		ArrayList<String> ids = new ArrayList<String>();
		for (AdItem item : items) {
			ids.add(item.adId);
		}
		return ids;
	}

	@Test
	public void lookupsReadTheLoadedConfigs() throws Exception {
		startGame();
		AdwallLogic adwallLogic = adwallLogic();
		assertEquals(100, adwallLogic.getDiamondNum(mGame));
		// The served data holds 13 wall items, 6 of them in the native list with 1001 first;
		// getAdItem and getAdItemById return the same object, and unknown ids give null.
		assertEquals(13, adwallLogic.getAdItemList(mGame).size());
		AdItem item = adwallLogic.getAdItem("1005");
		assertEquals(60, item.price);
		assertEquals("com.example.game5", item.itemPkgName);
		assertSame(item, adwallLogic.getAdItemById("1005"));
		assertNull(adwallLogic.getAdItem("9999"));
		assertEquals("1001", adwallLogic.getNativeAdItemList().get(0).adId);
		assertEquals(6, adwallLogic.getNativeAdItemList().size());
	}

	@Test
	public void wallListLeavesOutDoneAndInstalledItemsAndNativeListOnlyBoth() throws Exception {
		startGame();
		PreferenceUtil preferenceUtil = PreferenceUtil.getInstance(mGame);
		// Downloads of 1001 and 1005, shares of 1003 and 1005 and the installed package of 1008
		// remove those four from the wall list, 13 down to 9, while the native list drops only
		// 1005, the id both downloaded and shared.
		preferenceUtil.updateDownloadIds("1001");
		preferenceUtil.updateShareIds("1003");
		preferenceUtil.updateDownloadIds("1005");
		preferenceUtil.updateShareIds("1005");
		PackageInfo installed = new PackageInfo();
		installed.packageName = "com.example.game8";
		shadowOf(mGame.getPackageManager()).installPackage(installed);

		ArrayList<String> wall = ids(adwallLogic().getAdItemList(mGame));
		assertEquals(9, wall.size());
		assertFalse(wall.contains("1001") || wall.contains("1003") || wall.contains("1005") || wall.contains("1008"));
		assertEquals("[1001, 1002, 1003, 1004, 1006]", ids(adwallLogic().getNativeAdItemList()).toString());
	}

	@Test
	public void adResultOfAnItemNotInTheConfigOrWithoutConfigChangesNothing() throws Exception {
		startGame();
		AdSlot video = AdManager.getInstance().getOneAd(5);
		// Answer 3 makes the video slot report success, yet for 9999, absent from the config, the
		// balance stays 100.
		video.setAnswer(3);
		video.doFree("9999", mGame, null);
		assertEquals(100, adwallLogic().getDiamondNum(mGame));

		// Restarting without a server leaves the config empty: no wall items, no image urls, and
		// even a successful result for 1001 credits nothing.
		startGame(null);
		assertTrue(adwallLogic().getAdItemList(mGame).isEmpty());
		assertTrue(AdwallConfig.getInstance().getAdwallImageUrls(mGame).isEmpty());
		video.setAnswer(3);
		video.doFree("1001", mGame, null);
		assertEquals(100, adwallLogic().getDiamondNum(mGame));
	}

	@Test
	public void gameShareSendsTheGameTextWithTheGameShareId() throws Exception {
		startGame();
		AdwallConfig config = AdwallConfig.getInstance();
		// The share text is the game share content and url joined by a space; the slot receives it
		// under id -110, and the reported result 3 credits no diamonds.
		String text = config.getGameShareContent() + " " + config.getGameShareUrl();
		AdSlot share = AdManager.getInstance().getOneAd(7);
		share.setAnswer(3);
		adwallLogic().doShare(mGame, text, "/sdcard/share_game.png");
		assertEquals("-110", share.mLastAdId);
		assertEquals("Come and play this game with me! http://res.appbox.example/game/1", share.mLastParams.get("shareText"));
		assertEquals("/sdcard/share_game.png", share.mLastParams.get("shareImgPath"));
		assertEquals(3, mFreeResult);
		assertEquals("-110", mFreeParams.get(0));
		assertEquals(100, adwallLogic().getDiamondNum(mGame));
	}

	@Test
	public void adItemComesBackWholeFromAParcel() throws Exception {
		startGame();
		AdItem item = adwallLogic().getAdItem("1003");
		Parcel parcel = Parcel.obtain();
		// The parcel is rewound before reading; the copy matches the original by toString and
		// keeps pricePosition 3.
		item.writeToParcel(parcel, 0);
		parcel.setDataPosition(0);
		AdItem copy = AdItem.CREATOR.createFromParcel(parcel);
		assertEquals(item.toString(), copy.toString());
		assertEquals(3, copy.pricePosition);
	}

	@Test
	public void bannerSizeComesFromTheFileNameElseFromTheFields() throws Exception {
		// Item 1003's banner name becomes 300X100 with a capital X, and 1005's banner loses its
		// size from the name but gets width 640 and height 200 as fields; 1001 keeps 320x80 from
		// its name.
		startGame(AdwallServer.readData().replace("share3_320x80.png", "share3_300X100.png")
				.replace("\"banner_url\": \"game5_320x80.png\",\n\t\t\t\"banner_width\": \"\",\n\t\t\t\"banner_height\": \"\"",
						"\"banner_url\": \"game5.png\",\n\t\t\t\"banner_width\": \"640\",\n\t\t\t\"banner_height\": \"200\""));
		AdwallLogic adwallLogic = adwallLogic();
		assertEquals("320x80", adwallLogic.getAdItem("1001").bannerWidth + "x" + adwallLogic.getAdItem("1001").bannerHeight);
		assertEquals("300x100", adwallLogic.getAdItem("1003").bannerWidth + "x" + adwallLogic.getAdItem("1003").bannerHeight);
		assertEquals("640x200", adwallLogic.getAdItem("1005").bannerWidth + "x" + adwallLogic.getAdItem("1005").bannerHeight);
	}

	/** An unfinished load of the package, as recorded on that day. */
	private void loadingSince(String day, String packageName) {
		// putString replaces the whole stored value, so this leaves one entry: the date followed
		// by the package name.
		PreferenceManager.getDefaultSharedPreferences(mGame).edit()
				.putString(Constant.PrefKey.PREF_KEY_LOADING_AD_TIMES, day + packageName).commit();
	}

	@Test
	public void unfinishedLoadIsDroppedOnlyAfterThreeDays() throws Exception {
		startGame();
		PreferenceUtil preferenceUtil = PreferenceUtil.getInstance(mGame);
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		// Held as a long so multiples subtract directly from currentTimeMillis.
		long day = 24L * 60 * 60 * 1000;
		AdItem item = adwallLogic().getAdItem("1002");

		// A load begun one day ago is kept: doFree leaves 1002 among the loading ids.
		loadingSince(format.format(new Date(System.currentTimeMillis() - day)), item.itemPkgName);
		adwallLogic().doFree(item, "");
		assertTrue(preferenceUtil.getLoadingSetIds().contains("1002"));

		// Four days back, past the three-day limit, doFree drops 1002 from the loading ids and
		// reports -1.
		loadingSince(format.format(new Date(System.currentTimeMillis() - 4 * day)), item.itemPkgName);
		adwallLogic().doFree(item, "");
		assertFalse(preferenceUtil.getLoadingSetIds().contains("1002"));
		assertEquals(-1, mFreeResult);
	}
}
