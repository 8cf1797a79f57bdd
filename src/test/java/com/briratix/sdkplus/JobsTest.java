/*
 * Robolectric tests that drive BillingPlus through ExampleActivity and check outcomes in two
 * places: the strings the activity's callbacks record in results, and the log lines the stubbed
 * agents write, read back through ShadowLog. Each test starts from a fresh BillingPlus singleton
 * and a newly set-up activity, whose onCreate registers products 1 and 2. Orders are answered by
 * the Purchase stub unless a test swaps in a TestPurchases double, and the @After step undoes that
 * swap.
 */
package com.briratix.sdkplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import com.briratix.sdkplus.example.ExampleActivity;
import com.briratix.sdkplus.example.ExampleApplication;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import mm.purchasesdk.TestPurchases;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLog.LogItem;

@RunWith(RobolectricTestRunner.class)
@Config(application = ExampleApplication.class)
public class JobsTest {
	private ActivityController<ExampleActivity> controller;
	private ExampleActivity activity;

	@Before
	public void freshGame() throws Exception {
		// Clearing the static uniqueInstance by reflection keeps state from an earlier test's
		// BillingPlus out of this test's activity setup.
		Field unique = BillingPlus.class.getDeclaredField("uniqueInstance");
		unique.setAccessible(true);
		unique.set(null, null);
		controller = Robolectric.buildActivity(ExampleActivity.class).setup();
		activity = controller.get();
	}

	@After
	public void restorePurchase() {
		// Purchase.instance is static, so without this a double installed by one test would keep
		// answering orders in the next.
		TestPurchases.restore();
	}

	/**
	 * True when any line logged under tag contains text; ShadowLog keeps every line of the current
	 * test, so an earlier match also counts.
	 */
	private static boolean logged(String tag, String text) {
		return ShadowLog.getLogsForTag(tag).stream().anyMatch(l -> l.msg.contains(text));
	}

	/** Buys through the example and gives the callback's code and ID with the status last reported to ISY. */
	private String buy(int iapId) throws InterruptedException {
		int before = activity.results.size();
		activity.buy(iapId);
		// Waits up to 200 rounds of 10 ms, idling the main looper each round so posted callbacks
		// run, and stops as soon as the activity records a new result.
		for (int i = 0; i < 200 && activity.results.size() == before; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		if (activity.results.size() == before) {
			// No callback arrived in about 2 s, which is what an unknown product ID is expected to
			// give.
			return "none";
		}
		List<LogItem> logs = ShadowLog.getLogsForTag("ISYGameAgent");
		// Takes the newest ISYGameAgent line, which the expected strings treat as the payCallBack
		// report, and keeps it from "trade=" on, dropping the order ID, which holds the current
		// time.
		String report = logs.get(logs.size() - 1).msg;
		// For example, a result of "2 1" and a report ending "trade= status=0" give "2 1 | trade=
		// status=0".
		return activity.results.get(before) + " | " + report.substring(report.indexOf("trade="));
	}

	@Test
	public void startInstallsHelperAndLogsSdkId() throws InterruptedException {
		assertTrue(logged("Helper", "install"));
		// Polls for up to about 2 s without idling the main looper.
		for (int i = 0; i < 200 && !logged("====================", "SDK 支付sdk1"); i++) {
			Thread.sleep(10);
		}
		assertTrue(logged("====================", "SDK 支付sdk1"));
	}

	@Test
	public void productTableFindsEachItemByEveryId() {
		BillingPlus billing = BillingPlus.getInstance();
		assertEquals(2, billing.getIapDataByID(2).ID);
		assertEquals(1, billing.getIapDataBymiguID("migu001").ID);
		assertEquals(2, billing.getIapDataByUnicomID("unicom002").ID);
		assertEquals(1, billing.getIapDataBymmID("mm001").ID);
		assertEquals(2, billing.getIapDataByTeleID("tele002").ID);
		assertNull(billing.getIapDataByID(3));
		assertNull(billing.getIapDataBymmID("mm003"));
	}

	@Test
	public void purchaseAnswersByMmResult() throws InterruptedException {
		// This buy comes before the stub's delayed init answer has run, and the expected report
		// has an empty trade.
		assertEquals("2 1 | trade= status=0", buy(1));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // MM init answers: billing is ready
		// After init, the stub answers every order unpaid: the callback code is 2 and the report's
		// trade reads null,null.
		assertEquals("2 2 | trade=null,null status=0", buy(2));
		assertEquals("2 1 | trade=null,null status=0", buy(1));
		assertEquals("none", buy(9));
		TestPurchases.answerPaid();
		// The paid double's OrderId and TradeID reach the report, and the callback code becomes 1
		// with status 1.
		assertEquals("1 2 | trade=order-1,trade-1 status=1", buy(2));
		TestPurchases.throwOnOrder();
		// An order that throws still ends in a callback with code 2, and the report's trade
		// carries fixed text instead of IDs.
		assertEquals("2 1 | trade=not yidong card try status=0", buy(1));
	}

	@Test
	public void exitDialogAnswersEachChoice() {
		// Positive, then negative, then a cancel; each press of back opens a fresh dialog.
		int[] buttons = {DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE};
		for (int button : buttons) {
			activity.onBackPressed();
			((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(button).performClick();
		}
		activity.onBackPressed();
		ShadowAlertDialog.getLatestDialog().cancel();
		shadowOf(Looper.getMainLooper()).idle();
		// A cancel counts as not exiting. The activity is finishing because the first, positive
		// answer called finish.
		assertEquals(Arrays.asList("exit true", "exit false", "exit false"), activity.results);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void sessionReachesBothAgents() {
		// pause and resume pass through ExampleActivity's overrides to BillingPlus, and the test
		// expects them to reach both the ISY and the MobileAgent stubs.
		controller.pause();
		assertTrue(logged("ISYGameAgent", "onPause"));
		assertTrue(logged("MobileAgent", "onPause"));
		controller.resume();
		assertTrue(logged("ISYGameAgent", "onResume"));
		assertTrue(logged("MobileAgent", "onResume"));
	}
}
