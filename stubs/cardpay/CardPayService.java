package cardpay;

/**
 * Stand-in for the card-payment (wallet) service that PayOrderUtil hands its
 * signed orders to; the real service is a billing app that can't be had here.
 * It answers every order unpaid (status 6001, cancelled) unless a test's own
 * call sets the next answer.
 */
public class CardPayService {
	private static String testAnswer;

	/** Only a test calls this: the answer string for the next order. */
	public static void setTestAnswer(String answer) {
		testAnswer = answer;
	}

	public static boolean isInstalled() {
		return true;
	}

	public static String pay(String orderInfo) {
		android.util.Log.i("CardPayService", "pay " + orderInfo);
		String answer = testAnswer;
		testAnswer = null;
		return answer != null ? answer : "resultStatus={6001};memo={用户取消};result={}";
	}
}
