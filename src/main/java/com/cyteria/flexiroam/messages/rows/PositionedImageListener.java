/*
 * Base for image-loader listeners tied to a list position. Each of the four loader callbacks
 * compares the view's tag with the stored position and forwards to showProgress, hideProgress or
 * showImage only when they match. Failure and cancellation both lead to hideProgress.
 */
package com.cyteria.flexiroam.messages.rows;

import android.graphics.Bitmap;
import android.view.View;

import com.jalvatra.util.Logger;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * Forwards loader callbacks only while the view's tag still matches the position it was started for.
 */
public abstract class PositionedImageListener extends SimpleImageLoadingListener {

    private int position;

    public PositionedImageListener(int position) {
        this.position = position;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
        // The tag must be an Integer: a null tag throws NullPointerException, and any other type
        // throws ClassCastException. For example, a row recycled from position 3 to 7 has tag 7,
        // so a load begun for position 3 is ignored.
        if (((Integer) view.getTag()).intValue() == position) {
            Logger.debug("zxz onStart");
            showProgress(imageUri, view);
        } else {
            Logger.debug("zxz onStartBlocked");
        }
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        if (((Integer) view.getTag()).intValue() == position) {
            hideProgress(imageUri, view);
        }
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        if (((Integer) view.getTag()).intValue() == position) {
            Logger.debug("zzz not blocked for pos: " + position);
            showImage(imageUri, view, loadedImage);
        } else {
            Logger.debug("zzz blocked");
        }
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
        if (((Integer) view.getTag()).intValue() == position) {
            hideProgress(imageUri, view);
        }
    }

    public abstract void hideProgress(String imageUri, View view);

    public abstract void showProgress(String imageUri, View view);

    public abstract void showImage(String imageUri, View view, Bitmap loadedImage);
}
