/*
 * Runs a full-screen, tap-through tutorial whose script is picked by the static parent string:
 * "Main", "Parameters" or "First Alarm". onCreateView routes taps on the outer layout, the phrase
 * and the panda image to onClick. onClick sends each tap to the step method for the current
 * script, and that method advances its own counter and swaps the shown text or views. Because text
 * and parent are static, newInstance must run before the dialog is shown, and its values stay
 * shared until the next call. Pressing either skip control, or finishing the First Alarm script,
 * clears the "first start" and "first alarm" flags, awards 20 points through congratulateDialog
 * and dismisses.
 */
package com.rentalio.lazier3.Dialogs;

import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rentalio.lazier3.Activities.MainActivity;
import com.rentalio.lazier3.R;
import com.rentalio.lazier3.util.SharedPreferences.ObscuredSharedPreferences;

public class firstStartDialog extends DialogFragment implements View.OnClickListener {

    public TextView phrase;
    TextView description, periodic, tapAnywhere;
    RelativeLayout cardLayout;
    public ImageView phraseBackground;
    ImageView panda, done, cancelled, ivPeriodic;
    LinearLayout mainLayout;
    RelativeLayout itemLayout;
    MainActivity main;
    Button skipTutorial;
    ImageButton skipTutorialArrow;

    /**
     * In this file, counter only moves from 0 to 1, so the finishing branch at 2 in
     * mainActivityFirstStart depends on this public field being set from outside the class.
     */
    public int counter = 0;
    /**
     * Step indexes for the Parameters and First Alarm scripts. Both start at 0 per instance and
     * only ever increase.
     */
    int parametersCounter = 0, firstAlarmCounter=0;

    /**
     * Static, so every instance reads the same values and they persist between dialogs. parent
     * picks the script and also decides whether the skip controls start hidden.
     */
    static String text="", parent="";

    public firstStartDialog() {
    }

