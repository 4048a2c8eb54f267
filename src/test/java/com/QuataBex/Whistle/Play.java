/*
 * Replays a recording through the game on the emulated clock. read loads the samples, and the fake
 * microphone returns the samples that match the time elapsed since begin. The loop advances the
 * clock 16 ms at a time and redraws the whole window after each step. It prints each new toast,
 * and once per simulated second prints the state and clicks whichever of its two buttons is
 * visible. The run lasts as long as the recording.
 */
package com.QuataBex.Whistle;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;
import java.time.Duration;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

/**
 * The start command: Robolectric hosts AnalyzeActivity, this class is its microphone (a WAV file
 * given as -Dmic), its display (a frame every 16 ms, the last one written to target/play.png) and
 * the player's finger (Start, then Restart or, with -Dover=resume, Resume after a game over).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Play
{
    @Test
    public void play() throws Exception
    {
        String mic = System.getProperty("mic");
        short[] wav;
        try
        {
            wav = read(mic);
        }
        catch (Exception e)
        {
            // A missing -Dmic or an unreadable file ends the run with a message instead of a
            // failure, so ordinary test runs pass.
            System.out.println("Play: cannot read -Dmic=" + mic + " as a 16-bit mono 44100 Hz WAV: " + e);
            return;
        }
        long begin = SystemClock.uptimeMillis();
        ShadowAudioRecord.setSourceProvider(record -> new ShadowAudioRecord.AudioRecordSource()
        {
            @Override
            public int readInShortArray(short[] data, int offset, int size, boolean blocking)
            {
                // Maps emulated time since begin to a sample index: at 500 ms, from = 500 * 44100
                // / 1000 = 22050. Reads past the end of the recording get zeros, which the
                // detector treats as silence.
                int from = (int) ((SystemClock.uptimeMillis() - begin) * AnalyzeActivity.SAMPLE_RATE / 1000);
                for (int i = 0; i < size; i++)
                {
                    data[offset + i] = from + i < wav.length ? wav[from + i] : 0;
                }
                return size;
            }
        });
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        AnalyzeActivity activity = Robolectric.buildActivity(AnalyzeActivity.class).setup().get();
        Game game = activity.findViewById(R.id.game);
        ShadowChoreographer.setPaused(true);    // frames come from idleFor alone, not from each invalidate()
        // Only the second button depends on -Dover; any value but resume picks Restart.
        View[] buttons = {activity.findViewById(R.id.start),
                activity.findViewById("resume".equals(System.getProperty("over")) ? R.id.resume : R.id.restart)};
        View decor = activity.getWindow().getDecorView();
        // One bitmap is reused and each step draws over it, so after the loop it holds the last
        // frame.
        Bitmap frame = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(frame);
        int toasts = 0;

        // The steps cover the recording's length: a 10 s file of 441000 samples gives t from 0 to
        // 10000, or 626 steps.
        for (long t = 0; t <= wav.length * 1000L / AnalyzeActivity.SAMPLE_RATE; t += 16)
        {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            decor.draw(canvas);
            // Prints the latest toast whenever the count has grown since the previous step.
            if (ShadowToast.shownToastCount() > toasts)
            {
                toasts = ShadowToast.shownToastCount();
                System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
            }
            // Once a second the state is printed and the player taps what is shown.
            if (t % 1000 < 16)
            {
                // t moves in 16 ms steps, so exactly one step in each second gets here, such as t
                // = 0, 1008 or 2000.
                System.out.println("t=" + t / 1000 + " whistling=" + Game.whistling + " playing=" + Game.playing + " pause=" + Game.pause
                        + " score=" + game.scorevalue + " highest=" + AnalyzeActivity.getScore() + " played=" + AnalyzeActivity.getNumberPlayed());
                // A button is tapped only while visible, which follow set from Game's flags at its
                // last tick.
                for (View button : buttons)
                {
                    if (button.getVisibility() == View.VISIBLE)
                    {
                        button.performClick();
                    }
                }
            }
        }
        try (FileOutputStream png = new FileOutputStream("target/play.png"))
        {
            // PNG is lossless, so the quality argument has no effect.
            frame.compress(Bitmap.CompressFormat.PNG, 100, png);
        }
    }

    static short[] read(String name) throws Exception
    {
        try (AudioInputStream in = AudioSystem.getAudioInputStream(new File(name)))
        {
            AudioFormat format = in.getFormat();
            // Only 16-bit mono at the activity's 44100 Hz is accepted, because the fake microphone
            // hands samples over one for one on that time base.
            if (format.getChannels() != 1 || format.getSampleSizeInBits() != 16 || format.getSampleRate() != AnalyzeActivity.SAMPLE_RATE)
            {
                throw new IllegalArgumentException(format.toString());
            }
            // Reads the sample data after the header and reinterprets byte pairs as shorts in the
            // file's byte order; asShortBuffer drops a trailing odd byte.
            ShortBuffer samples = ByteBuffer.wrap(in.readAllBytes())
                    .order(format.isBigEndian() ? ByteOrder.BIG_ENDIAN : ByteOrder.LITTLE_ENDIAN).asShortBuffer();
            short[] wav = new short[samples.remaining()];
            samples.get(wav);
            return wav;
        }
    }
}
