package com.evveza.adreader.ui.user.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.evveza.adreader.activity.base.BaseActivity;
import com.evveza.adreader.util.Gender;

import app.db.entity.UserSession;

/**
 * The reading preference: books for men or for women; the choice is kept as the user's gender.
 */
public class UserReadPrefActivity extends BaseActivity {

    public static void start(Activity activity, String gender) {
        Intent intent = new Intent(activity, UserReadPrefActivity.class);
        intent.putExtra("gender", gender);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("阅读偏好");
        RadioGroup group = new RadioGroup(this);
        RadioButton male = new RadioButton(this);
        male.setText("男生小说");
        male.setId(android.R.id.button1);
        RadioButton female = new RadioButton(this);
        female.setText("女生小说");
        female.setId(android.R.id.button2);
        group.addView(male);
        group.addView(female);
        String gender = getIntent().getStringExtra("gender");
        if (Gender.MALE.getName().equals(gender)) {
            male.setChecked(true);
        } else if (Gender.FEMALE.getName().equals(gender)) {
            female.setChecked(true);
        }
        group.setOnCheckedChangeListener((g, checkedId) ->
                UserSession.setGender(checkedId == android.R.id.button1 ? Gender.MALE.getName() : Gender.FEMALE.getName()));
        setContentView(group);
    }
}
