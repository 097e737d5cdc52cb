/*
 * Shows a grid of square thumbnails listed in a string-array resource of asset names, and lets the
 * user open a detail screen, share an image or set it as wallpaper. onCreate sizes the tiles from
 * the display, builds the grid and registers a receiver for wallpaper-change broadcasts, which
 * onDestroy unregisters. A long press builds a context menu whose item id is the adapter position
 * and whose group id is the action, and onContextItemSelected decodes both. Setting a wallpaper
 * needs write-storage permission, so the position is held in selectedPosition while the request is
 * pending and onRequestPermissionsResult resumes from it. The wallpaperPending flag links
 * setWallpaper and the receiver, so the success toast appears only after a direct wallpaper write
 * started here.
 */
package com.miterix;

import android.Manifest;
import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Gallery132323 extends AndromoActivity implements PhotoClickListener
{
 
    ThumbnailAdapter adapter;
    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;
    /**
     * Set to 2 before any permission request; onRequestPermissionsResult handles only code 2, and
     * PermissionRationaleListener reads this field when the user taps OK.
     */
    int permissionRequestCode;
    /**
     * -1 marks the value as not yet read; onCreate fills it from AppSettings.readValue only while
     * it is still -1.
     */
    int cachedValue = -1;
    private int selectedIndex = -1;
    /**
     * Set true just before a direct WallpaperManager.setStream call, cleared when that call fails
     * or when the wallpaper-changed broadcast is handled.
     */
    private boolean wallpaperPending = false;
    
    /**
     * Both flags are static so the static ThumbnailHolder can read them; they decide which context
     * menu entries exist and whether a holder registers a context-menu listener at all.
     */
    private static boolean shareEnabled = true;
    private static boolean wallpaperEnabled = !WallpaperSupport.isDisabled();
    
    private static AndromoActivity.ParentNavigator navHelper = new AndromoActivity.ParentNavigator();
   
    /**
     * The position waiting for the permission answer; it is written before the request and read
     * again in onRequestPermissionsResult.
     */
    private int selectedPosition;

    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();
   
    /**
     * Tile edge in pixels and number of grid columns, both computed in onCreate from the display
     * size.
     */
    private int thumbnailSize = 0;
    private int columnCount = 0;
    /**
     * 1 selects a spaced grid; 0 or any other value selects a vertical list.
     */
    private int layoutType = 1;
    /**
     * Registered in onCreate for ACTION_WALLPAPER_CHANGED, which also fires for wallpaper changes
     * made elsewhere.
     */
    private final class WallpaperReceiver extends BroadcastReceiver
    {
        private WallpaperReceiver()
        {
        }

        @Override
        public final void onReceive(Context context, Intent intent)
        {
            // The flag filters out changes this activity did not start, and clearing it keeps a
            // later, unrelated change from showing the toast again.
            if (wallpaperPending)
            {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    // Copies the asset into the public Pictures folder and returns the file URI of the copy,
    // or null if the copy fails
    private Uri copyToPictures (int position, boolean modeWallpaper)
    {
        String assetPath = getPhotoPath(position);
        if (assetPath != "")
        {
            Uri uri = Uri.parse(assetPath);
            if (uri != null)
            {
                String filename = uri.getLastPathSegment();
                // The extension keeps its dot, so "car.png" gives ".png".
                String fileExt = filename.substring(filename.lastIndexOf("."));
                // In wallpaper mode the base name becomes "wallpaper" and the extension is kept,
                // so "car.png" is saved as "wallpaper.png", or "wallpaper1.png" if that name is
                // taken.
                if (modeWallpaper)
                {
                    
                    if (filename != null && ! "".equals(filename))
                    {
                        fileExt = filename.substring(filename.lastIndexOf("."));
                        filename = "wallpaper";
                    }
                    else
                    {
                        filename = "wallpaper";
                        fileExt = ".jpg";
                    }
                }
                else
                {
                    // Outside wallpaper mode the asset's own file name is kept.
                    if (filename != null && ! "".equals(filename))
                    {
                    }
                    else
                    {
                        filename = "image";
                        fileExt = ".jpg";
                    }
                }
                File dstDir = null;
                String dstUriStr = null;
                // From FROYO on, the public Pictures directory comes from the platform API; older
                // builds put together the same path under the external storage root by hand.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
                {
                    dstDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator
                            + "Luxury Car Brands");
                }
                else
                {
                    dstDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator
                            + "Luxury Car Brands");
                }
                if (!dstDir.exists())
                {
                    dstDir.mkdirs();
                }
                dstUriStr = dstDir.getAbsolutePath();
                if (dstUriStr != null)
                {
                    dstUriStr = uniqueFileUri(dstUriStr, filename, fileExt);
                }
                Uri returnUri = null;
                File dstFile = null;
                if (dstUriStr != null)
                {
                    // Parsing the URI back gives the plain filesystem path needed to open the
                    // destination File.
                    returnUri = Uri.parse(dstUriStr);
                    if (returnUri != null)
                    {
                        dstFile = new File(returnUri.getPath());
                    }
                }
                {
                    if (dstFile != null)
                    {
                        try
                        {
                            // openFd works only on assets stored uncompressed in the package; a
                            // compressed asset makes it throw IOException, which lands in the
                            // catch below.
                            AssetFileDescriptor afd = getResources().getAssets()
                            .openFd(assetPath);
                            copyAssetToFile(afd, dstFile);
                            
                            // Asks the media scanner to index the new file so it appears in the
                            // MediaStore and in gallery apps.
                            Intent  intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, returnUri);
                            sendBroadcast(intent);
                            return returnUri;
                        }
                        catch (IOException e)
                        {
                            e.printStackTrace();
                            // A partial copy is removed and not offered as wallpaper.
                            dstFile.delete();
                            return null;
                        }
                    }
                }
                return returnUri;
            }
        }
        return null;
    }
    private static String uniqueFileUri(String path, String filename, String extension)
    {
        String basename = filename + extension;
        File test = new File(path, basename);
        int duplicateCounter = 0;
        while (test.exists())
        {
            duplicateCounter++;
            basename = filename + duplicateCounter + extension;
            test = new File(path, basename);
        }
        return ("file://" + path + File.separator + basename);
    }


    /**
     * Streams the asset into the file through 8 KB buffers. Errors are logged and rethrown, so
     * copyToPictures can delete the partial file. Closing the buffered output flushes it, so a
     * failed final write also comes out here as an IOException.
     */
    private static void copyAssetToFile(AssetFileDescriptor afd, File copyTo) throws IOException
    {
        OutputStream out = null;
        InputStream in = null;
        try
        {
            in = new BufferedInputStream(afd.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(copyTo));
            byte[] buf = new byte[8192];
            int len;
            // read returns -1 at end of stream, and only len bytes are written because the last
            // chunk is usually shorter than the buffer.
            while ((len = in.read(buf)) != -1)
            {
                out.write(buf, 0, len);
            }
        }
        catch (IOException ioEx)
        {
            ioEx.printStackTrace();
            throw ioEx;
        }
        finally
        {
            try
            {
                if (in != null)
                {
                    in.close();
                }
                if (out != null)
                {
                    out.close();
                }
            }
            catch (IOException e)
            {
                e.printStackTrace();
                throw e;
            }
        }
    }
    

    /**
     * Maps a grid position to an asset path by putting the gallery folder in front of the matching
     * entry of the photo_files array. This array differs from the one the adapter shows but is
     * indexed by the same position. An empty entry yields "", and a position past the end throws
     * ArrayIndexOutOfBoundsException.
     */
    private String getPhotoPath(int photo)
    {
        String result = "";
        final Resources res = getResources();
        String[] files = res.getStringArray(R.array.Gallery132323_photo_files);
        if (files[photo] != "")
        {
            result = "Gallery132323/" + "gallery_757817_627311_132323/" + files[photo];
        }
        return result;
    }

    /**
     * Uses one of two ways. Before GINGERBREAD, and only when WallpaperUtils.prefersChooser() is
     * false, the asset is streamed straight into WallpaperManager. Otherwise the asset is copied
     * to Pictures, given a MediaStore content URI and offered to other apps through an
     * ACTION_ATTACH_DATA chooser, with a direct write as the last fallback.
     */
    private void  setWallpaper (int position)
    {
        if (wallpaperEnabled)
        {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperUtils.prefersChooser())
            {
                String assetPath = getPhotoPath(position);
                if (assetPath != "")
                {
                    try
                    {
                        // Raised before setStream so that the broadcast that setStream triggers
                        // finds it set; it is reset when the write fails.
                        wallpaperPending = true;
                        InputStream istr = getResources().getAssets()
                        .open(assetPath);
                        try
                        {
                            WallpaperManager.getInstance(this).setStream(istr);
                        }
                        finally
                        {
                            istr.close();
                        }
                    }
                    catch (IOException e)
                    {
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper,
                                Toast.LENGTH_LONG).show();
                    }
                }
            }
            else if (wallpaperEnabled)
            {
                String assetPath = getPhotoPath(position);
                if (assetPath != "")
                {
                    // wallpaperEnabled is true on this branch, so the copy is made in wallpaper
                    // mode and named wallpaper*.ext.
                    Uri uri = copyToPictures(position, wallpaperEnabled);
                    if (uri == null)
                    {
                        Toast.makeText(this, R.string.failed_to_set_wallpaper,
                                Toast.LENGTH_LONG).show();
                        return;
                    }
                    File newFile = new File(uri.getPath());
                    Uri imgUri = null;
                    String path = newFile.getAbsolutePath();
                    // Looks up an existing MediaStore row by the file's path in the DATA column,
                    // because the scanner broadcast sent during the copy may already have indexed
                    // it.
                    Cursor cursor = getContentResolver().query(
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            new String[]
                            { MediaStore.Images.Media._ID },
                            MediaStore.Images.Media.DATA + "=? ", new String[]
                            { path }, null);
                    if (cursor != null && cursor.moveToFirst())
                    {
                        int id = cursor.getInt(cursor
                                .getColumnIndex(MediaStore.MediaColumns._ID));
                        imgUri = Uri.withAppendedPath(
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                String.valueOf(id));
                    }
                    else if (newFile.exists())
                    {
                        ContentValues values = new ContentValues();
                        values.put(MediaStore.Images.Media.DATA, path);
                        imgUri = getContentResolver().insert(
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                values);
                    }
                    if (cursor != null)
                    {
                        cursor.close();
                    }
                    if (imgUri != null)
                    {
    
                        // ACTION_ATTACH_DATA asks the receiving app to use the image, for example
                        // as a wallpaper; the read and write grants let that app open the content
                        // URI.
                        Intent wallpaperIntent = new Intent(
                                Intent.ACTION_ATTACH_DATA);
                        wallpaperIntent.setDataAndType(imgUri, "image/*");
                        wallpaperIntent.putExtra("mimeType", "image/*");
                        wallpaperIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        wallpaperIntent = Intent.createChooser(wallpaperIntent,
                                  getString(R.string.set_as_chooser_title));
                        
                        // The chooser is started as a new task.
                        wallpaperIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        try
                        {
                            startActivity(wallpaperIntent);
                        }
                        catch (ActivityNotFoundException e)
                        {
                            // No app handles the chooser: WallpaperUtils supplies a fallback when
                            // it has one, and otherwise the asset is streamed directly into
                            // WallpaperManager as on older builds.
                            if (WallpaperUtils.hasFallback())
                            {
                                WallpaperUtils.openFallback(this);
                            }
                            else
                            {
                                try
                                {
                                    if (assetPath != "")
                                    {
                                        // Same flag handling as the direct path above, so the
                                        // receiver can show the success toast.
                                        wallpaperPending = true;
                                        InputStream istr = getResources()
                                        .getAssets().open(assetPath);
                                        try
                                        {
                                            WallpaperManager
                                            .getInstance(this)
                                            .setStream(istr);
                                        }
                                        finally
                                        {
                                            istr.close();
                                        }
                                    }
                                }
                                catch (IOException ioEx)
                                {
                                    wallpaperPending = false;
                                    Toast.makeText(this, R.string.failed_to_set_wallpaper,
                                            Toast.LENGTH_LONG).show();
                                }
                                catch (NullPointerException npeEx)
                                {
                                }
                            }
                        }
                    }
                }
            }
        }
    }
 
    /**
     * Looks up the detail activity by name at runtime and passes the tapped position as
     * "index_position". CLEAR_TOP brings back an existing instance in the task instead of stacking
     * a new one. If the class is missing, the tap does nothing.
     */
    @Override
    public final void onPhotoClick (int position)
    {
        try
        {
            Class<?> clazz = Class.forName("com.miterix.Gallery132323_Content");
            Intent intent = new Intent(this, clazz);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("index_position", position);
            ActivityLauncher.start(this, intent);
        }
        catch (ClassNotFoundException ignoreEx)
        {
        }
    }
    
    
    @Override
    protected String getActivityTitleForAnalytics ()
    {
        // The title and the fixed type string below are what this screen reports for analytics.
        return getString(R.string.Gallery132323_activity_title);
    }
    
    @Override
    protected String getActivityTypeForAnalytics()
    {
        return "Photo Index";
    }
    
    @Override
    protected boolean getHandleCustomWindowColor()
    {
        return false;
    }
    

    @Override
    public String[] getParentClassNamesArray()
    {
        // The parent activity class names come from a resource array, not from code.
        return getResources().getStringArray(R.array.activity_000_classes);
    }
    
    @Override
    protected boolean isDetailActivity()
    {
        return false;
        }
    
    @Override
    protected boolean isParentReachable()
    {
        return navHelper.isReachable(this,  "material");
        }
    
    @Override
    protected boolean isToolbarEnabled()
    {
        return true;
    }


    @Override
    public void onBackPressed ()
    {
        super.onBackPressed();
    }

    /**
     * The menu item id carries the adapter position set in onCreateContextMenu, and the group id
     * picks the action: 1 wallpaper, 3 share, 2 consumed with no action. An id of
     * RecyclerView.NO_POSITION goes to the superclass.
     */
    @Override
    public boolean onContextItemSelected (MenuItem menuItem)
    {
        boolean handled = false;
        int index = menuItem.getItemId();
        if (index != RecyclerView.NO_POSITION)
        {
            switch (menuItem.getGroupId())
            {
                case 1:
                    if (wallpaperEnabled)
                    {
                        // This code must match the case in onRequestPermissionsResult, and the
                        // position is saved first so that callback can find it.
                        permissionRequestCode = 2;
                        selectedPosition = index;
                        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                != PackageManager.PERMISSION_GRANTED)
                        {
                            // When the system asks for an explanation, the dialog's OK button
                            // makes the request through PermissionRationaleListener, and Cancel
                            // leaves the wallpaper unset.
                            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE))
                            {
                                String message = getString(R.string.file_save_permission_request);
                                PermissionRationaleListener listener = new PermissionRationaleListener(this);
                                new AlertDialog.Builder(this)
                                    .setMessage(message)
                                    .setPositiveButton(android.R.string.ok, listener)
                                    .setNegativeButton(android.R.string.cancel, listener)
                                    .create()
                                    .show();
                            }
                            else
                            {
                                ActivityCompat.requestPermissions(this, new String[]
                                {   Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                permissionRequestCode);
                            }
                        } else
                        {
                            // Permission is already granted, so the wallpaper is set at once.
                            setWallpaper(selectedPosition);
                        }
                    }
                    handled = true;
                    break;
                // No menu entry is created with group 2; such an item is consumed without any
                // action.
                case 2:
                    handled = true;
                    break;
                case 3:
                    if (shareEnabled)
                    {
                        Intent intent = null;
                        if (shareEnabled)
                        {
                            intent = new Intent(android.content.Intent.ACTION_SEND);
                            intent.setType("image/jpeg");
                            String assetPath = getPhotoPath(index);
                            if (assetPath != "")
                            {
                                // The share URI is the provider authority followed by the asset
                                // path, so the receiving app reads the asset through that provider
                                // and no file copy is made. The MIME type is always image/jpeg,
                                // whatever the file's extension.
                                String baseUri = "content://com.miterix.provider.FileAssetProvider/";
                                String url = baseUri + assetPath;
                                intent.putExtra(android.content.Intent.EXTRA_STREAM, Uri.parse(url));
                                intent = Intent.createChooser(intent,
                                              getString(R.string.share_using));
                            }
                            else
                            {
                                intent = null;
                            }
                        }
                        if (intent != null)
                        {
                            startActivity(intent);
                        }
                    }
                    handled = true;
                    break;
                default:
                    handled = super.onContextItemSelected(menuItem);
                    break;
            }
        }
        else
        {
            handled = super.onContextItemSelected(menuItem);
        }

        return handled;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
     
        super.onCreate(savedInstanceState);
        // Registering here pairs with the unregister call in onDestroy; both must stay in these
        // two callbacks.
        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, filter);
    
        if (cachedValue == -1)
        {
            cachedValue = AppSettings.readValue(this);
        }

    
        setToolbarTitle(R.string.Gallery132323_activity_title);
        

        recyclerView = findViewById(R.id.recycler);
        if (recyclerView != null) {
            
            Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();

            // Fit square thumbnails of about a third of the smaller screen side across the full width
            thumbnailSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            // Worked example on 800x1280: min(266, 426) gives 266, 800/266 gives 3, and since
            // 800/266.0 is about 3.008, a fourth column is added. On 1080x1920 the size is 360 and
            // 1080/360 is exactly 3, so no column is added.
            columnCount = display.getWidth() / thumbnailSize;
            if( columnCount < ((double)display.getWidth() / (double)thumbnailSize) )
                columnCount++;

            // Recomputed from the final column count so the tiles span the width, apart from an
            // integer remainder; in the 800-wide example 800/4 gives 200.
            thumbnailSize = display.getWidth() / columnCount;
            recyclerView.setHasFixedSize(true);

            switch (layoutType) {
                case 0:
                    layoutManager = new LinearLayoutManager(this);
                    break;

                case 1:
                    layoutManager = new GridLayoutManager(this, columnCount);
                    break;

                default:
                    layoutManager = new LinearLayoutManager(this);
                    break;
            }

            recyclerView.setLayoutManager(layoutManager);

            adapter = new ThumbnailAdapter(this, thumbnailSize, this);

            if (layoutType == 1) {
                // Spacing is added only for the grid layout.
                recyclerView.addItemDecoration(new GridSpacingDecoration(this,4.0f));
            }

            recyclerView.setAdapter(adapter);
        }



        // The banner is loaded into contentAdLayout here and again in onDelayedAdLoad.
        LinearLayout adLayout = findViewById(R.id.contentAdLayout);
        AdBanner.load(this, adLayout);
 


    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDelayedAdLoad()
    {
        super.onDelayedAdLoad();
        LinearLayout adLayout = findViewById(R.id.contentAdLayout);
        AdBanner.load(this, adLayout);
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Matches the registration in onCreate.
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        return super.onOptionsItemSelected(item);
    }
    

    @Override
    protected void onPause()
    {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        switch (requestCode) {
            case 2: {
                // An empty result array, which is what an interrupted request gives, is treated as
                // a denial, and nothing happens.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    setWallpaper(selectedPosition);

                }
                return;
            }
            default :
                super.onRequestPermissionsResult(requestCode, permissions,
                        grantResults);
        }
    }
    @Override
    protected void onResume()
    {
        super.onResume();
        
    }
    @Override
    protected void onStart()
    {
        super.onStart();
    }
    @Override
    protected void onStop()
    {
        super.onStop();
    }
    @Override
    protected void setContentView()
    {
        // The layout must contain the recycler and contentAdLayout views that onCreate looks up;
        // if the recycler is missing, the grid is simply not set up.
        setContentView(R.layout.photo_index_main);
    }


    /**
     * Reads the photo_index_files array once, in the constructor; the item count is its length.
     * Each bind builds the asset path and asks ImageLoader for a drawable. A drawable returned at
     * once is set and the view's tag is cleared; otherwise the tag keeps the path while
     * ImageLoadCallback handles the load.
     */
    public static final class ThumbnailAdapter extends RecyclerView.Adapter {

        private final LayoutInflater inflater;
        private ImageLoader imageLoader = null;
        Resources resources;
        String photoFiles[];
        int photoArrayId = R.array.Gallery132323_photo_index_files;
        private PhotoClickListener clickListener;
        private int thumbSize;

        public ThumbnailAdapter(Context context, int tileSize, PhotoClickListener clickListener) {

            this.inflater = LayoutInflater.from(context);
            imageLoader = ImageLoader.getInstance(context);
            this.resources = context.getResources();
            this.photoFiles = this.resources.getStringArray(this.photoArrayId);
            this.thumbSize = tileSize;
            this.clickListener = clickListener;
        }

        /**
         * Each holder sends taps to the PhotoClickListener and builds the long-press menu for its
         * row.
         */
        public static final class ThumbnailHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener
        {
            ImageView thumbnail = null;
            private PhotoClickListener clickListener;
            
            public ThumbnailHolder(View itemView, int thumbSize, PhotoClickListener listener)
            {
                super(itemView);

                clickListener = listener;

                itemView.setOnClickListener(this);
                // With both features disabled, no context menu is registered and a long press
                // opens nothing.
                if (wallpaperEnabled || shareEnabled) {
                    itemView.setOnCreateContextMenuListener(this);
                }
                thumbnail = itemView.findViewById(R.id.thumbnail);
                if( thumbnail != null ) {
                    // Forces a square tile of the size computed in onCreate.
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbSize,thumbSize));
                }
            }

            @Override
            public void onClick(View view) {
                if(clickListener != null) {
                    // getAdapterPosition can be RecyclerView.NO_POSITION while the list is
                    // changing, and that value is passed on unchanged.
                    final int position = getAdapterPosition();
                    clickListener.onPhotoClick(position);
                }
            }

            @Override
            public void onCreateContextMenu(ContextMenu menu, final View v, ContextMenu.ContextMenuInfo menuInfo) {
                // The position becomes each item's id; NO_POSITION here makes
                // onContextItemSelected pass the item to the superclass.
                int position = getAdapterPosition();
                // The group ids 1 and 3 must match the cases in onContextItemSelected.
                int wallpaperGroup = 1;
                int shareGroup = 3;
                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if (wallpaperEnabled)
                {
                    menu.add(wallpaperGroup, position, 0,
                            R.string.photo_context_menu_wallpaper);
                }
                if (shareEnabled)
                {
                    menu.add(shareGroup, position, 0,
                            R.string.photo_context_menu_share);
                }
            }
  
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);
            ThumbnailHolder holder = new ThumbnailHolder(view, this.thumbSize, this.clickListener);
            
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
        {
            ThumbnailHolder myholder = (ThumbnailHolder) holder;
            if( (myholder != null) && (myholder.thumbnail != null) ) {

                // The same folder prefix as getPhotoPath, but applied to the index array.
                String photo = photoFiles[position];
                photo = "Gallery132323/" + "gallery_757817_627311_132323/" + photo;
                ImageLoadCallback loadCallback = new ImageLoadCallback(myholder.thumbnail, photo);

                // Marks the view with the path it is waiting for; the tag is cleared below when
                // the drawable arrives synchronously.
                myholder.thumbnail.setTag(photo);
                BitmapDrawable  bmp = imageLoader.loadDrawable(photo, loadCallback);
                if (bmp != null) {
                    myholder.thumbnail.setImageDrawable(bmp);
                    myholder.thumbnail.setTag(null);
                }
            }
        }

        @Override
        public int getItemCount() {
            return( photoFiles.length );
        }
    }
}
