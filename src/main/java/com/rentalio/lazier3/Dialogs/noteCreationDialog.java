/*
 * Collects a note name and description and passes them to the Notepad's addNoteToDb. The static
 * Notepad.name and Notepad.description act as one-shot prefill slots: onCreateView copies them
 * into the fields and then clears them. Text, hint and button colors follow the "current theme"
 * preference. The cancel id clears Notepad.loadNote.
 */
package com.rentalio.lazier3.Dialogs;

import android.app.DialogFragment;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import com.rentalio.lazier3.R;
import com.rentalio.lazier3.SideMenuFragments.Notepad;
import com.rentalio.lazier3.util.SharedPreferences.ObscuredSharedPreferences;

public class noteCreationDialog extends DialogFragment implements View.OnClickListener {

    EditText name, description;
    Notepad notepad;

    public noteCreationDialog(){

    }

    public noteCreationDialog newInstance(Notepad p){
        noteCreationDialog d = new noteCreationDialog();
        if (p != null){
            //noinspection UnusedAssignment
            notepad = p;
        }

        return d;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().setTitle(R.string.new_notepad_item);
        setCancelable(false);
        // Set on the activity's window, so the keyboard does not resize or pan the layout, and the
        // setting stays after this dialog closes.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        View v = inflater.inflate(R.layout.dialog_note_creation, null);

        DisplayMetrics displayMetrics = getActivity().getResources().getDisplayMetrics();
        // Converts the screen height to dp. For example, 1920 px at density 3.0 gives 640, and
        // setMaxHeight takes that number as pixels, so the description is capped at 640 px tall.
        float dpHeight = displayMetrics.heightPixels / displayMetrics.density;

        description = (EditText)v.findViewById(R.id.etNoteDescription);
        // Wrapping lines with no line limit makes long text grow downward until it reaches the max
        // height.
        description.setHorizontallyScrolling(false);
        description.setMaxLines(Integer.MAX_VALUE);
        description.setMaxHeight(Math.round(dpHeight));
        name = (EditText)v.findViewById(R.id.etNoteName);

        name = setEditTextColor(name);
        description = setEditTextColor(description);

        // Each prefill is copied and then set to null, so the next dialog opens empty unless
        // Notepad sets the slot again.
        if(Notepad.name != null) {
            name.setText(Notepad.name);
            Notepad.name = null;
        }
        if (Notepad.description != null) {
            description.setText(Notepad.description);
            Notepad.description = null;
        }

        Button ok, cancel;
        ok = (Button) v.findViewById(R.id.btnDialNoteCancel);
        cancel = (Button) v.findViewById(R.id.btnDialNoteOK);

        ok = setButtonColor(ok);
        cancel = setButtonColor(cancel);

        ok.setOnClickListener(this);
        cancel.setOnClickListener(this);

        return v;
    }

    @Override
    public void onClick(View v) {
        // The cancel id resets Notepad.loadNote. The OK id passes the current text of both fields,
        // which may be empty strings, to addNoteToDb.
        switch (v.getId()){
            case R.id.btnDialNoteCancel:
                Notepad.loadNote = false;
                dismiss();
                break;
            case R.id.btnDialNoteOK:
                notepad.addNoteToDb(name.getText().toString(), description.getText().toString());
                dismiss();
                break;
        }
    }

    /**
     * The hint starts light gray. Text is black for "Default Theme", which also covers a missing
     * key because of the default; white for "Dark Theme"; and blue with a gray hint for "Blue
     * Theme". Any other value keeps the layout's text color. The preference is read again for each
     * comparison.
     */
    private EditText setEditTextColor(EditText editText){
        ObscuredSharedPreferences sp = new ObscuredSharedPreferences(getActivity(),
                getActivity().getSharedPreferences("my settings", Context.MODE_PRIVATE));
        editText.setHintTextColor(Color.LTGRAY);
        if(sp.getString("current theme", "Default Theme").equals("Default Theme")){
            editText.setTextColor(Color.BLACK);
        }else if(sp.getString("current theme", "Default Theme").equals("Dark Theme")){
            editText.setTextColor(Color.WHITE);
        }else if(sp.getString("current theme", "Default Theme").equals("Blue Theme")){
            editText.setTextColor(Color.BLUE);
            editText.setHintTextColor(Color.GRAY);
        }
        return editText;
    }

    /**
     * Default Theme gives black, Dark Theme gives white and Blue Theme gives blue. Any other
     * stored value keeps the layout's button text color.
     */
    private Button setButtonColor(Button button){
        ObscuredSharedPreferences sp = new ObscuredSharedPreferences(getActivity(),
                getActivity().getSharedPreferences("my settings", Context.MODE_PRIVATE));
        if(sp.getString("current theme", "Default Theme").equals("Default Theme")){
            button.setTextColor(Color.BLACK);
        }else if(sp.getString("current theme", "Dark Theme").equals("Dark Theme")){
            button.setTextColor(Color.WHITE);
        }else if(sp.getString("current theme", "Default Theme").equals("Blue Theme")){
            button.setTextColor(Color.BLUE);
        }
        return button;
    }
}
