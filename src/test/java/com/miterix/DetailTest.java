/*
 * Robolectric tests of the path from the gallery grid to the detail screen and back. The first
 * test taps tile 1, catches the intent the gallery starts, builds the detail screen from it and
 * checks that it shows the photo at index 1 under the gallery's title. The second checks that Up
 * is shown only on the detail screen, and that pressing it starts the gallery with CLEAR_TOP and
 * finishes the detail screen.
 */
package com.miterix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActionBar;
import android.content.Intent;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DetailTest
{
    @Test
    public void tapOnATileOpensTheDetailScreenWithThatPhoto() throws Exception
    {
        Gallery132323 gallery = Robolectric.buildActivity(Gallery132323.class).setup().get();
        gallery.recyclerView.findViewHolderForAdapterPosition(1).itemView.performClick();

        Intent intent = shadowOf(gallery).getNextStartedActivity();
        assertEquals(Gallery132323_Content.class.getName(), intent.getComponent().getClassName());
        Gallery132323_Content detail = Robolectric.buildActivity(Gallery132323_Content.class, intent).setup().get();
        ImageView photo = detail.findViewById(R.id.photo);
        // The decode is asynchronous, so the looper must run until the drawable lands before
        // comparing.
        Start.waitForPhoto(photo);
        String file = detail.getResources().getStringArray(R.array.Gallery132323_photo_files)[1];
        // With the photo loaded, this call is a cache hit that returns the same drawable instance,
        // so the null callback is never used.
        assertSame(ImageLoader.getInstance(detail).loadDrawable(GalleryTest.FOLDER + file, null), photo.getDrawable());
        assertEquals(gallery.getTitle(), detail.getTitle());
    }

    @Test
    public void upReturnsToTheGalleryWhichHasNoUp()
    {
        Gallery132323 gallery = Robolectric.buildActivity(Gallery132323.class).setup().get();
        assertEquals(0, gallery.getActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);

        Intent open = new Intent(gallery, Gallery132323_Content.class).putExtra("index_position", 3);
        Gallery132323_Content detail = Robolectric.buildActivity(Gallery132323_Content.class, open).setup().get();
        assertTrue((detail.getActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        // clickMenuItem returns true because onOptionsItemSelected found a parent and handled
        // home.
        assertTrue(shadowOf(detail).clickMenuItem(android.R.id.home));

        Intent up = shadowOf(detail).getNextStartedActivity();
        assertEquals(Gallery132323.class.getName(), up.getComponent().getClassName());
        assertTrue((up.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(detail.isFinishing());
    }
}
