package com.evveza.adreader.activity;

import android.os.Bundle;

import com.evveza.adreader.activity.base.BaseActivity;
import com.evveza.adreader.bean.newUserRaffle.RaffleConfig;
import com.evveza.adreader.bean.newUserRaffle.RaffleResult;
import com.evveza.adreader.service.api.base.ApiEngine;
import com.evveza.common.http.base.ApiListener;
import com.evveza.common.http.base.ApiResponse;

import java.util.HashMap;

import com.evveza.adreader.view.NewUserReffle.NewUserRaffleView;
import app.reader.dialog.RaffleResultDialog;
import app.reader.dialog.UserRaffleDialog;

/**
 * The new user's raffle page: shows the raffle with the server's config; a draw asks the server
 * for the prize, the board stops on it and the prize is shown. The page closes with the raffle,
 * or after a prize with the prize.
 */
public class NewUserRaffleActivity extends BaseActivity {

    private RaffleResult result;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ApiEngine.postPath("/raffle/config", new HashMap<>(), new ApiListener() {
            @Override
            public void onResponse(ApiResponse response) {
                RaffleConfig config = response.getCode() == 0 ? ApiEngine.convert(response.getData(), RaffleConfig.class) : null;
                if (config == null || isFinishing()) {
                    finish();
                    return;
                }
                showRaffle(config);
            }

            @Override
            public void onFailure(int code, String message) {
                finish();
            }
        });
    }

    private void showRaffle(RaffleConfig config) {
        UserRaffleDialog dialog = UserRaffleDialog.show(this, config, new UserRaffleDialog.UserRaffleDlgListener() {
            @Override
            public void onRaffleStart(NewUserRaffleView raffleView, UserRaffleDialog raffleDialog) {
                draw(raffleView);
            }

            @Override
            public void onRaffleFinish(NewUserRaffleView raffleView) {
                if (result != null && !isFinishing()) {
                    RaffleResultDialog resultDialog = RaffleResultDialog.show(NewUserRaffleActivity.this, true, result, new RaffleResultDialog.RaffleResultListener() {
                    });
                    if (resultDialog != null) {
                        resultDialog.setOnDismissListener(d -> finish());
                    }
                }
            }
        });
        if (dialog == null) {
            finish();
        } else {
            dialog.setOnDismissListener(d -> {
                if (result == null) {
                    finish();
                }
            });
        }
    }

    private void draw(NewUserRaffleView raffleView) {
        ApiEngine.postPath("/raffle/draw", new HashMap<>(), new ApiListener() {
            @Override
            public void onResponse(ApiResponse response) {
                result = response.getCode() == 0 ? ApiEngine.convert(response.getData(), RaffleResult.class) : null;
                if (result != null) {
                    raffleView.setResultPrize(result.getPrize() == null ? null : result.getPrize().getName());
                }
            }

            @Override
            public void onFailure(int code, String message) {
            }
        });
    }
}
