/*
 * Lets the user choose how long the ringtone plays: the default, or 20, 40, 60 or 120 seconds. The
 * value saved under "ringtone duration" in the obscured "my settings" preferences decides which
 * radio button starts checked. Tapping a button saves its seconds, with 0 meaning the default,
 * calls refreshInfinities on the Settings fragment and closes the dialog. Cancel closes it without
 * saving.
 */
package com.rentalio.lazier3.Dialogs;

import android.app.DialogFragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RadioButton;

import com.rentalio.lazier3.R;
import com.rentalio.lazier3.SideMenuFragments.Settings;
import com.rentalio.lazier3.util.SharedPreferences.ObscuredSharedPreferences;

public class settingsRingtoneDurationDialog extends DialogFragment implements View.OnClickListener {
    Settings settings;
    ObscuredSharedPreferences sp;
    RadioButton rbDefault;
    RadioButton rb20sec;
    RadioButton rb40sec;
    RadioButton rb60sec;
    RadioButton rb120sec;

    /**
     * Returns a new dialog, but a non-null settings is stored in the instance this method is
     * called on. onClick needs that field, so this must be called on the instance that is shown.
     */
    public settingsRingtoneDurationDialog newInstance(Settings settings){
        settingsRingtoneDurationDialog dialog = new settingsRingtoneDurationDialog();
        if(settings != null)
            this.settings = settings;
        return dialog;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(false);
        View v = inflater.inflate(R.layout.dialog_ringtone_duration,null);

        // initialize shared preferences
        sp = new ObscuredSharedPreferences(getActivity(), getActivity().getSharedPreferences("my settings", Context.MODE_PRIVATE));

        // find radioButtons and assign text color to them
        rbDefault = (RadioButton)v.findViewById(R.id.rbDefault);
        rb20sec = (RadioButton)v.findViewById(R.id.rb20sec);
        rb40sec = (RadioButton)v.findViewById(R.id.rb40sec);
        rb60sec = (RadioButton)v.findViewById(R.id.rb60sec);
        rb120sec = (RadioButton)v.findViewById(R.id.rb120sec);

        setRadioButtonTextColor(rbDefault);
        setRadioButtonTextColor(rb20sec);
        setRadioButtonTextColor(rb40sec);
        setRadioButtonTextColor(rb60sec);
        setRadioButtonTextColor(rb120sec);

        // Runs after the colours are set and before the listeners are attached, so checking the
        // saved choice triggers no click handler.
        setCheckedRadioButton();

        // set onClickListeners
        rbDefault.setOnClickListener(this);
        rb20sec.setOnClickListener(this);
        rb40sec.setOnClickListener(this);
        rb60sec.setOnClickListener(this);
        rb120sec.setOnClickListener(this);

        v.findViewById(R.id.btnDialRingDurCancel).setOnClickListener(this);

        return v;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.rbDefault:
                // 0 stands for the default choice; setCheckedRadioButton reads the same key back.
                sp.edit().putInt("ringtone duration", 0).apply();
                // settings is set only through newInstance, so a dialog shown without it has no
                // fragment to refresh here.
                settings.refreshInfinities();
                dismiss();
                break;
            case R.id.rb20sec:
                sp.edit().putInt("ringtone duration", 20).apply();
                settings.refreshInfinities();
                dismiss();
                break;
            case R.id.rb40sec:
                sp.edit().putInt("ringtone duration", 40).apply();
                settings.refreshInfinities();
                dismiss();
                break;
            case R.id.rb60sec:
                sp.edit().putInt("ringtone duration", 60).apply();
                settings.refreshInfinities();
                dismiss();
                break;
            case R.id.rb120sec:
                sp.edit().putInt("ringtone duration", 120).apply();
                settings.refreshInfinities();
                dismiss();
                break;
            case R.id.btnDialRingDurCancel:
                dismiss();
                break;
        }
    }

    /**
     * Reads the theme again for each button and returns the button it was given; a theme not
     * listed leaves the button's colour as it is.
     */
    private RadioButton setRadioButtonTextColor(RadioButton rb) {
        SharedPreferences mySettings = getActivity().getSharedPreferences("my settings", Context.MODE_PRIVATE);
        ObscuredSharedPreferences sp = new ObscuredSharedPreferences(getActivity(), mySettings);
        String theme = sp.getString("current theme", "Default Theme");

        if(theme.equals("Default Theme")) {
            rb.setTextColor(Color.BLACK);
        }
        else if(theme.equals("Dark Theme")){
            rb.setTextColor(Color.WHITE);
        }
        else if(theme.equals("Blue Theme")){
            rb.setTextColor(Color.BLUE);
        }
        return rb;
    }

    private void setCheckedRadioButton() {
        // A saved value other than 0, 20, 40, 60 or 120 leaves every button unchecked.
        int checked = sp.getInt("ringtone duration",0);
        if(checked==0)
            rbDefault.setChecked(true);
        else if (checked==20)
            rb20sec.setChecked(true);
        else if (checked==40)
            rb40sec.setChecked(true);
        else if (checked==60)
            rb60sec.setChecked(true);
        else if (checked==120)
            rb120sec.setChecked(true);
    }
}
