package com.evveza.adreader.ui.localTxt;

import android.content.Intent;
import android.os.Bundle;

import com.evveza.adreader.activity.base.BaseActivity;

/**
 * Picks a local txt file (through the system's file picker) and hands it back to the caller.
 */
public class LocalTxtActivity extends BaseActivity {

    private static final int PICK_TXT = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
            pick.setType("text/plain");
            pick.addCategory(Intent.CATEGORY_OPENABLE);
            startActivityForResult(Intent.createChooser(pick, "选择本地书籍"), PICK_TXT);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PICK_TXT) {
            setResult(resultCode, data);
            finish();
        }
    }
}
