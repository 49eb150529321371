/*
 * Offers to spend 10 points from the obscured "my settings" preferences to raise the alarm limit,
 * reusing the not-enough-points layout with purchase wording. newInstance supplies the limit shown
 * in the message and the MainActivity that applies the purchase. On Buy, the balance is checked:
 * either the shortage dialog appears, or the activity adds counts, the reduced balance is saved
 * and the drawer header is refreshed.
 */
package com.rentalio.lazier3.Dialogs;

import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.rentalio.lazier3.Activities.MainActivity;
import com.rentalio.lazier3.R;
import com.rentalio.lazier3.util.SharedPreferences.ObscuredSharedPreferences;

public class buyAlarmsDialog extends DialogFragment implements View.OnClickListener {
    TextView text;
    Button buy, cancel;
    String maxAlarms;
    MainActivity activity;

    public buyAlarmsDialog() {
    }

    /**
     * Turns the limit into text for the message and keeps the MainActivity whose putMoreCounts and
     * refreshDrawerHeader run after a successful purchase.
     */
    public buyAlarmsDialog newInstance(int maxValue, MainActivity context) {
        buyAlarmsDialog dialog = new buyAlarmsDialog();
        maxAlarms = String.valueOf(maxValue);
        activity = context;
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(false);

        View v = inflater.inflate(R.layout.dialog_not_enough_points, null);
        buy = (Button) v.findViewById(R.id.btnBuyMorePoints);
        cancel = (Button) v.findViewById(R.id.btnNotEnoughPointsCancel);
        text = (TextView) v.findViewById(R.id.tvNotEnoughPointsText);

        // The limit is placed between two string resources, so changes to the message wording
        // belong in those resources.
        text.setText(getString(R.string.tv_buy_alarms_text_part1) + maxAlarms + getString(R.string.tv_buy_alarms_text_part2));
        buy.setText(R.string.btn_buy_text);
        cancel.setText(R.string.btn_cancel_text);

        buy.setOnClickListener(this);
        cancel.setOnClickListener(this);

        return v;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnBuyMorePoints:
                //Checking for user points and decreasing it every purchase
                ObscuredSharedPreferences sp = new ObscuredSharedPreferences(getActivity().getBaseContext(), getActivity().getBaseContext().getSharedPreferences("my settings", Context.MODE_PRIVATE));
                // Points are stored as text and default to "0" when absent. For example, 25
                // becomes 15 and is saved, while 5 becomes -5 and opens the shortage dialog with
                // nothing saved.
                int points = Integer.parseInt(sp.getString("person points", "0"));
                points -= 10;
                if (points < 0) {
                    DialogFragment notEnoughPointsDialog = new notEnoughPointsDialog();
                    notEnoughPointsDialog.show(getFragmentManager(), "notEnoughPoints");
                } else {
                    // Counts are added before the new balance is written. The header refresh comes
                    // last so it reads the saved value.
                    activity.putMoreCounts();
                    sp.edit().putString("person points", String.valueOf(points)).apply();
                    activity.refreshDrawerHeader(0);
                }
                // The dialog closes whether or not the purchase succeeded.
                dismiss();
                break;
            case R.id.btnNotEnoughPointsCancel:
                dismiss();
                break;
        }
    }
}
