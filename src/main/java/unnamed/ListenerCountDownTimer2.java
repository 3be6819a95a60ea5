/*
 * Countdown timer that passes each tick and the finish to every registered listener, in list
 * order.
 */
package unnamed;

import android.os.CountDownTimer;

import java.util.ArrayList;

public class ListenerCountDownTimer2 extends CountDownTimer {
    public ArrayList<CountdownListener> listeners = new ArrayList<CountdownListener>();

    public  ListenerCountDownTimer2( long millisFuture, long countDownInterval ) {
        super( millisFuture, countDownInterval );
    }

    @Override
    public void onFinish() {
        for( CountdownListener l : listeners ) {
            l.onFinish();
        }
    }

    @Override
    public void onTick( long millisUntilFinished ) {
        for( CountdownListener l : listeners ) {
            // Integer division truncates, so 4999 ms left is reported as 4 seconds.
            l.onTick( (int) (millisUntilFinished/1000) );
        }
    }
}
