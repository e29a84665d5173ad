package billing;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the billing service that takes the leaderboard's coin payments (a billing service,
 * not rebuilt here): every purchase answers unpaid (FAILED) on the UI thread. Only a test's own
 * call to {@link #answerNext} may set another answer, for the next purchase alone.
 */
public final class BillingService {

	public enum Answer { PAID, FAILED, TIMEOUT, ABORTED }

	public interface Listener {
		void onAnswer(String txnId, Answer answer);
	}

	private static Answer next;

	private BillingService() {
	}

	/** For a test's own use: the answer to the next purchase. */
	public static synchronized void answerNext(Answer answer) {
		next = answer;
	}

	/** Asks the buyer to pay for a product; the answer comes to the listener. */
	public static void buy(final String txnId, String productId, String price, final Listener listener) {
		final Answer answer;
		synchronized (BillingService.class) {
			answer = next == null ? Answer.FAILED : next;
			next = null;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onAnswer(txnId, answer);
			}
		});
	}
}
