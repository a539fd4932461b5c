/*
 * Writes Timber log calls to a daily HTML file under the app's files directory and records
 * uncaught exceptions. getOrCreateLogFile picks the file by today's date. When the day changes it
 * prunes week-old files and creates the new file with a styled header and device table. log
 * formats each call as one HTML row and appends it. The shared static currentLogFile is read and
 * replaced only under the class lock. Constructing the tree installs CrashHandler, which logs a
 * stack trace as a fatal row, appends it to a crash file in Downloads, then hands the exception to
 * the previous handler.
 */
package app.ride2;

import android.annotation.SuppressLint;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import app.net.EucWorldApi;
import kotlin.ExceptionsKt;
import kotlin.io.FilesKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;
import kotlin.text.StringsKt;
import timber.log.Timber;

import net.pelbetor.eucworld.R;
import net.pelbetor.eucworld.api.classes.User;

public final class LogFileTree extends Timber.DebugTree  {
    /**
     * Shared by all instances; its name is compared with today's file name to detect a day change,
     * so it is only touched inside the synchronized block.
     */
    private static File currentLogFile;
    /**
     * Used for the files directory, the content resolver and the ANDROID_ID lookup.
     */
    private final Context appContext;
    /**
     * Written once at the top of each new file. The CSS class names match the ones log emits for
     * each priority and marker, and the checkboxes show or hide rows by class. The script copies a
     * clicked code element to the clipboard, and trims elements that carry data-f by a fixed
     * number of characters set by the chosen copy mode. Ctrl-click collects several copies joined
     * by line breaks, and adding Alt wraps each one in quotes.
     */
    private final String htmlHeader = """
            <html>
            <head>
                <meta charset="utf8">
                <style>
                    html { color: #000; background-color: #fff; font-family: monospace; }
                    h1 { color: #5D4037; font-family: sans-serif; font-weight: bold; font-size: large; margin-top: 16px; margin-bottom: 8px; border-bottom: 1px solid #eee; }
                    h4 { font-family: sans-serif; font-weight: bold; margin-top: 16px; margin-bottom: 8px }
                    table, td { vertical-align: baseline; padding: 0 4px 0 4px; border: none; }
                    i { font-style: normal; color: #52be80; }
                    span { font-style: normal; color: #ba4a00; font-weight: bold; }
                    .ts { padding: 1px 4px 1px 4px; margin: 0 4px 0 0; font-style: normal; color: #145a32; background-color: rgba(255, 255, 255, 0.5); }
                    .l { padding: 0 0 0 0; margin: 1px 0 0 0; display: flex; flex-direction: row; }
                    .m { padding: 1px 0 1px 0; margin: 0 0 0 0; white-space: pre; flex-grow: 1; }
                    .v { opacity: 0.6; color: #154360; background-color: #d4e6f1; font-style: italic; }
                    .d { opacity: 0.6; font-style: italic; }
                    .i { background-color: #f4f3f2; }
                    .w { background-color: #f9e79f; }
                    .e { background-color: #f5c7c1; }
                    .e::first-line { font-weight: bold; }
                    .a { background-color: #d2b4de; }       \s
                    .t { color: #777; font-weight: bold; font-size: small; }
                    .f { color: #bbb; background-color: #641e16; }
                    .f::first-line { font-weight: bold; color: #fff; }
                    .at { opacity: 1; color: #220026; background-color: #e4cde9; }
                    .bt { opacity: 0.6; color: #220026; background-color: #e4cde9; }
                    .ar { opacity: 1; color: #0e2600; background-color: #d5e9cd; }
                    .br { opacity: 0.6; color: #0e2600; background-color: #d5e9cd; }
                    .start { border-top: 1px solid #000; margin-top: 32px; }       \s
                    .finish { border-bottom: 1px solid #000; margin-bottom: 32px; }
                    .tb-check { display: inline-block; padding-right: 6px; top: 5px; }
                    .tb-select { display: inline-block; padding-right: 12px; }
                    label { display: flex; align-items: center; }
                    code { cursor: copy; }
                    input[type=checkbox] { flex: none; margin-right: 6px; display: inline; }
                    select { flex: none; margin-right: 6px; display: inline; }
                </style>
                <script>
                    var sel;
                    const arr = []; \s
                    function t(selector, show) { document.querySelectorAll(selector).forEach(function (el) { el.style.display = show ? "flex" : "none" }) }
                    function c(el, event) {
                        let modeSelect = document.getElementById("copy-mode");
                        let mode = modeSelect.options[modeSelect.selectedIndex].value;
                        let t;
                        if (el.dataset.f !== undefined) {
                            switch (mode) {
                                case "kingsong":
                                    t = el.innerText.substring(6);
                                    break;
                                case "inmotionnew":
                                    t = el.innerText.substring(12, el.innerText.length - 3);
                                    break;
                                default:
                                    t = el.innerText;
                                    break;
                            }
                        }
                        else
                            t = el.innerText;
                        if (event.ctrlKey) {
                            arr.push(t);
                            t = event.altKey ? "\\"" + arr.join("\\",\\r\\n\\"") + "\\"" : arr.join("\\r\\n");
                        }
                        else {
                            arr.length = 0;
                        }   \s
                        navigator.clipboard.writeText(t).then(function () {
                            el.style.backgroundColor="orange";
                            setTimeout(function () {
                                el.style.backgroundColor="yellow";
                            }, 250);
                        })
                        if (sel !== undefined) {
                            sel.style.backgroundColor="transparent";
                        }
                        sel = el;
                    }
                </script>
            </head>
            <body>
            <div style="background-color: #000; color: #fff; position: fixed; z-index: 999; padding: 4px; top: 0; left: 0; right: 0; text-align: right">
                <div class="tb-select"><label>
                    <select id="copy-mode">
                        <option value="default">Default</option>
                        <option value="kingsong">King Song</option>
                        <option value="inmotionnew">Inmotion New</option>
                    </select>
                    COPY MODE
                </label></div>
                <div class="tb-check"><label><input type="checkbox" onclick="t('.d', this.checked)" checked />DEBUG</label></div>
                <div class="tb-check"><label><input type="checkbox" onclick="t('.v', this.checked)" checked />VERBOSE</label></div>
                <div class="tb-check"><label><input type="checkbox" onclick="t('.br', this.checked)" checked />BLE RX</label></div>
                <div class="tb-check"><label><input type="checkbox" onclick="t('.bt', this.checked)" checked />BLE TX</label></div>
                <div class="tb-check"><label><input type="checkbox" onclick="t('.ar', this.checked)" checked />RX</label></div>
                <div class="tb-check"><label><input type="checkbox" onclick="t('.at', this.checked)" checked />TX</label></div>
            </div>
            """;

