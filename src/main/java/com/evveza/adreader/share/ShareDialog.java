package com.evveza.adreader.share;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evveza.common.base.YYBottomSheetDialogFragment;

/**
 * The share sheet: what is shared (title, text, the sharer's nickname) and the share targets.
 * Sharing goes through the share SDK, which cannot be had: {@link ShareTarget} stands in for it
 * and answers as a user who cancels.
 */
public class ShareDialog extends YYBottomSheetDialogFragment {

    /** What the page that opened the sheet hears; a page that keeps no share state ignores it. */
    public interface ShareListener {
        default void onShareResult(int channel, boolean success) {
        }
    }

    /** Stand-in for the share SDK (WeChat, QQ ...). */
    public static final class ShareTarget {
        private ShareTarget() {
        }

        /** Shares to channel; answers whether the user finished the share: always a cancel. */
        public static boolean share(int channel, String title, String content, String imageUrl) {
            return false;
        }
    }

    public static final int CHANNEL_WECHAT = 1;
    public static final int CHANNEL_MOMENTS = 2;

    /** Kotlin-style factory, as the callers use it. */
    public static final Companion Companion = new Companion();

    public static final class Companion {
        private Companion() {
        }

        public ShareDialog newInstance(int type, String title, String content, String nickName, String imageUrl,
                                       String token, String author, String source) {
            ShareDialog dialog = new ShareDialog();
            Bundle args = new Bundle();
            args.putInt("type", type);
            args.putString("title", title);
            args.putString("content", content);
            args.putString("nickName", nickName);
            args.putString("imageUrl", imageUrl);
            args.putString("token", token);
            args.putString("author", author);
            args.putString("source", source);
            dialog.setArguments(args);
            return dialog;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xFFFFFFFF);
        TextView title = new TextView(inflater.getContext());
        title.setText(args.getString("title"));
        root.addView(title);
        TextView content = new TextView(inflater.getContext());
        content.setText(args.getString("content"));
        root.addView(content);
        LinearLayout targets = new LinearLayout(inflater.getContext());
        targets.addView(targetButton(inflater, "微信好友", CHANNEL_WECHAT, args));
        targets.addView(targetButton(inflater, "朋友圈", CHANNEL_MOMENTS, args));
        root.addView(targets);
        return root;
    }

    private Button targetButton(LayoutInflater inflater, String label, int channel, Bundle args) {
        Button button = new Button(inflater.getContext());
        button.setText(label);
        button.setOnClickListener(v -> {
            boolean success = ShareTarget.share(channel, args.getString("title"), args.getString("content"), args.getString("imageUrl"));
            if (getActivity() instanceof ShareListener) {
                ((ShareListener) getActivity()).onShareResult(channel, success);
            }
            dismissAllowingStateLoss();
        });
        return button;
    }
}
