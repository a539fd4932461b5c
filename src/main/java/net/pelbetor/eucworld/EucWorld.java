/*
 * Application entry point that prepares process-wide services before any activity starts.
 * attachBaseContext swaps in the context returned by LocaleContextWrapper's wrap. onCreate then
 * plants the logging trees, records the beta flag, and initializes settings, the web API, the
 * planned route, the connection manager, image loading and the sync alarm, and finally applies the
 * theme. The memory callbacks only log and release nothing.
 */
package net.pelbetor.eucworld;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import androidx.appcompat.app.AppCompatDelegate;

import app.net.EucWorldApi;
import connection.ConnectionManager;
import app.ride2.LogFileTree;
import app.ride2.LocaleContextWrapper;
import app.ride2.PlannedRoute;
import net.pelbetor.eucworld.receivers.SyncReceiver;

import timber.log.Timber;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import com.facebook.drawee.backends.pipeline.Fresco;

public final class EucWorld extends Application
{
	public static final Companion Companion = new Companion(null);

	public static boolean debugMode;
	public static boolean betaMode;

	/**
	 * Captured when the class initializes, from the monotonic clock counting since boot, so it
	 * serves for uptime differences rather than wall-clock time.
	 */
	public static long appStartTime = SystemClock.elapsedRealtime();

	private LocaleContextWrapper localeHelper;
	private ConnectionManager connectionManager;

	@Override
	protected void attachBaseContext(Context base) {
		Intrinsics.checkNotNullParameter(base, "base");
		localeHelper = new LocaleContextWrapper();
		super.attachBaseContext(LocaleContextWrapper.Companion.wrap(base));
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		Intrinsics.checkNotNullParameter(newConfig, "newConfig");
		super.onConfigurationChanged(newConfig);
		LocaleContextWrapper.Companion.wrap(this);
	}

	@Override
	public void onCreate() {
		super.onCreate();

		Object logTreeCompanion = LogFileTree.Companion;
		Context applicationContext = getApplicationContext();
		// Planted first so every later startup message reaches both the file tree and the debug
		// tree that writes to logcat.
		Timber.plant(new LogFileTree(applicationContext));
		Timber.plant(new Timber.DebugTree());

		Timber.i("Creating EUC World application (version 2.50.0; release)");

		DevOptions.instance.logActiveDevOptions();
		// isBeta triggers the lazy version check on first use; for version "2.50.0" it yields
		// false.
		betaMode = DevOptions.isBeta();

		Settings.init(this);
		EucWorldApi.init(this);
		PlannedRoute.INSTANCE.init(this);

		// The handler is bound to the main looper, so anything the connection manager posts to it
		// runs on the UI thread.
		connectionManager = ConnectionManager.getInstance(getApplicationContext(), new Handler(Looper.getMainLooper()));

		Fresco.initialize(this);

		// Cloud sync runs from this alarm while the account may sync (SyncReceiver checks it).
		SyncReceiver.scheduleAlarm(this);

		// Values 2 and 1 are AppCompatDelegate's MODE_NIGHT_YES and MODE_NIGHT_NO; an unset theme
		// defaults to "dark", and any other stored value selects light.
		AppCompatDelegate.setDefaultNightMode(Intrinsics.areEqual(Settings.getString("theme", "dark"), "dark") ? 2 : 1);
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		Timber.w("Operating system reported low memory");
	}

	@Override
	public void onTerminate() {
		Timber.i("EUC World application terminated");
		super.onTerminate();
	}

	@Override
	public void onTrimMemory(int level) {
		super.onTrimMemory(level);
		// Severity follows urgency: complete and running-critical requests log as errors, moderate
		// and running-low as warnings, and the rest at debug; unlisted levels include their
		// number.
		switch (level) {
			case TRIM_MEMORY_COMPLETE:
				Timber.e("Trim memory request to release as much memory as possible");
				break;
			case TRIM_MEMORY_MODERATE:
				Timber.w("Trim memory request to release as much memory as possible");
				break;
			case TRIM_MEMORY_BACKGROUND:
				Timber.d("Trim memory request to release as much memory as possible");
				break;
			case TRIM_MEMORY_UI_HIDDEN:
				Timber.d("Trim memory request to release all UI objects as entire UI has moved to the background");
				break;
			case TRIM_MEMORY_RUNNING_CRITICAL:
				Timber.e("Trim memory request to release any memory not required to run the app");
				break;
			case TRIM_MEMORY_RUNNING_LOW:
				Timber.w("Trim memory request to release any memory not required to run the app");
				break;
			case TRIM_MEMORY_RUNNING_MODERATE:
				Timber.d("Trim memory request to release any memory not required to run the app");
				break;
			default:
				Timber.d("Trim memory general request to release unneeded memory (level: " + level + ')');
				break;
		}
	}

	/**
	 * Has no members; the constructor taking a DefaultConstructorMarker only delegates to the
	 * private one, and the static field above passes it null.
	 */
	public static final class Companion {
		private Companion() {
		}

		public Companion(DefaultConstructorMarker defaultConstructorMarker) {
			this();
		}
	}
}
