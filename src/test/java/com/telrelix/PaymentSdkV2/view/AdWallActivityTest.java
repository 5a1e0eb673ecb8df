/*
 * Opens AdWallActivity through the game's free route with served data and checks its rows and
 * images, pulling for more rows, the results of watch, share, earn and offer wall actions,
 * lifecycle calls reaching the ad slots, and the view counts sent to the server. Views found by
 * number belong to the wall: 73 holds the rows, 6 shows the balance, 7 closes and 0 is the pull
 * scroll view. Image loads finish on the main looper, so the helpers poll each item's loaded flag
 * while idling it.
 */
package com.telrelix.PaymentSdkV2.view;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telrelix.PaymentSdkV2.Logic.GameTestBase;
import com.telrelix.PaymentSdkV2.Logic.PaymentLogic;
import com.telrelix.PaymentSdkV2.adwall.AdwallCfgData.AdItem;
import com.telrelix.PaymentSdkV2.adwall.AdwallLogic;
import com.telrelix.PaymentSdkV2.util.PreferenceUtil;

import java.io.File;
import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import adwallserver.AdwallServer;

import telrelix.ltfee.ads.imps.AdSlot;
import telrelix.ltfee.ads.utils.AdManager;

public class AdWallActivityTest extends GameTestBase {
	private ActivityController<AdWallActivity> mController;
	private AdWallActivity mWall;
	private LinearLayout mRows;

	/** The game's free route to the wall, with the first six images loaded from the server. */
	private void openWall() throws Exception {
		openWall(AdwallServer.readData());
	}

	/**
	 * startGame waits for the config request, so goToFree sees a loaded config; with the served
	 * free type 1 it starts AdWallActivity.
	 */
	private void openWall(String data) throws Exception {
		startGame(data);
		PaymentLogic.goToFree();
		mController = startNext(mGame, AdWallActivity.class);
		mWall = mController.get();
		mRows = (LinearLayout) mWall.findViewById(73);
		// The wall first shows six item rows, and their images must load before any drawable is
		// checked.
		waitForImages(0, 6);
	}

	/**
	 * Polls items from index from up to to, capped at the list size, for at most 200 rounds of 20
	 * ms, about four seconds each, failing if an image never loads; the final 100 ms idle lets the
	 * views take the bitmaps.
	 */
	private void waitForImages(int from, int to) throws Exception {
		List<AdItem> items = AdwallLogic.getInstance(mWall, null).getAdItemList(mWall);
		for (int i = from; i < to && i < items.size(); i++) {
			for (int wait = 0; wait < 200 && !items.get(i).isImageLoadingOk; wait++) {
				idle(20);
			}
			assertTrue(items.get(i).isImageLoadingOk);
		}
		idle(100);
	}

	private String balanceText() {
		return ((TextView) mWall.findViewById(6)).getText().toString();
	}

	private int balance() {
		return PreferenceUtil.getInstance(mWall).getDiamondNum();
	}

