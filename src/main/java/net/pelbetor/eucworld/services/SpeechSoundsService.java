/*
 * Speaks text through Android text-to-speech from a started service. Callers use speak, which
 * starts the service with the text and kind. onStartCommand says the text at once if the engine is
 * ready, or holds it in pending until the engine's init callback plays the held messages in
 * arrival order. A receiver registered in onCreate turns a voice report broadcast into a speak
 * call with the formatted speed and battery. Any other action it receives clears pending and stops
 * speech.
 */
package net.pelbetor.eucworld.services;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.speech.tts.TextToSpeech;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

import net.pelbetor.eucworld.MetricRegistry;
import net.pelbetor.eucworld.R;

/**
 * Speaks short messages (wheel feedback) through the system text-to-speech engine. A voice report
 * request (a button's action) speaks the wheel's speed and battery level; a dismiss request stops
 * speaking.
 */
public class SpeechSoundsService extends Service {
    private TextToSpeech tts;
    private boolean ready;
    /**
     * Holds {text, kind} pairs that arrive before init finishes. The callback clears the list
     * either way, so if init fails these messages are dropped.
     */
    private final List<String[]> pending = new ArrayList<>();

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("net.pelbetor.eucworld.requestVoiceReport".equals(intent.getAction())) {
                speak(SpeechSoundsService.this, getString(R.string.speech_voice_report,
                        MetricRegistry.SPEED.getFormattedValue(), MetricRegistry.BATTERY.getFormattedValue()), "info");
            } else {
                // Clearing pending drops messages still waiting for init, not just the current
                // utterance.
                pending.clear();
                tts.stop();
            }
        }
    };

    /** Queues text to be spoken; kind names the message group ("info"). */
    public static void speak(Context context, String text, String kind) {
        Intent intent = new Intent(context, SpeechSoundsService.class);
        intent.putExtra("text", text);
        intent.putExtra("kind", kind);
        context.startService(intent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        IntentFilter filter = new IntentFilter("net.pelbetor.eucworld.requestVoiceReport");
        filter.addAction("net.pelbetor.eucworld.requestVoiceDismiss");
        ContextCompat.registerReceiver(this, receiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
        // Init runs asynchronously; until the callback sets ready, onStartCommand adds incoming
        // text to pending.
        tts = new TextToSpeech(this, status -> {
            ready = status == TextToSpeech.SUCCESS;
            if (ready) {
                for (String[] message : pending) say(message[0], message[1]);
            }
            pending.clear();
        });
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent, or one without a text extra, is ignored.
        String text = intent != null ? intent.getStringExtra("text") : null;
        if (text != null) {
            String kind = intent.getStringExtra("kind");
            if (ready) say(text, kind);
            else pending.add(new String[]{text, kind});
        }
        return START_NOT_STICKY;
    }

    private void say(String text, String kind) {
        // QUEUE_ADD appends after any speech in progress, and kind becomes the utterance id.
        tts.speak(text, TextToSpeech.QUEUE_ADD, null, kind);
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in onCreate.
        unregisterReceiver(receiver);
        tts.shutdown();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
