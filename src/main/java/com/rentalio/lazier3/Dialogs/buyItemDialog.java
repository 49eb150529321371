/*
 * Offers a "Sound" or "Color" item for points, reusing the not-enough-points layout with three
 * buttons: buy, cancel, and watch an ad for free points. newInstance records the item name in a
 * static field. onCreateView picks the prompt text from that name and opens the obscured "my
 * settings" preferences. onClick reads and rewrites the "person points" string stored there. A
 * purchase that would take the balance below zero opens notEnoughPointsDialog; a successful one
 * unlocks the feature on the ParametersActivity, and the ad button works through the static
 * MainActivity.main and its two ad objects.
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
import android.widget.Toast;

import com.rentalio.lazier3.Activities.MainActivity;
import com.rentalio.lazier3.Activities.ParametersActivity;
import com.rentalio.lazier3.R;
import com.rentalio.lazier3.util.SharedPreferences.ObscuredSharedPreferences;

public class buyItemDialog extends DialogFragment implements View.OnClickListener {
    Button buy;
    Button cancel;
    Button getForFree;
    TextView text;
    ObscuredSharedPreferences sp;
    ParametersActivity activity;
    /**
     * Static, so every instance of this dialog shares the item name; onCreateView and onClick
     * compare it only against the exact strings "Sound" and "Color".
     */
    static String neededItem;

    /**
     * Instance method: it returns a new dialog, writes neededItem (static, so that dialog sees it)
     * and writes activity on the object this method is called on.
     */
    public buyItemDialog newInstance(String item, ParametersActivity context){
        buyItemDialog dialog = new buyItemDialog();
        neededItem = item;
        activity = context;

        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Not cancelable, so the dialog closes only through the dismiss calls in onClick.
        setCancelable(false);
        View v = inflater.inflate(R.layout.dialog_not_enough_points, null);

        buy = (Button)v.findViewById(R.id.btnBuyMorePoints);
        cancel = (Button)v.findViewById(R.id.btnNotEnoughPointsCancel);
        getForFree = (Button)v.findViewById(R.id.btnGetForFree);
        text = (TextView)v.findViewById(R.id.tvNotEnoughPointsText);

        // Any item name other than these two leaves the layout's default text in place.
        if (neededItem.equals("Sound"))
            text.setText(R.string.tv_buy_item_dialog_buy_sound);
        if (neededItem.equals("Color"))
            text.setText(R.string.tv_buy_item_dialog_buy_color);
        buy.setText(R.string.btn_buy_text);
        cancel.setText(R.string.btn_cancel_text);
        getForFree.setVisibility(View.VISIBLE);
        getForFree.setText(R.string.btn_get_for_free);
        buy.setOnClickListener(this);
        cancel.setOnClickListener(this);
        getForFree.setOnClickListener(this);

        // Built here because getActivity() needs the fragment to be attached; onClick uses sp, so
        // clicks must come after onCreateView.
        sp=new ObscuredSharedPreferences(getActivity().getBaseContext(),
                getActivity().getBaseContext().getSharedPreferences("my settings", Context.MODE_PRIVATE));

        return v;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnBuyMorePoints:
                if (neededItem.equals("Sound")){
                    // Points are kept as a string, and a missing key reads as "0". Sound costs 5:
                    // with 3 points the result is -2, so the not-enough dialog opens and nothing
                    // is saved.
                    int points= Integer.parseInt(sp.getString("person points", "0"));
                    points-=5;
                    if(points<0){
                        DialogFragment notEnoughPointsDialog = new notEnoughPointsDialog();
                        notEnoughPointsDialog.show(getFragmentManager(), "notEnoughPoints");
                    } else
                    {
                        sp.edit().putString("person points", String.valueOf(points)).apply();
                        activity.soundEnabled = 1;
                        activity.setSoundEnabled();
                    }
                } else if (neededItem.equals("Color")) {
                    int points= Integer.parseInt(sp.getString("person points", "0"));
                    // Color costs 2: with exactly 2 points the result is 0, which passes the check
                    // and saves "0".
                    points-=2;
                    if(points<0){
                        DialogFragment notEnoughPointsDialog = new notEnoughPointsDialog();
                        notEnoughPointsDialog.show(getFragmentManager(), "notEnoughPoints");
                    } else
                    {
                        sp.edit().putString("person points", String.valueOf(points)).apply();
                        activity.colorEnabled = 1;
                        activity.setColorEnabled();
                    }
                }
                // Runs on both success and shortfall, so after a shortfall only the not-enough
                // dialog stays on screen.
                dismiss();
                break;
            case R.id.btnGetForFree:
                // The first ad object is tried before the interstitial; this branch neither adds
                // points nor dismisses.
                if (MainActivity.main.mAd.isLoaded()) {
                    MainActivity.main.mAd.show();
                } else if(MainActivity.main.mInterstitial.isLoaded()) {
                    MainActivity.main.mInterstitial.show();
                    // Only the interstitial branch adds 2 points, refreshes the drawer header and
                    // closes the dialog; if neither ad is loaded, the dialog stays open after the
                    // error toast.
                    int points = Integer.parseInt(sp.getString("person points", "0"));
                    points += 2;
                    sp.edit().putString("person points", String.valueOf(points)).apply();
                    MainActivity.main.refreshDrawerHeader(0);
                    Toast.makeText(getActivity(), R.string.advertisement_points, Toast.LENGTH_LONG).show();
                    dismiss();
                } else {
                    Toast.makeText(getActivity(), R.string.advertisement_error, Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.btnNotEnoughPointsCancel:
                dismiss();
                break;
        }
    }
}
