package apps.infinite.relaxingoceansound;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.gms.ads.AdView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.util.Timer;
import java.util.TimerTask;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    ActivityController<MainActivity> controller;

    // Start the app the way Android does: the manifest's launcher activity, from its launch intent.
    // Robolectric's player only knows a sound it has been told about: that is the host's part.
    @SuppressWarnings("unchecked")
    ActivityController<MainActivity> start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        String packageName = context.getPackageName();
        // Without this entry the shadow player rejects the raw sound's URI. MediaInfo(60000, 0)
        // gives a 60-second duration and a preparation delay of zero.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + packageName + "/" + R.raw.sound),
                new ShadowMediaPlayer.MediaInfo(60000, 0));
        // This is null when the manifest declares no launcher activity, and the next line then
        // throws a NullPointerException.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(packageName);
        // The casts are unchecked. A launcher other than MainActivity only fails later, when get()
        // is assigned to a MainActivity.
        Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        // setup() drives the activity through create, start, resume and visible, so each test
        // begins on a shown screen.
        controller = (ActivityController<MainActivity>) Robolectric.buildActivity(launcher, launch).setup();
        return controller;
    }

    // Stop each test's countdown thread, so that it can't reach the next test's player
    @After
    public void stop() {
        // Tests that destroy the activity themselves are skipped, so that onDestroy never runs
        // twice.
        if (controller != null && !controller.get().isDestroyed()) {
            controller.pause().stop().destroy();
        }
    }

    // Run what the app's threads and dialogs have posted to the main thread
    static void idle() {
        // Runs only the tasks that are due now on the paused main looper. Later-delayed posts stay
        // queued.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static AlertDialog shownDialog(String title) {
        // This is the most recent dialog created, whichever code showed it. It is null when none
        // was shown.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(title, ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        return dialog;
    }

    // Tap timer and pick an item of "Select Timer Duration"
    static void pickTimer(MainActivity activity, int item) {
        activity.timer.performClick();
        idle();
        AlertDialog dialog = shownDialog("Select Timer Duration");
        // Item 0 is "Cancel Timer" and item 1 opens the custom dialog. Items 2 and 3 are presets,
        // and item 3 gives five minutes.
        assertEquals(10, dialog.getListView().getCount());
        // The same value is passed as position and id.
        dialog.getListView().performItemClick(null, item, item);
        assertFalse(dialog.isShowing());
    }

    // Wait for the countdown thread's next one-second tick; give the countdown text it leaves
    static String nextTick(MainActivity activity) throws InterruptedException {
        // endAt serves as the tick marker. This waits up to 3000 ms in 50 ms polls (60 polls). If
        // no tick comes, the unchanged text is returned and the caller's assertion fails.
        int before = activity.endAt;
        for (int waited = 0; waited < 3000 && activity.endAt == before; waited += 50) {
            Thread.sleep(50);
            // Each poll idles the looper, because the thread posts its text update to the main
            // thread.
            idle();
        }
        return activity.timertext.getText().toString();
    }

    static void assertIcon(int drawable, ImageView view) {
        // This compares 0 if the drawable was not created from a resource.
        assertEquals(drawable, shadowOf(view.getDrawable()).getCreatedFromResId());
    }

    // A cancelled Timer takes no more tasks
    static void assertCancelled(Timer loop) {
        // Timer.schedule throws IllegalStateException once the timer is cancelled. On a live
        // timer, the 60-second delay keeps the empty task from running during the test.
        try {
            loop.schedule(new TimerTask() {
                @Override
                public void run() {
                }
            }, 60000);
            fail("old loop timer still running");
        } catch (IllegalStateException expected) {
        }
    }

    // The launcher opens the main screen, loads the sound and starts the countdown thread
    @Test
    public void start_opensMainScreen() throws Exception {
        MainActivity activity = start().get();

        assertNotNull(activity.findViewById(R.id.play));
        assertNotNull(activity.findViewById(R.id.timer));
        assertTrue(activity.findViewById(R.id.volbar) instanceof SeekBar);
        assertTrue(activity.findViewById(R.id.adView) instanceof AdView);
        assertEquals(View.INVISIBLE, activity.timertext.getVisibility());
        assertNotNull(MainActivity.mp);
        assertEquals(60000, MainActivity.mp.getDuration());
        // The countdown thread runs from creation, even with no timer picked.
        assertTrue(activity.t.isAlive());
    }

    // Play starts the looped sound, a second tap pauses it and stops the loop timer
    @Test
    public void play_togglesLoopedSound() throws Exception {
        MainActivity activity = start().get();

        activity.play.performClick();
        assertTrue(MainActivity.mp.isPlaying());
        assertTrue(MainActivity.mp.isLooping());
        assertIcon(R.drawable.pause, activity.play);

        activity.play.performClick();
        assertFalse(MainActivity.mp.isPlaying());
        assertFalse(MainActivity.mp.isLooping());
        // TimerTask.cancel() is true only if it stopped a pending run, so false means the loop
        // task was already cancelled. The call itself also cancels the task.
        assertFalse("loop task still scheduled", activity.loopTask.cancel());
        assertIcon(R.drawable.play, activity.play);
    }

    // A preset plays the sound and counts down one second a second; at zero the sound pauses
    @Test
    public void presetTimer_countsDownAndPausesAtZero() throws Exception {
        MainActivity activity = start().get();

        pickTimer(activity, 3);
        assertTrue(MainActivity.mp.isPlaying());
        assertIcon(R.drawable.pause, activity.play);
        assertIcon(R.drawable.timer2, activity.timer);
        assertEquals("00:05:00", activity.timertext.getText().toString());
        assertEquals(View.VISIBLE, activity.timertext.getVisibility());
        assertEquals("Timer is set", ShadowToast.getTextOfLatestToast());
        // The first tick takes one second off five minutes.
        assertEquals("00:04:59", nextTick(activity));

        // A countdown two seconds long, rather than waiting minutes
        activity.endAt = 2000;
        assertEquals("00:00:01", nextTick(activity));
        assertEquals("00:00:00", nextTick(activity));
        assertEquals(View.INVISIBLE, activity.timertext.getVisibility());
        assertFalse(MainActivity.mp.isPlaying());
        assertIcon(R.drawable.play, activity.play);
        assertIcon(R.drawable.timer1, activity.timer);
        assertFalse("loop task still scheduled", activity.loopTask.cancel());

        // Play again, then a preset while playing: the old loop timer stops
        activity.play.performClick();
        // Held here because the new preset replaces activity.loopTimer.
        Timer loop = activity.loopTimer;
        pickTimer(activity, 2);
        assertCancelled(loop);
    }

    // "Cancel Timer" hides the countdown and the sound goes on
    @Test
    public void cancelTimer_hidesCountdown() throws Exception {
        MainActivity activity = start().get();
        pickTimer(activity, 3);

        pickTimer(activity, 0);
        assertIcon(R.drawable.timer1, activity.timer);
        assertEquals(View.INVISIBLE, activity.timertext.getVisibility());
        assertTrue(MainActivity.mp.isPlaying());
    }

    // CANCEL and back close the custom dialog, which opens again; OK starts from the picked time
    @Test
    public void customTimer_closesReopensAndStarts() throws Exception {
        MainActivity activity = start().get();

        pickTimer(activity, 1);
        AlertDialog custom = shownDialog("Select Hours and Minutes");
        assertEquals(0, activity.hours.getMinValue());
        assertEquals(23, activity.hours.getMaxValue());
        assertEquals(0, activity.minutes.getMinValue());
        assertEquals(59, activity.minutes.getMaxValue());
        custom.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(custom.isShowing());
        // A view that still has a parent cannot be added to the next dialog; Android throws
        // IllegalStateException. So TL must be detached on every close.
        assertNull(activity.TL.getParent());

        pickTimer(activity, 1);
        custom = shownDialog("Select Hours and Minutes");
        custom.onBackPressed();
        idle();
        assertFalse(custom.isShowing());
        assertNull(activity.TL.getParent());

        pickTimer(activity, 1);
        custom = shownDialog("Select Hours and Minutes");
        // Click just after a tick, so that no tick runs before the text is read
        nextTick(activity);
        activity.hours.setValue(1);
        activity.minutes.setValue(30);
        custom.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(custom.isShowing());
        assertTrue(MainActivity.mp.isPlaying());
        // 1 hour and 30 minutes, shown before any tick.
        assertEquals("01:30:00", activity.timertext.getText().toString());
        assertEquals(View.VISIBLE, activity.timertext.getVisibility());

        // Opening and cancelling the custom dialog leaves the running countdown as it was
        assertEquals("01:29:59", nextTick(activity));
        pickTimer(activity, 1);
        shownDialog("Select Hours and Minutes").getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        // The countdown kept going from its old end, one second past 01:29:59.
        assertEquals("01:29:58", nextTick(activity));

        // OK while playing stops the old loop timer
        Timer loop = activity.loopTimer;
        pickTimer(activity, 1);
        shownDialog("Select Hours and Minutes").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertCancelled(loop);
    }

    // The bar shows the music stream's volume and moving it sets that volume
    @Test
    public void volumeBar_setsMusicVolume() throws Exception {
        MainActivity activity = start().get();
        AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        SeekBar bar = activity.findViewById(R.id.volbar);

        // The bar's range is the music stream's own range, so progress maps one to one onto volume
        // steps.
        assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), bar.getMax());
        assertEquals(audio.getStreamVolume(AudioManager.STREAM_MUSIC), bar.getProgress());
        // setProgress reports the change with fromUser false. The volume only follows if the
        // listener acts on such changes too.
        bar.setProgress(3);
        assertEquals(3, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    // Back asks "Exit Confirmation" with the ad view; NO and back close it, YES stops the loop and leaves
    @Test
    public void back_confirmsExit() throws Exception {
        MainActivity activity = start().get();
        activity.play.performClick();

        activity.onBackPressed();
        idle();
        AlertDialog exit = shownDialog("Exit Confirmation");
        assertEquals("Go back to main menu (sound play will stop)?\n",
                ((TextView) exit.findViewById(android.R.id.message)).getText().toString());
        // The ad view is moved into the dialog. After the dialog closes, it must be detached so it
        // can go into the next one.
        assertSame(activity.adView, exit.findViewById(R.id.nativeadView));
        exit.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(exit.isShowing());
        assertNull(activity.view.getParent());

        activity.onBackPressed();
        idle();
        exit = shownDialog("Exit Confirmation");
        exit.onBackPressed();
        idle();
        assertFalse(exit.isShowing());
        assertNull(activity.view.getParent());
        // Neither NO nor back ends the activity; only YES does.
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        idle();
        exit = shownDialog("Exit Confirmation");
        exit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse("loop task still scheduled", activity.loopTask.cancel());
        assertTrue(activity.isFinishing());
    }

    // The activity pauses and resumes; destroy releases the player and stops both timers
    @Test
    public void destroy_releasesPlayerAndStopsTimers() throws Exception {
        ActivityController<MainActivity> controller = start();
        MainActivity activity = controller.get();
        activity.play.performClick();
        MediaPlayer player = MainActivity.mp;
        Thread countdown = activity.t;

        // The extra resume and pause check that a resume in between keeps the player and threads
        // usable for teardown.
        controller.pause().resume().pause().stop().destroy();
        // END is the shadow player's state after release().
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
        assertNull(activity.t);
        // This waits at most 2 seconds, which covers one tick of the countdown loop.
        countdown.join(2000);
        assertFalse(countdown.isAlive());
        assertFalse("loop task still scheduled", activity.loopTask.cancel());
    }
}
