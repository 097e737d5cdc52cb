package com.miterix;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

/**
 * Sets a loaded photo on its view, but only while the view's tag still names that photo: a
 * recycled view may since have been bound to another one.
 */
public class ImageLoadCallback
{
    private final ImageView view;
    private final String photo;

    public ImageLoadCallback(ImageView view, String photo)
    {
        this.view = view;
        this.photo = photo;
    }

    public void imageLoaded(BitmapDrawable drawable)
    {
        if (photo.equals(view.getTag()))
        {
            view.setImageDrawable(drawable);
        }
    }
}
