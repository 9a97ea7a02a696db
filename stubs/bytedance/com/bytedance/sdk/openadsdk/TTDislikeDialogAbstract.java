// Stand-in for the Bytedance (Pangle/CSJ) ad SDK: an app-made dislike dialog
package com.bytedance.sdk.openadsdk;

import android.app.Dialog;
import android.content.Context;

public abstract class TTDislikeDialogAbstract extends Dialog {
    protected TTDislikeDialogAbstract(Context context) {
        super(context);
    }
}
