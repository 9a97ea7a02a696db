package com.evveza.adreader.bean.newUserRaffle;

import java.util.List;

/**
 * The new user's raffle: whether it is on and its prizes.
 */
public class RaffleConfig {
    public int status;
    public int times;
    public List<String> prizes;

    public int getStatus() {
        return status;
    }

    public int getTimes() {
        return times;
    }

    public List<String> getPrizes() {
        return prizes;
    }
}
