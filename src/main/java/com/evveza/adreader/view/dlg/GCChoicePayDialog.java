/*
 * Shows a modal dialog with two payment buttons and a cancel button, along with the amount to pay.
 * setAmount stores the amount in fen, and it is rendered after super.show, once onCreate has bound
 * the message view. Each payment button only forwards a numeric pay type to the listener: 3 for
 * aliPayButton and 2 for wxPayButton. Nothing here dismisses the dialog.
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

import java.util.Formatter;

public class GCChoicePayDialog extends Dialog {
    public  TextView messageView;
    public  Button cancelButton;
    public  Button aliPayButton;
    public  Button wxPayButton;
    public OnPayListener listener;
    private GCChoicePayDialog self = null;
    /**
     * Holds the amount in hundredths of a yuan; 0 means no amount text is written.
     */
    public int amountFen = 0;

    public GCChoicePayDialog(@NonNull Context context) {
        super(context, R.style.GameCenterDialog);
        this.self = this;
    }

    public static GCChoicePayDialog getSelf(GCChoicePayDialog pojo) {
        return pojo.self;
    }

    private void showAmount() {
        // With a zero amount, the layout's default message stays in place.
        if (this.amountFen == 0) {
            return;
        }
        // Converts fen to yuan with two decimals: 1999 becomes 19.99 and 5 becomes 0.05.
        String v = new Formatter().format("%.2f", (float) this.amountFen / 100f).toString();
        this.messageView.setText("支付金额：" + v + "元");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.game_center_choice_pay);

        setCanceledOnTouchOutside(false);
        initViews();

    }

    public void initViews() {
        this.messageView = findViewById(R.id.message);
        this.cancelButton = findViewById(R.id.cancelBtn);
        this.aliPayButton = findViewById(R.id.payAliBtn);
        this.wxPayButton = findViewById(R.id.payWxBtn);

        this.cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCancel(GCChoicePayDialog.getSelf(GCChoicePayDialog.this));
                }
            }
        });
        this.aliPayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Pay type 3 identifies this button to the listener, which must tell it apart
                    // from the 2 sent by wxPayButton.
                    listener.onPay(GCChoicePayDialog.getSelf(GCChoicePayDialog.this), 3);
                }
            }
        });

        this.wxPayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onPay(GCChoicePayDialog.getSelf(GCChoicePayDialog.this), 2);
                }
            }
        });
    }

    public GCChoicePayDialog setAmount(int amount) {
        this.amountFen = amount;
        return this.self;
    }

    public GCChoicePayDialog setListener(OnPayListener listener) {
        this.listener = listener;
        return this.self;
    }

    @Override
    public void show() {
        // Must come after super.show, which triggers onCreate and binds messageView on the first
        // show.
        super.show();
        showAmount();
    }

    public interface OnPayListener {
        void onPay(Dialog dialog, int payType);

        void onCancel(Dialog dialog);
    }

}
