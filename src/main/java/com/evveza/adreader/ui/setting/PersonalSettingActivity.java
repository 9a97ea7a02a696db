package com.evveza.adreader.ui.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.evveza.adreader.activity.base.BaseActivity;
import com.evveza.adreader.ui.clearcache.ClearCacheActivity;
import com.evveza.adreader.ui.user.account.AccountManagerActivity;
import com.evveza.adreader.ui.user.user.UserReadPrefActivity;

import app.db.entity.UserSession;

/**
 * The settings of the personal page: account, reading preference and cache cleaning.
 */
public class PersonalSettingActivity extends BaseActivity {

    private static final String[] ENTRIES = {"账号管理", "阅读偏好", "清理缓存"};

    public static void start(Activity activity, String userId, String userToken, String settingsId, int fromHash) {
        Intent intent = new Intent(activity, PersonalSettingActivity.class);
        intent.putExtra("userId", userId);
        intent.putExtra("userToken", userToken);
        intent.putExtra("settingsId", settingsId);
        intent.putExtra("fromHash", fromHash);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("设置");
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, ENTRIES));
        list.setOnItemClickListener((parent, view, position, id) -> {
            switch (position) {
                case 0:
                    AccountManagerActivity.start(this, getIntent().getStringExtra("userId"), getIntent().getStringExtra("userToken"));
                    break;
                case 1:
                    UserReadPrefActivity.start(this, UserSession.getGender());
                    break;
                default:
                    startActivity(new Intent(this, ClearCacheActivity.class));
                    break;
            }
        });
        setContentView(list);
    }
}
