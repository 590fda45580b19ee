package apps.infinite.relaxingoceansound;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.SeekBar;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    // Start the app the way Android does: the manifest's launcher activity, from its launch intent.
    // Robolectric's player only knows a sound it has been told about: that is the host's part.
    @SuppressWarnings("unchecked")
    static ActivityController<MainActivity> start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        String packageName = context.getPackageName();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + packageName + "/" + R.raw.sound),
                new ShadowMediaPlayer.MediaInfo(60000, 0));
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(packageName);
        Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        return (ActivityController<MainActivity>) Robolectric.buildActivity(launcher, launch).setup();
    }

    // Job 1: the launcher opens the main screen, loads the sound and starts the countdown thread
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
        assertTrue(activity.t.isAlive());
    }
}
