package com.elravo.sdk.common.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.elravo.api.delegate.SimpleImageDecodeListener;
import com.elravo.sdk.business.engine.AppContextHolder;

/**
 * Fetches and decodes the SDK's network images through Glide.
 */
public class SdkImgLoader {

    public static SdkImgLoader getInstance() {
        return InstanceHolder.instance;
    }

    public void decodeNetImage(final String url, final SimpleImageDecodeListener listener) {
        Context context = AppContextHolder.getApplicationContext();
        if (context == null || url == null) {
            if (listener != null) {
                listener.onImageDecoded(url, false, null);
            }
            return;
        }
        Glide.with(context).asBitmap().load(url).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                if (listener != null) {
                    listener.onImageDecoded(url, true, resource);
                }
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                if (listener != null) {
                    listener.onImageDecoded(url, false, null);
                }
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        });
    }

    private static class InstanceHolder {
        static final SdkImgLoader instance = new SdkImgLoader();
    }
}
