/*
 * Shows a non-cancelable prompt with buy and cancel buttons. Buy checks the static
 * MainActivity.signUpError flag: when it is set, a toast reports the sign-up problem; otherwise a
 * buyPointsDialog opens with the four prices held in MainActivity's static fields. Both buttons
 * dismiss this prompt.
 */
package com.rentalio.lazier3.Dialogs;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.rentalio.lazier3.Activities.MainActivity;
import com.rentalio.lazier3.R;

public class notEnoughPointsDialog extends DialogFragment implements View.OnClickListener {

    Button buy, cancel;
    TextView text;

    public notEnoughPointsDialog(){

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(false);

        View v = inflater.inflate(R.layout.dialog_not_enough_points, null);

        buy = (Button) v.findViewById(R.id.btnBuyMorePoints);
        cancel = (Button) v.findViewById(R.id.btnNotEnoughPointsCancel);
        text = (TextView) v.findViewById(R.id.tvNotEnoughPointsText);

        text.setText(R.string.buy_more_points_text);
        buy.setText(R.string.btn_buy_text);
        cancel.setText(R.string.btn_cancel_text);

        buy.setOnClickListener(this);
        cancel.setOnClickListener(this);

        return v;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btnBuyMorePoints:
                if(MainActivity.signUpError){
                    // The toast uses the static MainActivity.main as its context, so it stays on
                    // screen after this dialog is dismissed.
                    Toast.makeText(MainActivity.main, R.string.sign_up_to_google_play_problem, Toast.LENGTH_LONG).show();
                }else {
                    buyPointsDialog buyDialog = new buyPointsDialog();
                    buyDialog.newInstance(MainActivity.fewPointsPrice, MainActivity.normalPointsPrice, MainActivity.manyPointsPrice, MainActivity.premiumPrice);
                    buyDialog.show(getFragmentManager(), "buyDialog");
                }
                // Runs after either branch, so the purchase screen, when shown, replaces this
                // prompt.
                dismiss();
                break;
            case R.id.btnNotEnoughPointsCancel:
                dismiss();
                break;
        }
    }
}
