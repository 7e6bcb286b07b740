// Stand-in for the China Mobile SMS purchase SDK (not served by any registry): the listener the app implements.
package mm.sms.purchasesdk;

import java.util.HashMap;

public interface OnSMSPurchaseListener {
	void onInitFinish(int code);

	// info: "Paycode" 与 "TradeID"（仅付费成功时）
	void onBillingFinish(int code, HashMap info);
}
