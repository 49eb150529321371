/*
 * Shows a settings screen as a RecyclerView list built from values stored in obscured shared
 * preferences, and reacts to taps on fixed list positions by opening dialogs, starting purchases
 * or toggling lazier mode. onCreateView loads the stored values, builds the rows with
 * setSettingsList and attaches the click listener before setting the adapter. Rows sit at fixed
 * indices: 1 name, 2 theme, 3 image, 5 infinite sound, 6 infinite color, 7 lazier mode, 8 ringtone
 * duration, with category headers at 0, 4 and 9. The click handler and the public update methods
 * address rows by these indices, so changing the order in setSettingsList means changing them too.
 */
package com.rentalio.lazier3.SideMenuFragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.rentalio.lazier3.Activities.MainActivity;
import com.rentalio.lazier3.Dialogs.alarmNameDialog;
import com.rentalio.lazier3.Dialogs.settingsImageChooseDialog;
import com.rentalio.lazier3.Dialogs.settingsRingtoneDurationDialog;
import com.rentalio.lazier3.Dialogs.settingsThemeChooseDialog;
import com.rentalio.lazier3.R;
import com.rentalio.lazier3.RecyclerView.Item;
import com.rentalio.lazier3.RecyclerView.Settings.SettingsAdapter;
import com.rentalio.lazier3.RecyclerView.Settings.SettingsCategoryItem;
import com.rentalio.lazier3.RecyclerView.Settings.SettingsListItem;
import com.rentalio.lazier3.util.SharedPreferences.ObscuredSharedPreferences;

import java.util.LinkedList;

public class Settings extends Fragment {

    MainActivity main;
    RecyclerView recyclerView;
    RecyclerView.LayoutManager layoutManager;
    LinkedList<Item> settingsList = new LinkedList<>();
    SettingsAdapter adapter;

    /**
     * Static reference to the most recently created instance, assigned in onCreateView; onDestroy
     * does not clear it.
     */
    public static Settings settings;

    ObscuredSharedPreferences sp;
    /**
     * Static person name read from preferences in onCreateView and set to an empty string in
     * onDestroy.
     */
    public static String name;
    /**
     * Seconds shown in the ringtone duration row; 0 selects the default label instead of a number.
     */
    int ringtoneDuration;
    /**
     * Theme key last passed to getTheme; it stays empty until getTheme runs.
     */
    public String changedTheme = "";
    boolean infiniteSound = false;
    boolean infiniteColor = false;
    boolean lazierMode = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        ViewGroup rootView = (ViewGroup) inflater.inflate(
                R.layout.fragment_settings, container, false);

        main = (MainActivity)getActivity();
        settings = this;

        // Every read and write in this class goes through this wrapper over the private "my
        // settings" preferences file.
        sp = new ObscuredSharedPreferences(
                getActivity().getBaseContext(),
                getActivity().getBaseContext().getSharedPreferences("my settings", Context.MODE_PRIVATE));

