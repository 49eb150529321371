/*
 * Charges a point price to unlock a custom drawer header image, then lets the user pick that
 * image. onClick checks and deducts points in the obscured "my settings" preferences, opens a
 * chooser that offers a content picker and the media gallery, and updates the parent
 * settingsImageChooseDialog. onActivityResult saves the chosen image's Uri and header flags,
 * refreshes MainActivity and closes both dialogs. The preferences field is created in onClick, so
 * a result is handled only after Buy has been pressed on the same instance.
 */
package com.rentalio.lazier3.Dialogs;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.rentalio.lazier3.Activities.MainActivity;
import com.rentalio.lazier3.R;
import com.rentalio.lazier3.util.SharedPreferences.ObscuredSharedPreferences;

public class buyImageDialog extends DialogFragment implements View.OnClickListener {
    TextView text;
    Button buy, cancel;
    /**
     * Static, so the price from the most recent newInstance call is what every instance displays
     * and charges.
     */
    static int price;
    ObscuredSharedPreferences sp;
    /**
     * Parent image-choice dialog: it is refreshed after payment and dismissed together with this
     * one once an image is saved.
     */
    settingsImageChooseDialog dialog;

    public buyImageDialog newInstance(int priceValue, settingsImageChooseDialog dialogContext) {
        buyImageDialog dialog = new buyImageDialog();
        price = priceValue;
        this.dialog = dialogContext;
        return dialog;
    }

    public buyImageDialog() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(false);

        View v = inflater.inflate(R.layout.dialog_not_enough_points, null);
        buy = (Button) v.findViewById(R.id.btnBuyMorePoints);
        cancel = (Button) v.findViewById(R.id.btnNotEnoughPointsCancel);
        text = (TextView) v.findViewById(R.id.tvNotEnoughPointsText);

        text.setText(getString(R.string.this_function_costs) + price + getString(R.string.do_you_like_to_buy));
        buy.setText(R.string.btn_buy_text);
        cancel.setText(R.string.btn_cancel_text);

        buy.setOnClickListener(this);
        cancel.setOnClickListener(this);

        return v;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        //Getting image to set it as header
        if (resultCode == Activity.RESULT_OK && requestCode == (1)) {
            Uri selectedImage = data.getData();
            String[] filePathColumn = {MediaStore.Images.Media.DATA};
            // The query on the DATA column only confirms that the Uri resolves: the cursor is
            // closed unread, and the Uri string itself is what gets saved.
            Cursor cursor = getActivity().getContentResolver().query(selectedImage, filePathColumn, null, null, null);
            // A null cursor leaves both dialogs open and saves nothing.
            if (null != cursor) {
                cursor.close();
                sp.edit().putString("header image", selectedImage.toString()).apply();
                sp.edit().putBoolean("header selected", true).apply();
                // Together these three flags mark a chosen custom header, which
                // refreshDrawerHeader and checkPersonLevel on the main activity then act on.
                sp.edit().putBoolean("without header", false).apply();
                MainActivity.main.refreshDrawerHeader(0);
                MainActivity.main.checkPersonLevel();
                dismiss();
                dialog.dismiss();
            }
        } else {
            // A cancelled pick or a different request closes only this dialog; the parent stays
            // open.
            dismiss();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnBuyMorePoints:
                //Checking for user points and decreasing it every purchase
                sp = new ObscuredSharedPreferences(getActivity().getBaseContext(), getActivity().getBaseContext().getSharedPreferences("my settings", Context.MODE_PRIVATE));
                int points = Integer.parseInt(sp.getString("person points", "0"));
                // For example, 30 points and a price of 20 leave 10. With 15 points, the result is
                // -5: the shortage dialog opens, this dialog closes and nothing is saved.
                points -= price;
                if (points < 0) {
                    DialogFragment notEnoughPointsDialog = new notEnoughPointsDialog();
                    notEnoughPointsDialog.show(getFragmentManager(), "notEnoughPoints");
                    dismiss();
                } else {
                    // The new balance is saved before the picker opens, so it stays deducted
                    // whatever the picker returns.
                    sp.edit().putInt("person points", points).apply();
                    Intent getIntent = new Intent(Intent.ACTION_GET_CONTENT);
                    getIntent.setType("image/*");

                    Intent pickIntent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    pickIntent.setType("image/*");

                    // The chooser wraps the content picker and adds the gallery pick as an extra
                    // initial option. Both are limited to image types.
                    Intent chooserIntent = Intent.createChooser(getIntent, "Select Image");
                    chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{pickIntent});

                    startActivityForResult(chooserIntent, 1);
                    // Clears the static price on settingsImageChooseDialog and records the header
                    // as available, then refreshes the parent list. These run right after the
                    // picker launches, not after a result arrives.
                    settingsImageChooseDialog.price = "";
                    sp.edit().putBoolean("header available", true).apply();
                    dialog.refreshList();
                }
                break;
            case R.id.btnNotEnoughPointsCancel:
                // Cancel closes only this dialog and leaves points unchanged.
                dismiss();
                break;
        }
    }
}