	/** Pulls the wall up from its bottom, then waits out the delay and the image loads. */
	private void pull() throws Exception {
		PullScrollView scrollView = (PullScrollView) mWall.findViewById(0);
		// Scrolled to the bottom first, the drag from y 1000 up to 0 reads as a pull; down, two
		// moves and up go straight to onTouchEvent with one timestamp.
		scrollView.scrollTo(0, 100000);
		long now = SystemClock.uptimeMillis();
		scrollView.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 1000, 0));
		scrollView.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 10, 900, 0));
		scrollView.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 10, 0, 0));
		scrollView.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 0, 0));
		// Two seconds of looper time run the wall's delayed loading of more rows.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
		// Each item row sits before one trailing child, so after a pull the six newest rows are at
		// child count minus 7 up to child count minus 1.
		waitForImages(mRows.getChildCount() - 7, mRows.getChildCount() - 1);
	}

	@Test
	public void wallShowsBalanceRowsAndServerImagesAndCloseReportsTwo() throws Exception {
		openWall();
		assertEquals("100", balanceText());
		// Six item rows plus one trailing child.
		assertEquals(6 + 1, mRows.getChildCount());
		View banner = mRows.getChildAt(0);
		// Row 0 is a banner row with a 320 px image, a price of 10 in view 97 and an image in view
		// 96; row 1 is an icon row with a 96 px image and the name Game 2.
		assertEquals(320, ((BitmapDrawable) ((ImageView) banner.findViewById(80)).getDrawable()).getBitmap().getWidth());
		assertEquals("10", ((TextView) banner.findViewById(97)).getText().toString());
		assertTrue(((ImageView) banner.findViewById(96)).getDrawable() != null);
		View icon = mRows.getChildAt(1);
		assertEquals(96, ((BitmapDrawable) ((ImageView) icon.findViewById(81)).getDrawable()).getBitmap().getWidth());
		assertEquals("Game 2", ((TextView) icon.findViewById(112)).getText().toString());

		mWall.findViewById(7).performClick();
		assertTrue(mWall.isFinishing());
		// The result reaches the game only once the activity is taken down to destroy: 2 with -1
		// and an empty string.
		mController.pause().stop().destroy();
		assertEquals(2, mResult);
		assertArrayEquals(new String[] { "-1", "" }, mParams);
	}

	@Test
	public void pullingAddsSixRowsThenMoreOpensTheOfferWall() throws Exception {
		openWall();
		pull();
		// One pull adds six item rows, to twelve; row 11 carries the tag 1012 and is visible.
		assertEquals(12 + 1, mRows.getChildCount());
		assertEquals("1012", mRows.getChildAt(11).getTag());
		assertEquals(View.VISIBLE, mRows.getChildAt(11).getVisibility());
		pull();
		// The second pull adds the last item, making 13, plus one more child; that child, at index
		// 13, opens the slot that records -111, and a third pull adds nothing.
		assertEquals(13 + 1 + 1, mRows.getChildCount());
		AdSlot offerWall = AdManager.getInstance().getOneAd(4);
		offerWall.mLastAdId = null;
		mRows.getChildAt(13).performClick();
		assertEquals("-111", offerWall.mLastAdId);
		pull();
		assertEquals(13 + 1 + 1, mRows.getChildCount());
	}

	@Test
	public void rowsOfAnotherActionTypeAreAddedWithoutBadge() throws Exception {
		// The replaced strings must match the served data exactly, tabs and line breaks included;
		// action types 4 for 1007 and 0 for 1008 still give rows, at 6 and 7, but without view 97,
		// while row 8 keeps its price 25.
		openWall(AdwallServer.readData()
				.replace("\"ad_id\": \"1007\",\n\t\t\t\"package_name\": \"\",\n\t\t\t\"action_type\": \"1\"",
						"\"ad_id\": \"1007\",\n\t\t\t\"package_name\": \"\",\n\t\t\t\"action_type\": \"4\"")
				.replace("\"ad_id\": \"1008\",\n\t\t\t\"package_name\": \"com.example.game8\",\n\t\t\t\"action_type\": \"3\"",
						"\"ad_id\": \"1008\",\n\t\t\t\"package_name\": \"com.example.game8\",\n\t\t\t\"action_type\": \"0\""));
		pull();
		assertEquals(12 + 1, mRows.getChildCount());
		assertEquals(null, mRows.getChildAt(6).findViewById(97));
		assertEquals(null, mRows.getChildAt(7).findViewById(97));
		assertEquals("Game 8", ((TextView) mRows.getChildAt(7).findViewById(112)).getText().toString());
		assertEquals("25", ((TextView) mRows.getChildAt(8).findViewById(97)).getText().toString());
	}

	@Test
	public void watchCreditsThePriceAndToastsEachResult() throws Exception {
		openWall();
		AdSlot video = AdManager.getInstance().getOneAd(5);
		// Answer 3 makes the video slot succeed, crediting 1001's price of 10 to reach 110; answer
		// 0 gives a different toast, and the click after it a third, with the balance left at 110.
		video.setAnswer(3);
		mRows.getChildAt(0).performClick();
		assertEquals("1001", video.mLastAdId);
		assertEquals("110", balanceText());
		assertEquals("播放成功！", ShadowToast.getTextOfLatestToast());
		video.setAnswer(0);
		mRows.getChildAt(0).performClick();
		assertEquals("播放失败！", ShadowToast.getTextOfLatestToast());
		mRows.getChildAt(0).performClick();
		assertEquals("暂时没有视频！", ShadowToast.getTextOfLatestToast());
		assertEquals(110, balance());
	}

	@Test
	public void shareSavesTheImageCreditsAndReplacesTheRow() throws Exception {
		openWall();
		AdSlot share = AdManager.getInstance().getOneAd(7);
		share.setAnswer(3);
		// Row 2 shares 1003: the slot gets the item's text and the path of a saved image file with
		// content, and success credits 20, marks 1003 shared, hides the row and adds one child, to
		// eight.
		mRows.getChildAt(2).performClick();
		assertEquals("1003", share.mLastAdId);
		assertEquals("I earned diamonds in Game 3!", share.mLastParams.get("shareText"));
		assertTrue(new File((String) share.mLastParams.get("shareImgPath")).length() > 0);
		assertEquals("120", balanceText());
		assertTrue(PreferenceUtil.getInstance(mWall).getShareSetIds().contains("1003"));
		assertEquals(View.GONE, mRows.getChildAt(2).getVisibility());
		assertEquals(7 + 1, mRows.getChildCount());
	}

	@Test
	public void earnRecordsTheLoadCreditsAndHidesTheRow() throws Exception {
		openWall();
		AdSlot offer = AdManager.getInstance().getOneAd(6);
		// With no answer set the offer slot only receives the package and the store, 1002 is
		// recorded as loading and nothing is credited; after answer 3 the next click credits 50,
		// moves 1002 from loading to downloaded and hides the row, and a further click only
		// toasts.
		mRows.getChildAt(1).performClick();
		assertEquals("1002", offer.mLastAdId);
		assertEquals("com.example.game2", offer.mLastParams.get("packageName"));
		assertEquals("com.android.vending", offer.mLastParams.get("stores"));
		PreferenceUtil preferenceUtil = PreferenceUtil.getInstance(mWall);
		assertTrue(preferenceUtil.getLoadingSetIds().contains("1002"));
		assertEquals(100, balance());

		offer.setAnswer(3);
		mRows.getChildAt(1).performClick();
		assertEquals("150", balanceText());
		assertTrue(preferenceUtil.getDownloadSetIds().contains("1002"));
		assertFalse(preferenceUtil.getLoadingSetIds().contains("1002"));
		assertEquals(View.GONE, mRows.getChildAt(1).getVisibility());

		offer.mLastAdId = null;
		mRows.getChildAt(1).performClick();
		assertEquals(null, offer.mLastAdId);
		assertEquals("Game is download!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void offerWallRewardCreditsTheReportedAmount() throws Exception {
		openWall();
		// The offer wall's reported amount of 25, not an item price, is credited and shown.
		AdManager.getInstance().getOneAd(4).setAnswer(3, "25");
		// The wall is passed as the result callback, so it refreshes its shown balance.
		AdwallLogic.getInstance(mWall, mWall).doOtherAdwall(mWall);
		assertEquals("125", balanceText());
		assertEquals(125, balance());
	}

	@Test
	public void lifecycleReachesTheAdSlots() throws Exception {
		openWall();
		// For slots 5, 4, 6 and 7 the summed start, resume and stop counts rise by exactly 3 over
		// pause, stop, restart and resume: one stop, one start and one resume each.
		int[] slots = { 5, 4, 6, 7 };
		int[] before = new int[slots.length];
		for (int i = 0; i < slots.length; i++) {
			AdSlot slot = AdManager.getInstance().getOneAd(slots[i]);
			before[i] = slot.mStarts + slot.mResumes + slot.mStops;
		}
		mController.pause().stop().restart().resume();
		for (int i = 0; i < slots.length; i++) {
			AdSlot slot = AdManager.getInstance().getOneAd(slots[i]);
			assertEquals(before[i] + 3, slot.mStarts + slot.mResumes + slot.mStops);
		}
	}

	@Test
	public void viewCountsReachTheServerAndAreCleared() throws Exception {
		openWall();
		// The six shown images each got a list entry with one show, and this click adds one click
		// to row 0's banner image.
		mRows.getChildAt(0).performClick();
		PreferenceUtil preferenceUtil = PreferenceUtil.getInstance(mWall);
		assertEquals(6, preferenceUtil.getListCountViews().size());
		assertEquals(1, preferenceUtil.getIntPrefValue("SHOWwatch1_320x80.png"));
		assertEquals(1, preferenceUtil.getIntPrefValue("CLICKwatch1_320x80.png"));

		// Restarting sends the counts with the config request; the server records them and the
		// local counts are cleared.
		startGame();
		assertEquals(Integer.valueOf(1), mServer.mViewCounts.get("SHOWgame2.png"));
		assertEquals(Integer.valueOf(1), mServer.mViewCounts.get("CLICKwatch1_320x80.png"));
		assertTrue(preferenceUtil.getListCountViews().isEmpty());
		assertEquals(0, preferenceUtil.getIntPrefValue("SHOWwatch1_320x80.png"));
	}
}