    // Removes log files last modified more than the given number of days ago.
    private void deleteOldLogs(int days) {
        try {
            // listFiles returns null when the directory does not exist yet, which the check below
            // skips.
            File[] files = new File(appContext.getFilesDir(), "log").listFiles();
            if (files != null) {
                long now = System.currentTimeMillis();
                for (File file : files) {
                    if (!file.isFile()) {
                        continue;
                    }
                    // Example with days = 7: a file last modified eight days ago has lastModified
                    // plus seven days still before now, so it is deleted; one modified six days
                    // ago is kept.
                    if (file.lastModified() + TimeUnit.DAYS.toMillis(days) < now) {
                        //noinspection ResultOfMethodCallIgnored
                        file.delete();
                    }
                }
            }
        } catch (Exception e){
            // Failures are printed and swallowed so that pruning never stops a log write.
            e.printStackTrace();
        }
    }

    // Returns today's log file, creating it with the HTML header when it does not exist yet.
    private File getOrCreateLogFile() throws IOException {
        // Locale.ROOT keeps the file name in ASCII digits whatever the device locale, so the name
        // matches from one call to the next.
        String fileName = new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(new Date()) + ".html";
        synchronized (LogFileTree.class) {
            // The name differs only on the first call or after the local date changes, so pruning
            // and file creation run once per day rather than once per line.
            if (!Intrinsics.areEqual(currentLogFile != null ? currentLogFile.getName() : null, fileName)) {
                deleteOldLogs(7);
                File dir = new File(appContext.getFilesDir(), "log");
                // If the directory cannot be created, currentLogFile keeps its previous value,
                // which may be null or the previous day's file, and that value is returned.
                if (dir.exists() || dir.mkdirs()) {
                    File file = new File(dir, fileName);
                    // An existing file, for example after an app restart on the same day, is
                    // appended to without writing a second header.
                    if (!file.exists()) {
                        try (Writer fileWriter = new FileWriter(file, false)) {
                            fileWriter.append(htmlHeader);
                            fileWriter.append(buildHeader());
                        }
                    }
                    currentLogFile = file;
                }
            }
            return currentLogFile;
        }
    }

