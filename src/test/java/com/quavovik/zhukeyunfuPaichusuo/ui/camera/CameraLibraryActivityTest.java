/*
 * Follows pictures from capture into the gallery screens. It reuses CameraActivityTest's setup to
 * take three pictures and opens the library grid. It selects one picture and deletes it through a
 * confirm dialog. Then it pages through the album viewer, deletes another, shares the rest and
 * returns to the camera. Each deletion is checked in the on-screen counts and in the files on
 * disk, so screen and storage must stay in step. bandGone clears the static band flags that
 * settingsWithBand sets.
 */
package com.quavovik.zhukeyunfuPaichusuo.ui.camera;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.GridView;
import android.widget.TextView;

import com.quavovik.zhukeyunfuPaichusuo.AppApplication;
import com.quavovik.zhukeyunfuPaichusuo.AppTestSupport;
import com.quavovik.zhukeyunfuPaichusuo.R;
import com.quavovik.zhukeyunfuPaichusuo.ui.run.RunActivityTest;
import com.quavovik.zhukeyunfuPaichusuo.ui.set.SettingActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;

import android.app.AlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CameraLibraryActivityTest extends AppTestSupport {

    @After
    public void bandGone() {
        AppApplication.isConnected = false;
        AppApplication.band_type = 0;
    }

    @Test
    public void libraryShowsSelectsDeletesPagesAndSharesPictures() throws Exception {
        RunActivityTest.freshFileProvider();
        SettingActivity settings = CameraActivityTest.settingsWithBand();
        settings.findViewById(R.id.tv_takephoto).performClick();
        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class, RunActivityTest.nextScreen(settings)).setup().get();
        // Three shakes leave three files in the picture folder, and the grid must list all of
        // them.
        for (int i = 0; i < 3; i++) CameraActivityTest.shake(camera);
        camera.findViewById(R.id.btn_thumbnail).performClick();
        CameraLibraryActivity library = Robolectric.buildActivity(CameraLibraryActivity.class, RunActivityTest.nextScreen(camera)).setup().get();
        GridView grid = (GridView) library.findViewById(R.id.albumview);
        assertEquals(3, grid.getAdapter().getCount());

        // select one picture and delete it
        library.findViewById(R.id.tv_select).performClick();
        // Idling runs work posted by the select click; until an item is picked, delete stays
        // disabled.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertTrue(!library.findViewById(R.id.tv_delete).isEnabled());
        // In select mode, tapping the first cell marks it, so the count label reads 1.
        grid.getChildAt(0).performClick();
        assertEquals("1", ((TextView) library.findViewById(R.id.tv_selected_count)).getText().toString());
        library.findViewById(R.id.tv_delete).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // After the positive button confirms, idling lets the grid refresh from 3 to 2 items,
        // matching 2 files on disk.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, grid.getAdapter().getCount());
        assertEquals(2, CameraActivityTest.pictures(library));

        // open the first one, page on, delete it, share the rest
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        // Outside select mode an item click starts the album viewer at the tapped position, so the
        // counter starts at 1/2.
        AlbumItemActivity album = Robolectric.buildActivity(AlbumItemActivity.class, RunActivityTest.nextScreen(library)).setup().get();
        TextView count = (TextView) album.findViewById(R.id.photo_count);
        assertEquals("1/2", count.getText().toString());
        ((ViewPager) album.findViewById(R.id.albumviewpager)).setCurrentItem(1);
        // The counter follows the pager: page index 1 of 2 items reads 2/2.
        assertEquals("2/2", count.getText().toString());
        album.findViewById(R.id.tv_delete).performClick();
        // Deleting the current page removes its file before any idle, and the counter drops to 1/1
        // for the picture left.
        assertEquals("1/1", count.getText().toString());
        assertEquals(1, CameraActivityTest.pictures(album));
        // Idle before sharing, so work queued by the delete has run.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        album.findViewById(R.id.tv_share).performClick();
        Intent share = RunActivityTest.nextScreen(album);
        // Sharing goes through a chooser intent rather than straight to one target.
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());

        album.findViewById(R.id.btn_take_photo).performClick();
        // The take-photo button must close both the album viewer and the library under it.
        assertTrue(album.isFinishing() && library.isFinishing());
    }
}
