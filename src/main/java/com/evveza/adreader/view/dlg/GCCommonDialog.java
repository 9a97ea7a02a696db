/*
 * Shows a single-button modal message dialog. setMessage stores the text, and show displays the
 * dialog and then copies the text in. The button forwards to the listener without closing the
 * dialog itself.
 */
package com.evveza.adreader.view.dlg;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.evveza.adreader.R;

public class GCCommonDialog extends Dialog {
    public TextView messageView;
    public Button sureButton;
    public OnCommonListener listener;
    /**
     * Always equals this after construction, so the chained setters return the same instance.
     */
    private GCCommonDialog self = null;
    public String message = "";

    public GCCommonDialog(@NonNull Context context) {
        super(context, R.style.GameCenterDialog);
        this.self = this;
    }

    public static GCCommonDialog getSelf(GCCommonDialog pojo) {
        return pojo.self;
    }

    private void showMessage() {
        // An empty message keeps the layout's own text.
        if (!"".equals(this.message)) {
            this.messageView.setText(this.message);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.game_center_common_dialog);

        // Outside taps do not close the dialog.
        setCanceledOnTouchOutside(false);
        initViews();

    }

    public void initViews() {
        this.messageView = findViewById(R.id.message);
        this.sureButton = findViewById(R.id.sureBtn);


        this.sureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onSure(GCCommonDialog.getSelf(GCCommonDialog.this));
                }
            }
        });

    }

    public GCCommonDialog setMessage(String message) {
        this.message = message;
        return this.self;
    }

    public GCCommonDialog setListener(OnCommonListener listener) {
        this.listener = listener;
        return this.self;
    }

    @Override
    public void show() {
        // The message view is bound by onCreate inside the first super.show, so the text can only
        // be applied afterwards.
        super.show();
        showMessage();
    }

    public interface OnCommonListener {
        void onSure(Dialog dialog);
    }

}
