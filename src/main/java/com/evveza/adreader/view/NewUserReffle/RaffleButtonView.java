package com.evveza.adreader.view.NewUserReffle;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * The raffle's action button: its text follows the raffle's state (5 drawing; any other state
 * offers a draw, with the draws left when there are some).
 */
public class RaffleButtonView extends AppCompatTextView {

    public static final int STATE_DRAWING = 5;

    private int state;

    public RaffleButtonView(Context context) {
        this(context, null);
    }

    public RaffleButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setState(0, 0);
    }

    public void setState(int state, int times) {
        this.state = state;
        setEnabled(state != STATE_DRAWING);
        if (state == STATE_DRAWING) {
            setText("抽奖中...");
        } else {
            setText(times > 0 ? "立即抽奖（剩余" + times + "次）" : "立即抽奖");
        }
    }

    public int getState() {
        return state;
    }
}
