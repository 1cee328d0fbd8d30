/*
 * Shows a grid of bundled photo assets, opens a detail screen when one is tapped, and offers a
 * long-press menu to set a photo as wallpaper or to share it. onCreate sizes square thumbnails
 * from the display and hands them to PhotoAdapter, whose view holders report taps back through
 * PhotoClickListener and build the context menu that onContextItemSelected dispatches on by group
 * id. Setting a wallpaper first needs external-storage write permission. Once it is granted, the
 * asset is copied into a public pictures folder, registered with the media store and offered to a
 * chooser, with a direct WallpaperManager write as fallback. The wallpaperPending flag is set
 * before a wallpaper write, so the broadcast receiver registered in onCreate and removed in
 * onDestroy shows one success toast.
 */
package com.mivorio.dev700274.app1028107;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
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

/**
 * Implements PhotoClickListener so the adapter's view holders can call onPhotoSelected on this
 * activity without holding a reference to it.
 */
public class Gallery216315 extends MivorioActivity implements PhotoClickListener {

    PhotoAdapter adapter;
    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;

    @Override
    protected boolean shouldHideAds() {
        return false;
    }

    @Override
    public String[] getActivityClasses() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected String getScreenName() {
        return "Photo Index";
    }

    /**
     * Static so that the static nested PhotoViewHolder can read it when deciding whether to attach
     * a context menu; wallpaper actions exist only when AdsConfig does not report an ad-free
     * build.
     */
    private static boolean wallpaperEnabled = !AdsConfig.isAdFree();
    private static boolean shareEnabled = true;
    private static MivorioActivity.AdsHelper adsHelper = new MivorioActivity.AdsHelper();
    /**
     * -1 means not yet fetched; onCreate fills it from AppIdProvider once.
     */
    int appId = -1;
    /**
     * Remembers the long-pressed position across the permission request, so
     * onRequestPermissionsResult can resume with the same photo.
     */
    private int selectedItemId;
    private int lastPosition = -1;
    /**
     * Set to 2 before each storage permission request; onRequestPermissionsResult handles only
     * that code itself and passes others to the superclass.
     */
    int permissionRequestCode;

