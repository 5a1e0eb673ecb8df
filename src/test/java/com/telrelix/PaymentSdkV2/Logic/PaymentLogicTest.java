/*
 * Drives PaymentLogic as a game does, through GameTestBase.startGame, and checks the pay dialog's
 * views, the reported result codes with their parameters and the stored diamond balance. As the
 * assertions show, the served data gives a balance of 100 and charge points priced 30, 80 and 500.
 */
package com.telrelix.PaymentSdkV2.Logic;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.telrelix.PaymentSdkV2.util.PreferenceUtil;
import com.telrelix.PaymentSdkV2.view.AdWallActivity;
import com.telrelix.PaymentSdkV2.view.PayActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import adwallserver.AdwallServer;
import telrelix.ltfee.ads.imps.AdSlot;
import telrelix.ltfee.ads.utils.AdManager;

public class PaymentLogicTest extends GameTestBase {

	/**
	 * pay only starts an intent; startNext checks that it names PayActivity and builds that
	 * activity.
	 */
	private PayActivity openDialog(int chargePoint) {
		PaymentLogic.pay(chargePoint);
		return startNext(mGame, PayActivity.class).get();
	}

	@Test
	public void initTakesTheServersBalanceAndPayOpensTheDialog() throws Exception {
		// Five diamonds earned before init form a pending increment; after init the balance reads
		// 105 and the increment is back to 0.
		PreferenceUtil.getInstance(RuntimeEnvironment.getApplication()).addDiamondNum(5);
		startGame();
		assertEquals(105, PaymentLogic.getDiamondNum());
		assertEquals(0, PreferenceUtil.getInstance(mGame).getDiamondIncrement());

		PayActivity dialog = openDialog(0);
		assertEquals("105", ((TextView) dialog.findViewById(4)).getText().toString());
		// The dialog text has (CD) replaced by the balance 105 and (PD) by the price 30.
		assertEquals("You have 105 diamonds. This item costs 30 diamonds.",
				((TextView) dialog.findViewById(5)).getText().toString());
		assertEquals("BUY", ((Button) dialog.findViewById(3)).getText().toString());
		assertNotNull(((ImageView) dialog.findViewById(1)).getDrawable());
		assertNotNull(dialog.findViewById(3).getBackground());
	}

	@Test
	public void buyWithEnoughDiamondsDeductsThePrice() throws Exception {
		startGame();
		PayActivity dialog = openDialog(0);
		// With 100 diamonds against price 30, BUY reports 1 with charge point and price, leaves 70
		// and closes the dialog.
		dialog.findViewById(3).performClick();
		assertEquals(1, mResult);
		assertArrayEquals(new String[] { "0", "30" }, mParams);
		assertEquals(70, PaymentLogic.getDiamondNum());
		assertTrue(dialog.isFinishing());
	}

	@Test
	public void buyWithTooFewDiamondsReportsTwo() throws Exception {
		startGame();
		// Price 500 exceeds the 100 held, so the button reads FREE GET; charging anyway reports 2
		// and keeps the balance.
		assertEquals("FREE GET", ((Button) openDialog(2).findViewById(3)).getText().toString());
		PaymentLogic.doCharge(2);
		assertEquals(2, mResult);
		assertArrayEquals(new String[] { "2", "500" }, mParams);
		assertEquals(100, PaymentLogic.getDiamondNum());
	}

	@Test
	public void checkoutReportsItsOwnResultAndKeepsTheDiamonds() throws Exception {
		startGame();
		// Under the checkout pay method the result carries a third parameter; whatever the code,
		// the balance stays 100, as InnerResult deducts only under the free pay type.
		PaymentLogic.initPay(1, "10001", "payment_sdk_demo");
		openDialog(1).findViewById(3).performClick();
		assertTrue(mResult == 1 || mResult == 2);
		assertArrayEquals(new String[] { "1", "80", "1" }, mParams);
		assertEquals(100, PaymentLogic.getDiamondNum());
	}

	@Test
	public void closeReportsTwoWithTheChargePoint() throws Exception {
		startGame();
		PayActivity dialog = openDialog(1);
		// View 1 closes the dialog, reporting 2 with the charge point and an empty second
		// parameter.
		dialog.findViewById(1).performClick();
		assertEquals(2, mResult);
		assertArrayEquals(new String[] { "1", "" }, mParams);
		assertTrue(dialog.isFinishing());
	}

	@Test
	public void freeRouteFollowsTheServersFreeType() throws Exception {
		startGame();
		openDialog(2).findViewById(3).performClick();
		startNext(mGame, AdWallActivity.class);

		// Each restart serves the same data with free_type changed, and the free route follows it:
		// 1 opens AdWallActivity, 2 reaches the slot that records -111, and 3 plays the first
		// watch item, 1001, with no result reaching the game.
		startGame(AdwallServer.readData().replace("\"free_type\": \"1\"", "\"free_type\": \"2\""));
		AdSlot offerWall = AdManager.getInstance().getOneAd(4);
		// Cleared first so the assertion sees only this click's id.
		offerWall.mLastAdId = null;
		openDialog(0).findViewById(2).performClick();
		assertEquals("-111", offerWall.mLastAdId);

		startGame(AdwallServer.readData().replace("\"free_type\": \"1\"", "\"free_type\": \"3\""));
		AdSlot video = AdManager.getInstance().getOneAd(5);
		video.mLastAdId = null;
		openDialog(0).findViewById(2).performClick();
		assertEquals("1001", video.mLastAdId);
		assertEquals(0, mResult);
	}

	@Test
	public void freeRouteReportsTwoWithoutTheServer() throws Exception {
		// With no server the config never loads, the balance reads 0, and the free route reports 2
		// with -1 and an empty string.
		startGame(null);
		assertEquals(0, PaymentLogic.getDiamondNum());
		openDialog(0).findViewById(2).performClick();
		assertEquals(2, mResult);
		assertArrayEquals(new String[] { "-1", "" }, mParams);
	}
}
