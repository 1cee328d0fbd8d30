/*
 * Shows a swipeable gallery of bundled asset photos, one PhotoViewerFragment page per entry of the
 * photo file array, with titles and captions taken from parallel string arrays. The pager adapter
 * keeps weak references to the live pages so that the caption toggle can reach every page that
 * still exists, and the scroll and select callbacks re-apply the shared captionsVisible flag as
 * pages come into view. Sharing copies the chosen asset into private storage and sends it through
 * a FileProvider URI. Setting a wallpaper first checks the storage-write permission, then either
 * streams the asset to WallpaperManager or saves a copy under Pictures, registers it with the
 * media store and offers an attach-data chooser. A receiver registered in onCreate and
 * unregistered in onDestroy shows a success toast when a wallpaper change follows one started
 * here.
 */
package com.mivorio.dev700274.app1028107;

import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class Gallery216315_Content extends MivorioActivity implements ViewPager.OnPageChangeListener {

    /**
     * Request code for the storage-permission request made by the wallpaper path;
     * onRequestPermissionsResult hands every other code to the superclass.
     */
    private static final int WALLPAPER_PERMISSION_REQUEST_ID = 2;

    /**
     * Shared by all instances of this screen; here it only decides whether the banner is shown.
     */
    private static MivorioActivity.ActivityHelper helper = new MivorioActivity.ActivityHelper();

    /**
     * Builds pages on demand from the three parallel string arrays, and records in fragments which
     * fragment currently backs each position.
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {

        /**
         * Keyed by page position. The references are weak so destroyed fragments can be collected;
         * entries for destroyed pages are cleared rather than removed, so get() on them returns
         * null.
         */
        Map<Integer, WeakReference<Fragment>> fragments = new HashMap<Integer, WeakReference<Fragment>>();

        public PhotoPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public final void destroyItem(ViewGroup container, int position, Object object) {
            // The base class detaches the fragment and saves its state first; only the stale
            // reference is dropped here.
            super.destroyItem(container, position, object);

            // Clean up references to the fragments we are
            // destroying
            WeakReference<Fragment> fragWeakRef = fragments.get(position);
            if (fragWeakRef != null) {
                fragWeakRef.clear();
            }
        }

        @Override
        public final int getCount() {
            // The page count is the length of the file array; titles and captions are read at the
            // same index, so those arrays must be at least as long.
            return getResources().getStringArray(R.array.Gallery216315_photo_files).length;
        }

        @Override
        public final Fragment getItem(int i) {
            Resources res = getResources();
            if (res == null)
                return null;

            String[] files = res.getStringArray(R.array.Gallery216315_photo_files);
            String[] titles = res.getStringArray(R.array.Gallery216315_photo_titles);
            String[] captions = res.getStringArray(R.array.Gallery216315_photo_captions);
            if (files == null || titles == null || captions == null)
                return null;

            // The current captionsVisible value is passed at creation, so a page rebuilt after
            // being destroyed starts in the current caption state.
            return PhotoViewerFragment.newInstance("Gallery216315/gallery_0/" + files[i], titles[i], captions[i], captionsVisible, bitmapLoader);
        }

        @Override
        public final Object instantiateItem(ViewGroup container, int position) {
            // The superclass returns the fragment it already holds for this position, or creates
            // one through getItem, so applyFragmentState can call this to reach a live page
            // without duplicating it.
            Object fragFromSuper = super.instantiateItem(container, position);
            if (fragFromSuper != null)
            {
                PhotoViewerFragment frag = (PhotoViewerFragment) fragFromSuper;
                // Any older reference for this position is cleared before it is replaced.
                WeakReference<Fragment> fragWeakRef = fragments.get(position);
                if (fragWeakRef != null) {
                    fragWeakRef.clear();
                }

                fragments.put(position, new WeakReference<Fragment>(frag));
            }

            return fragFromSuper;
        }
    }

    int pendingIndex = -1;

    /**
     * When true, onCreate opens the page given by the "index_position" extra.
     */
    private boolean restoreIndexFromIntent = true;
    /**
     * Wallpaper actions are off when the ad config reports a restricted mode; the options menu,
     * the context menu and setWallpaperForPosition all check this flag.
     */
    private boolean canSetWallpaper = !AdsConfig.isRestricted();
    private boolean canShare = true;
    /**
     * When false, the captions item is removed from the options menu; it also gives
     * captionsVisible its starting value.
     */
    private boolean captionsAvailable = true;

    private final BroadcastReceiver wallpaperReceiver = new WallpaperSetReceiver();

    /**
     * Set just before a wallpaper stream is written and cleared on failure or when the change
     * broadcast arrives, so the toast only follows a change started by this screen.
     */
    private boolean wallpaperPending = false;

    final class WallpaperSetReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            // Wallpaper changes made elsewhere arrive while the flag is false and show nothing.
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    private Uri saveAssetToPictures(int pos, boolean forWallpaper) {
        String file = getAssetPath(pos);

        if (file == "")
            return null;

        // Get the source file
        Uri sourceUri = Uri.parse(file);
        if (sourceUri == null)
            return null;

        String fileName = sourceUri.getLastPathSegment();
        // The extension keeps its dot: "pic.jpg" gives ".jpg".
        String fileExtension = fileName.substring(fileName.lastIndexOf("."));

        if (forWallpaper) {
            if (fileName != null && !"".equals(fileName)) {
                fileExtension = fileName.substring(fileName.lastIndexOf("."));
                fileName = "wallpaper";
            } else {
                fileName = "wallpaper";
                fileExtension = ".jpg";
            }
        } else if (fileName == null || "".equals(fileName)) {
            fileName = "image";
            fileExtension = ".jpg";
        }

        // Save a copy to the pictures directory.
        File picturesDir;
        // From Froyo on the system's public Pictures directory is used; before that the path is
        // built under the external storage root.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
            picturesDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Makkah Wallpaper");
        } else {
            picturesDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Makkah Wallpaper");
        }

        // Creates the folder and any missing parents on the first save.
        if (!picturesDir.exists()) {
            picturesDir.mkdirs();
        }

        Uri destUri = null;
        String basePath = picturesDir.getAbsolutePath();
        if (basePath != null) {
	        String filePath = uniqueFileName(basePath, fileName, fileExtension);
            if (filePath != null) {
                destUri = Uri.parse(filePath);
            }
        }

        File destFile = null;
        if (destUri != null) {
            destFile = new File(destUri.getPath());
        }

        // Copy the file.
        if (destFile != null) {
	        try {
		        AssetFileDescriptor afd = getResources().getAssets().openFd(file);
	            copyAssetToFile(afd, destFile);

	            // The media scanner broadcast asks the system to index the new file so that it
	            // appears in galleries.
	            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, destUri);
	            sendBroadcast(mediaScanIntent);
	        } catch (IOException ex) {
	            ex.printStackTrace();
	            // A partial copy is removed, so no media store row is made for it.
	            destFile.delete();
		    }
	    }

        return destUri;
    }

    /**
     * Looks for an existing MediaStore image row whose DATA column equals the file's absolute path
     * and returns its content URI. If there is none and the file exists, it inserts a row holding
     * only the path and returns the new URI; it returns null when the file is missing. The lookup
     * keeps a file the scanner already indexed from getting a second row.
     */
    private static Uri insertImageIntoMediaStore(Context context, File imageFile)
    {
        final String filePath = imageFile.getAbsolutePath();
        Cursor cursor = context.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[] { MediaStore.Images.Media._ID },
                MediaStore.Images.Media.DATA + "=? ",
                new String[] { filePath }, null);
        if (cursor != null && cursor.moveToFirst()) {
            int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns._ID);
            int id = cursor.getInt(idx);
            cursor.close();

            // An id of 42 gives the images content URI with "/42" appended.
            return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
        } else {
            if (cursor != null) {
                cursor.close();
            }
            if (imageFile.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, filePath);

                return context.getContentResolver().insert(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } else {
                return null;
            }
        }
    }

    private static String uniqueFileName(String basePath, String defaultName, String fileExtension)
    {
        int counter = 0;
        String suffix = "";
        String fileName = defaultName + fileExtension;

        File file = new File(basePath, fileName);

        while (true) {
            file = new File(basePath, fileName);

            if (file.exists()) {
                counter++;
                suffix = "" + counter;

                fileName = defaultName + suffix + fileExtension;
            } else
                break;
        }

        return "file://" + basePath + File.separator + fileName;
    }

    /**
     * Out-of-range positions are ignored, which lets onPageScrolled pass position + 1 while on the
     * last page.
     */
    private void applyFragmentState(int pos, boolean visible, boolean animate) {
        if (pos < 0 || pos >= adapter.getCount())
            return;

        // instantiateItem returns the existing fragment when there is one, so the live page is
        // updated; otherwise a new page may be created here.
        PhotoViewerFragment frag = (PhotoViewerFragment) adapter.instantiateItem(pager, pos);
        if (frag != null) {
             frag.setCaptionVisible(visible, animate);
        }
    }

    /**
     * Caption state applied to every page. It starts from captionsAvailable, is overwritten from
     * saved state and is flipped by the captions menu item.
     */
    private boolean captionsVisible = captionsAvailable;
    
    /**
     * Streams the asset through an 8 KB buffer. Both streams are closed in finally, and an
     * IOException from the copy or from closing is logged and rethrown so the caller can delete
     * the partial file.
     */
    private static void copyAssetToFile(AssetFileDescriptor fd, File target) throws IOException {
	 	InputStream inStream = null;
	 	OutputStream outStream = null;

		try {
		    byte[] buf = new byte[8192];
		    int len;
 
		    inStream = new BufferedInputStream(fd.createInputStream());
		    outStream =  new BufferedOutputStream(new FileOutputStream(target));

		    // read returns -1 at end of stream; a short read writes only the len bytes it got.
		    while ((len = inStream.read(buf)) != -1){
		        outStream.write(buf, 0, len);
		    }

		} catch (IOException ex) {
			ex.printStackTrace();
			throw ex;
		} finally {
		    try {
		        if (inStream != null)
		        	inStream.close();

		        if (outStream != null)
		        	outStream.close();
	           
		    } catch (IOException e) {
		    	e.printStackTrace();
		    	throw e;
		    }
		}
	}

    /**
     * Created in onCreate and passed to every page fragment, so all pages share one loader.
     */
    private BitmapLoader bitmapLoader = null;

    @Override
    public final String[] getActivityClasses() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected final String getScreenName() {
        return "Photo";
    }

    @Override
    protected final String getActivityTitle() {
        return getString(R.string.Gallery216315_activity_title);
    }

    @Override
    protected final boolean shouldShowBanner() { return helper.isEnabled(this, "none"); }

	@Override
	protected final boolean shouldHideAds() { return true; }

    @Override
    protected final void setContentLayout() {
        setContentView(R.layout.photo_main);
    }

    /**
     * Swaps the two unpinned detail themes for their pinned variants; any other theme from the
     * superclass is returned unchanged.
     */
    @Override
    public final int getThemeResId() {
        int ret = super.getThemeResId();

        if (ret == R.style.DetailOverrides_UnpinnedWithBackgroundImage)
        {
            ret = R.style.DetailOverrides_PinnedWithBackgroundImage;
        }
        else if (ret == R.style.DetailOverrides_UnpinnedNoImage)
        {
            ret = R.style.DetailOverrides_PinnedNoImage;
        }

        return ret;
    }
    
    @Override
    public final void loadAds() {
    	super.loadAds();
    	
        LinearLayout layout = findViewById(R.id.contentAdLayout);
        AdLayoutHelper.loadBanner(this, layout, AdSettings.AdPlacement.CONTENT);
    }

    PhotoPagerAdapter adapter;
    PhotoViewPager pager;
    
    @Override
    public void onBackPressed() {
    	super.onBackPressed();
    }
    
    /**
     * Dispatches on the group id given in onCreateContextMenu: 1 is wallpaper and 3 is share.
     * Group 2 is consumed with no action, and any other group goes to the superclass.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        int pos = pager.getCurrentItem();
        if (pos == -1) {
            return super.onContextItemSelected(item);
        }

        switch (item.getGroupId()) {
            case 1: {
                if (canSetWallpaper) {
                    checkWallpaperPermission();
                }
                break;
            }

            case 2: {
                break;
            }

            case 3: {
                if (canShare) {
                    Intent intent = createShareChooser(pos);
                    if (intent != null) {
                        startActivity(intent);
                    }
                }
                break;
            }

            default: {
                return super.onContextItemSelected(item);
            }
        }

        return true;
    }

    /**
     * Caption state is restored before the adapter is built so that the first pages get it, and
     * the receiver is registered before any wallpaper action can start.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

	    setupActionBar();

	    captionsVisible = captionsAvailable;
        if (savedInstanceState != null) {
            // A bundle without the key gives true.
            captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
        }

        bitmapLoader = BitmapLoader.create(this);

        IntentFilter wallpaperFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, wallpaperFilter);
        
        adapter = new PhotoPagerAdapter(getSupportFragmentManager());
        
        pager = findViewById(R.id.pager);
        // Converts 16 dp to pixels for the current density; at density 2.0 pages are 32 px apart.
        pager.setPageMargin((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics()));
        pager.setAdapter(adapter);
        pager.setOnPageChangeListener(this);

        if (restoreIndexFromIntent) {
            Bundle extrasBundle = getIntent().getExtras();
            int index = -1;

            if (extrasBundle != null) {
                index = extrasBundle.getInt("index_position", -1);
            }

            // A missing extra reads as -1 and leaves the pager on the first page; a valid index is
            // shown without animation.
            if (index != -1) {
                pager.setCurrentItem(index, false);
            }
        }

        LinearLayout layout = findViewById(R.id.contentAdLayout);
        AdLayoutHelper.loadBanner(this, layout, AdSettings.AdPlacement.CONTENT);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        menu.setHeaderTitle(R.string.photo_context_menu_title);

        // The group ids used here must match the cases in onContextItemSelected.
        if (canSetWallpaper) {
            menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
        }

        if (canShare) {
            menu.add(3, 0, 0, R.string.photo_context_menu_share);
        }
    }

    /**
     * Drops the captions and wallpaper items from the inflated menu when those features are off,
     * and adds a share item that always shows in the action bar.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.photo_viewer_options_menu, menu);
        if (menu != null) {
            if (!captionsAvailable) {
                menu.removeItem(R.id.captions);
            }

            if (!canSetWallpaper) {
                menu.removeItem(R.id.set_as_wallpaper);
            }
        }

        if (canShare) {
            MenuItem shareItem = menu.add(0, R.id.share, 0, R.string.options_menu_share);
	        if (shareItem != null) {
		        shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		        if (shareItem != null) {
			        shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
			        shareItem.setIcon(R.drawable.ic_share_black_24dp);
		        }
	        }
	    }
	    
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in onCreate.
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
	        // The current page changes with animation and every other page still alive changes at
	        // once through its weak reference; collected pages get the new state when getItem
	        // rebuilds them.
	        case R.id.captions: {
		        captionsVisible = !captionsVisible;

		        int pos = pager.getCurrentItem();
		        applyFragmentState(pos, captionsVisible, true);

		        for (int i = 0; i < adapter.getCount(); i++) {
			        Fragment fragment = null;
			        WeakReference<Fragment> fragWeakRef = adapter.fragments.get(i);
			        if (fragWeakRef != null) {
				        fragment = fragWeakRef.get();
			        }

			        PhotoViewerFragment frag = (PhotoViewerFragment) fragment;
			        // The current page is skipped because it was already updated above.
			        if (i != pos && frag != null) {
				        frag.setCaptionVisible(captionsVisible, false);
			        }
		        }

                return true;
            }

            case R.id.set_as_wallpaper: {
                checkWallpaperPermission();
                return true;
            }

            case R.id.share: {
                Intent chooser = createShareChooser(pager.getCurrentItem());
                if (chooser != null) {
                    startActivity(chooser);
                }
                return true;
            }

            default: {
                return super.onOptionsItemSelected(item);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    private int permissionRequestCode;

    /**
     * With the storage permission granted it sets the wallpaper at once. Otherwise it requests the
     * permission, behind a rationale dialog when the system asks for one, and the wallpaper is
     * then set from onRequestPermissionsResult.
     */
    private void checkWallpaperPermission() {
        permissionRequestCode = WALLPAPER_PERMISSION_REQUEST_ID;

        boolean hasRequiredPermission = ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;

        if (!hasRequiredPermission) {
            boolean shouldShowRationale = ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);

            if (shouldShowRationale) {
                showPermissionDialog(getString(R.string.file_save_permission_request), new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialog, int which) {
                        // The Cancel button shares this listener, so only the positive button
                        // requests the permission.
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            ActivityCompat.requestPermissions(Gallery216315_Content.this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
                        }
                    }
                });
            } else {
                ActivityCompat.requestPermissions(this, new String[] {android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, WALLPAPER_PERMISSION_REQUEST_ID);
            }

            return;
        }

        setWallpaperForPosition(pager.getCurrentItem());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        if (requestCode != WALLPAPER_PERMISSION_REQUEST_ID) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            return;
        }

        // A denial, or an empty result from a cancelled request, leaves the wallpaper unchanged.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            setWallpaperForPosition(pager.getCurrentItem());
        }
    }

    /**
     * Below Gingerbread, unless WallpaperHelper prefers the attach intent, the asset is streamed
     * straight into WallpaperManager; otherwise attachAsWallpaper is used.
     */
    private void setWallpaperForPosition(int pos) {
        if (!canSetWallpaper)
            return;

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperHelper.prefersAttachIntent()) {
            String file = getAssetPath(pos);
            if (file != "") {
                try {
                    // The flag is set before setStream so that a change broadcast sent during the
                    // write is recognised.
                    wallpaperPending = true;
                    InputStream is = getResources().getAssets().open(file);

                    WallpaperManager instance = WallpaperManager.getInstance(this);
                    try {
                        instance.setStream(is);
                    } finally {
                        // Closes the asset stream even when setStream throws.
                        is.close();
                    }
                } catch (IOException ex) {
                    wallpaperPending = false;
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                }
            }
        } else {
            attachAsWallpaper(pos);
        }
    }

    /**
     * Saves a copy of the asset, registers it with the media store and opens a chooser for
     * ACTION_ATTACH_DATA. If no activity takes the intent, WallpaperHelper's fallback is shown
     * when it has one; otherwise the asset is written to WallpaperManager directly.
     */
    private void attachAsWallpaper(int pos) {
        if (!canSetWallpaper)
            return;

        String file = getAssetPath(pos);
        if (file == "")
            return;

        // Save a copy to the pictures directory.
        Uri destUri = saveAssetToPictures(pos, canSetWallpaper);

        // Change the dest URL so that it can be used with the media store directly.
        File destFile = new File(destUri.getPath());

        // Insert the path into the Media Store, get URI
        Uri contentUri = insertImageIntoMediaStore(this, destFile);

        // A null URI means the copy is not on disk, so no chooser is shown.
        if (contentUri == null)
            return;

        Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
        intent.setDataAndType(contentUri, "image/*");
        intent.putExtra("mimeType", "image/*");
        // The grant flags let the chosen app open the media store URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
        // NEW_TASK starts the chooser in a task of its own.
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        try {
            startActivity(chooser);
        } catch (ActivityNotFoundException ex) {
            if (WallpaperHelper.hasFallback()) {
                WallpaperHelper.showFallback(this);
                return;
			}

            // No activity can take the image, so set the wallpaper directly.
            try {
                if (file != "") {
                    try {
                        wallpaperPending = true;
                        InputStream is = getResources().getAssets().open(file);
                        try {
                            WallpaperManager.getInstance(this).setStream(is);
                        } finally {
                            is.close();
                        }
                    } catch (IOException ioEx) {
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            } catch (NullPointerException npe) {
                // Ignored.
            }
        }
    }

    /**
     * Returns "" for a position out of range or a blank array entry, and callers test for it; an
     * entry "p1.jpg" gives "Gallery216315/gallery_0/p1.jpg".
     */
    private String getAssetPath(int pos) {
        String[] files = getResources().getStringArray(R.array.Gallery216315_photo_files);
        if (pos < 0 || pos >= files.length || files[pos].equals(""))
            return "";

        return "Gallery216315/gallery_0/" + files[pos];
    }

    private Intent createShareChooser(int pos) {
        if (!canShare)
            return null;

        Intent intent = createShareIntent(pos);
        if (intent == null)
            return null;

        return Intent.createChooser(intent, getString(R.string.share_using));
    }

    /**
     * Copies the asset into the app's private files directory as <current millis><extension>,
     * keeping the asset's extension, and returns a send intent carrying a FileProvider URI with
     * read permission. Returns null when there is no asset, its path has no dot, or any step
     * throws.
     */
    private Intent createShareIntent(int pos) {
        if (!canShare)
            return null;

        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");

        String file = getAssetPath(pos);
        if (file == "" || file.lastIndexOf(".") < 0)
            return null;

        String extension = file.substring(file.lastIndexOf("."));
        String timeStamp = "" + System.currentTimeMillis();
        String fileName = timeStamp + extension;

        File localFile = new File(getFilesDir(), fileName);
        AssetManager assets = getAssets();
        try {
            InputStream in = assets.open(file);
            byte[] buffer = new byte[1024];

            FileOutputStream out = new FileOutputStream(localFile);

            int read = 0;
            // Stops once read returns 0 or -1.
            while ((read = in.read(buffer, 0, buffer.length)) > 0) {
                out.write(buffer, 0, read);
            }

            out.close();
            in.close();

            // The authority must match a FileProvider declared for this package, or getUriForFile
            // throws and null is returned.
            String authority = getPackageName() + ".provider";
            Uri fileUri = FileProvider.getUriForFile(getApplicationContext(), authority, localFile);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.putExtra(Intent.EXTRA_STREAM, fileUri);

            return intent;
        } catch (Exception ex) {
            return null;
        }
    }

    /**
     * Reads the caption state before the superclass restores view state; it runs after onCreate
     * and reads the same value again.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
        }

        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);

        if (savedInstanceState != null) {
            savedInstanceState.putBoolean("CaptionState", captionsVisible);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * During a swipe the page at position and the one to its right are both visible, so both get
     * the caption state without animation.
     */
    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		applyFragmentState(position, captionsVisible, false);
		applyFragmentState(position + 1, captionsVisible, false);
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    /**
     * Clears the pager's cached location on every page change, then applies the caption state to
     * the newly selected page.
     */
    @Override
    public final void onPageSelected(int position) {
    	// Clear the cached location
    	pager.cachedLocation = null;

        applyFragmentState(position, captionsVisible, false);
    }

    /**
     * OK and Cancel share one listener, which tells them apart by the which argument.
     */
    private void showPermissionDialog(String message, DialogInterface.OnClickListener listener) {
		new AlertDialog.Builder(this).
				setMessage(message).
				setPositiveButton(android.R.string.ok, listener).
				setNegativeButton(android.R.string.cancel, listener).
				create().
				show();
    }
}
