/*
 * Lets the user pick one of ten colors for the item being edited in ParametersActivity. Each
 * button writes its color resource id to ParametersActivity.chosenColor and its display name to
 * stringValues[6]. It then replaces the last entry of the static parametersList with a new color
 * row built from that name and icons[4], and notifies the adapter before dismissing. The code
 * depends on the color row being the last list entry, because removeLast drops whatever is last
 * and the new row is appended at the end.
 */
package com.rentalio.lazier3.Dialogs;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;

import com.rentalio.lazier3.Activities.ParametersActivity;
import com.rentalio.lazier3.R;
import com.rentalio.lazier3.RecyclerView.ParametersListItem;

public class colorPickerDialog extends DialogFragment implements View.OnClickListener{

    Button red;
    Button orange;
    Button yellow;
    Button green;
    Button blue;
    Button indigo;
    Button pink;
    Button purple;
    Button brown;
    Button transparent;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Not cancelable, so choosing one of the color buttons is the only way to close it.
        setCancelable(false);
        View v = inflater.inflate(R.layout.dialog_color_picker, null);

        red = (Button)v.findViewById(R.id.btnCpRed);
        orange = (Button)v.findViewById(R.id.btnCpOrange);
        yellow = (Button)v.findViewById(R.id.btnCpYellow);
        green = (Button)v.findViewById(R.id.btnCpGreen);
        blue = (Button)v.findViewById(R.id.btnCpBlue);
        indigo = (Button)v.findViewById(R.id.btnCpIndigo);
        pink = (Button)v.findViewById(R.id.btnCpPink);
        purple = (Button)v.findViewById(R.id.btnCpLightPurple);
        brown = (Button)v.findViewById(R.id.btnCpBrown);
        transparent = (Button)v.findViewById(R.id.btnCpTransparent);

        red.setOnClickListener(this);
        orange.setOnClickListener(this);
        yellow.setOnClickListener(this);
        green.setOnClickListener(this);
        blue.setOnClickListener(this);
        indigo.setOnClickListener(this);
        pink.setOnClickListener(this);
        purple.setOnClickListener(this);
        brown.setOnClickListener(this);
        transparent.setOnClickListener(this);