    /**
     * The lint suppression covers reading ANDROID_ID, which fills the Instance row.
     */
    @SuppressLint("HardwareIds")
    private String buildHeader() {
        // Locale.US fixes English weekday and month names in the heading date.
        String dateString = new SimpleDateFormat("EEEE, d MMMM yyyy", Locale.US).format(new Date());
        String androidId = Settings.Secure.getString(appContext.getContentResolver(), Settings.Secure.ANDROID_ID);
        // Arguments follow the placeholders in order: date, manufacturer, brand, device,
        // Build.DISPLAY for the Build row, Build.ID for the Id row, model, product, SDK number
        // with release name, default locale display name and ANDROID_ID; a newline ends the block.
        return String.format(Locale.US, """
                <h1 style="padding-top: 20px">EUC World Application Log<small style="color: #000; opacity: 0.5; margin-left: 16px">%s</small></h1>
                <h4>Device information</h4>
                <table>
                    <tr><td class="t">Manufacturer</td><td>%s</td></tr>
                    <tr><td class="t">Brand</td><td>%s</td></tr>
                    <tr><td class="t">Device</td><td>%s</td></tr>
                    <tr><td class="t">Build</td><td>%s</td></tr>
                    <tr><td class="t">Id</td><td>%s</td></tr>
                    <tr><td class="t">Model</td><td>%s</td></tr>
                    <tr><td class="t">Product</td><td>%s</td></tr>
                    <tr><td class="t">Android SDK</td><td>%d (rel %s)</td></tr>
                    <tr><td class="t">Locale</td><td>%s</td></tr>
                    <tr><td class="t">Instance</td><td>%s</td></tr>
                </table>           \s
                <h4>Application log</h4>""", dateString, Build.MANUFACTURER, Build.BRAND, Build.DEVICE,
                Build.DISPLAY, Build.ID, Build.MODEL, Build.PRODUCT, Build.VERSION.SDK_INT,
                Build.VERSION.RELEASE, Locale.getDefault().getDisplayName(), androidId) + "\n";
    }

