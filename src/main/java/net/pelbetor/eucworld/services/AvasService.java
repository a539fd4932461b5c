/*
 * Runs a started, unbound service that, only in beta mode, goes to the foreground with a
 * notification and owns an AvasSoundController for as long as it lives. onCreate sets the static
 * instance and onDestroy clears it, so isRunning tells whether a beta-mode instance is alive. The
 * controller can end the service through its stop callback, and onDestroy then releases the
 * controller.
 */
package net.pelbetor.eucworld.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import avas.AvasSound;
import avas.AvasSoundController;

import net.pelbetor.eucworld.EucWorld;
import net.pelbetor.eucworld.utils.NotificationUtil;

public final class AvasService extends Service {
    public static final Companion Companion = new Companion();
    /**
     * Set in onCreate only in beta mode and cleared in onDestroy; getInstance and
     * Companion.isRunning read it.
     */
    private static AvasService instance;

    private AvasSound avas;

    private static final void stopFromCallback(AvasService service) {
        service.stopSelf();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        if (EucWorld.betaMode) {
            startForeground(369369, NotificationUtil.Companion.buildForegroundNotification(this));

            avas = new AvasSoundController(this);
            // The callback calls stopSelf, so the controller can end its own service; onDestroy
            // later calls avas.onDestroy.
            avas.setOnStopRequested(() -> stopFromCallback(this));
            instance = this;
            timber.log.Timber.d("AVAS service created");
        } else {
            stopSelf();
        }
    }

    @Override
    public void onDestroy() {
        // Uses the same flag as onCreate, because avas is created only in beta mode and is
        // otherwise null.
        if (EucWorld.betaMode) {
            instance = null;
            avas.onDestroy();
            timber.log.Timber.d("AVAS service destroyed");
        }
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent is taken as a restart after the process died, and the service stops again
        // at once.
        if (intent == null) {
            timber.log.Timber.d("Gracefully stopping AVAS restarted after crash");
            stopSelf();
        }
        // Not sticky: if the process is killed, the system does not recreate this service by
        // itself.
        return Service.START_NOT_STICKY;
    }

    public static final AvasService getInstance() {
        return instance;
    }

    public static final boolean isRunning() {
        return Companion.isRunning();
    }

    public static final class Companion {
        private Companion() {
        }

        public final boolean isRunning() {
            return (getInstance() != null);
        }
    }
}
