/*
 * Robolectric tests, pinned to API 28, of the context menu's first item, set as wallpaper. With
 * storage permission granted, the tile's photo is copied into a named Pictures folder and offered
 * through a chooser that wraps ACTION_ATTACH_DATA on a MediaStore image row. With the rationale
 * flag set, a dialog asks first, and only its positive button requests the permission. With no app
 * to resolve the chooser, the photo is set on WallpaperManager directly, and a toast confirms it
 * after the change broadcast. The helpers are shared with ShareTest.
 */
package com.miterix;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 28)
public class WallpaperTest
{
    /** Long-presses the tile and chooses the context menu's item at that place in the list. */
    static void chooseFromMenu(Gallery132323 gallery, int tile, int item)
    {
        // The long press opens the menu as an AlertDialog, which getLatestDialog then finds.
        gallery.recyclerView.findViewHolderForAdapterPosition(tile).itemView.performLongClick();
        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        shadowOf(menu).clickOnItem(item);
    }

    /** Asserts that the named copy in Pictures/Luxury Car Brands holds the tile's photo. */
    static void assertCopied(Gallery132323 gallery, String copy, int tile) throws Exception
    {
        String file = gallery.getResources().getStringArray(R.array.Gallery132323_photo_files)[tile];
        // Copies land in the public Pictures directory, under the named folder.
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "Luxury Car Brands");
        try (InputStream asset = gallery.getAssets().open(GalleryTest.FOLDER + file))
        {
            assertArrayEquals(asset.readAllBytes(), Files.readAllBytes(new File(folder, copy).toPath()));
        }
    }

    @Test
    public void setAsWallpaperCopiesThePhotoAndOffersItsMediaStoreRow() throws Exception
    {
        Gallery132323 gallery = Robolectric.buildActivity(Gallery132323.class).setup().get();
        // Granting first means no permission request is made, so the copy happens at once.
        shadowOf(gallery.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);

        chooseFromMenu(gallery, 0, 0);
        // The second copy does not overwrite the first: it gets the next name, wallpaper1.jpg, as
        // the loop checks.
        chooseFromMenu(gallery, 2, 0);

        String[] copies = { "wallpaper.jpg", "wallpaper1.jpg" };
        int[] tiles = { 0, 2 };
        for (int i = 0; i < 2; i++)
        {
            assertCopied(gallery, copies[i], tiles[i]);
            // Started intents come back in start order, so pass 0 reads tile 0's chooser.
            Intent chooser = shadowOf(gallery).getNextStartedActivity();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
            // The data URI is a row under the external images table, so the copy was inserted into
            // MediaStore.
            assertTrue(attach.getData().toString().startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/"));
        }
    }

    @Test
    public void rationaleDialogAsksForThePermissionOnlyFromItsPositiveButton() throws Exception
    {
        Gallery132323 gallery = Robolectric.buildActivity(Gallery132323.class).setup().get();
        // The permission is not granted and a rationale is requested, so the set action must show
        // the explanation dialog first.
        shadowOf(gallery.getPackageManager())
                .setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);

        chooseFromMenu(gallery, 1, 0);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(gallery.getString(R.string.file_save_permission_request), shadowOf(dialog).getMessage());
        // After the negative button and a looper run, no permission request may have been made.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(gallery).getLastRequestedPermission());

        chooseFromMenu(gallery, 1, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.PermissionsRequest request = shadowOf(gallery).getLastRequestedPermission();
        // The results below are delivered with this same code, 2.
        assertEquals(2, request.requestCode);
        assertArrayEquals(new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, request.requestedPermissions);

        // Clears earlier starts so that the null check below sees only what the results cause.
        shadowOf(gallery).clearNextStartedActivities();
        // A refusal or a cancelled request does nothing; a grant sets the long-pressed tile's photo.
        gallery.onRequestPermissionsResult(2, request.requestedPermissions, new int[] { PackageManager.PERMISSION_DENIED });
        gallery.onRequestPermissionsResult(2, request.requestedPermissions, new int[0]);
        assertNull(shadowOf(gallery).getNextStartedActivity());
        // The application is granted the permission too, before the granted result is delivered.
        shadowOf(gallery.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        gallery.onRequestPermissionsResult(2, request.requestedPermissions, new int[] { PackageManager.PERMISSION_GRANTED });
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(gallery).getNextStartedActivity().getAction());
        // Tile 1 was the last tile long-pressed, and its copy takes the first name because the
        // earlier attempts copied nothing.
        assertCopied(gallery, "wallpaper.jpg", 1);
    }

    @Test
    public void withNoAppForTheChooserTheWallpaperIsSetFromThePhoto() throws Exception
    {
        Gallery132323 gallery = Robolectric.buildActivity(Gallery132323.class).setup().get();
        shadowOf(gallery.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // checkActivities makes startActivity throw when nothing resolves the intent, which is the
        // case this test covers.
        shadowOf(gallery.getApplication()).checkActivities(true);

        chooseFromMenu(gallery, 3, 0);
        Bitmap wallpaper = shadowOf(WallpaperManager.getInstance(gallery)).getBitmap(WallpaperManager.FLAG_SYSTEM);
        // Tile 3 is photo4.jpg, so the wallpaper must match that asset decoded the same way.
        Bitmap photo = BitmapFactory.decodeStream(gallery.getAssets().open(GalleryTest.FOLDER + "photo4.jpg"));
        assertTrue(wallpaper.sameAs(photo));
        // The toast waits for the wallpaper-changed broadcast, so the test sends it and runs the
        // looper to deliver it.
        gallery.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(gallery.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());
    }
}
