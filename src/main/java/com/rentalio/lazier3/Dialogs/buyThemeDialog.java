/*
 * Confirms buying a theme ("Dark Theme" or "Blue Theme") at a given price, reusing the
 * not-enough-points layout with buy and cancel buttons. newInstance stores price and theme in
 * static fields and keeps the calling settingsThemeChooseDialog in a field. onCreateView builds
 * the prompt from the price. On buy, onClick subtracts the price from the stored points and opens
 * notEnoughPointsDialog on a shortfall. Otherwise it marks the theme as owned, clears its slot in
 * settingsThemeChooseDialog.gottenThemes and asks the caller dialog to rebuild its list.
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

public class buyThemeDialog extends DialogFragment implements View.OnClickListener{
    Button buy;
    Button cancel;
    TextView text;
    settingsThemeChooseDialog dialog;
    /**
     * Static and shared by all instances, so onCreateView and onClick read the values from the
     * most recent newInstance call.
     */
    static int price;
    static String theme;

    public buyThemeDialog newInstance(int priceValue, String themeValue, settingsThemeChooseDialog dialogContext){
        buyThemeDialog dialog = new buyThemeDialog();
        price = priceValue;
        theme = themeValue;
        this.dialog = dialogContext;

        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(false);
        View v = inflater.inflate(R.layout.dialog_not_enough_points, null);

        buy = (Button)v.findViewById(R.id.btnBuyMorePoints);
        cancel = (Button)v.findViewById(R.id.btnNotEnoughPointsCancel);
        text = (TextView)v.findViewById(R.id.tvNotEnoughPointsText);
        // The prompt is the this_theme_costs text, then the price, then do_you_like_to_buy, with
        // no spacing added between them.
        text.setText(getString(R.string.this_theme_costs) + price +getString(R.string.do_you_like_to_buy));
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
                ObscuredSharedPreferences sp = new ObscuredSharedPreferences(getActivity().getBaseContext(),
                        getActivity().getBaseContext().getSharedPreferences("my settings", Context.MODE_PRIVATE));
                // Example: 10 points and a price of 15 give -5, so notEnoughPointsDialog opens and
                // nothing is written.
                int points= Integer.parseInt(sp.getString("person points", "0"));
                points-=price;
                if(points<0){
                    DialogFragment notEnoughPointsDialog = new notEnoughPointsDialog();
                    notEnoughPointsDialog.show(getFragmentManager(), "notEnoughPoints");
                } else
                {
                    sp.edit().putInt("person points", points).apply();
                    // Slot 1 is cleared for "Dark Theme" and slot 2 for "Blue Theme"; any other
                    // theme name only deducts the points.
                    if(theme.equals("Dark Theme")){
                        sp.edit().putBoolean("Dark Theme", true).apply();
                        settingsThemeChooseDialog.gottenThemes[1] = "";

                    } else if(theme.equals("Blue Theme")) {
                        sp.edit().putBoolean("Blue Theme", true).apply();
                        settingsThemeChooseDialog.gottenThemes[2] = "";
                    }
                    // Called after the gottenThemes slot is cleared, so the rebuilt list shows the
                    // purchase.
                    dialog.getList();
                    MainActivity.main.refreshDrawerHeader(0);
                }
                // Dismissed on both outcomes, so after a shortfall only the not-enough dialog
                // remains.
                dismiss();
                break;
            case R.id.btnNotEnoughPointsCancel:
                dismiss();
        }
    }
}
