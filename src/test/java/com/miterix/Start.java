/*
 * Runs as a plain program: main runs this class's one JUnit test through JUnitCore, prints each
 * failure's trace and exits 0 or 1 on the result. The test resolves the launcher activity from the
 * package manager rather than naming it, and builds it under Robolectric with native graphics so
 * that drawing produces real pixels. It then waits for the grid's thumbnails and renders the
 * window to a PNG. The two wait helpers are shared with the other tests, which cannot see a photo
 * until the looper delivers the decode.
 */
package com.miterix;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: launches the app's MAIN/LAUNCHER activity under Robolectric, lets the thumbnails load,
 * prints the title and the number of tiles, and writes target/gallery.png. Not a test.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start
{
    public static void main(String[] args)
    {
        Result result = JUnitCore.runClasses(Start.class);
        for (Failure failure : result.getFailures())
        {
            System.err.println(failure.getTrace());
        }
        // The exit status reports whether the run had any failure.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception
    {
        // setPackage limits resolution to this app's own MAIN/LAUNCHER activity.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ActivityInfo info = RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(launch, 0).activityInfo;
        Activity activity = Robolectric.buildActivity(Class.forName(info.name).asSubclass(Activity.class), launch)
                .setup().get();
        RecyclerView recycler = activity.findViewById(R.id.recycler);
        waitForThumbnails(recycler);
        System.out.println("Title: " + activity.getTitle());
        System.out.println("Tiles: " + recycler.getChildCount());

        // Draws the decor view so that the action bar and grid both appear in the image; its size
        // comes from the layout done by setup().
        View screen = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // Relative path: target/ must exist in the working directory, or FileOutputStream throws.
        try (OutputStream out = new FileOutputStream("target/gallery.png"))
        {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen: target/gallery.png");
    }

    /** Runs the main looper until every tile shows its thumbnail. */
    static void waitForThumbnails(RecyclerView recycler) throws InterruptedException
    {
        // Only the children laid out now are waited for; tiles off screen are not.
        for (int i = 0; i < recycler.getChildCount(); i++)
        {
            waitForPhoto(recycler.getChildAt(i).findViewById(R.id.thumbnail));
        }
    }

    /** Runs the main looper until the view shows a photo, or fails after ten seconds. */
    static void waitForPhoto(ImageView view) throws InterruptedException
    {
        long deadline = System.currentTimeMillis() + 10000;
        while (view.getDrawable() == null)
        {
            if (System.currentTimeMillis() > deadline)
            {
                throw new AssertionError("the photo did not load");
            }
            Thread.sleep(10);
            // Each idle runs the tasks posted so far, including ImageLoader's cache put and
            // callback.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
