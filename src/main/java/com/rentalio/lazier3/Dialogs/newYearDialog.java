/*
 * Shows a full-screen, transparent-background celebration with two images loaded through Glide. It
 * awards 30 points the first time it is displayed, and its OK button only dismisses it. The style
 * is set in onCreate and the window background is set in onCreateView.
 */
package com.rentalio.lazier3.Dialogs;

import android.app.DialogFragment;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.rentalio.lazier3.Activities.MainActivity;
import com.rentalio.lazier3.R;
import com.rentalio.lazier3.util.SharedPreferences.ObscuredSharedPreferences;

public class newYearDialog extends DialogFragment {

    ImageView panda, snow;
    Button button;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before the dialog is built, so the full-screen theme applies to it.
        setStyle(STYLE_NORMAL, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        //noinspection ConstantConditions
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        View v = inflater.inflate(R.layout.dialog_new_year, null);

        panda = (ImageView)v.findViewById(R.id.ivPandaNY);
        snow = (ImageView)v.findViewById(R.id.ivDialNYSnow);

        // Goes through the static MainActivity.main, so that field must already be set. Adds 30
        // points when the dialog is first shown, not when it is recreated. For example, "10"
        // becomes "40".
        if (savedInstanceState == null) {
            ObscuredSharedPreferences sp = new ObscuredSharedPreferences(MainActivity.main,MainActivity.main.getSharedPreferences("my settings", Context.MODE_PRIVATE));
            // A stored value that is not a decimal integer makes parseInt throw
            // NumberFormatException.
            int points= Integer.parseInt(sp.getString("person points", "0"));
            points = points+30;
            sp.edit().putString("person points", String.valueOf(points)).apply();
            // Redraws the drawer header so the raised total appears at once.
            MainActivity.main.refreshDrawerHeader(0);
        }

        button = (Button)v.findViewById(R.id.btnDialNYOk);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        // Glide loads both images asynchronously, tied to the activity's lifecycle. centerCrop
        // scales the snow image to fill its view and crops whatever overflows.
        Glide.with(getActivity()).load(R.drawable.new_year_panda).into(panda);
        Glide.with(getActivity()).load(R.drawable.snow1).centerCrop().into(snow);

        return v;
    }
}
