/*
 * Drives the browser activity under Robolectric against a local HTTP server that serves a
 * Vimeo-style config and two video files of 1000 and 3000 bytes for id 7. Each test types an
 * address through open, which plays the WebView client's callbacks by hand. It then checks the
 * sheet shown, the Download button's state and the DownloadManager request. waitFor bridges the
 * background fetch and size lookups by polling while idling the main looper.
 */
package com.valtavo.freevideodownloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.DownloadManager;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sun.net.httpserver.HttpServer;
import com.valtavo.freevideodownloader.vpn_Activity.vpn_BrowserActivity;
import com.valtavo.freevideodownloader.vpn_DownloadDialogSheet.vpn_QualityListAdapter;
import com.valtavo.freevideodownloader.vpn_DownloadDialogSheet.vpn_SimpleSheetDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import vimeo.VimeoConfigServer;

@RunWith(RobolectricTestRunner.class)
public class BrowserActivityTest {
    private HttpServer server;
    private String files;
    private vpn_BrowserActivity activity;
    private WebView webView;

    @Before
    public void setUp() throws Exception {
        // Files for id 7 sit under <temp>/7, so the server lists them as qualities 360p and 720p;
        // no folder is made for 8.
        File folder = Files.createTempDirectory("vimeo").toFile();
        new File(folder, "7").mkdir();
        Files.write(new File(folder, "7/360p.mp4").toPath(), new byte[1000]);
        Files.write(new File(folder, "7/720p.mp4").toPath(), new byte[3000]);
        // Port 0 lets the system pick a free port, and pointing vimeoConfigUrl at it before the
        // activity starts keeps every fetch local.
        server = VimeoConfigServer.start(folder, 0);
        String address = "http://127.0.0.1:" + server.getAddress().getPort();
        files = address + "/files/7/";
        vpn_BrowserActivity.vimeoConfigUrl = address + "/video/%s/config";
        activity = Robolectric.buildActivity(vpn_BrowserActivity.class).setup().get();
        webView = activity.findViewById(R.id.webView);
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    /** Types the address, plays the WebView's part in loading it and its resources, then taps Download. */
    private void open(String url, String... resources) {
        EditText etUrl = activity.findViewById(R.id.etUrl);
        etUrl.setText(url);
        etUrl.onEditorAction(EditorInfo.IME_ACTION_GO);
        // The shadow WebView loads nothing, so the client's start and resource callbacks are
        // called directly with the URL that loadUrl recorded.
        shadowOf(webView).getWebViewClient().onPageStarted(webView, shadowOf(webView).getLastLoadedUrl(), null);
        for (String resource : resources) {
            shadowOf(webView).getWebViewClient().onLoadResource(webView, resource);
        }
        activity.findViewById(R.id.btnDownload).performClick();
        // Idling runs the posted UI work so the sheet is shown before the caller looks for it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Polls up to 200 times at 25 ms, about five seconds, idling the main looper each round so
     * results posted from other threads get delivered, then fails if the condition still does not
     * hold.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    private DownloadManager.Request lastRequest() {
        return shadowOf(activity.getSystemService(DownloadManager.class)).getRequest(0);
    }

    private View row(int position) throws InterruptedException {
        // The list may bind its rows after the dialog shows, so the row is awaited rather than
        // read at once.
        RecyclerView list = ShadowDialog.getLatestDialog().findViewById(R.id.recyclerDownloadSheetList);
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void loadsTheTypedAddress() {
        open("example.com/page");
        assertEquals("http://example.com/page", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void downloadsTheOneVideoOfAPage() {
        open("http://example.com/", "http://example.com/style.css", files + "360p.mp4");
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertEquals(webView.getTitle(), text(sheet.findViewById(android.R.id.content), R.id.tvTitleLayoutDownloadSheetList));
        assertFalse(activity.findViewById(R.id.btnDownload).isEnabled());

        sheet.findViewById(R.id.imgIcDownload).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(files + "360p.mp4", shadowOf(lastRequest()).getUri().toString());
        assertEquals(new File(Environment.getExternalStorageDirectory(), "All HD Video Downloader/360p.mp4").getPath(),
                shadowOf(lastRequest()).getDestination().getPath());
        assertTrue(activity.findViewById(R.id.btnDownload).isEnabled());
    }

    @Test
    public void listsSeveralVideosWithTheirSizesAndDownloadsThePickedOne() throws Exception {
        open("http://example.com/", files + "360p.mp4", files + "720p.mp4");
        assertFalse(activity.findViewById(R.id.btnDownload).isEnabled());
        for (int position = 0; position < 2; position++) {
            View row = row(position);
            // The map fixes no row order, so each row's expected size is chosen by its name: 1000
            // bytes for 360p.mp4, 3000 for 720p.mp4.
            String size = vpn_QualityListAdapter.formatSize(text(row, R.id.tvQualityTitleItemList).equals("360p.mp4") ? 1000 : 3000, activity);
            waitFor(() -> size.equals(text(row, R.id.tvSizeItemList)));
        }
        String picked = text(row(1), R.id.tvQualityTitleItemList);
        row(1).findViewById(R.id.dVideobtn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(files + picked, shadowOf(lastRequest()).getUri().toString());
        assertTrue(activity.findViewById(R.id.btnDownload).isEnabled());
    }

    @Test
    public void saysSoWhenAPageHasNoVideoAndForgetsThoseOfThePreviousPage() {
        open("http://example.com/", files + "360p.mp4");
        ShadowDialog.getLatestDialog().dismiss();
        // The second page starts with an empty map and loads only a stylesheet, so the earlier
        // 360p.mp4 must not be offered.
        open("http://example.org/", "http://example.org/style.css");
        assertEquals("No video found on this page", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void listsTheQualitiesOfAVimeoVideoAndDownloadsTheOnePickedByPosition() throws Exception {
        open("https://vimeo.com/7");
        assertTrue(ShadowDialog.getShownDialogs().contains(vpn_SimpleSheetDialog.sheet));
        // Another dialog becomes the latest once the config has been read and the quality list is
        // shown.
        waitFor(() -> ShadowDialog.getLatestDialog() != vpn_SimpleSheetDialog.sheet);
        assertEquals("360p", text(row(0), R.id.tvQualityTitleItemList));
        View second = row(1);
        // 3000 bytes / 1024 is about 2.93, shown with one decimal as 2.9 KiB.
        waitFor(() -> "2.9 KiB".equals(text(second, R.id.tvSizeItemList)));

        second.performClick();
        assertEquals(files + "720p.mp4", shadowOf(lastRequest()).getUri().toString());
    }

    @Test
    public void saysTryAgainWhenAVimeoVideoHasNoFiles() throws Exception {
        // No folder exists for id 8, so the server answers 404 and the activity is left with empty
        // lists.
        open("https://www.vimeo.com/video/8");
        waitFor(() -> "Try Again!".equals(vpn_SimpleSheetDialog.progressText.getText().toString()));
        assertTrue(vpn_SimpleSheetDialog.sheet.isShowing());
        assertSame(vpn_SimpleSheetDialog.sheet, ShadowDialog.getLatestDialog());
    }

    @Test
    public void formatsSizesInBinaryUnitsWithOneDecimal() {
        // 1536 / 1024 gives 1.5 KiB, 5242880 is 5 * 1024^2, and 5 << 29 is 2.5 * 2^30 bytes.
        assertEquals("500.0 B", vpn_QualityListAdapter.formatSize(500, activity));
        assertEquals("1.5 KiB", vpn_QualityListAdapter.formatSize(1536, activity));
        assertEquals("5.0 MiB", vpn_QualityListAdapter.formatSize(5242880, activity));
        assertEquals("2.5 GiB", vpn_QualityListAdapter.formatSize(5L << 29, activity));
    }
}