    /**
     * Writes the static text and parent instead of storing arguments on the new fragment, so the
     * returned dialog picks them up from the shared statics when its view is built. main is
     * assigned only when activity is non-null.
     */
    public firstStartDialog newInstance(String phrase, String relatedActivity, MainActivity activity){

        firstStartDialog d = new firstStartDialog();
        text = phrase;
        parent = relatedActivity;
        if (activity != null) {
            //noinspection UnusedAssignment
            main = activity;
        }
        return d;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setStyle(STYLE_NORMAL, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        //noinspection ConstantConditions
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Together with a key listener that returns true for every key, this swallows back and all
        // other keys, so the dialog closes only through the tap scripts or the skip controls.
        setCancelable(false);
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface arg0, int keyCode,
                                 KeyEvent event) {
                return true;
            }
        });
        View v = inflater.inflate(R.layout.dialog_first_start, null);

        v.findViewById(R.id.ivFstartPanda).setOnClickListener(this);
        v.findViewById(R.id.tvFstartPhrase).setOnClickListener(this);
        skipTutorial = (Button)v.findViewById(R.id.fs_skip_tutorial);
        skipTutorialArrow = (ImageButton)v.findViewById(R.id.ib_skip_tutorial);
        skipTutorial.setOnClickListener(this);
        skipTutorialArrow.setOnClickListener(this);
        // In the Main script the skip controls start hidden, and mainActivityFirstStart reveals
        // them on the first tap.
        if (parent.equals("Main")){
            skipTutorial.setVisibility(View.INVISIBLE);
            skipTutorialArrow.setVisibility(View.INVISIBLE);
        }
        buttonsTouchListeners();

        phrase = (TextView)v.findViewById(R.id.tvFstartPhrase);
        phraseBackground = (ImageView)v.findViewById(R.id.ivFstartPhrase);
        panda = (ImageView)v.findViewById(R.id.ivFsPandaIntense);
        done = (ImageView)v.findViewById(R.id.ivFsDone);
        cancelled = (ImageView)v.findViewById(R.id.ivFsCancelled);
        ivPeriodic = (ImageView)v.findViewById(R.id.ivFsPeriodic);
        periodic = (TextView)v.findViewById(R.id.tvFsPeriodic);
        description = (TextView)v.findViewById(R.id.tvFsDescription);
        mainLayout = (LinearLayout)v.findViewById(R.id.activity_first_start);
        itemLayout = (RelativeLayout)v.findViewById(R.id.firstsatrtrelLayot);
        cardLayout = (RelativeLayout)v.findViewById(R.id.fsItemRl);

        tapAnywhere = (TextView)v.findViewById(R.id.tvTapHereToContinue);
        tapAnywhere.setText(R.string.tap_enywhere_to_continue);
        Typeface tf = Typeface.createFromAsset(getActivity().getAssets(), "fonts/title_font2.ttf");
        tapAnywhere.setTypeface(tf);
        // Gives the "tap anywhere" hint the endless fade pulse from setAnimation.
        tapAnywhere.setAnimation(setAnimation());

        // The first phrase comes from the static text set by newInstance; step methods overwrite
        // it on later taps.
        phrase.setText(text);
        phrase.setVisibility(View.VISIBLE);
        phraseBackground.setVisibility(View.VISIBLE);

        mainLayout.setOnClickListener(this);
        phrase.setOnClickListener(this);
        itemLayout.setOnClickListener(this);

        // Stops MainActivity's timers while the tutorial is up. This is skipped when no activity
        // reached this instance's main field.
        if (main != null){
            main.cancelTimers();
        }

        return v;
    }

    @Override
    public void onClick(View view) {
        // Taps on the outer layout, the phrase and the panda route by parent. The item layout
        // responds only in the First Alarm script, and a parent that matches no script makes a tap
        // do nothing. Both skip controls run the same sequence.
        switch (view.getId()) {
            case R.id.activity_first_start:
                if (parent.equals("Main")) {
                    mainActivityFirstStart();
                } else if (parent.equals("Parameters")) {
                    parametersFirstStart();
                } else if (parent.equals("First Alarm")){
                    firstAlarm();
                }
                break;
            case R.id.tvFstartPhrase:
                if (parent.equals("Main")) {
                    mainActivityFirstStart();
                } else if (parent.equals("Parameters")) {
                    parametersFirstStart();
                } else if (parent.equals("First Alarm")){
                    firstAlarm();
                }
                break;
            case R.id.firstsatrtrelLayot:
                if (parent.equals("First Alarm")){
                    firstAlarm();
                }
                break;
            case R.id.ivFstartPanda:
                if (parent.equals("Main")) {
                    mainActivityFirstStart();
                } else if (parent.equals("Parameters")) {
                    parametersFirstStart();
                } else if (parent.equals("First Alarm")){
                    firstAlarm();
                }
                break;
            case R.id.fs_skip_tutorial:
                // Skipping writes both flags as false with separate apply calls, then hides the
                // first-start background through the static MainActivity.main. It awards points
                // and shows the second congratulations text, then dismisses.
                ObscuredSharedPreferences sp = new ObscuredSharedPreferences(getActivity(),
                        getActivity().getSharedPreferences("my settings", Context.MODE_PRIVATE));
                sp.edit().putBoolean("first start", false).apply();
                sp.edit().putBoolean("first alarm", false).apply();
                MainActivity.main.hideFirstStartBackground();
                congratulateDialog(sp, getString(R.string.first_start_congratulations_title), getString(R.string.first_start_congratulations_text2));
                dismiss();
                break;
            case R.id.ib_skip_tutorial:
                ObscuredSharedPreferences sp2 = new ObscuredSharedPreferences(getActivity(),
                        getActivity().getSharedPreferences("my settings", Context.MODE_PRIVATE));
                sp2.edit().putBoolean("first start", false).apply();
                sp2.edit().putBoolean("first alarm", false).apply();
                MainActivity.main.hideFirstStartBackground();
                congratulateDialog(sp2, getString(R.string.first_start_congratulations_title), getString(R.string.first_start_congratulations_text2));
                dismiss();
                break;
        }
    }

    /**
     * On the first tap (counter 0) this shows the skip controls, hides the phrase, and opens
     * alarmNameDialog in "First start" mode with this dialog passed in; counter becomes 1, and
     * further taps at 1 do nothing. At 2 it calls main.checkDrawer and dismisses.
     */
    private void mainActivityFirstStart() {
        if (counter==0) {
            skipTutorial.setVisibility(View.VISIBLE);
            skipTutorialArrow.setVisibility(View.VISIBLE);
            phrase.setVisibility(View.INVISIBLE);
            phraseBackground.setVisibility(View.INVISIBLE);
            alarmNameDialog name = new alarmNameDialog();
            name.newInstance("First start", this, main, null);
            name.setCancelable(false);
            name.show(getFragmentManager(), "name");
            counter++;
        }else if (counter==2){
            main.checkDrawer();
            dismiss();
        }
    }

    /**
     * The opening phrase comes from newInstance. Taps one to five then show phrases 1 to 5 as the
     * counter goes from 0 to 5, and the sixth tap, with the counter at 5, dismisses.
     */
    private void parametersFirstStart() {
        if (parametersCounter==0){
            phrase.setText(R.string.parameters_first_start_phrase1);
            parametersCounter++;
        }else if (parametersCounter==1){
            phrase.setText(R.string.parameters_first_start_phrase2);
            parametersCounter++;
        }else if (parametersCounter==2){
            phrase.setText(R.string.parameters_first_start_phrase3);
            parametersCounter++;
        }else if (parametersCounter==3){
            phrase.setText(R.string.parameters_first_start_phrase4);
            parametersCounter++;
        }else if (parametersCounter==4){
            phrase.setText(R.string.parameters_first_start_phrase5);
            parametersCounter++;
        }else {
            dismiss();
        }
    }

    /**
     * Counter values 0 to 10 are eleven display steps, so the twelfth tap finishes. Steps 0 and 1
     * change only the phrase. Step 2 swaps the phrase for the pulsing item card and its
     * description. Steps 3 to 8 reveal the panda, done, cancelled and periodic icons in turn, each
     * time hiding the previous icon and clearing its animation. Step 9 hides the card and brings
     * the phrase back.
     */
    private void firstAlarm() {
        if (firstAlarmCounter==0){
            phrase.setText(R.string.first_alarm_phrase1);
            firstAlarmCounter++;
        }else if (firstAlarmCounter==1){
            phrase.setText(R.string.first_alarm_phrase2);
            firstAlarmCounter++;
        }else if (firstAlarmCounter==2){
            phrase.setVisibility(View.INVISIBLE);
            phraseBackground.setVisibility(View.INVISIBLE);
            itemLayout.setVisibility(View.VISIBLE);
            cardLayout.setAnimation(setAnimation());
            description.setVisibility(View.VISIBLE);
            description.setText(R.string.first_alarm_phrase3);
            firstAlarmCounter++;
        }else if (firstAlarmCounter==3){
            // Clears the card's pulse before the panda starts its own, so only the newly revealed
            // item fades.
            cardLayout.clearAnimation();
            panda.setVisibility(View.VISIBLE);
            panda.setAnimation(setAnimation());
            description.setText(R.string.first_alarm_phrase4);
            firstAlarmCounter++;
        }else if (firstAlarmCounter==4){
            panda.setVisibility(View.INVISIBLE);
            panda.clearAnimation();
            done.setVisibility(View.VISIBLE);
            done.setAnimation(setAnimation());
            description.setText(R.string.first_alarm_phrase5);
            firstAlarmCounter++;
        }else if (firstAlarmCounter==5){
            description.setText(R.string.first_alarm_phrase6);
            firstAlarmCounter++;
        }else if (firstAlarmCounter==6){
            done.setVisibility(View.INVISIBLE);
            done.clearAnimation();
            cancelled.setVisibility(View.VISIBLE);
            cancelled.setAnimation(setAnimation());
            description.setText(R.string.first_alarm_phrase7);
            firstAlarmCounter++;
        }else if (firstAlarmCounter==7){
            cancelled.setVisibility(View.INVISIBLE);
            cancelled.clearAnimation();
            periodic.setVisibility(View.VISIBLE);
            ivPeriodic.setVisibility(View.VISIBLE);
            // Each periodic view gets its own animation object from setAnimation.
            periodic.setAnimation(setAnimation());
            ivPeriodic.setAnimation(setAnimation());
            description.setText(R.string.first_alarm_phrase8);
            firstAlarmCounter++;
        }else if (firstAlarmCounter==8){
            description.setText(R.string.first_alarm_phrase9);
            firstAlarmCounter++;
        }else if (firstAlarmCounter==9){
            periodic.clearAnimation();
            ivPeriodic.clearAnimation();
            itemLayout.setVisibility(View.INVISIBLE);
            phrase.setText(R.string.first_alarm_phrase10);
            phrase.setVisibility(View.VISIBLE);
            phraseBackground.setVisibility(View.VISIBLE);
            firstAlarmCounter++;
        }else if (firstAlarmCounter==10){
            phrase.setText(R.string.first_alarm_phrase11);
            firstAlarmCounter++;
        }else{
            // Clears the same flags as skipping, but shows the first congratulations text and
            // refreshes the drawer header a second time through this instance's main.
            ObscuredSharedPreferences sp = new ObscuredSharedPreferences(getActivity(),
                    getActivity().getSharedPreferences("my settings", Context.MODE_PRIVATE));
            sp.edit().putBoolean("first start", false).apply();
            sp.edit().putBoolean("first alarm", false).apply();
            MainActivity.main.hideFirstStartBackground();
            congratulateDialog(sp, getString(R.string.first_start_congratulations_title), getString(R.string.first_start_congratulations_text));
            main.refreshDrawerHeader(0);
            dismiss();
        }
    }

    /**
     * Returns a fresh fade from 0 to 1 over 1500 ms that reverses and repeats forever. A view
     * therefore pulses 0→1→0 every 3000 ms until clearAnimation is called. Each call makes a new
     * object, so every caller gets its own animation.
     */
    private AlphaAnimation setAnimation(){
        AlphaAnimation animation = new AlphaAnimation(0, 1);
        animation.setInterpolator(new DecelerateInterpolator());
        animation.setDuration(1500);
        animation.setRepeatCount(Animation.INFINITE);
        animation.setRepeatMode(Animation.REVERSE);
        return animation;
    }

    /**
     * Pressing either skip control highlights both with Color.GREEN, and releasing restores
     * R.color.green on both. Returning false leaves the event unconsumed, so the click listener
     * still fires onClick.
     */
    private void buttonsTouchListeners() {
        skipTutorial.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    skipTutorial.setBackgroundColor(Color.GREEN);
                    skipTutorialArrow.setBackgroundColor(Color.GREEN);
                } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    skipTutorial.setBackgroundResource(R.color.green);
                    skipTutorialArrow.setBackgroundResource(R.color.green);
                }
                return false;
            }
        });

        skipTutorialArrow.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    skipTutorial.setBackgroundColor(Color.GREEN);
                    skipTutorialArrow.setBackgroundColor(Color.GREEN);
                } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    skipTutorial.setBackgroundResource(R.color.green);
                    skipTutorialArrow.setBackgroundResource(R.color.green);
                }
                return false;
            }
        });
    }

    /**
     * Shows the congratulations dialog full-screen, then reads "person points" as a decimal string
     * that defaults to "0", adds 20 and stores it back. For example, "35" becomes "55". A stored
     * value that is not a decimal integer makes parseInt throw NumberFormatException.
     */
    private void congratulateDialog(ObscuredSharedPreferences sp, String title, String message){
        congratulationsDialog congrats = new congratulationsDialog();
        congrats.newInstance(title, message);
        congrats.setStyle(STYLE_NORMAL, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        congrats.show(getFragmentManager(), "congrats");
        int points = Integer.parseInt(sp.getString("person points", "0"));
        points = points + 20;
        sp.edit().putString("person points", String.valueOf(points)).apply();
        // Refreshes the drawer header through the static MainActivity.main so the new total shows.
        MainActivity.main.refreshDrawerHeader(0);
    }
}
