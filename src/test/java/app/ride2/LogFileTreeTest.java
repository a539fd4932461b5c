/*
 * Plants a LogFileTree, logs three lines through Timber and reads back today's file, named by date
 * under the log folder. It checks that the text is HTML-escaped, and that a BLE TX line gets the
 * bt class with its bytes in a code element with an onclick handler. It also checks that the debug
 * line is absent.
 */
package app.ride2;

import static org.junit.Assert.assertTrue;

import android.app.Application;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import timber.log.Timber;

@RunWith(RobolectricTestRunner.class)
public class LogFileTreeTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Saved so tearDown can restore the default handler, whatever the test run sets in its place.
     */
    private final Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();

    @After
    public void tearDown() {
        Timber.uprootAll();
        Thread.setDefaultUncaughtExceptionHandler(handler);
    }

    @Test
    public void logLinesGoToTodaysHtmlFileWithBleTrafficMarked() throws Exception {
        // Each test's app has its own files dir, while the tree keeps today's file in a static.
        Timber.uprootAll();
        Field current = LogFileTree.class.getDeclaredField("currentLogFile");
        current.setAccessible(true);
        current.set(null, null);
        Timber.plant(new LogFileTree(app));
        Timber.i("Wheel <connected>");
        Timber.i("BLE TX > aa 55 01");
        Timber.d("Debug line for ranked users only");

        // Locale.ROOT keeps the date digits in the file name independent of the device locale.
        File file = new File(app.getFilesDir(), "log/" + new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(new Date()) + ".html");
        String html = new String(Files.readAllBytes(file.toPath()));
        assertTrue(html.contains("Wheel &lt;connected&gt;</div>"));
        assertTrue(html.contains("class=\"l bt\"") && html.contains("<code onclick=\"c(this, event)\">aa 55 01</code>"));
        // Without a signed-in user the support log level is 0, so debug lines are left out.
        assertTrue(!html.contains("ranked users only"));
    }
}
