/*
 * Exercises the status flow under Robolectric. setUp writes two .mp4 files and a .jpg into the
 * status folder, reaches the status screen through the browser's Status button, and takes the grid
 * of the first tab. pick opens the overflow menu of the second cell and taps Play, Save or Share
 * by index. Each test then checks the intent started, the copied file or the toast.
 */
package com.valtavo.freevideodownloader;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.VideoView;

import com.google.android.material.tabs.TabLayout;
import com.valtavo.freevideodownloader.vpn_Activity.vpn_BrowserActivity;
import com.valtavo.freevideodownloader.vpn_Activity.vpn_ShowVideoWhtsappActivity;
import com.valtavo.freevideodownloader.vpn_Activity.vpn_WhatsappActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class StatusVideoTest {
    private final File statuses = new File(Environment.getExternalStorageDirectory(), "WhatsApp/Media/.Statuses");
    private vpn_WhatsappActivity activity;
    private GridView grid;

    @Before
    public void setUp() throws Exception {
        statuses.mkdirs();
        Files.write(new File(statuses, "a.mp4").toPath(), new byte[]{1, 2, 3});
        Files.write(new File(statuses, "b.mp4").toPath(), new byte[]{4, 5});
        // The .jpg is there to show that the grid skips files that are not .mp4.
        Files.write(new File(statuses, "c.jpg").toPath(), new byte[]{6});
        vpn_BrowserActivity browser = Robolectric.buildActivity(vpn_BrowserActivity.class).setup().get();
        browser.findViewById(R.id.btnStatus).performClick();
        // The intent fired by the Status button is reused to start the status activity, so the
        // test follows the real route.
        Intent intent = shadowOf(browser).getNextStartedActivity();
        activity = Robolectric.buildActivity(vpn_WhatsappActivity.class, intent).setup().get();
        // Idling lets the fragment attach and the grid lay out its cells before they are read.
        shadowOf(Looper.getMainLooper()).idle();
        grid = (GridView) ((ViewGroup) activity.findViewById(R.id.viewPager)).getChildAt(0);
    }

    /** Opens the overflow menu of the second cell and taps one of Play, Save and Share. */
    private String pick(int item) {
        String path = (String) grid.getItemAtPosition(1);
        grid.getChildAt(1).findViewById(R.id.whtsapp_more_video).performClick();
        ListView menu = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // Items 0, 1 and 2 are Play, Save and Share, the menu order the tests rely on.
        menu.performItemClick(null, item, 0);
        return path;
    }

    @Test
    public void showsACellPerStatusVideoUnderTheVideosTab() {
        assertEquals("Videos", ((TabLayout) activity.findViewById(R.id.tabLayout)).getTabAt(0).getText().toString());
        // a.mp4 and b.mp4 make two cells, while c.jpg is left out.
        assertEquals(2, grid.getChildCount());
    }

    @Test
    public void playsTheVideo() {
        String path = pick(0);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(path, intent.getStringExtra("videoposition"));
        vpn_ShowVideoWhtsappActivity player = Robolectric.buildActivity(vpn_ShowVideoWhtsappActivity.class, intent).setup().get();
        VideoView videoView = (VideoView) ((ViewGroup) player.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(path, shadowOf(videoView).getVideoPath());
    }

    @Test
    public void savesTheVideoOnce() throws Exception {
        String path = pick(1);
        File copy = new File(Environment.getExternalStorageDirectory(), "All HD Video Downloader/" + new File(path).getName());
        assertArrayEquals(Files.readAllBytes(new File(path).toPath()), Files.readAllBytes(copy.toPath()));

        // With the copy deleted, a second save still shows the toast and makes no copy, so the
        // check goes by the recorded name rather than by the file being present.
        copy.delete();
        pick(1);
        assertEquals("Video Alredy Downloaded !!!", ShadowToast.getTextOfLatestToast());
        assertFalse(copy.exists());
    }

    @Test
    public void sharesTheVideo() {
        String path = pick(2);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The shared stream is a file URI of the status file itself.
        assertEquals(Uri.fromFile(new File(path)), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }
}
