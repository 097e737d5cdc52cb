/*
 * Checks that the gallery opens with one tile per entry of Gallery132323_photo_index_files. Each
 * thumbnail must be square, sized to an equal share of the screen width, and show the cached
 * drawable for its index file.
 */
package com.miterix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.support.v7.widget.GridLayoutManager;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest
{
    /**
     * Asset folder that holds the gallery's photos; other tests build asset paths and provider
     * URIs from it.
     */
    static final String FOLDER = "Gallery132323/gallery_757817_627311_132323/";

    @Test
    public void opensWithASquareThumbnailPerIndexEntry() throws Exception
    {
        Gallery132323 gallery = Robolectric.buildActivity(Gallery132323.class).setup().get();
        Start.waitForThumbnails(gallery.recyclerView);

        String[] index = gallery.getResources().getStringArray(R.array.Gallery132323_photo_index_files);
        assertEquals(index.length, gallery.recyclerView.getChildCount());
        // Integer division: for example, 1080 px over 3 spans gives 360 px per side.
        int size = gallery.getResources().getDisplayMetrics().widthPixels
                / ((GridLayoutManager) gallery.layoutManager).getSpanCount();
        for (int i = 0; i < index.length; i++)
        {
            ImageView thumbnail = gallery.recyclerView.getChildAt(i).findViewById(R.id.thumbnail);
            ViewGroup.LayoutParams params = thumbnail.getLayoutParams();
            assertEquals(size, params.width);
            assertEquals(size, params.height);
            // The thumbnail is already loaded, so this is a cache hit that returns the very
            // drawable the view shows.
            assertSame(ImageLoader.getInstance(gallery).loadDrawable(FOLDER + index[i], null),
                    thumbnail.getDrawable());
        }
    }
}
