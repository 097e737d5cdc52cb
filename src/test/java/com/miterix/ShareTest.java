/*
 * Checks the gallery's share action end to end. The context menu's second item starts a chooser
 * that wraps an ACTION_SEND of a JPEG, whose stream URI points at FileAssetProvider, and reading
 * that URI yields the asset's bytes. A URI that names no asset must fail with
 * FileNotFoundException.
 */
package com.miterix;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import java.io.FileNotFoundException;
import java.io.InputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShareTest
{
    /**
     * FileAssetProvider's authority; the asset path follows the slash.
     */
    static final String BASE_URI = "content://com.miterix.provider.FileAssetProvider/";

    @Test
    public void shareSendsThePhotoThroughTheProvider() throws Exception
    {
        Gallery132323 gallery = Robolectric.buildActivity(Gallery132323.class).setup().get();
        String[] files = gallery.getResources().getStringArray(R.array.Gallery132323_photo_files);
        // Tiles 0 and 3 are shared in turn from the same gallery, so each pass reads the intent
        // that pass started.
        for (int tile : new int[] { 0, 3 })
        {
            // Item 1 is the second entry in the long-press menu.
            WallpaperTest.chooseFromMenu(gallery, tile, 1);

            Intent chooser = shadowOf(gallery).getNextStartedActivity();
            assertEquals(gallery.getString(R.string.share_using), chooser.getStringExtra(Intent.EXTRA_TITLE));
            Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SEND, send.getAction());
            assertEquals("image/jpeg", send.getType());
            Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
            assertEquals(Uri.parse(BASE_URI + GalleryTest.FOLDER + files[tile]), stream);
            try (InputStream shared = gallery.getContentResolver().openInputStream(stream);
                 InputStream asset = gallery.getAssets().open(GalleryTest.FOLDER + files[tile]))
            {
                // Byte-for-byte equality shows that the provider streams the asset unchanged.
                assertArrayEquals(asset.readAllBytes(), shared.readAllBytes());
            }
        }
    }

    @Test(expected = FileNotFoundException.class)
    public void aUriThatNamesNoAssetIsNotFound() throws Exception
    {
        Gallery132323 gallery = Robolectric.buildActivity(Gallery132323.class).setup().get();
        // openFd fails for the missing name, and the provider turns that failure into the expected
        // exception.
        gallery.getContentResolver().openInputStream(Uri.parse(BASE_URI + GalleryTest.FOLDER + "missing.jpg"));
    }
}
