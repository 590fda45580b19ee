/*
 * Plays one bundled sound clip on repeat, with a play/pause toggle, a sleep timer that stops
 * playback when it runs out, a volume bar tied to the music stream, and banner, interstitial and
 * native ads. The countdown is kept in endAt, which a background thread lowers by 1000 ms each
 * second on the UI thread; the timer dialogs set endAt and start playback, and the tick that
 * brings it exactly to zero pauses the player. Playback state is shared through the flag x, the
 * static player mp and the pair loopTimer/loopTask, which the start paths replace and the stop
 * paths cancel. onCreate must run first because it creates the player, the picker layout TL and
 * the exit-dialog ad view that later dialogs reuse, and onDestroy tears them down.
 */
package apps.infinite.relaxingoceansound;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.SeekBar;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class MainActivity extends AppCompatActivity {

    ImageView play, timer;
    /**
     * Public and static, so the one player can be reached through the class; onCreate replaces it
     * each time the activity is created and onDestroy stops and releases it.
     */
    public static MediaPlayer mp;
    /**
     * x is 0 when the play button will start playback and 1 when it will pause; endAt is the
     * remaining timer time in milliseconds, and the three input fields hold the hour, minute and
     * second parts shown in timertext.
     */
    int x, endAt, inputhour, inputminute, inputsecond;
    Thread t;
    TimerTask loopTask;
    /**
     * Recreated at every start of playback because a cancelled java.util.Timer cannot schedule
     * again; cancelling it also discards loopTask.
     */
    Timer loopTimer;
    /**
     * Period in milliseconds between forced rewinds to the start of the clip: the clip length
     * minus 10.
     */
    long WaitingTime;
    NumberPicker hours, minutes;
    TextView timertext, separator, hourstext, minutestext;
    TableLayout.LayoutParams params;
    /**
     * Built once in onCreate and handed to each custom-duration dialog, so the pickers keep their
     * last values between dialogs.
     */
    TableLayout TL;

    private AdView mAdView;
    InterstitialAd mInterstitialAd;

    /**
     * Read from the "npa?" preference; when true, the shared ad request carries the
     * non-personalized flag.
     */
    boolean mShowNonPersonalizedAdRequests;
    SharedPreferences pref;
    /**
     * Native ad layout inflated once and reused as the body of every exit dialog.
     */
    View view;
    LayoutInflater inflater;
    AdView adView;
    /**
     * Built once in onCreate and used for both the banner and the interstitial.
     */
    AdRequest adRequest;

    /**
     * Positions here are the which values handled by the switch in timerpicker1: 0 cancels, 1
     * opens the custom picker, and 2 to 9 are presets.
     */
    CharSequence[] duration = { "Cancel Timer", "Custom Duration", "1 Minute", "5 Minutes", "10 Minutes", "20 Minutes", "30 Minutes", "1 Hour",
            "2 Hours", "4 Hours" } ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Everything the screen needs is built here in this order: views and player, countdown
        // thread, play handler, picker layout, volume bar, then ads.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        play = findViewById(R.id.play);
        timer = findViewById(R.id.timer);
        // MediaPlayer.create returns a player that is already prepared, so start, seekTo and
        // getDuration can be called later without a prepare step.
        mp = MediaPlayer.create(this, R.raw.sound);
        timertext = findViewById(R.id.timertext);

        // Starts in the not-playing state, so the first play press takes the start branch.
        x = 0;

        //Threads are used to take the place of a timer
        t = new Thread() {

            @Override
            public void run() {
                try {
                    // Ticks for the whole life of the activity, whether or not a timer is set;
                    // onDestroy interrupts it, which ends the loop either at this check or through
                    // the InterruptedException thrown from sleep.
                    while (!isInterrupted()) {
                        Thread.sleep(1000);
                        // The views and the shared fields endAt, x and mp are touched here only on
                        // the UI thread, the same thread on which the dialogs change them, so a
                        // tick and a dialog handler never run at the same time.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Countdown timer
                                // Some tricks are used here for the purpose of beauti with more easier output
                                endAt = endAt - 1000;
                                // Integer division splits the milliseconds into parts. For
                                // example, 1 hour 5 minutes gives 3,900,000; one tick leaves
                                // 3,899,000, so 3899 seconds give hour 1, minute 3899/60 - 60 = 4
                                // and second 3899 - 3600 - 240 = 59, shown as 01:04:59.
                                inputhour = (int) Math.floor(endAt/1000/3600);
                                inputminute = (int) Math.floor(endAt/1000/60 - inputhour*60);
                                inputsecond = (endAt/1000 - inputhour*3600 - inputminute*60);
                                timertext.setText(String.format("%02d",inputhour) + ":" + String.format("%02d",inputminute) + ":" +
                                        String.format("%02d",inputsecond));
                                // With no timer running, endAt keeps falling below zero, so this
                                // branch hides the text on every tick; after Cancel Timer sets
                                // endAt to 0 directly, the next tick lands at -1000 and takes this
                                // branch instead of the stop branch.
                                if (endAt < 0) {
                                    timertext.setText("00:00:00");
                                    timertext.setVisibility(View.INVISIBLE);
                                }
                                // Timer values are whole minutes, so endAt counts down in exact
                                // 1000 ms steps and hits zero once; this is the only place where
                                // the timer stops playback.
                                if (endAt == 0) {
                                    // On timer elapsed
                                    timertext.setText("00:00:00");
                                    timertext.setVisibility(View.INVISIBLE);
                                    // Resetting x makes the next play press take the start branch.
                                    x = 0;
                                    mp.pause();
                                    mp.setLooping(false);
                                    // Cancelling a task or timer that is already cancelled, for
                                    // example by a pause press before the timer ran out, has no
                                    // effect.
                                    loopTask.cancel();
                                    loopTimer.cancel();
                                    play.setImageResource(R.drawable.play);
                                    timer.setImageResource(R.drawable.timer1);
                                }
                            }
                        });
                    }
                } catch (InterruptedException e) {
                }
            }
        };

        // Start the countdown thread
        t.start();

        //Logic for the Play button
        //If not playing, by clicking it play and loop
        //If playing, pause player and stop loop
        play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // x is 1 after a play press or after any timer choice that starts playback, so the
                // button then pauses instead.
                if (x == 0) {
                    x = 1;
                    // Play and Loop
                    // Some asynchronization trick is used here
                    loopTimer = new Timer();
                    // In each period the task posts a rewind to the UI thread, restarting the clip
                    // 10 ms before its end, alongside the player's own looping.
                    loopTask = new TimerTask() {
                        @Override
                        public void run() {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mp.seekTo(0);
                                }
                            });
                        }
                    };
                    // For a 60,000 ms clip the period is 59,990 ms; a clip of 10 ms or less gives
                    // a period of zero or less, which Timer.schedule rejects with
                    // IllegalArgumentException.
                    WaitingTime = mp.getDuration() - 10;
                    // The first rewind comes one period after this call and then once every
                    // period, counted from the start of playback just below.
                    loopTimer.schedule(loopTask, WaitingTime, WaitingTime);
                    mp.start();
                    // Looping stays on together with the scheduled rewinds; the pause branch turns
                    // both off.
                    mp.setLooping(true);

                    play.setImageResource(R.drawable.pause);

                } else if (x == 1) {
                    // Stops both the player and the rewind schedule; the countdown in endAt is not
                    // touched and keeps running.
                    x = 0;
                    // Pause and Stop Loop
                    mp.pause();
                    mp.setLooping(false);
                    loopTask.cancel();
                    // Once cancelled, this Timer cannot be reused, which is why the start branch
                    // builds a new one.
                    loopTimer.cancel();

                    play.setImageResource(R.drawable.play);
                }
            }
        });

        // Timer input layout is built in code
        // Load NumberPicker Logic
        TL = new TableLayout(MainActivity.this);
        TL.setGravity(Gravity.CENTER);
        // The two rows below have weights 3 and 1, so the picker row takes three quarters of the
        // height and the label row one quarter.
        TL.setWeightSum(4);

        // Create, style and lay out hour NumberPicker
        hours = new NumberPicker(MainActivity.this);
        // Hours 0 to 23 with minutes 0 to 59 give a custom maximum of 23:59, which is 86,340,000
        // ms and well inside int range.
        hours.setMaxValue(23);
        hours.setMinValue(0);
        // Pads single digits, so 7 shows as 07, matching the timertext format.
        hours.setFormatter(new NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                return String.format(Locale.getDefault(),"%02d", value);
            }
        });
        // A width of 0 with weight 5 lets the row share space by weight: 5 for each picker and 1
        // for the colon, out of the row's weight sum of 11.
        hours.setLayoutParams(new TableRow.LayoutParams(0,TableRow.LayoutParams.MATCH_PARENT,5));
        hours.setGravity(Gravity.CENTER);

        // Create, style and lay out separator between NumberPickers
        separator = new TextView(MainActivity.this);
        separator.setText(":");
        separator.setLayoutParams(new TableRow.LayoutParams(0,TableRow.LayoutParams.MATCH_PARENT,1));
        separator.setGravity(Gravity.CENTER);

        // Create, style and lay out minute NumberPicker
        minutes = new NumberPicker(MainActivity.this);
        minutes.setMaxValue(59);
        minutes.setMinValue(0);
        minutes.setFormatter(new NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                return String.format(Locale.getDefault(),"%02d", value);
            }
        });
        minutes.setLayoutParams(new TableRow.LayoutParams(0,TableRow.LayoutParams.MATCH_PARENT,5));
        minutes.setGravity(Gravity.CENTER);

        // Create, style and lay out hour TextView
        hourstext = new TextView(MainActivity.this);
        hourstext.setText("Hours");
        hourstext.setLayoutParams(new TableRow.LayoutParams(0,TableRow.LayoutParams.MATCH_PARENT,1));
        hourstext.setGravity(Gravity.CENTER);

        // Create, style and lay out minutes TextView
        minutestext = new TextView(MainActivity.this);
        minutestext.setText("Minutes");
        minutestext.setLayoutParams(new TableRow.LayoutParams(0,TableRow.LayoutParams.MATCH_PARENT,1));
        minutestext.setGravity(Gravity.CENTER);

        // Set TableLayout parameters
        params = new TableLayout.LayoutParams(new TableRow.LayoutParams(android.widget.TableRow.LayoutParams.MATCH_PARENT,
                android.widget.TableRow.LayoutParams.MATCH_PARENT));
        TableRow TRNumber = new TableRow(MainActivity.this);
        TRNumber.setLayoutParams(new TableRow.LayoutParams(android.widget.TableRow.LayoutParams.MATCH_PARENT,
                0, 3));
        // 11 is the sum of the weights of hours, separator and minutes: 5 + 1 + 5.
        TRNumber.setWeightSum(11);
        TableRow TRText = new TableRow(MainActivity.this);
        TRText.setLayoutParams(new TableRow.LayoutParams(android.widget.TableRow.LayoutParams.MATCH_PARENT,
                0, 1));
        // Each label has weight 1, so each takes half the row under its picker.
        TRText.setWeightSum(2);

        // Populate layout
        TRNumber.addView(hours);
        TRNumber.addView(separator);
        TRNumber.addView(minutes);
        TRText.addView(hourstext);
        TRText.addView(minutestext);
        // TL gets its own layout parameters here and is shown only later, as the content of the
        // custom-duration dialog.
        TL.setLayoutParams(params);
        TL.addView(TRNumber);
        TL.addView(TRText);

        // The value returned by timerpicker1 is not used; the chosen duration reaches the
        // countdown through endAt.
        timer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                  timerpicker1();
            }
        });

        // Volume control logic
        final AudioManager audiomanager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // SeekBar positions map one to one onto the music stream's volume steps, from 0 up to this
        // maximum.
        int max = audiomanager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

        int currentvolume = audiomanager.getStreamVolume(AudioManager.STREAM_MUSIC);

        SeekBar bar = findViewById(R.id.volbar);
        bar.setMax(max);
        // Set before the listener is attached, so this first setProgress does not write the volume
        // back.
        bar.setProgress(currentvolume);

        bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Flags of 0 change the volume without showing the system volume panel or playing
                // a sound.
                audiomanager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // Retrieve the value of preference key. (NPA = Non-Personalized Ads)
        // Default return value of the preference is false. Set so that if user hasn't set then his value will
        // automatically set based on this code
        pref = getApplicationContext().getSharedPreferences("NPA", Context.MODE_PRIVATE);
        // Private preferences file "NPA"; a missing key reads as false, so personalized requests
        // are the default until true is stored.
        mShowNonPersonalizedAdRequests = pref.getBoolean("npa?",false);

        // If true then the request for Non-Personalized Ads is created
        Bundle extras = new Bundle();
        // When false, the extras bundle stays empty and the request carries no npa entry.
        if (mShowNonPersonalizedAdRequests == true) {
            extras.putString("npa", "1");
        }

        // Banner Ad
        mAdView = findViewById(R.id.adView);
        // The extras are attached for the AdMob adapter, which is how the npa value reaches the ad
        // network.
        adRequest = new AdRequest.Builder()
                .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                .build();

        mAdView.loadAd(adRequest);

        // Interstitial for Back button
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));
        // Loads ahead of time so the interstitial can be ready when the exit dialog is confirmed.
        mInterstitialAd.loadAd(adRequest);

        // Closing the interstitial finishes the activity, so showing it ends the screen.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                finish();
            }
        });

        // Native Ad for Back button
        inflater = LayoutInflater.from(this);
        // Inflated with no parent; the view gets a parent only when an exit dialog uses it.
        view = inflater.inflate(R.layout.native_ad, null);
        adView = view.findViewById(R.id.nativeadView);
        // This request is built without the npa extras, unlike adRequest.
        adView.loadAd(new AdRequest.Builder().build());
    }

    // Pop up dialog for a custom timer duration in hours and minutes
    public double timerpicker2() {
        // Shows a dialog holding TL and returns at once; the chosen values are applied only in the
        // OK handler, so the returned endAt is whatever it held before the dialog opened.
        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);

        builder.setTitle("Select Hours and Minutes");

        // Logic for TableLayout popped up menu
        builder.setView(TL);
        // OK applies the picked hours and minutes as a new timer and starts playback, with the
        // same steps as the presets in timerpicker1.
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

                inputhour = hours.getValue();
                inputminute = minutes.getValue();
                // For example, 1 hour 30 minutes gives 3,600,000 + 1,800,000 = 5,400,000 ms.
                endAt = (inputhour*60*60*1000 + inputminute*60*1000);
                // Always 0 here because endAt is built from whole minutes; it is kept so the text
                // has a seconds part.
                inputsecond = (endAt/1000 - inputhour*3600 - inputminute*60);

                // Run the timer based on user's input
                x = 1;
                // Play and Loop
                // Some asynchronization trick is used here
                if (loopTimer != null) {
                    // Cancelling the old Timer first stops its rewind task, so two schedules never
                    // rewind the same player.
                    loopTimer.cancel();
                }
                loopTimer = new Timer();
                loopTask = new TimerTask() {
                    @Override
                    public void run() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mp.seekTo(0);
                            }
                        });
                    }
                };
                WaitingTime = mp.getDuration() - 10;
                loopTimer.schedule(loopTask, WaitingTime, WaitingTime);
                mp.start();
                mp.setLooping(true);

                play.setImageResource(R.drawable.pause);
                // The timer2 image marks a running timer; the elapse branch and Cancel Timer
                // restore timer1.
                timer.setImageResource(R.drawable.timer2);
                timertext.setText(String.format("%02d",inputhour) + ":" + String.format("%02d",inputminute) + ":" +
                        String.format("%02d",inputsecond));
                // The countdown thread starts changing this text on its next tick, one second or
                // less after OK.
                timertext.setVisibility(View.VISIBLE);

                Toast.makeText(MainActivity.this, "Timer is set", Toast.LENGTH_SHORT).show();

                ((ViewGroup)TL.getParent()).removeView(TL);
            }

        });
        // Every way out of this dialog (OK, CANCEL, or a back or outside cancel) removes TL from
        // the dialog, because a view can have only one parent and the next setView(TL) would
        // otherwise fail with IllegalStateException.
        builder.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

                ((ViewGroup)TL.getParent()).removeView(TL);
            }
        });
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                ((ViewGroup)TL.getParent()).removeView(TL);
            }
        });
        AlertDialog dialog1 = builder.create();
        dialog1.show();

        // show does not block, so this is the endAt from before the user chose anything.
        return endAt;
    }

    // Pop up dialog about timer duration
    public double timerpicker1() {
        // Opens the duration list; each choice is applied in the list's click handler, and the
        // dialog closes right after the choice.
        AlertDialog.Builder timerpicker1builder = new AlertDialog.Builder(MainActivity.this);

        timerpicker1builder.setTitle("Select Timer Duration");

        // -1 leaves no item checked, so any item, including the first, fires the handler.
        timerpicker1builder.setSingleChoiceItems(duration, -1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Presets set inputhour and inputminute here; endAt and inputsecond are computed
                // from them after the switch, for every choice except Custom Duration.
                switch(which) {
                    case 0 :
                        // Cancel Timer
                        inputhour = 0;
                        // Cancel Timer leaves playback, x and loopTimer as they are; endAt becomes
                        // 0 after the switch and the next tick moves it below zero, so the
                        // countdown stops without pausing the sound.
                        inputminute = 0;
                        timer.setImageResource(R.drawable.timer1);
                        timertext.setVisibility(View.INVISIBLE);
                        break;

                    case 1 :
                        // Custom Duration
                        timerpicker2();
                        // timerpicker2 opens its own dialog and returns at once, and this list
                        // still closes below.
                        break;

                    case 2 :
                        // 1 Minute
                        inputhour = 0;
                        inputminute = 1;

                        // This preset and each one after it repeat the same start sequence:
                        // replace loopTimer, schedule the rewind, start looping, switch both icons
                        // to their running images and show the countdown text.
                        x = 1;
                        // Play and Loop
                        // Some asynchronization trick is used here
                        if (loopTimer != null) {
                            // A preset chosen while another schedule runs cancels that schedule
                            // first, so only one rewind task exists at a time.
                            loopTimer.cancel();
                        }
                        loopTimer = new Timer();
                        loopTask = new TimerTask() {
                            @Override
                            public void run() {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        mp.seekTo(0);
                                    }
                                });
                            }
                        };
                        WaitingTime = mp.getDuration() - 10;
                        loopTimer.schedule(loopTask, WaitingTime, WaitingTime);
                        mp.start();
                        mp.setLooping(true);

                        play.setImageResource(R.drawable.pause);
                        timer.setImageResource(R.drawable.timer2);
                        timertext.setVisibility(View.VISIBLE);

                        Toast.makeText(MainActivity.this, "Timer is set", Toast.LENGTH_SHORT).show();
                        break;

                    case 3 :
                        // 5 Minutes
                        inputhour = 0;
                        // 5 minutes becomes endAt = 300,000 ms after the switch.
                        inputminute = 5;

                        x = 1;
                        // Play and Loop
                        // Some asynchronization trick is used here
                        if (loopTimer != null) {
                            loopTimer.cancel();
                        }
                        loopTimer = new Timer();
                        loopTask = new TimerTask() {
                            @Override
                            public void run() {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        mp.seekTo(0);
                                    }
                                });
                            }
                        };
                        WaitingTime = mp.getDuration() - 10;
                        loopTimer.schedule(loopTask, WaitingTime, WaitingTime);
                        mp.start();
                        mp.setLooping(true);

                        play.setImageResource(R.drawable.pause);
                        timer.setImageResource(R.drawable.timer2);
                        timertext.setVisibility(View.VISIBLE);

                        Toast.makeText(MainActivity.this, "Timer is set", Toast.LENGTH_SHORT).show();
                        break;

                    case 4 :
                        // 10 Minutes
                        inputhour = 0;
                        // 10 minutes becomes 600,000 ms.
                        inputminute = 10;

                        x = 1;
                        // Play and Loop
                        // Some asynchronization trick is used here
                        if (loopTimer != null) {
                            loopTimer.cancel();
                        }
                        loopTimer = new Timer();
                        loopTask = new TimerTask() {
                            @Override
                            public void run() {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        mp.seekTo(0);
                                    }
                                });
                            }
                        };
                        WaitingTime = mp.getDuration() - 10;
                        loopTimer.schedule(loopTask, WaitingTime, WaitingTime);
                        mp.start();
                        mp.setLooping(true);

                        play.setImageResource(R.drawable.pause);
                        timer.setImageResource(R.drawable.timer2);
                        timertext.setVisibility(View.VISIBLE);

                        Toast.makeText(MainActivity.this, "Timer is set", Toast.LENGTH_SHORT).show();
                        break;

                    case 5 :
                        // 20 Minutes
                        inputhour = 0;
                        // 20 minutes becomes 1,200,000 ms.
                        inputminute = 20;

                        x = 1;
                        // Play and Loop
                        // Some asynchronization trick is used here
                        if (loopTimer != null) {
                            loopTimer.cancel();
                        }
                        loopTimer = new Timer();
                        loopTask = new TimerTask() {
                            @Override
                            public void run() {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        mp.seekTo(0);
                                    }
                                });
                            }
                        };
                        WaitingTime = mp.getDuration() - 10;
                        loopTimer.schedule(loopTask, WaitingTime, WaitingTime);
                        mp.start();
                        mp.setLooping(true);

                        play.setImageResource(R.drawable.pause);
                        timer.setImageResource(R.drawable.timer2);
                        timertext.setVisibility(View.VISIBLE);

                        Toast.makeText(MainActivity.this, "Timer is set", Toast.LENGTH_SHORT).show();
                        break;

                    case 6 :
                        // 30 Minutes
                        inputhour = 0;
                        // 30 minutes becomes 1,800,000 ms.
                        inputminute = 30;

                        x = 1;
                        // Play and Loop
                        // Some asynchronization trick is used here
                        if (loopTimer != null) {
                            loopTimer.cancel();
                        }
                        loopTimer = new Timer();
                        loopTask = new TimerTask() {
                            @Override
                            public void run() {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        mp.seekTo(0);
                                    }
                                });
                            }
                        };
                        WaitingTime = mp.getDuration() - 10;
                        loopTimer.schedule(loopTask, WaitingTime, WaitingTime);
                        mp.start();
                        mp.setLooping(true);

                        play.setImageResource(R.drawable.pause);
                        timer.setImageResource(R.drawable.timer2);
                        timertext.setVisibility(View.VISIBLE);

                        Toast.makeText(MainActivity.this, "Timer is set", Toast.LENGTH_SHORT).show();
                        break;

                    case 7 :
                        // 1 Hour
                        inputhour = 1;
                        // 1 hour becomes 3,600,000 ms and shows as 01:00:00.
                        inputminute = 0;

                        x = 1;
                        // Play and Loop
                        // Some asynchronization trick is used here
                        if (loopTimer != null) {
                            loopTimer.cancel();
                        }
                        loopTimer = new Timer();
                        loopTask = new TimerTask() {
                            @Override
                            public void run() {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        mp.seekTo(0);
                                    }
                                });
                            }
                        };
                        WaitingTime = mp.getDuration() - 10;
                        loopTimer.schedule(loopTask, WaitingTime, WaitingTime);
                        mp.start();
                        mp.setLooping(true);

                        play.setImageResource(R.drawable.pause);
                        timer.setImageResource(R.drawable.timer2);
                        timertext.setVisibility(View.VISIBLE);

                        Toast.makeText(MainActivity.this, "Timer is set", Toast.LENGTH_SHORT).show();
                        break;

                    case 8 :
                        // 2 Hours
                        inputhour = 2;
                        // 2 hours becomes 7,200,000 ms.
                        inputminute = 0;

                        x = 1;
                        // Play and Loop
                        // Some asynchronization trick is used here
                        if (loopTimer != null) {
                            loopTimer.cancel();
                        }
                        loopTimer = new Timer();
                        loopTask = new TimerTask() {
                            @Override
                            public void run() {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        mp.seekTo(0);
                                    }
                                });
                            }
                        };
                        WaitingTime = mp.getDuration() - 10;
                        loopTimer.schedule(loopTask, WaitingTime, WaitingTime);
                        mp.start();
                        mp.setLooping(true);

                        play.setImageResource(R.drawable.pause);
                        timer.setImageResource(R.drawable.timer2);
                        timertext.setVisibility(View.VISIBLE);

                        Toast.makeText(MainActivity.this, "Timer is set", Toast.LENGTH_SHORT).show();
                        break;

                    case 9 :
                        // 4 Hours
                        inputhour = 4;
                        // 4 hours, the longest preset, becomes 14,400,000 ms.
                        inputminute = 0;

                        x = 1;
                        // Play and Loop
                        // Some asynchronization trick is used here
                        if (loopTimer != null) {
                            loopTimer.cancel();
                        }
                        loopTimer = new Timer();
                        loopTask = new TimerTask() {
                            @Override
                            public void run() {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        mp.seekTo(0);
                                    }
                                });
                            }
                        };
                        WaitingTime = mp.getDuration() - 10;
                        loopTimer.schedule(loopTask, WaitingTime, WaitingTime);
                        mp.start();
                        mp.setLooping(true);

                        play.setImageResource(R.drawable.pause);
                        timer.setImageResource(R.drawable.timer2);
                        timertext.setVisibility(View.VISIBLE);

                        Toast.makeText(MainActivity.this, "Timer is set", Toast.LENGTH_SHORT).show();
                        break;

                    // No item of the ten-item list reaches this branch.
                    default:
                        break;

                }
                // Custom Duration sets its time on its own OK
                if (which != 1) {
                    // For 1 Minute: 0*3,600,000 + 1*60,000 = 60,000 ms, and inputsecond is 60 - 0
                    // - 60 = 0, so the text reads 00:01:00.
                    endAt = (inputhour*60*60*1000 + inputminute*60*1000);
                    inputsecond = (endAt/1000 - inputhour*3600 - inputminute*60);
                }
                // For Custom Duration this shows the previous values until OK in the nested dialog
                // writes the new ones.
                timertext.setText(String.format("%02d",inputhour) + ":" + String.format("%02d",inputminute) + ":" +
                        String.format("%02d",inputsecond));
                // Closes the list as soon as an item is picked, so no confirm button is needed.
                dialog.dismiss();
                timerpicker1builder.create().dismiss();
            }
        });

        AlertDialog dialog2 = timerpicker1builder.create();
        dialog2.show();

        // As in timerpicker2, the value is read before any item is picked.
        return endAt;
    }

    // Logic of display interstitial Ad
    private void showInterstitial() {
        // Both branches call finish; when the ad is shown, onAdClosed calls finish again after it
        // closes.
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
            finish();
        } else {
            finish();
        }
    }

    // Native Ad is shown in the exit dialog, then Interstitial is shown on exit
    @Override
    public void onBackPressed() {
        // Asks before leaving, with the native ad view as the dialog body.
        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
        builder.setMessage("Go back to main menu (sound play will stop)?\n");
        builder.setTitle("Exit Confirmation");
        // view must have no parent here; NO and cancel detach it so that the next back press can
        // add it again.
        builder.setView(view);
        // Back or a touch outside cancels the dialog, which runs the cancel listener below.
        builder.setCancelable(true);
        builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The null checks cover a back press before anything was played, when no Timer has
                // been made yet.
                if (loopTask != null) {
                    loopTask.cancel();
                }
                if (loopTimer != null) {
                    loopTimer.cancel();
                }

                // Playback is not paused here; the player is stopped and released in onDestroy.
                showInterstitial();
            }
        });
        // YES needs no detach because the activity then finishes.
        builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                ((ViewGroup)view.getParent()).removeView(view);
            }
        });
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                ((ViewGroup)view.getParent()).removeView(view);
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    @Override
    public void onPause() {
        // Ads are paused before super.onPause and resumed after super.onResume.
        if (mAdView != null) {
            mAdView.pause();
        }

        if (adView != null) {
            adView.pause();
        }

        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mAdView != null) {
            mAdView.resume();
        }
        if (adView != null) {
            adView.resume();
        }
    }

    @Override
    public void onDestroy() {
        // Stop, then release; after release the static mp still refers to the released player
        // until the next onCreate replaces it.
        if(mp != null) {
            mp.stop();
            mp.release();
        }
        if (mAdView != null) {
            mAdView.destroy();
        }
        if (adView != null) {
            adView.destroy();
        }
        if (t != null) {
            // Interrupting wakes the sleep with InterruptedException, which ends the thread's run
            // method.
            t.interrupt();
            t = null;
        }
        // Cancels the rewind schedule, which may still be live if the activity is destroyed while
        // playing.
        if (loopTask != null) {
            loopTask.cancel();
        }
        if (loopTimer != null) {
            loopTimer.cancel();
        }
        super.onDestroy();
    }

}
