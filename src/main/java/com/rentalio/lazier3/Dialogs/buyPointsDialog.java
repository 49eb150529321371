/*
 * Shows four purchase buttons, three point packs and a premium option, each labelled with the
 * buy_points string followed by a text passed to newInstance. A click passes a fixed product name
 * ("small suite", "normal suite", "large suite" or "premium") to MainActivity.main.getBuyButton
 * and then closes the dialog, so the purchase itself happens in MainActivity.
 */
package com.rentalio.lazier3.Dialogs;

import android.app.Activity;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;

import com.rentalio.lazier3.Activities.MainActivity;
import com.rentalio.lazier3.R;

public class buyPointsDialog extends  DialogFragment implements View.OnClickListener {

    Button fewPoints;
    Button normalPoints;
    Button manyPoints;
    Button premium;
    String fewPointsText;
    String normalPointsText;
    String manyPointsText;
    String premiumText;
    Activity main;

    /**
     * Returns a new dialog, while the four label strings go into the fields of the object this
     * method is called on.
     */
    public buyPointsDialog newInstance(String btnFewPointsText, String btnNormalPointsText, String btnManyPointsText, String btnPremiumText){
        buyPointsDialog dialog = new buyPointsDialog();
        this.fewPointsText = btnFewPointsText;
        this.normalPointsText = btnNormalPointsText;
        this.manyPointsText = btnManyPointsText;
        this.premiumText = btnPremiumText;
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

        View v = inflater.inflate(R.layout.dialog_buy_points, null);

        fewPoints = (Button)v.findViewById(R.id.btnBuyFewPoints);
        normalPoints = (Button)v.findViewById(R.id.btnBuyNormPoints);
        manyPoints = (Button)v.findViewById(R.id.btnBuyManyPoints);
        premium = (Button)v.findViewById(R.id.btnBuyPremium);
        // Five spaces pad the translated prefix before each label text.
        String buyString = getString(R.string.buy_points)+"     ";

        // Holds the host activity, though onClick uses the static MainActivity.main instead.
        main = getActivity();
        fewPoints.setText(buyString+fewPointsText);
        normalPoints.setText(buyString+normalPointsText);
        manyPoints.setText(buyString+manyPointsText);
        premium.setText(buyString + premiumText);
        fewPoints.setOnClickListener(this);
        normalPoints.setOnClickListener(this);
        manyPoints.setOnClickListener(this);
        premium.setOnClickListener(this);

        return v;
    }

    @Override
    public void onClick(View view) {
        switch(view.getId())
        {
            case R.id.btnBuyFewPoints:
                // Each case dismisses right after the hand-off, so the dialog closes whether or
                // not the purchase later completes.
                MainActivity.main.getBuyButton("small suite");
                dismiss();
                break;
            case R.id.btnBuyNormPoints:
                MainActivity.main.getBuyButton("normal suite");
                dismiss();
                break;
            case R.id.btnBuyManyPoints:
                MainActivity.main.getBuyButton("large suite");
                dismiss();
                break;
            case R.id.btnBuyPremium:
                MainActivity.main.getBuyButton("premium");
                dismiss();
                break;
        }
    }
}
