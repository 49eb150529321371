/*
 * Asks the user to confirm deleting a note whose name comes from Notepad's static name field. Yes
 * calls deleteNote on the stored Notepad and closes the dialog, and No only closes it. Every
 * dismissal clears Notepad's static name and description, so they must be set again before this
 * dialog is next shown.
 */
package com.rentalio.lazier3.Dialogs;

import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rentalio.lazier3.R;
import com.rentalio.lazier3.SideMenuFragments.Notepad;

public class noteDeleteDialog extends DialogFragment implements View.OnClickListener {

    /**
     * Returns a new dialog, but a non-null notepad is stored in the notepad field of the instance
     * this method is called on, and onClick reads that field.
     */
    public noteDeleteDialog newInstance(Notepad notepad){
        noteDeleteDialog dialog = new noteDeleteDialog();
        if(notepad != null){
            this.notepad = notepad;
        }
        return dialog;
    }

    Notepad notepad;
    TextView text;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().setTitle(R.string.note_delete);
        // With cancelling off, the dialog closes only through its two buttons, and each of them
        // goes through onDismiss.
        setCancelable(false);
        View v = inflater.inflate(R.layout.dialog_note_delete,null);

        text = (TextView)v.findViewById(R.id.noteDeleteTv);

        // When the name is null, the text view keeps whatever text the layout gives it.
        if(Notepad.name!=null)
            text.setText(getString(R.string.do_you_want_to_delete) +Notepad.name+"?");

        v.findViewById(R.id.noteDeleteBtnYes).setOnClickListener(this);
        v.findViewById(R.id.noteDeleteBtnNo).setOnClickListener(this);

        return v;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.noteDeleteBtnYes :
                notepad.deleteNote();
                dismiss();
                break;
            case R.id.noteDeleteBtnNo:
                dismiss();
                break;
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);

        Notepad.name = "";
        Notepad.description = "";
    }
}
