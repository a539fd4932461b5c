/*
 * Plays a horn sound, creating a new MediaPlayer on each call, so horns may overlap. A file named
 * fileName in the app's files/horn directory is prepared asynchronously and started from the
 * prepared callback. Otherwise the bundled raw horn is created ready and started at once. Each
 * player is held in a static list, guarded by locking the singleton, until its completion callback
 * resets, releases and removes it.
 */
package net.pelbetor.eucworld;

import android.content.Context;
import android.media.MediaPlayer;

import java.io.File;
import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

import kotlin.Unit;

import logging.AppLog;

public final class HornPlayer {
    public static final HornPlayer INSTANCE = new HornPlayer();

    /**
     * Keeps a reference to every playing player so it stays reachable until its playback
     * completes.
     */
    private static final ArrayList<MediaPlayer> activePlayers = new ArrayList<>();

    private HornPlayer() {
    }

    private static final void startOnPrepared(MediaPlayer player, MediaPlayer it) {
        Intrinsics.checkNotNullParameter(player, "$this_apply");
        player.start();
    }

    private static final void releaseCustomHorn(MediaPlayer player, HornPlayer owner, MediaPlayer it) {
        Intrinsics.checkNotNullParameter(player, "$this_apply");
        Intrinsics.checkNotNullParameter(owner, "this$0");
        player.reset();
        player.release();
        synchronized (owner) {
            Unit unit = Unit.INSTANCE;
            activePlayers.remove(player);
        }
    }

    private static final void releaseDefaultHorn(MediaPlayer player, HornPlayer owner, MediaPlayer it) {
        Intrinsics.checkNotNullParameter(owner, "this$0");
        player.reset();
        player.release();
        synchronized (owner) {
            Unit unit = Unit.INSTANCE;
            activePlayers.remove(player);
        }
    }

    public static void play(Context context, String fileName) {
        INSTANCE.playHorn(context, fileName);
    }

    public final void playHorn(Context context, String fileName) {
        Intrinsics.checkNotNullParameter(context, "context");
        try {
            MediaPlayer mp;
            File hornDir = new File(context.getFilesDir(), "horn");
            // A custom horn sound from the files directory, if present; the bundled one otherwise
            if (fileName != null && new File(hornDir, fileName).exists()) {
                MediaPlayer customPlayer = new MediaPlayer();
                customPlayer.setDataSource(new File(hornDir, fileName).getAbsolutePath());
                customPlayer.setOnPreparedListener(player -> startOnPrepared(customPlayer, player));
                customPlayer.setOnCompletionListener(player -> releaseCustomHorn(customPlayer, this, player));
                customPlayer.prepareAsync();
                mp = customPlayer;
            } else {
                // MediaPlayer.create returns null when the resource can't be prepared; the
                // resulting exception falls into the catch below and is logged.
                MediaPlayer defaultPlayer = MediaPlayer.create(context, R.raw.horn);
                defaultPlayer.setOnCompletionListener(player -> releaseDefaultHorn(defaultPlayer, this, player));
                defaultPlayer.start();
                mp = defaultPlayer;
            }
            // Reached only when setup raised no exception, so a player is listed only after it was
            // started or queued for preparation.
            synchronized (this) {
                activePlayers.add(mp);
            }
        } catch (Exception e) {
            AppLog.logError(e);
        }
    }
}