    // Appends one HTML line to today's log; verbose and debug lines depend on the user's support log level.
    @Override
    protected void log(int priority, String tag, String message, Throwable t) {
        try {
            // With no signed-in user the level stays 0, so debug and verbose lines are dropped;
            // all other priorities are always written.
            int minimumSupportLogLevel = 0;
            User currentUser = EucWorldApi.INSTANCE.getCurrentUser();
            if (currentUser != null) {
                minimumSupportLogLevel = currentUser.getSupportLog();
            }
            String className;
            // Example: a support log level of 45 passes the debug threshold of 40 but not the
            // verbose threshold of 50, so debug lines are added and verbose lines are not. Unknown
            // priorities fall back to the info class.
            switch (priority) {
                case Log.ASSERT -> className = "a";
                case Log.DEBUG -> {
                    if (minimumSupportLogLevel < 40) {
                        return;
                    }
                    className = "d";
                }
                case Log.ERROR -> className = "e";
                case Log.INFO -> className = "i";
                case Log.VERBOSE -> {
                    if (minimumSupportLogLevel < 50) {
                        return;
                    }
                    className = "v";
                }
                case Log.WARN -> className = "w";
                default -> className = "i";
            }
            Date now = new Date();
            // The time is split so the CSS can style the fraction inside the i element; .SSSZ
            // gives milliseconds followed by the zone offset, such as .123+0100.
            String datePart = new SimpleDateFormat("HH:mm:ss", Locale.US).format(now);
            String milliPart = new SimpleDateFormat(".SSSZ", Locale.US).format(now);
            // This can be null if the log directory could never be created, and the line is then
            // silently dropped.
            File file = getOrCreateLogFile();
            if (file != null) {
                // Tag and message are HTML-escaped before matching, so markers are searched in
                // encoded form with "&gt;" for ">" and "&lt;" for "<".
                String tagHtml = tag != null ? "<span>" + TextUtils.htmlEncode(tag) + " </span>" : "";
                String messageHtml = TextUtils.htmlEncode(message);
                String formatMessage;
                // BLE checks must precede the plain TX/RX ones, because "BLE TX &gt;" also
                // contains "TX &gt;" and would otherwise get the at class.
                if (messageHtml.contains("BLE TX &gt;")) {
                    // Only the trimmed text after the marker is kept, and the tag is put in front
                    // of it; anything before the marker is dropped. The fallback argument of
                    // substringAfter never applies here, because contains was just checked.
                    String hex = StringsKt.trim(StringsKt.substringAfter(messageHtml, "BLE TX &gt;", messageHtml)).toString();
                    formatMessage = "<div class=\"l bt\"><div class=\"ts\">" + datePart + "<i>" + milliPart + "</i></div><div class=\"m bt\">" + tagHtml + "BLE TX &gt; <code onclick=\"c(this, event)\">" + hex + "</code></div></div>\n";
                } else if (messageHtml.contains("BLE RX &lt;")) {
                    String hex = StringsKt.trim(StringsKt.substringAfter(messageHtml, "BLE RX &lt;", messageHtml)).toString();
                    formatMessage = "<div class=\"l br\"><div class=\"ts\">" + datePart + "<i>" + milliPart + "</i></div><div class=\"m br\">" + tagHtml + "BLE RX &lt; <code onclick=\"c(this, event)\">" + hex + "</code></div></div>\n";
                } else if (messageHtml.contains("TX &gt;")) {
                    String hex = StringsKt.trim(StringsKt.substringAfter(messageHtml, "TX &gt;", messageHtml)).toString();
                    // Unlike the BLE rows, plain TX and RX code elements carry data-f, so the
                    // page's copy-mode trimming applies to them.
                    formatMessage = "<div class=\"l at\"><div class=\"ts\">" + datePart + "<i>" + milliPart + "</i></div><div class=\"m at\">" + tagHtml + "TX &gt; <code data-f onclick=\"c(this, event)\">" + hex + "</code></div></div>\n";
                } else if (messageHtml.contains("RX &lt;")) {
                    String hex = StringsKt.trim(StringsKt.substringAfter(messageHtml, "RX &lt;", messageHtml)).toString();
                    formatMessage = "<div class=\"l ar\"><div class=\"ts\">" + datePart + "<i>" + milliPart + "</i></div><div class=\"m ar\">" + tagHtml + "RX &lt; <code data-f onclick=\"c(this, event)\">" + hex + "</code></div></div>\n";
                } else if (messageHtml.contains("#START#")) {
                    // Only the text after #START# is kept; the start class adds a top border and
                    // extra space above the row.
                    String markedMessage = StringsKt.substringAfter(messageHtml, "#START#", messageHtml);
                    formatMessage = "<div class=\"l " + className + " start\"><div class=\"ts\">" + datePart + "<i>" + milliPart + "</i></div><div class=\"m " + className + "\">" + tagHtml + markedMessage + "</div></div>\n";
                } else if (messageHtml.contains("#FINISH#")) {
                    // Same as the start case, except that the finish class adds a bottom border
                    // and space below instead.
                    String markedMessage = StringsKt.substringAfter(messageHtml, "#FINISH#", messageHtml);
                    formatMessage = "<div class=\"l " + className + " finish\"><div class=\"ts\">" + datePart + "<i>" + milliPart + "</i></div><div class=\"m " + className + "\">" + tagHtml + markedMessage + "</div></div>\n";
                } else if (messageHtml.contains("#FATAL#")) {
                    String markedMessage = StringsKt.substringAfter(messageHtml, "#FATAL#", messageHtml);
                    // Fatal rows ignore the tag and priority class and use the f styling
                    // throughout, with the timestamp not split into an i element; the finish class
                    // closes the block.
                    formatMessage = "<div class=\"l f finish\"><div class=\"ts f\">" + datePart + milliPart + "</div><div class=\"m f\">" + markedMessage + "</div></div>\n";

                } else {
                    formatMessage = "<div class=\"l " + className + "\"><div class=\"ts\">" + datePart + "<i>" + milliPart + "</i></div><div class=\"m " + className + "\">" + tagHtml + messageHtml + "</div></div>\n";
                }
                // Each line reopens the file in append mode and closes it again, so no handle is
                // held between calls.
                try (FileWriter fileWriter = new FileWriter(file, true)) {
                    fileWriter.append(formatMessage);
                    fileWriter.flush();
                }
            }
        } catch (Exception e) {
            // Any exception, including an IOException from the file writes, is printed and
            // swallowed so that it never reaches the caller.
            e.printStackTrace();
        }
    }