        recyclerView = (RecyclerView) rootView.findViewById(R.id.rvSettings);
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);

        // These fields must be loaded before setSettingsList runs, because it picks row labels
        // from them.
        name = sp.getString("person name", getString(R.string.person_name_default));
        ringtoneDuration = sp.getInt("ringtone duration", 0);
        infiniteSound = sp.getBoolean("infinite sound", false);
        infiniteColor = sp.getBoolean("infinite color", false);
        lazierMode = sp.getBoolean("lazier mode", false);

        settingsList = setSettingsList();
        adapter = new SettingsAdapter(settingsList);
        // The adapter must already exist here, since the listener is registered on it rather than
        // on the RecyclerView.
        setRecyclerViewTouchListener();
        recyclerView.setAdapter(adapter);
        return rootView;
    }

    /**
     * Builds exactly 11 rows, indices 0 to 10, in the order the click handler and update methods
     * rely on.
     */
    private LinkedList<Item> setSettingsList() {
        LinkedList<Item> list = new LinkedList<>();

        // Maps the stored theme key to a localized label; a stored key other than the three listed
        // leaves the label empty.
        String theme = "";
        if (sp.getString("current theme", "Default Theme").equals("Default Theme")) {
            theme = getString(R.string.default_theme);
        } else if (sp.getString("current theme", "Default Theme").equals("Dark Theme")) {
            theme = getString(R.string.dark_theme);
        } else if (sp.getString("current theme", "Default Theme").equals("Blue Theme")) {
            theme = getString(R.string.blue_theme);
        }

        list.add(new SettingsCategoryItem(getString(R.string.personalization)));
        list.add(new SettingsListItem(getString(R.string.change_name), sp.getString("person name", getString(R.string.person_name_default))));
        list.add(new SettingsListItem(getString(R.string.change_theme), theme));
        // Shows the stored appbar image value, or the tap_to_change text when nothing is stored.
        list.add(new SettingsListItem(getString(R.string.change_image), sp.getString("appbar image", getString(R.string.tap_to_change))));

        list.add(new SettingsCategoryItem(getString(R.string.notifications)));

        if (infiniteSound){
            list.add(new SettingsListItem(getString(R.string.infinity_sound), getString(R.string.bought)));
        } else {
            list.add(new SettingsListItem(getString(R.string.infinity_sound), getString(R.string.press_to_buy)));
        }
        if (infiniteColor){
            list.add(new SettingsListItem(getString(R.string.infinity_color), getString(R.string.bought)));
        } else {
            list.add(new SettingsListItem(getString(R.string.infinity_color), getString(R.string.press_to_buy)));
        }
        if (lazierMode){
            list.add(new SettingsListItem(getString(R.string.lazier_mode), getString(R.string.on)));
        } else {
            list.add(new SettingsListItem(getString(R.string.lazier_mode), getString(R.string.off)));
        }
        // For example, a stored duration of 30 shows "30" followed by the sec string, while 0
        // shows the default label.
        if (ringtoneDuration == 0){
            list.add(new SettingsListItem(getString(R.string.ringtone_duration), getString(R.string.rb_default)));
        } else {
            list.add(new SettingsListItem(getString(R.string.ringtone_duration), ringtoneDuration + getString(R.string.sec)));
        }

        list.add(new SettingsCategoryItem(getString(R.string.other)));
        list.add(new SettingsListItem(getString(R.string.copying), getString(R.string.next_update_av)));
        return list;
    }

    private void setRecyclerViewTouchListener() {
        adapter.setOnItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Category rows (0, 4, 9), the last row (10) and any position not listed below
                // match no branch, so the tap does nothing.
                int itemPosition = recyclerView.getChildAdapterPosition(v);
                if(itemPosition == 1) {
                    alarmNameDialog alarmName = new alarmNameDialog();
                    alarmName.newInstance("", null, null, Settings.this);
                    alarmName.show(getActivity().getFragmentManager(), "alarmName");
                }
                if(itemPosition == 2) {
                    settingsThemeChooseDialog themeDialog = new settingsThemeChooseDialog();
                    themeDialog.newInstance(Settings.this);
                    themeDialog.show(getActivity().getFragmentManager(), "theme");
                }
                if(itemPosition == 3) {
                    settingsImageChooseDialog imageDialog = new settingsImageChooseDialog();
                    imageDialog.newInstance(Settings.this);
                    imageDialog.show(getActivity().getFragmentManager(), "image");
                }
                if(itemPosition == 5) {
                    // Checks run in order: an already-bought toast first, then the sign-up error
                    // flag, and only then MainActivity.getBuyButton with the purchase key.
                    if (infiniteSound){
                        Toast.makeText(getActivity(), R.string.already_bought, Toast.LENGTH_LONG).show();
                    } else if (MainActivity.signUpError){
                        Toast.makeText(getActivity(), getString(R.string.sign_up_to_google_play_problem), Toast.LENGTH_LONG).show();
                    } else {
                        main.getBuyButton("buy infinite sound");
                    }
                }
                if(itemPosition == 6) {
                    if (infiniteColor){
                        Toast.makeText(getActivity(), R.string.already_bought, Toast.LENGTH_LONG).show();
                    } else
                    if (MainActivity.signUpError){
                        Toast.makeText(getActivity(), getString(R.string.sign_up_to_google_play_problem), Toast.LENGTH_LONG).show();
                    }
                    else {
                        main.getBuyButton("buy infinite color");
                    }
                }
                // Flips the flag, saves it with apply and replaces row 7 so its on/off label
                // matches the stored value.
                if(itemPosition == 7) {
                    if (lazierMode){
                        lazierMode = false;
                        sp.edit().putBoolean("lazier mode", lazierMode).apply();
                        // Removing and re-adding at the same index keeps every other row at its
                        // expected position.
                        settingsList.remove(itemPosition);
                        settingsList.add(itemPosition, new SettingsListItem(getString(R.string.lazier_mode), getString(R.string.off)));
                        adapter.notifyDataSetChanged();
                    } else if (!lazierMode){
                        lazierMode = true;
                        sp.edit().putBoolean("lazier mode", lazierMode).apply();
                        settingsList.remove(itemPosition);
                        settingsList.add(itemPosition, new SettingsListItem(getString(R.string.lazier_mode), getString(R.string.on)));
                        adapter.notifyDataSetChanged();
                    }
                }
                // The dialog receives this fragment, as the other dialogs above do.
                if(itemPosition == 8) {
                    settingsRingtoneDurationDialog dialog = new settingsRingtoneDurationDialog();
                    dialog.newInstance(Settings.this);
                    dialog.show(getActivity().getFragmentManager(), "ringtone duration");
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Resets the list and flags; onCreateView rebuilds all of them from preferences when the
        // view is created again.
        settingsList = new LinkedList<>();
        name = "";
        infiniteColor = false;
        infiniteSound = false;
        lazierMode = false;
    }

    /**
     * Replaces row 1 with the new name, stores it under "person name" and asks MainActivity to
     * refresh the drawer header; the parameter shadows the static name field.
     */
    public void setPersonName(String name){
        settingsList.remove(1);
        settingsList.add(1, new SettingsListItem(getString(R.string.change_name), name));
        adapter.notifyDataSetChanged();
        recyclerView.setAdapter(adapter);
        sp.edit().putString("person name", name).apply();
        main.refreshDrawerHeader(0);
    }

    /**
     * Rereads both purchase flags and the ringtone duration from preferences. Rows 5 and 6 are
     * only switched to bought when their flag is true, and are never set back to the press-to-buy
     * label here.
     */
    public void refreshInfinities(){
        infiniteSound = sp.getBoolean("infinite sound", false);
        infiniteColor = sp.getBoolean("infinite color", false);
        ringtoneDuration = sp.getInt("ringtone duration", 0);
        if(infiniteColor){
            // Each remove and add pair uses the same index, so changing row 6 before row 5 does
            // not shift either one.
            settingsList.remove(6);
            settingsList.add(6, new SettingsListItem(getString(R.string.infinity_color), getString(R.string.bought)));
            adapter.notifyDataSetChanged();
        }
        if (infiniteSound){
            settingsList.remove(5);
            settingsList.add(5, new SettingsListItem(getString(R.string.infinity_sound), getString(R.string.bought)));
            adapter.notifyDataSetChanged();
        }
        // Row 8 is always rebuilt. For example, a stored 0 gives the default label, and a stored
        // 15 gives "15" plus the sec string.
        settingsList.remove(8);
        if (ringtoneDuration == 0){
            settingsList.add(8, new SettingsListItem(getString(R.string.ringtone_duration), getString(R.string.rb_default)));
        } else {
            settingsList.add(8, new SettingsListItem(getString(R.string.ringtone_duration), ringtoneDuration + getString(R.string.sec)));
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Takes a theme key, shows its localized label in row 2, and saves and applies it only when
     * the key is non-empty and differs from the stored one. For example, with "Dark Theme" stored,
     * passing "Dark Theme" only refreshes the row, while passing "Blue Theme" stores it and calls
     * setAppTheme.
     */
    public void getTheme(String theme){
        changedTheme = theme;
        String stringTheme = "";
        if (theme.equals("Default Theme")){
            stringTheme = getString(R.string.default_theme);
        } else if (theme.equals("Dark Theme")){
            stringTheme = getString(R.string.dark_theme);
        } else if (theme.equals("Blue Theme")){
            stringTheme = getString(R.string.blue_theme);
        }
        // An unrecognized key still replaces row 2, but with an empty label.
        settingsList.remove(2);
        settingsList.add(2, new SettingsListItem(getString(R.string.change_theme), stringTheme));
        adapter.notifyDataSetChanged();

        String curTheme = sp.getString("current theme", "Default Theme");
        if (!changedTheme.equals("")){
            if (!changedTheme.equals(curTheme)){
                sp.edit().putString("current theme", changedTheme).apply();
                setAppTheme();
            }
        }
    }

    /**
     * Hands theme application to the hosting MainActivity.
     */
    public void setAppTheme(){
        main.applyTheme();
    }
}
