/*
 * Shows a modal dialog that collects a user name and an ID number and hands both to a listener,
 * with an optional message line. Callers chain setMessage and setListener, then call show. The
 * views are bound in onCreate during the first show, and the stored message is copied into the
 * message view after that. Cancel and confirm only forward to the listener and never dismiss the
 * dialog themselves, so the listener decides when it closes.
 */
package com.evveza.adreader.view.dlg;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.evveza.adreader.R;

public class GCAuthRealNameDialog extends Dialog {
    public EditText userNameInput;
    public EditText userIdInput;
    public TextView messageView;
    public Button cancelButton;
    public Button sureButton;
    public OnRealNameListener listener;
    /**
     * Set to this in the constructor, so getSelf and the chained setters always hand back this
     * same instance.
     */
    private GCAuthRealNameDialog self = null;
    public String message = "";

    public GCAuthRealNameDialog(@NonNull Context context) {
        super(context, R.style.GameCenterDialog);
        this.self = this;
    }

    public static GCAuthRealNameDialog getSelf(GCAuthRealNameDialog pojo) {
        return pojo.self;
    }

    private void showMessage() {
        // An empty message leaves whatever text the layout defines.
        if (!"".equals(this.message)) {
            this.messageView.setText(this.message);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.game_center_auth_realname);

        // Outside taps are ignored, so the user must answer through a button. The back key still
        // follows the default cancelable setting.
        setCanceledOnTouchOutside(false);
        initViews();

    }

    public void initViews() {
        this.userNameInput = findViewById(R.id.userName);
        this.userIdInput = findViewById(R.id.userID);

        this.messageView = findViewById(R.id.message);
        this.cancelButton = findViewById(R.id.cancelBtn);
        this.sureButton = findViewById(R.id.sureBtn);

        this.cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCancel(GCAuthRealNameDialog.getSelf(GCAuthRealNameDialog.this));
                }
            }
        });
        this.sureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Both inputs are passed exactly as typed, with no trimming or validation.
                    listener.onSure(GCAuthRealNameDialog.getSelf(GCAuthRealNameDialog.this), userNameInput.getText().toString(), userIdInput.getText().toString());
                }
            }
        });
    }

    public GCAuthRealNameDialog setMessage(String message) {
        this.message = message;
        return this.self;
    }

    public GCAuthRealNameDialog setListener(OnRealNameListener listener) {
        this.listener = listener;
        return this.self;
    }

    @Override
    public void show() {
        // super.show runs onCreate on the first show, and onCreate binds messageView. Applying the
        // message before that point would find the view unbound.
        super.show();
        showMessage();
    }

    public interface OnRealNameListener {
        void onSure(Dialog dialog, String userName, String userid);

        void onCancel(Dialog dialog);
    }

}