    public LogFileTree(Context context) {
        appContext = context;
        // Each construction installs a new CrashHandler, which captures the default handler set
        // before it, so constructing the tree again chains another handler.
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(context));
    }

    // Records an uncaught exception in the app log and in a crash file under Downloads, then passes it on.
    public static final class CrashHandler implements Thread.UncaughtExceptionHandler  {
        private final Context context;
        /**
         * The default handler in place when this one was built; it receives the exception last,
         * after the log writes.
         */
        private final Thread.UncaughtExceptionHandler defaultHandler;

        public CrashHandler(Context context) {
            this.context = context;
            defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        }

        @Override
        public void uncaughtException(Thread t, Throwable e) {
            // One timestamp, taken before any writes, is used for the crash line and, in seconds,
            // for the MediaStore dates.
            long now = System.currentTimeMillis();
            String nowString = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.US).format(new Date(now));
            try {
                // The new LogFileTree replaces the default handler in its constructor, so the
                // installed handler is saved and restored around it to keep this handler in place.
                Thread.UncaughtExceptionHandler installedHandler = Thread.getDefaultUncaughtExceptionHandler();
                LogFileTree logFileTree = new LogFileTree(context);
                Thread.setDefaultUncaughtExceptionHandler(installedHandler);
                StringWriter stringWriter = new StringWriter(256);
                PrintWriter printWriter = new PrintWriter(stringWriter, false);
                e.printStackTrace(printWriter);
                printWriter.flush();
                // The #FATAL# prefix makes log render the trace as a fatal row; the call goes
                // through Timber's public Tree entry point, which ends in the overridden log.
                logFileTree.log(Log.ERROR, "#FATAL#" + stringWriter);
            } catch (Exception ignored) {
                ignored.printStackTrace();
            }
            // This is a separate try, so a failure here or in the app log above never stops the
            // exception from being handed on below.
            try {
                // Below API level R the public Downloads folder is written to directly; from R on,
                // the file goes through the MediaStore Downloads collection.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                    File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), context.getString(R.string.app_name));
                    //noinspection ResultOfMethodCallIgnored
                    dir.mkdirs();
                    File file = new File(dir, "EUC World Crash Log.txt");
                    // The first crash creates the file and later crashes append to it, so each
                    // crash adds its own timestamped block.
                    if (!file.isFile()) {
                        FilesKt.writeText(file, nowString + " " + ExceptionsKt.stackTraceToString(e) + "\n", Charsets.UTF_8);
                    } else {
                        FilesKt.appendText(file, nowString + " " + ExceptionsKt.stackTraceToString(e) + "\n", Charsets.UTF_8);
                    }
                } else {
                    OutputStream outputStream = null;
                    // DIRECTORY_DOWNLOADS is used as a relative name here, so this gives the
                    // RELATIVE_PATH value for a new entry rather than an absolute path.
                    File dir = new File(Environment.DIRECTORY_DOWNLOADS, context.getString(R.string.app_name));
                    Uri collection = MediaStore.Downloads.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY);
                    // The query matches on the display name alone, so an existing entry with that
                    // name anywhere in the collection the app can see is reused.
                    try (Cursor cursor = context.getContentResolver().query(collection, null, "_display_name = ?", new String[] { "EUC World Crash Log.txt" }, null)) {
                        // A null cursor or no match inserts a new entry in the app-named Downloads
                        // subfolder; the dates are given in seconds, as MediaStore expects.
                        if (cursor == null || cursor.getCount() == 0) {
                            ContentValues contentValues = new ContentValues();
                            contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, "EUC World Crash Log.txt");
                            contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "text/plain");
                            contentValues.put(MediaStore.MediaColumns.DATE_ADDED, now / 1000);
                            contentValues.put(MediaStore.MediaColumns.DATE_MODIFIED, now / 1000);
                            contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, dir + File.separator);
                            Uri uri = context.getContentResolver().insert(collection, contentValues);
                            if (uri != null) {
                                // Mode "wa" opens the entry for writing in append mode, so later
                                // crashes add to the same entry.
                                outputStream = context.getContentResolver().openOutputStream(uri, "wa");
                            }
                        } else if (cursor.moveToNext()) {
                            int index = cursor.getColumnIndex(MediaStore.MediaColumns._ID);
                            long id = cursor.getLong(index);
                            Uri uri = ContentUris.withAppendedId(collection, id);
                            outputStream = context.getContentResolver().openOutputStream(uri, "wa");
                        }
                    }
                    // This stays null when the insert fails, and nothing is written to the crash
                    // file in that case.
                    if (outputStream != null) {
                        try (OutputStream stream = outputStream) {
                            //noinspection CharsetObjectCanBeUsed
                            stream.write((nowString + " " + ExceptionsKt.stackTraceToString(e) + "\n").getBytes(Charsets.UTF_8));
                        }
                    }
                }
            } catch (Exception ignored) {
                ignored.printStackTrace();
            }
            // The exception is handed to the earlier handler last, after both writes have been
            // attempted.
            if (defaultHandler != null) {
                defaultHandler.uncaughtException(t, e);
            }
        }
    }

    public static final Companion Companion = new Companion(null);

    public static final class Companion  {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker  defaultConstructorMarker) {
            this();
        }
    }
}
