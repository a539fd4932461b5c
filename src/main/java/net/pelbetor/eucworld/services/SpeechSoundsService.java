package net.pelbetor.eucworld.services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.speech.tts.TextToSpeech;

import java.util.ArrayList;
import java.util.List;

/** Speaks short messages (wheel feedback) through the system text-to-speech engine. */
public class SpeechSoundsService extends Service {
    private TextToSpeech tts;
    private boolean ready;
    private final List<String[]> pending = new ArrayList<>();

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
        String text = intent != null ? intent.getStringExtra("text") : null;
        if (text != null) {
            String kind = intent.getStringExtra("kind");
            if (ready) say(text, kind);
            else pending.add(new String[]{text, kind});
        }
        return START_NOT_STICKY;
    }

    private void say(String text, String kind) {
        tts.speak(text, TextToSpeech.QUEUE_ADD, null, kind);
    }

    @Override
    public void onDestroy() {
        tts.shutdown();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
