/*
 * Offers three drawer-header options in a RecyclerView: your own image, the default image, or no
 * header. The choices are saved as flags in the obscured "my settings" preferences and applied
 * through MainActivity.main. The own-image row opens an image picker only once the "header
 * available" flag is set. Otherwise it opens a purchase dialog for 150 points, which can call
 * refreshList to redraw the price. The static price field holds the label for the first row.
 */
package com.rentalio.lazier3.Dialogs;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.rentalio.lazier3.Activities.MainActivity;
import com.rentalio.lazier3.R;
import com.rentalio.lazier3.RecyclerView.Item;
import com.rentalio.lazier3.RecyclerView.Settings.SettingsAdapter;
import com.rentalio.lazier3.RecyclerView.Settings.SettingsThemeItem;
import com.rentalio.lazier3.SideMenuFragments.Settings;
import com.rentalio.lazier3.util.SharedPreferences.ObscuredSharedPreferences;

import java.util.LinkedList;

public class settingsImageChooseDialog extends DialogFragment{
    /**
     * Static, so every instance shares it. isImageSelected sets it to empty when the image is
     * unlocked, or to "150" plus the points label otherwise.
     */
    public static String price;

    /**
     * Returns a new dialog but stores settingsContext in the instance this method is called on.
     */
    public settingsImageChooseDialog newInstance(Settings settingsContext){
        settingsImageChooseDialog dialog = new settingsImageChooseDialog();
        settings = settingsContext;
        return dialog;
    }

    SettingsAdapter adapter;
    Settings settings;
    RecyclerView recyclerView;
    LinearLayoutManager layoutManager;
    ObscuredSharedPreferences sp;
    /**
     * Copy of the "header available" flag, taken by isImageSelected when the view is created.
     */
    boolean imageAvailable;
    LinkedList<Item> list = new LinkedList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(false);
        View v = inflater.inflate(R.layout.dialog_alarm_menu,null);

        recyclerView = (RecyclerView)v.findViewById(R.id.rvDialogMenu);

        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);

        //get preferences
        SharedPreferences mySettings = getActivity().getBaseContext().getSharedPreferences("my settings", Context.MODE_PRIVATE);
        sp = new ObscuredSharedPreferences(getActivity().getBaseContext(), mySettings);

        // make a list containing the image options
        isImageSelected();
        list.add(new SettingsThemeItem(false, getString(R.string.set_own_image), price));
        list.add(new SettingsThemeItem(false, getString(R.string.default_image), ""));
        list.add(new SettingsThemeItem(false, getString(R.string.without_image), ""));

        adapter = new SettingsAdapter(list);

        setRecyclerViewTouchListener();
        recyclerView.setAdapter(adapter);

        return v;
    }

    private void setRecyclerViewTouchListener(){
        adapter.setOnItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Positions follow the order the rows were added: 0 is your own image, 1 is the
                // default image and 2 is no header.
                int position = recyclerView.getChildAdapterPosition(view); // used to get the position of the object of the list
                if(position==0) {
                    if(imageAvailable){
                        Intent getIntent = new Intent(Intent.ACTION_GET_CONTENT);
                        getIntent.setType("image/*");

                        Intent pickIntent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        pickIntent.setType("image/*");

                        Intent chooserIntent = Intent.createChooser(getIntent, "Select Image");
                        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[] {pickIntent});

                        // Request code 1 is the one onActivityResult checks for.
                        startActivityForResult(chooserIntent, 1);
                    }
                    else{
                        buyImageDialog dialog = new buyImageDialog();
                        dialog.newInstance(150, settingsImageChooseDialog.this);
                        dialog.show(getFragmentManager(),"buyItemDialog");
                    }
                }
                else if(position==1) {
                    // Clearing both flags means neither a custom image nor a hidden header
                    // applies.
                    sp.edit().putBoolean("header selected", false).apply();
                    sp.edit().putBoolean("without header", false).apply();
                    MainActivity.main.checkPersonLevel();
                    dismiss();
                }
                else if(position==2) {
                    // Only sets the no-header flag and leaves "header selected" as it is.
                    sp.edit().putBoolean("without header", true).apply();
                    MainActivity.main.checkPersonLevel();
                    dismiss();
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(resultCode == Activity.RESULT_OK){
            if(requestCode == 1){
                Uri selectedImage = data.getData();
                String[] filePathColumn = {MediaStore.Images.Media.DATA};

                Cursor cursor = getActivity().getContentResolver().query(selectedImage, filePathColumn, null, null, null);

                if (cursor != null) {
                    cursor.close();
                    // The content URI string is stored, not a file path. A null cursor from the
                    // query leaves the preferences unchanged and keeps the dialog open.
                    sp.edit().putString("header image", selectedImage.toString()).apply();
                    sp.edit().putBoolean("header selected", true).apply();
                    sp.edit().putBoolean("without header", false).apply();
                    MainActivity.main.refreshDrawerHeader(0);
                    MainActivity.main.checkPersonLevel();
                    dismiss();
                }
            }
        }
    }

    // this is needed to refresh price textView when we buy image
    public void refreshList(){
        // Rebuilds the rows in the same order, so the positions in the click handler stay valid.
        // It reads the static price as it currently stands and does not recompute it.
        list.clear();
        list.add(new SettingsThemeItem(false, getString(R.string.set_own_image), price));
        list.add(new SettingsThemeItem(false, getString(R.string.default_image), ""));
        list.add(new SettingsThemeItem(false, getString(R.string.without_image), ""));
        adapter.notifyDataSetChanged();
    }

    private void isImageSelected(){
        boolean headerAvailable = sp.getBoolean("header available", false);
        if(headerAvailable){
            imageAvailable = true;
            price="";
        }

        else{
            imageAvailable = false;
            price="150"+getString(R.string.points);
        }
    }
}
