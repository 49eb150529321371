/*
 * Shows a non-cancelable list of three themes (default, dark, blue) and either applies the one
 * tapped or offers to buy it. onCreateView reads the current theme name and the per-theme
 * ownership flags through a preferences wrapper. It marks the current theme's row and labels each
 * unowned theme with a price of 50 points. A tap on a usable theme records its ownership flag,
 * hands the name to the Settings fragment and closes the dialog. A tap on an unowned theme opens
 * buyThemeDialog instead, and getList rebuilds the rows from checked and the static gottenThemes
 * array.
 */
package com.rentalio.lazier3.Dialogs;

import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.rentalio.lazier3.R;
import com.rentalio.lazier3.RecyclerView.Item;
import com.rentalio.lazier3.RecyclerView.Settings.SettingsAdapter;
import com.rentalio.lazier3.RecyclerView.Settings.SettingsThemeItem;
import com.rentalio.lazier3.SideMenuFragments.Settings;
import com.rentalio.lazier3.util.SharedPreferences.ObscuredSharedPreferences;

import java.util.LinkedList;

public class settingsThemeChooseDialog extends DialogFragment {
    RecyclerView recyclerView;
    LinearLayoutManager layoutManager;
    LinkedList<Item> list = new LinkedList();
    SettingsAdapter adapter;
    ObscuredSharedPreferences sp;
    /**
     * Row selection state by theme index 0 to 2; onCreateView only sets the current theme's entry
     * to true, and nothing in this class sets an entry back to false.
     */
    boolean[] checked = new boolean[]{false, false, false};
    int currentThemeId = 0;
    Settings settings;

    public settingsThemeChooseDialog newInstance(Settings settings){
        settingsThemeChooseDialog dialog = new settingsThemeChooseDialog();
        this.settings = settings;
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Drops the title bar, and setCancelable(false) means back presses and outside taps don't
        // close the dialog, so only a theme pick reaches dismiss().
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(false);
        View v = inflater.inflate(R.layout.dialog_alarm_menu, null);

        recyclerView = (RecyclerView) v.findViewById(R.id.rvDialogMenu);
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        // Every preference read and write in this dialog goes through this wrapper around the
        // private "my settings" file.
        sp = new ObscuredSharedPreferences(getActivity().getBaseContext(),
                getActivity().getBaseContext().getSharedPreferences("my settings", Context.MODE_PRIVATE));
        currentThemeId = getCurrentThemeId();
        // Example: a stored "Blue Theme" gives index 2, so only the third row is created checked.
        checked[currentThemeId] = true;
        // Assigns the shared static array, so getList and any other reader of gottenThemes see the
        // labels computed here.
        gottenThemes = getGottenThemes();
        // Row order must match the indexes used by checked, gottenThemes and the click handler: 0
        // default, 1 dark, 2 blue.
        list.add(new SettingsThemeItem(checked[0], getString(R.string.default_theme), gottenThemes[0]));
        list.add(new SettingsThemeItem(checked[1], getString(R.string.dark_theme), gottenThemes[1]));
        list.add(new SettingsThemeItem(checked[2], getString(R.string.blue_theme), gottenThemes[2]));
        adapter = new SettingsAdapter(list);
        setRecyclerViewTouchListener();
        recyclerView.setAdapter(adapter);
        return v;
    }

    /**
     * Replaces the three rows using the current checked and gottenThemes values without rereading
     * preferences; the list must already hold three rows, since remove(0) on an empty LinkedList
     * throws NoSuchElementException.
     */
    public void getList(){
        list.remove(0);
        list.remove(0);
        list.remove(0);
        list.add(new SettingsThemeItem(checked[0], getString(R.string.default_theme), gottenThemes[0]));
        list.add(new SettingsThemeItem(checked[1], getString(R.string.dark_theme), gottenThemes[1]));
        list.add(new SettingsThemeItem(checked[2], getString(R.string.blue_theme), gottenThemes[2]));
        adapter.notifyDataSetChanged();
    }

    private void setRecyclerViewTouchListener(){
        adapter.setOnItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The adapter position picks the theme by the same 0, 1, 2 order as the rows.
                int position = recyclerView.getChildAdapterPosition(v);
                if(position == 0){
                    // The default theme needs no ownership check, so it is applied at once.
                    settings.changedTheme = "Default Theme";
                    setThemeInSettings("Default Theme");
                    dismiss();
                }
                else if(position == 1){
                    // An empty price label marks the theme as usable; its ownership flag is
                    // written only if it is not yet true, and then the theme is applied.
                    if(gottenThemes[1].equals("")) {
                        if(!sp.getBoolean("Dark Theme", false)) {
                            sp.edit().putBoolean("Dark Theme", true).apply();
                        }
                        setThemeInSettings("Dark Theme");
                        settings.changedTheme = "Dark Theme";
                        dismiss();
                    }
                    else{
                        // This dialog stays open while buyThemeDialog is shown, getting the price
                        // 50, the theme name and this dialog.
                        buyThemeDialog buyTheme = new buyThemeDialog();
                        buyTheme.newInstance(50, "Dark Theme", settingsThemeChooseDialog.this);
                        buyTheme.show(getFragmentManager(), "buyItemDialog");
                    }
                }
                else if(position == 2){
                    if(gottenThemes[2].equals("")) {
                        if(!sp.getBoolean("Blue Theme", false))
                            sp.edit().putBoolean("Blue Theme", true).apply();
                        setThemeInSettings("Blue Theme");
                        settings.changedTheme = "Blue Theme";
                        dismiss();
                    }
                    else{
                        buyThemeDialog buyTheme = new buyThemeDialog();
                        buyTheme.newInstance(50, "Blue Theme", settingsThemeChooseDialog.this);
                        buyTheme.show(getFragmentManager(), "buyItemDialog");
                    }
                }
            }
        });
    }

    private void setThemeInSettings(String theme){
        settings.getTheme(theme);
    }

    /**
     * Maps the stored name to a row index; a missing or unrecognised value falls back to 0, the
     * default theme.
     */
    private int getCurrentThemeId(){
        int id = 0;
        String currentTheme = sp.getString("current theme", "");
        if (currentTheme.equals("Default Theme")) {
            id = 0;
        } else {
            if (currentTheme.equals("Dark Theme")) {
                id = 1;
            } else {
                if (currentTheme.equals("Blue Theme"))
                    id = 2;
            }
        }
        return id;
    }

    /**
     * Index 0 is always an empty label; each other theme gets "" when its flag is true, else "50"
     * followed by the points string, e.g. no Dark Theme flag gives "50" + R.string.points at index
     * 1.
     */
    private String[] getGottenThemes(){
        String[] gottenThemes = new String[3];
        gottenThemes[0] = "";
        if(sp.getBoolean("Dark Theme",false))
            gottenThemes[1] = "";
        else
            gottenThemes[1] = 50+getString(R.string.points);
        if(sp.getBoolean("Blue Theme",false))
            gottenThemes[2] = "";
        else
            gottenThemes[2] = 50+getString(R.string.points);
        return gottenThemes;
    }
    /**
     * Static, so every instance shares the labels last written by onCreateView.
     */
    public static String[] gottenThemes = new String[]{"", "", ""};
}
