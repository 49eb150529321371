/*
 * Shows a full-screen message with a title, body text, an OK button and a panda image loaded
 * through Glide. The background, text and button colors come from the "current theme" string in
 * the obscured "my settings" preferences, and each of the three helpers reads that value again.
 * When OK is pressed and the title equals the first-start congratulations title, it asks
 * MainActivity.main to show the invite dialog before dismissing.
 */
package com.rentalio.lazier3.Dialogs;

import android.app.DialogFragment;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.rentalio.lazier3.Activities.MainActivity;
import com.rentalio.lazier3.R;
import com.rentalio.lazier3.util.SharedPreferences.ObscuredSharedPreferences;

public class congratulationsDialog extends DialogFragment{
    RelativeLayout layout;
    TextView title;
    TextView text;
    Button button;
    ImageView panda;
    String titleText;
    String textText;

    /**
     * Returns a new dialog, while the title and text go into the fields of the object this method
     * is called on.
     */
    public congratulationsDialog newInstance(@NonNull String title, @NonNull String text){
        congratulationsDialog dialog = new congratulationsDialog();
        titleText = title;
        textText = text;
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before the dialog is built, so the full-screen theme applies to it.
        this.setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A transparent window background means only the inflated layout's own colors show.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View v = inflater.inflate(R.layout.dialog_congratulations, null);

        layout = (RelativeLayout)v.findViewById(R.id.rlDialCongr);
        title = (TextView)v.findViewById(R.id.tvDialogCongrTitle);
        text = (TextView)v.findViewById(R.id.tvDialCongrText);
        panda = (ImageView)v.findViewById(R.id.ivPandaStaredEyes);
        // Each helper colors the view it receives and returns that same view, so these
        // reassignments keep the same objects.
        layout = setBackground(layout);
        title.setText(titleText);
        text.setText(textText);
        title = setTextColor(title);
        text = setTextColor(text);
        button = (Button)v.findViewById(R.id.btnDialCongrOk);
        button = setButton(button);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Compared with the localized resource string, so the invite flow runs only when
                // the title exactly matches it.
                if (titleText.equals(getString(R.string.first_start_congratulations_title))){
                    try {
                        MainActivity.main.showInviteDialog();
                    } catch (IllegalStateException e){
                        Log.d("congrDial", e.getMessage());
                    }
                }
                dismiss();
            }
        });
        // Glide center-crops the drawable into the panda view and ties the load to the host
        // activity.
        Glide.with(getActivity()).load(R.drawable.panda_stared_eyes).centerCrop().into(panda);

        return v;
    }

    /**
     * Default Theme gives black button text and Dark or Blue give white; a missing key counts as
     * Default Theme, and any other stored value leaves the layout's color unchanged.
     */
    private Button setButton(Button button) {
        ObscuredSharedPreferences sp = new ObscuredSharedPreferences(getActivity(),
                getActivity().getSharedPreferences("my settings", Context.MODE_PRIVATE));
        if(sp.getString("current theme", "Default Theme").equals("Default Theme")){
            button.setTextColor(Color.BLACK);
        } else if(sp.getString("current theme", "Default Theme").equals("Dark Theme")){
            button.setTextColor(Color.WHITE);
        } else if(sp.getString("current theme", "Default Theme").equals("Blue Theme")){
            button.setTextColor(Color.WHITE);
        }
        return button;
    }

    /**
     * The background is white for Default, black for Dark and Color.BLUE for Blue; an unknown
     * theme name changes nothing.
     */
    private RelativeLayout setBackground(RelativeLayout layout) {
        ObscuredSharedPreferences sp = new ObscuredSharedPreferences(getActivity(),
                getActivity().getSharedPreferences("my settings", Context.MODE_PRIVATE));
        if(sp.getString("current theme", "Default Theme").equals("Default Theme")){
            layout.setBackgroundColor(Color.WHITE);
        } else if(sp.getString("current theme", "Default Theme").equals("Dark Theme")){
            layout.setBackgroundColor(Color.BLACK);
        } else if(sp.getString("current theme", "Default Theme").equals("Blue Theme")){
            layout.setBackgroundColor(Color.BLUE);
        }
        return layout;
    }

    /**
     * Uses the same mapping as setButton: black text for the default theme, white for Dark and
     * Blue.
     */
    private TextView setTextColor(TextView text) {
        ObscuredSharedPreferences sp = new ObscuredSharedPreferences(getActivity(),
                getActivity().getSharedPreferences("my settings", Context.MODE_PRIVATE));
        if(sp.getString("current theme", "Default Theme").equals("Default Theme")){
            text.setTextColor(Color.BLACK);
        } else if(sp.getString("current theme", "Default Theme").equals("Dark Theme")){
            text.setTextColor(Color.WHITE);
        } else if(sp.getString("current theme", "Default Theme").equals("Blue Theme")){
            text.setTextColor(Color.WHITE);
        }
        return text;
    }
}
