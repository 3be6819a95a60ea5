package net.synovo.um.android.ui.activity;

/**
 * A {@link Runnable} for use with
 * {@link RecipientInsightListener}
 */
class InsightDispatchRunnable implements Runnable {

	private RecipientInsightListener listener;

	InsightDispatchRunnable(RecipientInsightListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {

		// Posted through runOnUiThread by RecipientInsightListener on a successful P2P result.
		listener.activity.showMoreMenu();
	}

}
