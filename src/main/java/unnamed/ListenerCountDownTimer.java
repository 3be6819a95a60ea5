/*
 * Android countdown timer that passes each tick and the finish to every listener in the list, in
 * list order.
 */
package unnamed;

import android.os.CountDownTimer;

import java.util.ArrayList;

public class ListenerCountDownTimer extends CountDownTimer {
    /**
     * Do not change this list from inside a listener callback, because the for-each loops below
     * can then throw ConcurrentModificationException.
     */
    public ArrayList<TimeListener> listeners = new ArrayList<>();

    public ListenerCountDownTimer(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }

    @Override
    public void onFinish() {
        for (TimeListener listener : listeners) {
            listener.onFinished();
        }
    }

    @Override
    public void onTick(long millsLeft) {
        for (TimeListener listener : listeners) {
            listener.onTime(millsLeft);
        }
    }
}