    private Uri copyAssetToPictures(int selected, boolean wallpaper) {
        AssetFileDescriptor asset = null;
        Uri mediaUri = null;
        File destFile = null;

        String filePath = getPhotoPath(selected);
        if (filePath != ""){
            Uri assetUri = Uri.parse(filePath);
            if (assetUri != null) {
                String fileName = assetUri.getLastPathSegment();
                // The extension is everything from the last dot, so "photo_3.jpg" gives ".jpg".
                String fileExtension = fileName.substring(fileName.lastIndexOf("."));


                // In wallpaper mode the base name is replaced but the extension is kept, so
                // "photo_3.png" is saved as "wallpaper.png", or "wallpaper1.png" if that file
                // already exists.
                if(wallpaper) {
                    if (fileName != null && !"".equals(fileName)){
                        fileExtension = fileName.substring(fileName.lastIndexOf("."));
                        fileName = "wallpaper";
                    }
                    else {
                        fileName = "wallpaper";
                        fileExtension = ".jpg";
                    }
                }
                else {
                    if (fileName == null || "".equals(fileName)){
                        fileName = "image";
                        fileExtension = ".jpg";
                    }
                }

                File picDir;
                // getExternalStoragePublicDirectory is available from API 8; older builds assemble
                // the same Pictures subfolder by hand under the storage root.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    picDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Makkah Wallpaper");
                }
                else {
                    picDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Makkah Wallpaper");
                }
                // The folder is created on first use; uniqueFileName below only probes names
                // inside it.
                if (!picDir.exists()) {
                    picDir.mkdirs();
                }
                String newPath = picDir.getAbsolutePath();
                if (newPath != null) {
                    String newFilePath = uniqueFileName(newPath, fileName, fileExtension);
                    if(newFilePath != null) {
                        mediaUri = Uri.parse(newFilePath);

                        if (mediaUri != null) {
                            destFile = new File(mediaUri.getPath());
                        }

                    }
                }
                if (destFile != null) {
                    try {
                        // AssetManager.openFd throws an IOException for an asset stored compressed
                        // in the package, which lands in the catch below.
                        asset = getResources().getAssets().openFd(filePath);

                        copyAsset(asset, destFile);

                        // The scan broadcast lets gallery apps and the media store pick up the new
                        // file.
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, mediaUri));
                    } catch (IOException ex) {
                        ex.printStackTrace();
                        // A partial copy is removed, so no media store row is made for it.
                        destFile.delete();
                    }
                }
            }
        }
        return mediaUri;
    }

    /**
     * Looks up the media store row whose DATA column equals the file's absolute path and returns
     * its content Uri. If there is no such row and the file exists, it inserts a row holding only
     * DATA and returns that Uri; otherwise it returns null. The chooser is given this content Uri
     * with grant flags rather than a file path.
     */
    private static Uri getMediaStoreUri(Context context, File imageFile) {
        Uri mediaStoreUri = null;
        String filename = imageFile.getAbsolutePath();
        ContentResolver cr = context.getContentResolver();
        String[] projection = new String[] { MediaStore.Images.Media._ID };
        String selection = MediaStore.Images.Media.DATA + "=? ";
        String[] selectionArgs = new String[] { filename };

        Cursor c = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, selection, selectionArgs, null);
        // Only the first matching row is used; an id of 42 gives EXTERNAL_CONTENT_URI with "/42"
        // appended.
        if (c != null && c.moveToFirst()) {
            // Build and return the URI

            int id = c.getInt(c.getColumnIndex(MediaStore.MediaColumns._ID));
            mediaStoreUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
            c.close();
            return mediaStoreUri;
        }
        // The cursor is also closed on the no-match path, before the insert.
        if (c != null) {
            c.close();
        }
        if (imageFile.exists()) {
            ContentValues cv = new ContentValues();
            cv.put(MediaStore.MediaColumns.DATA, filename);

            mediaStoreUri = cr.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cv);
        }
        return mediaStoreUri;
    }

    private static String uniqueFileName(String saveFolder, String baseName, String extension) {
        String fileName = baseName + extension;
        File checkFile = new File(saveFolder, fileName);
        int n = 0;
        while (checkFile.exists()) {
            n++;
            fileName = baseName + n + extension;
            checkFile = new File(saveFolder, fileName);
        }
        return "file://" + saveFolder + File.separator + fileName;
    }

    /**
     * Streams the asset into destFile in 8 KB chunks. Any IOException is logged and rethrown, so
     * copyAssetToPictures can delete the partial file; the finally block closes the input before
     * the output.
     */
    private static void copyAsset(AssetFileDescriptor asset, File destFile) throws IOException {
        InputStream in = null;
        OutputStream out = null;
        try {
            byte[] buffer = new byte[8192];
            in = new BufferedInputStream(asset.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(destFile));
            int length;
            // read returns -1 at end of stream; each write copies only the bytes actually read in
            // that pass.
            while ((length = in.read(buffer)) != -1) {
                out.write(buffer, 0, length);
            }
        } catch (IOException ex) {
            ex.printStackTrace();
            throw ex;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException ex) {
                ex.printStackTrace();
                throw ex;
            }
        }
    }

    /**
     * Maps a grid position to an asset path by indexing Gallery216315_photo_files; an entry
     * "a.jpg" becomes "Gallery216315/gallery_0/a.jpg", and an empty entry yields "", which every
     * caller checks before using it. Positions come from the adapter's index array, so this array
     * needs at least as many entries.
     */
    private String getPhotoPath(int selected) {
        String[] photoFiles = getResources().getStringArray(R.array.Gallery216315_photo_files);
        if (!photoFiles[selected].equals("")) {
            return  "Gallery216315/gallery_0" + "/" + photoFiles[selected];
        }
        return "";
    }

    /**
     * True from the start of a wallpaper write until the next WALLPAPER_CHANGED broadcast consumes
     * it.
     */
    private boolean wallpaperPending = false;
    private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();

    /**
     * Toasts only while a change started here is pending, then clears the flag, so later wallpaper
     * changes from elsewhere stay silent.
     */
    final class WallpaperChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if(wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    /**
     * From GINGERBREAD on, or when WallpaperHelper.isCompatible(), this goes through the chooser.
     * Otherwise it writes the asset straight into WallpaperManager.setStream, raising the pending
     * flag first so the change broadcast is recognised and lowering it again on failure.
     */
    private void setAsWallpaper(int selected) {
        if(wallpaperEnabled) {
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperHelper.isCompatible()) {
                openPhotoChooser(selected);
            }
            else {
                String filePath = getPhotoPath(selected);
                if(filePath != "") {
                    try {
                        wallpaperPending = true;
                        InputStream fileStream = getResources().getAssets().open(filePath);
                        WallpaperManager wPManager = WallpaperManager.getInstance(this);
                        try {
                            wPManager.setStream(fileStream);
                        } finally {
                            // Closes the asset stream even when setStream throws.
                            fileStream.close();
                        }
                    } catch (IOException e) {
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
    }

    /**
     * Copies the asset out, resolves its media store content Uri and launches an
     * ACTION_ATTACH_DATA chooser, so the user picks the app that applies the image. Within this
     * guard wallpaperEnabled is true, so the copy is always saved under the wallpaper base name.
     */
    private void openPhotoChooser(int selected) {
        if(wallpaperEnabled) {
            String filePath = getPhotoPath(selected);
            if (filePath != "") {
                String mimeType = "image/*";

                Uri imageUri = copyAssetToPictures(selected, wallpaperEnabled);
                Uri mediaStore = getMediaStoreUri(this, new File(imageUri.getPath()));
                if (mediaStore != null) {
                    final Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                    intent.setDataAndType(mediaStore, mimeType);
                    intent.putExtra("mimeType", mimeType);
                    // The grant flags pass access to the content Uri on to whichever app the user
                    // picks.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
                            | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    final Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                    chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    try {
                        startActivity(chooser);
                    } catch (final ActivityNotFoundException notFound) {
                        if(WallpaperHelper.isPermissionRequired()) {
                            WallpaperHelper.requestPermission(this);
                        } else {
                            try {
                                if (filePath != "") {
                                    wallpaperPending = true;
                                    InputStream fileStream = getResources().getAssets().open(filePath);
                                    WallpaperManager wPManager = WallpaperManager.getInstance(this);
                                    try {
                                        wPManager.setStream(fileStream);
                                    } finally {
                                        fileStream.close();
                                    }
                                }
                            } catch (IOException e) {
                                wallpaperPending = false;
                                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                            } catch (NullPointerException e) {
                                ;
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    protected String getActivityTitle() {
        return getString(R.string.Gallery216315_activity_title);
    }

    @Override
    protected boolean shouldShowBanner() {
        return adsHelper.isBannerEnabled(this, "none");
    }

    @Override
    protected void setContentLayout() {
        // This layout must contain the recycler and contentAdLayout views that onCreate looks up.
        setContentView(R.layout.photo_index_main);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * The item id carries the adapter position and the group id carries the action, matching
     * onCreateContextMenu: 1 sets the wallpaper, 3 shares, and 2 is consumed with no action. Id -1
     * goes to the superclass.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        final int selected = item.getItemId();

        if (selected != -1) {
            switch (item.getGroupId()) {
                case 1:
                    if (wallpaperEnabled) {
                        permissionRequestCode = 2;
                        selectedItemId = selected;
                        // Without the permission, this either explains why in a dialog before
                        // requesting it or requests it at once; the result arrives in
                        // onRequestPermissionsResult with code 2.
                        if (android.support.v4.content.ContextCompat.checkSelfPermission(this,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                != PackageManager.PERMISSION_GRANTED) {

                            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                String message = getString(R.string.file_save_permission_request);
                                final DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener () {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Both dialog buttons share this listener; only the
                                        // positive one requests the permission.
                                        if (which == DialogInterface.BUTTON_POSITIVE) {
                                            ActivityCompat.requestPermissions(Gallery216315.this,
                                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
                                        }
                                    }
                                };
                                new android.support.v7.app.AlertDialog.Builder(this)
                                        .setMessage(message)
                                        .setPositiveButton(android.R.string.ok, listener)
                                        .setNegativeButton(android.R.string.cancel, listener)
                                        .create()
                                        .show();
                            } else {
                                ActivityCompat.requestPermissions(this,
                                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
                            }
                        } else {
                            setAsWallpaper(selectedItemId);
                        }
                    }
                    return true;
                case 2:
                    return true;
                case 3:
                    if (shareEnabled) {
                        final Intent intent = getShareIntent(selected);
                        if (intent != null) {
                            startActivity(intent);
                        }
                    }
                    return true;
                default:
                    return super.onContextItemSelected(item);
            }
        }
        return super.onContextItemSelected(item);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered before any wallpaper action can run, so the success broadcast is never
        // missed; onDestroy unregisters it.
        final IntentFilter wallpaperFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, wallpaperFilter);
        if (appId == -1) {
            appId = AppIdProvider.getAppId(this);
        }

        initActivity();

        recyclerView = findViewById(R.id.recycler);

        if (recyclerView != null) {
            Display display = ((WindowManager) this.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            // Starts from a third of the smaller screen side. On a 1080x1920 display: min(360,
            // 640) = 360, columns = 3, and 3 < 3.0 is false, so thumbSize stays 1080/3 = 360.
            thumbSize = Math.min(display.getWidth()/3, display.getHeight()/3);

            columnCount = display.getWidth() / thumbSize;

            // Rounds the column count up when the width is not an exact multiple. On 1920x1080:
            // thumbSize 360, 1920/360 = 5 but 5.33 as a double, so there are 6 columns.
            if ( columnCount < (display.getWidth() / (double) thumbSize) ) {
                columnCount++;
            }
            // Shrinks tiles so the columns fill the width; with 6 columns on 1920 this gives 320.
            thumbSize = display.getWidth() / columnCount;

            recyclerView.setHasFixedSize(true);

            // layoutType is 1 by default, which gives a grid; 0 and any other value give a
            // single-column list.
            switch (layoutType) {
                case 0:
                    layoutManager = new LinearLayoutManager(this);
                    break;
                case 1:
                    layoutManager = new GridLayoutManager(this, columnCount);
                    break;
                default:
                    layoutManager = new LinearLayoutManager(this);
            }

            recyclerView.setLayoutManager(layoutManager);
            adapter = new PhotoAdapter(this, thumbSize, this);
            // The spacing decoration is added only in grid mode.
            if (layoutType == 1) {
                recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0f));
            }
            recyclerView.setAdapter(adapter);
        }
        // The banner is attached here and again after each loadAds call.
        AdLayoutHelper.attachBanner(this, findViewById(R.id.contentAdLayout));
    }

    @Override
    public void loadAds() {
        super.loadAds();
        AdLayoutHelper.attachBanner(this, findViewById(R.id.contentAdLayout));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * On a grant, this resumes with the remembered position; a denial does nothing further.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 2: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setAsWallpaper(selectedItemId);
                }
                return;
            }
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onPhotoSelected(int selected) {
        try {
            // The detail activity class is resolved by name at runtime; if it cannot be found, the
            // tap does nothing.
            final Class<?> activityClass = Class.forName("com.mivorio.dev700274.app1028107.Gallery216315_Content");
            final Intent intent = new Intent(this, activityClass);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // The detail screen receives the tapped position under "index_position"; CLEAR_TOP
            // reuses an existing instance in the task.
            intent.putExtra("index_position", selected);

            ActivityLauncher.launch(this, intent);

        } catch (ClassNotFoundException e) {
        }
    }

    /**
     * Lists the entries of Gallery216315_photo_index_files as square tiles of thumbWidth and loads
     * each thumbnail through BitmapLoader from the same asset folder that getPhotoPath uses.
     */
    public static final class PhotoAdapter extends RecyclerView.Adapter {

        private final LayoutInflater inflater;
        private BitmapLoader thumbLoader = null;
        private int thumbWidth;
        private PhotoClickListener clickListener;

        Resources resources;
        String[] photoNames;
        int photoFilesArrayId = R.array.Gallery216315_photo_index_files;

        public PhotoAdapter(Context context, int thumbSize, PhotoClickListener listener) {
            inflater = LayoutInflater.from(context);
            thumbLoader = BitmapLoader.create(context);
            resources = context.getResources();
            photoNames = resources.getStringArray(photoFilesArrayId);
            thumbWidth = thumbSize;
            clickListener = listener;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);

            // Each holder receives the computed tile size and the click listener, which is the
            // activity.
            return new PhotoViewHolder(v, thumbWidth, clickListener);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            PhotoViewHolder viewHolder = (PhotoViewHolder) holder;

            if (viewHolder != null) {
                if (viewHolder.thumbnail != null) {
                    String assetPath = "Gallery216315/gallery_0";
                    String path = assetPath + "/" + photoNames[position];

                    ThumbnailRequest request = new ThumbnailRequest(viewHolder.thumbnail, path);
                    // The tag marks which path the view is waiting for. It is cleared when load
                    // returns a drawable directly; a null return leaves it set while the
                    // ThumbnailRequest holds the view.
                    viewHolder.thumbnail.setTag(path);

                    BitmapDrawable drawable = thumbLoader.load(path, request);
                    if (drawable != null) {
                        viewHolder.thumbnail.setImageDrawable(drawable);
                        viewHolder.thumbnail.setTag(null);
                    }
                }
            }
        }

        @Override
        public int getItemCount() {
            // The grid's size, and so the range of positions passed to getPhotoPath, comes from
            // the index array.
            return photoNames.length;
        }

        /**
         * Opens the detail screen on a tap. It attaches a context menu only when wallpaper or
         * share is enabled, reading the activity's static flags.
         */
        public static final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
            ImageView thumbnail = null;
            private PhotoClickListener clickListener;

            public PhotoViewHolder(View v, int thumbSize, PhotoClickListener listener) {
                super(v);
                clickListener = listener;
                v.setOnClickListener(this);
                if (wallpaperEnabled || shareEnabled) {
                    v.setOnCreateContextMenuListener(this);
                }

                thumbnail = v.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
                    // Forces a square tile of thumbSize by thumbSize, using LinearLayout
                    // parameters.
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbSize, thumbSize));
                }
            }

            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    int pos = getAdapterPosition();
                    clickListener.onPhotoSelected(pos);
                }
            }

            @Override
            public void onCreateContextMenu( ContextMenu menu, View view,
                                             ContextMenu.ContextMenuInfo menuInfo)
            {
                // The position becomes the menu item id and the action becomes the group id (1 or
                // 3), which is what onContextItemSelected switches on; RecyclerView.NO_POSITION is
                // -1, which that method hands to the superclass.
                final int pos = getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if (wallpaperEnabled) {
                    menu.add(1, pos, 0, R.string.photo_context_menu_wallpaper);
                }
                if (shareEnabled) {
                    menu.add(3, pos, 0, R.string.photo_context_menu_share);
                }
            }
        }
    }

    /**
     * thumbSize and columnCount are computed in onCreate; layoutType picks grid (1) or list.
     */
    private int thumbSize = 0;
    private int columnCount = 0;
    private int layoutType = 1;

    /**
     * Builds an ACTION_SEND chooser whose stream is a content Uri on the app's FileAssetProvider
     * authority followed by the asset path, for example
     * ".../FileAssetProvider/Gallery216315/gallery_0/a.jpg". It returns null when sharing is off
     * or the path entry is empty, and onContextItemSelected then starts nothing.
     */
    private Intent getShareIntent(int position) {
        Intent intent = null;

        if (shareEnabled) {
            final Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("image/jpeg");

            String filePath = getPhotoPath(position);
            if (filePath != "") {
                String path = "content://com.mivorio.dev700274.app1028107.provider.FileAssetProvider/" + filePath;

                shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse(path));

                intent = Intent.createChooser(shareIntent,
                        getString(R.string.share_using));
            }
        }
        return intent;
    }

}
