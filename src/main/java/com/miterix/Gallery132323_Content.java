/*
 * Shows one gallery photo full size on a detail screen whose Up target is the first loadable class
 * named in activity_000_classes. onCreate runs the base setup first, which inflates
 * photo_content_main, then builds the asset path from the index_position extra and asks the shared
 * ImageLoader for it. The view is tagged with that path so the asynchronous callback sets the
 * photo only while the tag still matches.
 */
package com.miterix;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.widget.ImageView;

/**
 * Detail screen: the photo at the "index_position" extra, full size. Up returns to the gallery.
 */
public class Gallery132323_Content extends AndromoActivity
{
    /**
     * Shared by all instances; it holds no state and only searches the parent class names.
     */
    private static AndromoActivity.ParentNavigator navHelper = new AndromoActivity.ParentNavigator();

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setToolbarTitle(R.string.Gallery132323_activity_title);

        // A missing extra opens the first photo, at position 0.
        int position = getIntent().getIntExtra("index_position", 0);
        String photo = "Gallery132323/" + "gallery_757817_627311_132323/"
                + getResources().getStringArray(R.array.Gallery132323_photo_files)[position];
        ImageView photoView = findViewById(R.id.photo);
        // The tag must be set before loading so that ImageLoadCallback's check matches this path.
        photoView.setTag(photo);
        BitmapDrawable bmp = ImageLoader.getInstance(this).loadDrawable(photo,
                new ImageLoadCallback(photoView, photo));
        // Non-null only on a cache hit; otherwise the callback sets the photo later.
        if (bmp != null)
        {
            photoView.setImageDrawable(bmp);
        }
    }

    @Override
    protected void setContentView()
    {
        setContentView(R.layout.photo_content_main);
    }

    @Override
    protected String getActivityTitleForAnalytics()
    {
        return getString(R.string.Gallery132323_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics()
    {
        return "Photo Detail";
    }

    @Override
    protected boolean getHandleCustomWindowColor()
    {
        return false;
    }

    @Override
    public String[] getParentClassNamesArray()
    {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isDetailActivity()
    {
        return true;
    }

    @Override
    protected boolean isParentReachable()
    {
        return navHelper.isReachable(this, "material");
    }

    @Override
    protected boolean isToolbarEnabled()
    {
        return true;
    }
}
