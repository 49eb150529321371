/*
 * Shows a one-button message dialog that cannot be cancelled and closes only through OK. Its text
 * comes from a static field that newInstance sets.
 */
package com.rentalio.lazier3.Dialogs;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.rentalio.lazier3.R;

public class alertDialog extends DialogFragment implements View.OnClickListener {
    TextView tv;
    /**
     * Because message is static, all instances share it: onCreateView shows whatever newInstance
     * set last, even in a dialog created earlier.
     */
    static String message = "";

    public static alertDialog newInstance(String messageText) {
        alertDialog dialog = new alertDialog();
        message = messageText;
        return dialog;
    }

    public alertDialog() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(false);

        View v = inflater.inflate(R.layout.dialog_alert, null);
        v.findViewById(R.id.alDiBtnOK).setOnClickListener(this);
        tv = (TextView) v.findViewById(R.id.alDiTv);
        // The text is read when the view is built, so a later newInstance call does not change a
        // dialog already on screen.
        tv.setText(message);
        return v;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.alDiBtnOK:
                dismiss();
                break;
        }
    }
}
