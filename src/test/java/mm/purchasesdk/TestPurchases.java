/*
 * Swaps the package-private Purchase.instance for test doubles; being in the mm.purchasesdk
 * package gives it access to that field and to the protected constructor. Each swap lasts until
 * restore puts back a plain Purchase.
 */
package mm.purchasesdk;

import android.content.Context;

import java.util.HashMap;

/** Test-only Purchase replacements: one that answers orders paid, one whose order throws. */
public class TestPurchases {
	public static void answerPaid() {
		Purchase.instance = new Purchase() {
			@Override
			public void order(Context context, String paycode, OnPurchaseListener listener) {
				HashMap<String, Object> result = new HashMap<String, Object>();
				result.put("OrderId", "order-1");
				result.put("TradeID", "trade-1");
				result.put("Paycode", paycode);
				// Answers synchronously on the caller's thread, and JobsTest expects
				// "order-1,trade-1" to reach the ISY report.
				listener.onBillingFinish("1030000", result);
			}
		};
	}

	public static void throwOnOrder() {
		Purchase.instance = new Purchase() {
			@Override
			public void order(Context context, String paycode, OnPurchaseListener listener) {
				throw new IllegalStateException("no MM card");
			}
		};
	}

	public static void restore() {
		Purchase.instance = new Purchase();
	}
}
