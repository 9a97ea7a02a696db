package com.evveza.adreader.ui.read;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evveza.adreader.view.dlg.base.DialogCard;
import com.evveza.common.base.YYBottomSheetDialogFragment;

/**
 * The reading award sheet: a read-time award is ready; take it now or watch a video for more.
 * The host activity is the AwardListener that claims it.
 */
public class ReadAwardSheetFragment extends YYBottomSheetDialogFragment {

    private static final String ARG_TYPE = "type";
    private static final String ARG_TITLE = "title";

    public interface AwardListener {
        /** Takes the award of type as it is. */
        void rightGet(int type);

        /** Takes the award of type through a reward video. */
        void showVideo(int type);

        /** The sheet's close button. */
        void onDlgClose();

        /** The sheet went (any way). */
        void dismiss();
    }

    private AwardListener listener;

    public static ReadAwardSheetFragment newInstance(int type, String title) {
        ReadAwardSheetFragment fragment = new ReadAwardSheetFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_TYPE, type);
        args.putString(ARG_TITLE, title);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (context instanceof AwardListener) {
            listener = (AwardListener) context;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        final int type = args.getInt(ARG_TYPE);
        String title = args.getString(ARG_TITLE);
        LinearLayout card = DialogCard.create(inflater.getContext(), title == null || title.isEmpty() ? "阅读奖励" : title, "");
        DialogCard.button(card, "看视频领取更多", true, v -> {
            if (listener != null) {
                listener.showVideo(type);
            }
            dismissAllowingStateLoss();
        });
        DialogCard.button(card, "直接领取", false, v -> {
            if (listener != null) {
                listener.rightGet(type);
            }
            dismissAllowingStateLoss();
        });
        DialogCard.button(card, "关闭", false, v -> {
            if (listener != null) {
                listener.onDlgClose();
            }
            dismissAllowingStateLoss();
        });
        return card;
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        if (listener != null) {
            listener.dismiss();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }
}
