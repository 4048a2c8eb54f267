/*
 * Listens to the microphone to drive a game from Game's static flags. While the activity is
 * resumed, a tick on the main looper runs every 46 ms. Each tick shows or hides the three buttons
 * from those flags, then reads one block of 16-bit samples without blocking and runs it through an
 * FFT to judge whether it is a whistle. The verdict goes into Game.whistling. While Game.ready is
 * set and Game.pauseStartButton is clear, a whistle starts play or, during play, makes a jump. The
 * buttons only set Game flags. The high score and the number of games played live in shared
 * preferences, which onCreate must open before any static accessor is called.
 */
package com.QuataBex.Whistle;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import org.jtransforms.fft.DoubleFFT_1D;

/**
 * The start: shows Game with its buttons, follows Game's flags and listens to the microphone for a
 * whistle.
 */
public class AnalyzeActivity extends Activity
{
    static final int SAMPLE_RATE = 44100;
    static final int BLOCK_SIZE = 2048;
    /**
     * A block of 2048 samples at 44100 Hz lasts 2048 / 44100 ≈ 46.4 ms, so a 46 ms tick asks for
     * about one new block each time. Each FFT bin is 44100 / 2048 ≈ 21.5 Hz wide.
     */
    static final int TICK_MS = 46;
    // A whistle is a tone between these frequencies...
    static final double WHISTLE_LOW_HZ = 500;
    static final double WHISTLE_HIGH_HZ = 5000;
    // ...whose strongest bin stands this many times above the spectrum's mean...
    static final double PEAK_OVER_MEAN = 10;
    // ...in a block whose root mean square, on the 16-bit scale, is at least this.
    static final double MIN_LEVEL = 500;
    /**
     * One instance serves every call of isWhistle, and realForward transforms its argument in
     * place.
     */
    static final DoubleFFT_1D FFT = new DoubleFFT_1D(BLOCK_SIZE);

    /**
     * follow clears this right after showing the toast, so each time it is set the announcement
     * appears once.
     */
    static boolean isnewHighest = false;
    static int newscore;
    static boolean isnewscore = false;
    /**
     * It is static so the static accessors can reach it. It stays null until onCreate runs, and
     * they throw NullPointerException before then.
     */
    static SharedPreferences preferences;

    Button start, restart, resume;
    AudioRecord recorder;
    short[] block = new short[BLOCK_SIZE];
    Handler handler = new Handler(Looper.getMainLooper());
    Runnable tick = new Runnable()
    {
        @Override
        public void run()
        {
            follow();
            handler.postDelayed(this, TICK_MS);
        }
    };

    static int getScore()
    {
        return preferences.getInt("highScore", 0);
    }

    static void setHighScore(int score)
    {
        // apply writes to disk in the background, but a following getInt sees the new value at
        // once.
        preferences.edit().putInt("highScore", score).apply();
    }

    static int getNumberPlayed()
    {
        return preferences.getInt("numberPlayed", 0);
    }

    static void setNumberPlayed(int played)
    {
        preferences.edit().putInt("numberPlayed", played).apply();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        preferences = getSharedPreferences("whistle", MODE_PRIVATE);
        setContentView(R.layout.activity_analyze);
        start = findViewById(R.id.start);
        restart = findViewById(R.id.restart);
        resume = findViewById(R.id.resume);
        start.setOnClickListener(v -> Game.pauseStartButton = false);
        // Restart and Resume take effect only while Game.pause is set; a click at any other time
        // clears the trigger instead.
        restart.setOnClickListener(v -> Game.restartTrigger = Game.pause);
        resume.setOnClickListener(v -> Game.resumeTrigger = Game.pause);
        // Cleared so that a value left over from an earlier activity cannot start play before this
        // one has read a block.
        Game.whistling = false;
        // Without the permission, onResume creates no recorder; the tick still runs and leaves
        // whistling false.
        if (!canRecord())
        {
            requestPermissions(new String[]{android.Manifest.permission.RECORD_AUDIO}, 1);
        }
    }

