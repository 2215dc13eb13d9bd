/*
 * Shows a countdown as six single-digit text fields for hours, minutes and seconds. The
 * constructor inflates the layout into this view and binds the fields. start then posts a message
 * whose arg1 carries the remaining milliseconds to a main-looper handler, which renders it and
 * reposts itself one second later with 1000 less. Detaching from the window removes pending
 * messages, which stops the loop.
 */
package com.dalvolor.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dalvolor.R;

public class SecKillView extends LinearLayout {
    @Bind(R.id.view_sec_kill_tv1)
    TextView tvHourTens;
    @Bind(R.id.view_sec_kill_tv2)
    TextView tvHourOnes;
    @Bind(R.id.view_sec_kill_tv3)
    TextView tvMinuteTens;
    @Bind(R.id.view_sec_kill_tv4)
    TextView tvMinuteOnes;
    @Bind(R.id.view_sec_kill_tv5)
    TextView tvSecondTens;
    @Bind(R.id.view_sec_kill_tv6)
    TextView tvSecondOnes;

    public SecKillView(Context context) {
        this(context, null);
    }

    public SecKillView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_sec_kill, this);
        // Must follow inflation, since binding looks up the six ids among this view's children.
        ButterKnife.bind(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        handler.removeMessages(0);
    }

    private Handler handler = new Handler(Looper.getMainLooper()) {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int time = msg.arg1;
            setText(time);
            // Stop ticking once the countdown has reached zero
            if (time >= 1000) {
                sendMessageDelayed(obtainMessage(0, time - 1000, 0), 1000);
            }
        }
    };

    public void start(int time){
        // Dropping queued ticks first keeps a restart from running two countdowns at once.
        handler.removeMessages(0);
        handler.sendMessage(handler.obtainMessage(0, time, 0));
    }

    /**
     * Splits milliseconds into two-digit fields, so 3723000 shows 01:02:03. Hours of 100 or more
     * put several digits in tvHourTens.
     */
    private void setText(int time) {
        int hours = time / 1000 / 60 / 60;
        int mins = time / 1000 / 60 % 60;
        int secs = time / 1000 % 60;
        tvHourTens.setText(hours / 10 + "");
        tvHourOnes.setText(hours % 10 + "");
        tvMinuteTens.setText(mins / 10 + "");
        tvMinuteOnes.setText(mins % 10 + "");
        tvSecondTens.setText(secs / 10 + "");
        tvSecondOnes.setText(secs % 10 + "");
    }

}
