/*
 * Asks for the user's name in a one-field dialog that runs in one of two modes, chosen by the mode
 * string. In "First start" mode the dialog can't be left without a valid name: keys are consumed,
 * Cancel only shows a toast, and OK saves the name to preferences and moves the firstStartDialog
 * on to its next phrase. In any other mode OK writes the name into Settings, both as the static
 * Settings.name and through setPersonName, and Cancel closes the dialog.
 */
package com.rentalio.lazier3.Dialogs;

import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.rentalio.lazier3.Activities.MainActivity;
import com.rentalio.lazier3.R;
import com.rentalio.lazier3.SideMenuFragments.Settings;
import com.rentalio.lazier3.util.SharedPreferences.ObscuredSharedPreferences;

public class alarmNameDialog extends DialogFragment implements View.OnClickListener {
    String mode;
    firstStartDialog dialog;
    EditText name;
    MainActivity main;
    ObscuredSharedPreferences sp;
    Settings settings;

    /**
     * Builds a new dialog; a null dialog, main or settings argument leaves the matching field as
     * it was.
     */
    public alarmNameDialog newInstance(String getMode, firstStartDialog getDialog, MainActivity getMain, Settings getSettings) {
        alarmNameDialog dialog = new alarmNameDialog();
        mode = getMode;
        if (getDialog != null) {
            this.dialog = getDialog;
        }
        if (getMain!= null){
            main = getMain;
        }
        if (getSettings!= null){
            settings = getSettings;
        }
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().setTitle(getString(R.string.input_your_name_text_view));
        View v = inflater.inflate(R.layout.dialog_alarm_name, null);
        name = (EditText) v.findViewById(R.id.andAlarmName);
        // sp must exist before setTextColor runs, since that method reads the theme and stored
        // name from it.
        sp = new ObscuredSharedPreferences(getActivity(), getActivity().getSharedPreferences("my settings", Context.MODE_PRIVATE));
        name = setTextColor(name);
        if (mode.equals("First start")) {
            getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                    // Enter closes the soft keyboard for the focused view; the key is still
                    // consumed like every other key.
                    if (keyCode != KeyEvent.KEYCODE_BACK) {
                        if (keyCode == KeyEvent.KEYCODE_ENTER) {
                            View view = getDialog().getCurrentFocus();
                            if (view != null) {
                                InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                            }
                        }
                    }
                    // every key is consumed, so the dialog can't be closed with back
                    return true;
                }
            });
            final InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            // Toggles the soft keyboard when the dialog opens; HIDE_NOT_ALWAYS lets a later toggle
            // hide it only if it wasn't forced open.
            imm.toggleSoftInput(InputMethodManager.HIDE_NOT_ALWAYS, 0);
            // Replaces the text setTextColor may have filled in from the stored "person name" with
            // the current Settings.name.
            name.setText(Settings.name);
        }
        name.setOnClickListener(this);
        v.findViewById(R.id.andOK).setOnClickListener(this);
        v.findViewById(R.id.andCancel).setOnClickListener(this);
        return v;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.andAlarmName:
                // Tapping the field selects its whole text, so typing replaces any pre-filled
                // name.
                name.selectAll();
                break;
            case R.id.andOK:
                if (mode.equals("First start")) {
                    String pname = name.getText().toString();
                    // A name is accepted only if it is non-empty and differs from the
                    // person_name_default string; otherwise a toast asks again and the dialog
                    // stays open.
                    if (!pname.equals("") && !pname.equals(getString(R.string.person_name_default))) {
                        View view1 = getDialog().getCurrentFocus();
                        if (view1 != null) {
                            InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(view1.getWindowToken(), 0);
                        }
                        // Saves the name, then updates the main screen and the first-start
                        // dialog's phrase, background and counter; main and dialog must have been
                        // set, or these calls fail.
                        sp.edit().putString("person name", name.getText().toString()).apply();
                        main.refreshDrawerHeader(0);
                        main.cancelTimers();
                        dialog.phrase.setText(R.string.main_activity_first_start_phrase2);
                        dialog.phrase.setVisibility(View.VISIBLE);
                        dialog.phraseBackground.setVisibility(View.VISIBLE);
                        dialog.counter++;
                        dismiss();
                    }
                    else Toast.makeText(getActivity().getBaseContext(), R.string.input_your_name, Toast.LENGTH_LONG).show();
                }
                else {
                    // Outside first start, a blank name or a missing Settings reference shows the
                    // toast and keeps the dialog open.
                    if (settings != null && !name.getText().toString().equals("")) {
                        Settings.name = name.getText().toString();
                        settings.setPersonName(name.getText().toString());
                        dismiss();
                    } else Toast.makeText(getActivity().getBaseContext(), R.string.input_your_name, Toast.LENGTH_LONG).show();
                }
                break;

            case R.id.andCancel:
                // In first start, Cancel never closes the dialog, so the only way out is a valid
                // OK.
                if (mode.equals("First start")) {
                    Toast.makeText(getActivity(), R.string.input_your_name, Toast.LENGTH_LONG).show();
                }
                else dismiss();
                break;
        }
    }

    /**
     * Themes the field from the "current theme" preference: Default gives black text, Dark white,
     * and Blue blue text with gray hint; any other value keeps the field's own text color with a
     * light gray hint. It then fills in the stored name and returns the same EditText.
     */
    private EditText setTextColor(EditText name) {
        name.setHintTextColor(Color.LTGRAY);
        if (sp.getString("current theme", "Default Theme").equals("Default Theme"))
            name.setTextColor(Color.BLACK);
        else
        if (sp.getString("current theme", "Default Theme").equals("Dark Theme"))
            name.setTextColor(Color.WHITE);
        else
        if (sp.getString("current theme", "Default Theme").equals("Blue Theme")) {
            name.setTextColor(Color.BLUE);
            name.setHintTextColor(Color.GRAY);
        }
        String tempName = sp.getString("person name", "");
        // The stored name is shown unless it is "Unnamed"; with nothing stored the field gets the
        // empty default.
        if (!tempName.equals("Unnamed")) name.setText(tempName);
        return name;
    }
}