    boolean canRecord()
    {
        return checkSelfPermission(android.Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        if (canRecord())
        {
            // In bytes: at least two blocks of 16-bit samples.
            int bytes = Math.max(AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT), 4 * BLOCK_SIZE);
            // Recreated on every resume because onPause releases it.
            recorder = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bytes);
            recorder.startRecording();
        }
        // Posted even without a recorder, so the buttons keep following Game's flags.
        handler.post(tick);
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        // The tick is removed before the recorder is released, so follow never reads a released
        // recorder.
        handler.removeCallbacks(tick);
        if (recorder != null)
        {
            recorder.stop();
            recorder.release();
            recorder = null;
        }
    }

    /**
     * Shows the buttons that Game's flags call for, announces a new highest score once, and turns
     * a whistle into play and jumps.
     */
    void follow()
    {
        start.setVisibility(Game.pauseStartButton ? View.VISIBLE : View.GONE);
        restart.setVisibility(Game.pause ? View.VISIBLE : View.GONE);
        resume.setVisibility(Game.pause ? View.VISIBLE : View.GONE);
        if (isnewHighest)
        {
            isnewHighest = false;
            Toast.makeText(this, getString(R.string.newHighest, getScore()), Toast.LENGTH_SHORT).show();
        }

        // A non-blocking read returns fewer samples when a full block has not arrived yet. In that
        // case Game.whistling keeps its previous value rather than being judged from a partial
        // block.
        if (recorder != null && recorder.read(block, 0, BLOCK_SIZE, AudioRecord.READ_NON_BLOCKING) == BLOCK_SIZE)
        {
            Game.whistling = isWhistle(block);
        }
        // The first whistle after Start sets playing. Later, while playing and not paused, each
        // tick that hears a whistle also sets isjumping.
        if (Game.whistling && Game.ready && !Game.pauseStartButton)
        {
            if (Game.playing && !Game.pause)
            {
                Game.isjumping = true;
            }
            Game.playing = true;
        }
    }

    static boolean isWhistle(short[] samples)
    {
        // The samples are copied into doubles and their squares summed for the root mean square;
        // the same array then serves as the FFT's input and output.
        double[] spectrum = new double[BLOCK_SIZE];
        double power = 0;
        for (int i = 0; i < BLOCK_SIZE; i++)
        {
            spectrum[i] = samples[i];
            power += spectrum[i] * spectrum[i];
        }
        // For an even length, realForward leaves bin k's real and imaginary parts at 2k and 2k+1
        // for 0 < k < n/2, with DC and Nyquist packed into slots 0 and 1. The loop skips those
        // two, leaving 1023 bins.
        FFT.realForward(spectrum);

        int peak = 0;
        double peakMagnitude = 0, sum = 0;
        for (int bin = 1; bin < BLOCK_SIZE / 2; bin++)
        {
            double magnitude = Math.hypot(spectrum[2 * bin], spectrum[2 * bin + 1]);
            sum += magnitude;
            if (magnitude > peakMagnitude)
            {
                peakMagnitude = magnitude;
                peak = bin;
            }
        }
        // For example, a 1500 Hz tone peaks at bin 70 (1500 / 21.53 ≈ 69.7), giving 70 * 44100 /
        // 2048 ≈ 1507 Hz, inside 500 to 5000. At amplitude 10000 its root mean square is about
        // 7071, and the mean magnitude divides the sum by 1023 bins.
        double frequency = peak * (double) SAMPLE_RATE / BLOCK_SIZE;
        return Math.sqrt(power / BLOCK_SIZE) >= MIN_LEVEL
                && frequency >= WHISTLE_LOW_HZ && frequency <= WHISTLE_HIGH_HZ
                && peakMagnitude >= PEAK_OVER_MEAN * sum / (BLOCK_SIZE / 2 - 1);
    }
}
