/*
 * Runs AnalyzeActivity and Game under Robolectric with a fake microphone that plays a sine at the
 * frequency held in tone. Time moves in 16 ms frames, so the activity's 46 ms tick runs about
 * every third frame. Helpers launch with the permission granted, draw frames, tap Start and
 * whistle, and play in silence until the ball falls. The tests check the start screen,
 * whistle-driven play and jumps, game over, restart and resume with stored scores, the whistle
 * detector on synthetic blocks, and Game.isOnline. Game's flags are static, so reset clears them
 * before each test.
 */
package com.QuataBex.Whistle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;

import java.time.Duration;
import java.util.Random;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class AnalyzeActivityTest
{
    /**
     * Peaks at bin 70, about 1507 Hz, well inside the detector's 500 to 5000 Hz range.
     */
    static final double WHISTLE_HZ = 1500;
    double tone;                      // what the microphone hears, in Hz; 0 is silence
    AnalyzeActivity activity;
    Game game;
    Canvas canvas = new Canvas(Bitmap.createBitmap(1080, 1700, Bitmap.Config.ARGB_8888));

    @Before
    public void reset()
    {
        // Game and AnalyzeActivity keep static state that outlives an activity, so every flag
        // returns to its start-screen value before each test.
        Game.pauseStartButton = true;
        Game.pause = Game.restartTrigger = Game.resumeTrigger = Game.resumed = false;
        Game.playing = Game.ready = Game.isjumping = Game.firstcolourbool = Game.fall = Game.resetScore = false;
        AnalyzeActivity.isnewHighest = false;
        // Every read fills the request with a fresh sine starting at phase zero, at amplitude
        // 10000 and frequency tone. A tone of 0 gives all zeros, which isWhistle rejects on level.
        ShadowAudioRecord.setSourceProvider(record -> new ShadowAudioRecord.AudioRecordSource()
        {
            @Override
            public int readInShortArray(short[] data, int offset, int size, boolean blocking)
            {
                System.arraycopy(samples(tone, 10000, size), 0, data, offset, size);
                return size;
            }
        });
    }

    static short[] samples(double hz, double amplitude, int size)
    {
        short[] block = new short[size];
        for (int i = 0; i < size; i++)
        {
            // An amplitude of at most 32767 keeps the cast within the short range.
            block[i] = (short) (amplitude * Math.sin(2 * Math.PI * hz * i / AnalyzeActivity.SAMPLE_RATE));
        }
        return block;
    }

    void launch()
    {
        // Granting before setup makes canRecord true in onResume, so a recorder is created and its
        // reads come from the source provider set in reset.
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        activity = Robolectric.buildActivity(AnalyzeActivity.class).setup().get();
        game = activity.findViewById(R.id.game);
    }

    /** Draws n frames of 16 ms; the activity's tick runs in between. */
    void frames(int n)
    {
        for (int i = 0; i < n; i++)
        {
            game.draw(canvas);
            // Advancing 16 ms runs any tick that has come due; any three frames (48 ms) pass at
            // least one 46 ms tick.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
    }

    boolean shown(int id)
    {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** Taps Start once the countdown is over and whistles until play begins. */
    void play()
    {
        // 45 frames are 720 ms, after which the launch test finds Game.ready set.
        frames(45);
        activity.findViewById(R.id.start).performClick();
        tone = WHISTLE_HZ;
        // Four frames span 64 ms, so at least one tick hears the whistle and sets playing.
        frames(4);
        tone = 0;
    }

    /** Plays with silence until the ball falls off the first block to the ground. */
    void playUntilOver()
    {
        play();
        // At most 600 frames, or 9.6 s of simulated time; the assertion fails the test if the game
        // never pauses.
        for (int i = 0; i < 600 && !Game.pause; i++)
        {
            frames(1);
        }
        assertTrue(Game.pause);
        // 48 ms lets a tick run, so the Restart and Resume buttons reflect Game.pause before
        // anything clicks them.
        frames(3);
    }

    @Test
    public void launchAsksForTheMicrophoneAndWaitsForStart()
    {
        // Built without granting the permission, so onCreate requests it, no recorder exists and
        // whistling stays false.
        activity = Robolectric.buildActivity(AnalyzeActivity.class).setup().get();
        game = activity.findViewById(R.id.game);
        assertEquals(Manifest.permission.RECORD_AUDIO, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        frames(45);
        assertTrue(Game.ready);
        assertFalse(Game.whistling);
        assertTrue(shown(R.id.start));
        assertFalse(shown(R.id.restart) || shown(R.id.resume));
    }

    @Test
    public void whistleBeginsPlayOnlyAfterStartAndMakesTheBallJump()
    {
        launch();
        // Game.pauseStartButton is still true, so the whistle is detected but does not start play.
        tone = WHISTLE_HZ;
        frames(10);
        assertTrue(Game.whistling);
        assertFalse(Game.playing);

        // Four silent frames let a tick read a silent block and clear whistling before Start is
        // tapped.
        tone = 0;
        frames(4);
        activity.findViewById(R.id.start).performClick();
        assertFalse(Game.pauseStartButton);
        // A tick runs follow, which hides Start now that pauseStartButton is false.
        frames(4);
        assertFalse(shown(R.id.start));
        assertFalse(Game.whistling || Game.playing);

        tone = WHISTLE_HZ;
        // Over 128 ms at least two ticks hear the whistle. The first sets playing, and a later
        // one, finding playing without pause, sets isjumping.
        frames(8);
        assertTrue(Game.playing && Game.isjumping);
        float ground = game.baseBelowball;
        frames(3);
        // Canvas y grows downwards, so a smaller value means the ball has risen above the base
        // below it.
        assertTrue(game.basebelowballforball < ground);
    }

    @Test
    public void fallingToTheGroundEndsTheGameAndStopsTheBlocks()
    {
        launch();
        playUntilOver();
        assertEquals(5, game.scorevalue);
        assertTrue(shown(R.id.restart) && shown(R.id.resume));
        // An unchanged SecondRecLeft after ten more frames shows that the blocks stopped moving
        // during the pause.
        float left = game.SecondRecLeft;
        frames(10);
        assertEquals(left, game.SecondRecLeft, 0);
    }

    @Test
    public void restartCountsTheGameStoresTheHighScoreAndAnnouncesItOnce()
    {
        launch();
        playUntilOver();
        // The click acts only because Game.pause is set: the listener copies Game.pause into
        // restartTrigger.
        activity.findViewById(R.id.restart).performClick();
        frames(4);
        assertFalse(Game.ready || Game.pause);
        assertTrue(shown(R.id.start));
        // The count and the high score are read back through the static accessors from the shared
        // preferences.
        assertEquals(1, AnalyzeActivity.getNumberPlayed());
        assertEquals(5, AnalyzeActivity.getScore());
        assertEquals("New highest score: 5", ShadowToast.getTextOfLatestToast());

        play();
        assertTrue(Game.playing);
        assertEquals(0, game.scorevalue);
        // Still one toast after a second game, because follow cleared isnewHighest after the first
        // announcement.
        assertEquals(1, ShadowToast.shownToastCount());

        // A second activity opens the same preferences, so the stored values outlast the first
        // one.
        launch();
        assertEquals(5, AnalyzeActivity.getScore());
        assertEquals(1, AnalyzeActivity.getNumberPlayed());
    }

    @Test
    public void resumeKeepsTheScoreAndTheNextHitRestarts()
    {
        launch();
        playUntilOver();
        // Unlike Restart, Resume keeps the score of 5 and does not count another game.
        activity.findViewById(R.id.resume).performClick();
        frames(4);
        assertFalse(Game.ready);
        play();
        assertTrue(Game.playing);
        assertEquals(5, game.scorevalue);
        assertEquals(1, AnalyzeActivity.getNumberPlayed());

        // Silence again until play stops; the game then ends neither playing nor paused, with the
        // Start button called for.
        for (int i = 0; i < 600 && Game.playing; i++)
        {
            frames(1);
        }
        assertFalse(Game.playing || Game.pause);
        assertTrue(Game.pauseStartButton);
    }

    @Test
    public void onlyAWhistleIsAWhistle()
    {
        int size = AnalyzeActivity.BLOCK_SIZE;
        // 1500 Hz at amplitude 10000 passes all three tests. Silence fails on level, 150 Hz peaks
        // near bin 7 (about 151 Hz, below 500 Hz), and amplitude 50 has a root mean square of
        // about 35, below 500.
        assertTrue(AnalyzeActivity.isWhistle(samples(WHISTLE_HZ, 10000, size)));
        assertFalse(AnalyzeActivity.isWhistle(new short[size]));
        assertFalse(AnalyzeActivity.isWhistle(samples(150, 10000, size)));
        assertFalse(AnalyzeActivity.isWhistle(samples(WHISTLE_HZ, 50, size)));
        // Gaussian noise with a root mean square near 5000 is loud enough to pass the level test,
        // so its rejection rests on the frequency or peak-over-mean test. The fixed seed makes the
        // block the same on every run.
        short[] noise = new short[size];
        Random random = new Random(1);
        for (int i = 0; i < size; i++)
        {
            noise[i] = (short) (random.nextGaussian() * 5000);
        }
        assertFalse(AnalyzeActivity.isWhistle(noise));
    }

    @Test
    public void onlineOnlyWhenTheActiveNetworkIsConnected()
    {
        // The shadowed ConnectivityManager is given a connected, then a disconnected, then no
        // active network.
        Context context = RuntimeEnvironment.getApplication();
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        Game view = new Game(context);
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertTrue(view.isOnline(context));
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        assertFalse(view.isOnline(context));
        shadowOf(manager).setActiveNetworkInfo(null);
        assertFalse(view.isOnline(context));
    }
}