        return v;
    }

    @Override
    public void onClick(View view) {
        // Every case runs the same steps and differs only in the color resource and the name
        // string.
        switch (view.getId()) {
            case R.id.btnCpRed:
                // The red button maps to R.color.Red and the colors_red name.
                ParametersActivity.chosenColor = R.color.Red;
                ParametersActivity.stringValues[6] = getString(R.string.colors_red);
                // The row is replaced, not edited: the old last row is removed and a new
                // ParametersListItem is appended, so the list length stays the same.
                ParametersActivity.parametersList.removeLast();
                ParametersActivity.parametersList.add(new ParametersListItem(getString(R.string.parameters_list_color),
                        ParametersActivity.stringValues[6], ParametersActivity.icons[4]));
                // Notifying after the list change makes the list view redraw the new color row;
                // without it the old row would stay on screen.
                ParametersActivity.adapter.notifyDataSetChanged();
                dismiss();
                break;
            case R.id.btnCpOrange:
                // The orange button uses the Amber500 resource.
                ParametersActivity.chosenColor = R.color.Amber500;
                ParametersActivity.stringValues[6] = getString(R.string.colors_orange);
                ParametersActivity.parametersList.removeLast();
                ParametersActivity.parametersList.add(new ParametersListItem(getString(R.string.parameters_list_color),
                        ParametersActivity.stringValues[6], ParametersActivity.icons[4]));
                ParametersActivity.adapter.notifyDataSetChanged();
                dismiss();
                break;
            case R.id.btnCpYellow:
                // The yellow button uses Yellow400.
                ParametersActivity.chosenColor = R.color.Yellow400;
                ParametersActivity.stringValues[6] = getString(R.string.colors_yellow);
                ParametersActivity.parametersList.removeLast();
                ParametersActivity.parametersList.add(new ParametersListItem(getString(R.string.parameters_list_color),
                        ParametersActivity.stringValues[6], ParametersActivity.icons[4]));
                ParametersActivity.adapter.notifyDataSetChanged();
                dismiss();
                break;
            case R.id.btnCpGreen:
                // The green button uses the lowercase green resource.
                ParametersActivity.chosenColor = R.color.green;
                ParametersActivity.stringValues[6] = getString(R.string.colors_green);
                ParametersActivity.parametersList.removeLast();
                ParametersActivity.parametersList.add(new ParametersListItem(getString(R.string.parameters_list_color),
                        ParametersActivity.stringValues[6], ParametersActivity.icons[4]));
                ParametersActivity.adapter.notifyDataSetChanged();
                dismiss();
                break;
            case R.id.btnCpBlue:
                // The blue button maps to the Cyan resource, shown with the colors_blue name.
                ParametersActivity.chosenColor = R.color.Cyan;
                ParametersActivity.stringValues[6] = getString(R.string.colors_blue);
                ParametersActivity.parametersList.removeLast();
                ParametersActivity.parametersList.add(new ParametersListItem(getString(R.string.parameters_list_color),
                        ParametersActivity.stringValues[6], ParametersActivity.icons[4]));
                ParametersActivity.adapter.notifyDataSetChanged();
                dismiss();
                break;
            case R.id.btnCpIndigo:
                // Indigo uses Indigo500 with the colors_indigo name.
                ParametersActivity.chosenColor = R.color.Indigo500;
                ParametersActivity.stringValues[6] = getString(R.string.colors_indigo);
                ParametersActivity.parametersList.removeLast();
                ParametersActivity.parametersList.add(new ParametersListItem(getString(R.string.parameters_list_color),
                        ParametersActivity.stringValues[6], ParametersActivity.icons[4]));
                ParametersActivity.adapter.notifyDataSetChanged();
                dismiss();
                break;
            case R.id.btnCpPink:
                // Pink uses the Pink200 resource.
                ParametersActivity.chosenColor = R.color.Pink200;
                ParametersActivity.stringValues[6] = getString(R.string.colors_pink);
                ParametersActivity.parametersList.removeLast();
                ParametersActivity.parametersList.add(new ParametersListItem(getString(R.string.parameters_list_color),
                        ParametersActivity.stringValues[6], ParametersActivity.icons[4]));
                ParametersActivity.adapter.notifyDataSetChanged();
                dismiss();
                break;
            case R.id.btnCpLightPurple:
                // The light purple button maps to Purple200 with the colors_purple name.
                ParametersActivity.chosenColor = R.color.Purple200;
                ParametersActivity.stringValues[6] = getString(R.string.colors_purple);
                ParametersActivity.parametersList.removeLast();
                ParametersActivity.parametersList.add(new ParametersListItem(getString(R.string.parameters_list_color),
                        ParametersActivity.stringValues[6], ParametersActivity.icons[4]));
                ParametersActivity.adapter.notifyDataSetChanged();
                dismiss();
                break;
            case R.id.btnCpBrown:
                // The brown button uses the Brown200 resource.
                ParametersActivity.chosenColor = R.color.Brown200;
                ParametersActivity.stringValues[6] = getString(R.string.colors_grey);
                ParametersActivity.parametersList.removeLast();
                ParametersActivity.parametersList.add(new ParametersListItem(getString(R.string.parameters_list_color),
                        ParametersActivity.stringValues[6], ParametersActivity.icons[4]));
                ParametersActivity.adapter.notifyDataSetChanged();
                dismiss();
                break;
            case R.id.btnCpTransparent:
                // Transparent takes the framework's android.R.color.transparent; the other nine
                // use app color resources.
                ParametersActivity.chosenColor = android.R.color.transparent;
                ParametersActivity.stringValues[6] = getString(R.string.colors_transparent);
                ParametersActivity.parametersList.removeLast();
                ParametersActivity.parametersList.add(new ParametersListItem(getString(R.string.parameters_list_color),
                        ParametersActivity.stringValues[6], ParametersActivity.icons[4]));
                ParametersActivity.adapter.notifyDataSetChanged();
                dismiss();
                break;

        }
    }
}
