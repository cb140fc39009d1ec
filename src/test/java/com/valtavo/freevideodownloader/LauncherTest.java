/*
 * Checks that the package's launch intent resolves to an activity that starts under Robolectric
 * and shows the Download and Status buttons, the address field and the WebView.
 */
package com.valtavo.freevideodownloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The README's start: Android's way, the activity of the manifest's MAIN/LAUNCHER filter. */
@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

    @Test
    public void startsTheLauncherWithItsScreen() throws Exception {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.valtavo.freevideodownloader");
        // The class is read from the intent rather than named, so the test follows whichever
        // activity the manifest marks as launcher.
        Class<? extends Activity> launcher = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, intent).setup().get();

        assertEquals("Download", ((Button) activity.findViewById(R.id.btnDownload)).getText().toString());
        assertEquals("Status", ((Button) activity.findViewById(R.id.btnStatus)).getText().toString());
        assertTrue(activity.findViewById(R.id.etUrl) instanceof EditText);
        assertTrue(activity.findViewById(R.id.webView) instanceof WebView);
        // Prints the launcher's class and title to the test output.
        System.out.println("Started " + launcher.getName() + ": " + activity.getTitle());
    }
}
