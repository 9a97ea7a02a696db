package com.evveza.adreader.view.NewUserReffle;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.GridLayout;
import android.widget.TextView;

import com.evveza.adreader.bean.newUserRaffle.RaffleConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * The raffle board: the prizes in a grid; a draw moves the highlight over them and stops on the
 * prize the server gave ({@link #setResultPrize}), after at least two rounds.
 */
public class NewUserRaffleView extends GridLayout {

    public interface GameFinishListener {
        void gameFinish();
    }

    private static final int STEP_MS = 80;

    private final List<TextView> cells = new ArrayList<>();
    private List<String> prizes = new ArrayList<>();
    private boolean running;
    private int current = -1;
    private String resultPrize;

    public NewUserRaffleView(Context context) {
        this(context, null);
    }

    public NewUserRaffleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setColumnCount(3);
    }

    public void initRaffle(RaffleConfig config, Activity activity) {
        removeAllViews();
        cells.clear();
        prizes = config == null || config.getPrizes() == null ? new ArrayList<>() : config.getPrizes();
        for (String prize : prizes) {
            TextView cell = new TextView(getContext());
            cell.setGravity(Gravity.CENTER);
            cell.setText(prize);
            int padding = (int) (12 * getResources().getDisplayMetrics().density);
            cell.setPadding(padding, padding, padding, padding);
            cells.add(cell);
            addView(cell);
        }
        highlight(-1);
    }

    public boolean isRunning() {
        return running;
    }

    /** The prize to stop on. */
    public void setResultPrize(String prize) {
        resultPrize = prize;
    }

    public void startRaffle(GameFinishListener listener) {
        if (running || cells.isEmpty()) {
            if (listener != null && !running) {
                listener.gameFinish();
            }
            return;
        }
        running = true;
        step(cells.size() * 2, listener);
    }

    private void step(int minSteps, GameFinishListener listener) {
        postDelayed(() -> {
            int next = (current + 1) % cells.size();
            highlight(next);
            boolean atPrize = resultPrize == null ? next == 0 : resultPrize.equals(prizes.get(next));
            boolean prizeKnown = resultPrize == null || prizes.contains(resultPrize);
            if (minSteps <= 1 && (atPrize || !prizeKnown)) {
                running = false;
                if (listener != null) {
                    listener.gameFinish();
                }
            } else {
                step(minSteps - 1, listener);
            }
        }, STEP_MS);
    }

    private void highlight(int index) {
        current = index;
        for (int i = 0; i < cells.size(); i++) {
            cells.get(i).setBackgroundColor(i == index ? 0xFFFFD54F : 0xFFFFF3E0);
        }
    }
}
