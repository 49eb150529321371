/*
 * Lets the user choose how an alarm repeats, and writes that choice back into ParametersActivity's
 * static list and arrays. The mode spinner sets type and changes what appears below it: a second
 * spinner of day or week choices, a number field for months or years, or nothing for a single
 * alarm. The value spinner or the mode handler fills interval, and setInterval turns type and
 * interval into a new list row plus a label in stringValues[3]. onClick checks the number field
 * when it is visible, swaps the repeat row and refreshes the shared adapter, so type and interval
 * must be set before OK is pressed.
 */
package com.rentalio.lazier3.Dialogs;

import android.app.DialogFragment;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.rentalio.lazier3.Activities.ParametersActivity;
import com.rentalio.lazier3.R;
import com.rentalio.lazier3.RecyclerView.ParametersListItem;
import com.rentalio.lazier3.util.SharedPreferences.ObscuredSharedPreferences;

public class alarmRepeatingDialog extends DialogFragment implements View.OnClickListener {
    TextView tvInterval, tvRepeat;
    EditText etRepeat;
    Spinner spMode, spValue;
    /**
     * Mode key set by the mode spinner, one of "once", "day", "week", "month" or "year". The value
     * spinner and setInterval compare against these exact strings, so renaming one means changing
     * every comparison.
     */
    String type;
    /**
     * Spinner labels in display order. The position checks in the mode listener assume this order,
     * so reordering modeValues changes which mode each entry selects. All three arrays are filled
     * in onCreateView because their strings are read through getActivity().
     */
    String[] modeValues = new String[]{};
    String[] dayValues = new String[]{};
    String[] weekValues = new String[]{};

    /**
     * Repeat key within the mode, such as "work days" or "2 weeks". For month and year it is set
     * directly to "month" or "year". setInterval matches it literally.
     */
    String interval;

    public alarmRepeatingDialog() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With cancel disabled, back and outside touches are ignored, so only OK or Cancel closes
        // the dialog.
        setCancelable(false);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View v = inflater.inflate(R.layout.dialog_alarm_repeating, null);

        modeValues = new String[]{
                getActivity().getString(R.string.repeat_mode_once),
                getActivity().getString(R.string.repeat_mode_every_day),
                getActivity().getString(R.string.repeat_mode_every_week),
                getActivity().getString(R.string.repeat_mode_month),
                getActivity().getString(R.string.repeat_mode_year)
        };
        dayValues = new String[]{
                getActivity().getString(R.string.repeat_mode_every_day),
                getActivity().getString(R.string.repeat_mode_work_days),
                getActivity().getString(R.string.repeat_mode_holidays)
        };
        weekValues = new String[]{
                getActivity().getString(R.string.repeat_mode_every_week),
                getActivity().getString(R.string.repeat_mode_2_weeks),
                getActivity().getString(R.string.repeat_mode_3_weeks)
        };

        spMode = (Spinner) v.findViewById(R.id.darSpMode);
        spValue = (Spinner) v.findViewById(R.id.darSpValue);
        tvInterval = (TextView) v.findViewById(R.id.darTvInterval);
        tvRepeat = (TextView) v.findViewById(R.id.darTvRepeatValue);
        etRepeat = (EditText) v.findViewById(R.id.darEtRepeatValue);


        v.findViewById(R.id.darBtnOK).setOnClickListener(this);
        v.findViewById(R.id.darBtnCancel).setOnClickListener(this);


        // The adapter over modeValues maps spinner positions 0 to 4 onto once, day, week, month
        // and year in the listener below.
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity().getBaseContext(), R.layout.spinner_text, modeValues);
        spMode.setAdapter(adapter);
        spMode.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 (once) hides every secondary control because a single alarm has no
                // interval to pick.
                if (position == 0) {
                    spValue.setVisibility(View.INVISIBLE);
                    tvRepeat.setVisibility(View.INVISIBLE);
                    etRepeat.setVisibility(View.INVISIBLE);
                    tvInterval.setText(R.string.repeat_unrepeated);
                    type = "once";
                }
                // Day mode reuses spValue with a fresh adapter of dayValues and hides the number
                // field. The actual interval key is set later by spValue's own listener.
                if (position == 1) {
                    tvRepeat.setVisibility(View.INVISIBLE);
                    etRepeat.setVisibility(View.INVISIBLE);
                    spValue.setVisibility(View.VISIBLE);

                    tvInterval.setText(R.string.repeat_interval);
                    ArrayAdapter<String> dayValueAdapter = new ArrayAdapter<>(getActivity().getBaseContext(), R.layout.spinner_text, dayValues);
                    spValue.setAdapter(dayValueAdapter);
                    type = "day";
                }
                // Week mode uses the same layout as day mode, swapping in weekValues.
                if (position == 2) {
                    tvRepeat.setVisibility(View.INVISIBLE);
                    etRepeat.setVisibility(View.INVISIBLE);
                    spValue.setVisibility(View.VISIBLE);

                    tvInterval.setText(R.string.repeat_interval);
                    ArrayAdapter<String> weekValueAdapter = new ArrayAdapter<>(getActivity().getBaseContext(), R.layout.spinner_text, weekValues);
                    spValue.setAdapter(weekValueAdapter);
                    type = "week";
                }
                // Month mode shows the number field reset to "1", so switching modes discards any
                // count typed earlier. interval is fixed here because there is no second choice to
                // make.
                if (position == 3) {
                    type = "month";
                    tvRepeat.setVisibility(View.VISIBLE);
                    etRepeat.setVisibility(View.VISIBLE);
                    spValue.setVisibility(View.INVISIBLE);

                    etRepeat.setText("1");

                    tvInterval.setText(R.string.repeat_interval);
                    tvRepeat.setText(R.string.repeat_month_phrase);

                    interval = "month";
                }
                // Year mode mirrors month mode, with the year phrase and "year" as the interval.
                if (position == 4) {
                    type = "year";
                    tvRepeat.setVisibility(View.VISIBLE);
                    etRepeat.setVisibility(View.VISIBLE);
                    spValue.setVisibility(View.INVISIBLE);

                    etRepeat.setText("1");

                    tvInterval.setText(R.string.repeat_interval);
                    tvRepeat.setText(R.string.repeat_year_phrase);

                    interval = "year";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        spValue.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Maps the value position to the key setInterval expects, following the order of
                // dayValues or weekValues. For example, type "week" at position 1 gives "2 weeks".
                // Other types leave interval unchanged.
                if (type.equals("day")) {
                    if (position == 0)
                        interval = "every day";
                    if (position == 1)
                        interval = "work days";
                    if (position == 2)
                        interval = "holidays";
                }
                if (type.equals("week")) {
                    if (position == 0)
                        interval = "every week";
                    if (position == 1)
                        interval = "2 weeks";
                    if (position == 2)
                        interval = "3 weeks";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Applied once at creation, so the count field's text color matches the saved theme.
        setEtRepeatColor();

        return v;
    }

    /**
     * Inserts a row at size-3 describing the choice and stores the plain label in stringValues[3].
     * onClick calls it right after removing the old row at size-4. With 10 items, that removal at
     * index 6 leaves 9, and the insert at 9-3 = 6 puts the new row back in the same slot.
     */
    private void setInterval() {
        if (type.equals("once")) {
            ParametersActivity.parametersList.add(ParametersActivity.parametersList.size() - 3, new ParametersListItem(getString(R.string.repeat_repeat) + getString(R.string.repeat_mode_once), "", ParametersActivity.icons[1]));
            ParametersActivity.stringValues[3] = getString(R.string.repeat_mode_once);
        } else if (type.equals("day")) {
            if (interval.equals("every day")) {
                ParametersActivity.parametersList.add(ParametersActivity.parametersList.size() - 3, new ParametersListItem(getString(R.string.repeat_repeat) + getString(R.string.repeat_mode_every_day), "", ParametersActivity.icons[1]));
                ParametersActivity.stringValues[3] = getString(R.string.repeat_mode_every_day);
            }
            if (interval.equals("work days")) {
                ParametersActivity.parametersList.add(ParametersActivity.parametersList.size() - 3, new ParametersListItem(getString(R.string.repeat_repeat) + getString(R.string.repeat_mode_work_days), "", ParametersActivity.icons[1]));
                ParametersActivity.stringValues[3] = getString(R.string.repeat_mode_work_days);
            }
            if (interval.equals("holidays")) {
                ParametersActivity.parametersList.add(ParametersActivity.parametersList.size() - 3, new ParametersListItem(getString(R.string.repeat_repeat) + getString(R.string.repeat_mode_holidays), "", ParametersActivity.icons[1]));
                ParametersActivity.stringValues[3] = getString(R.string.repeat_mode_holidays);
            }
        } else if (type.equals("week")) {
            if (interval.equals("every week")) {
                ParametersActivity.parametersList.add(ParametersActivity.parametersList.size() - 3, new ParametersListItem(getString(R.string.repeat_repeat) + getString(R.string.repeat_mode_every_week), "", ParametersActivity.icons[1]));
                ParametersActivity.stringValues[3] = getString(R.string.repeat_mode_every_week);
            }
            if (interval.equals("2 weeks")) {
                ParametersActivity.parametersList.add(ParametersActivity.parametersList.size() - 3, new ParametersListItem(getString(R.string.repeat_repeat) + getString(R.string.repeat_mode_2_weeks), "", ParametersActivity.icons[1]));
                ParametersActivity.stringValues[3] = getString(R.string.repeat_mode_2_weeks);
            }
            if (interval.equals("3 weeks")) {
                ParametersActivity.parametersList.add(ParametersActivity.parametersList.size() - 3, new ParametersListItem(getString(R.string.repeat_repeat) + getString(R.string.repeat_mode_3_weeks), "", ParametersActivity.icons[1]));
                ParametersActivity.stringValues[3] = getString(R.string.repeat_mode_3_weeks);
            }
        } else if (type.equals("month")) {
            // Month and year re-read the count and store it in repeatingIntervalValue. Counts
            // above 1 use the repeat_every_multiple prefix and 1 uses repeat_every_single, so 3
            // yields the multiple prefix, "3" and the month phrase.
            int value = Integer.parseInt(etRepeat.getText().toString());
            ParametersActivity.repeatingIntervalValue = value;
            if (value > 1) {
                ParametersActivity.parametersList.add(ParametersActivity.parametersList.size() - 3, new ParametersListItem(getString(R.string.repeat_every_multiple) + value + getString(R.string.repeat_month_phrase), "", ParametersActivity.icons[1]));
            } else
                ParametersActivity.parametersList.add(ParametersActivity.parametersList.size() - 3, new ParametersListItem(getString(R.string.repeat_every_single) + value + getString(R.string.repeat_month_phrase), "", ParametersActivity.icons[1]));
            // For month and year, stringValues[3] holds only the mode label; the count lives in
            // repeatingIntervalValue.
            ParametersActivity.stringValues[3] = getString(R.string.repeat_mode_month);
        } else if (type.equals("year")) {
            int value = Integer.parseInt(etRepeat.getText().toString());
            ParametersActivity.repeatingIntervalValue = value;
            if (value > 1) {
                ParametersActivity.parametersList.add(ParametersActivity.parametersList.size() - 3, new ParametersListItem(getString(R.string.repeat_every_multiple) + value + getString(R.string.repeat_year_phrase), "", ParametersActivity.icons[1]));
            } else
                ParametersActivity.parametersList.add(ParametersActivity.parametersList.size() - 3, new ParametersListItem(getString(R.string.repeat_every_single) + value + getString(R.string.repeat_year_phrase), "", ParametersActivity.icons[1]));
            ParametersActivity.stringValues[3] = getString(R.string.repeat_mode_year);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.darBtnOK:
                // The number field is visible only in month and year modes, so only those get
                // checked. Only an exact 0, or text that fails to parse (empty, non-numeric or
                // beyond int range), shows the alert and keeps the dialog open.
                if (etRepeat.getVisibility() == View.VISIBLE) {
                    int repeatCount;
                    try {
                        repeatCount = Integer.parseInt(etRepeat.getText().toString());
                    } catch (NumberFormatException e) {
                        // Empty or unparsable input is treated as an invalid interval
                        repeatCount = 0;
                    }
                    if (repeatCount == 0) {
                        alertDialog dialog = alertDialog.newInstance(getString(R.string.input_correct_interval));
                        dialog.show(getFragmentManager(), "alertDialog");
                    } else {
                        // Removes the current repeat row before setInterval adds its replacement.
                        // This relies on the list keeping the repeat row fourth from the end and
                        // holding at least four items.
                        ParametersActivity.parametersList.remove(ParametersActivity.parametersList.size() - 4);
                        setInterval();
                        // The shared adapter must be told of the removal and insert, or the list
                        // on screen keeps showing the old row.
                        ParametersActivity.adapter.notifyDataSetChanged();
                        dismiss();
                    }
                } else {
                    // Once, day and week modes have no typed count, so they go straight to
                    // replacing the row.
                    ParametersActivity.parametersList.remove(ParametersActivity.parametersList.size() - 4);
                    setInterval();
                    ParametersActivity.adapter.notifyDataSetChanged();
                    dismiss();
                }
                break;
            case R.id.darBtnCancel:
                // Cancel leaves the list, stringValues and repeatingIntervalValue untouched.
                dismiss();
                break;
        }
    }

    /**
     * Reads "current theme" from the obscured "my settings" preferences, defaulting to "Default
     * Theme", and picks black, white or blue text for the count field. An unlisted theme name
     * keeps the layout's own color.
     */
    private void setEtRepeatColor()
    {
        ObscuredSharedPreferences spSettings = new ObscuredSharedPreferences(
                getActivity().getApplicationContext(), getActivity().getSharedPreferences("my settings",
                Context.MODE_PRIVATE));
        String theme = spSettings.getString("current theme", "Default Theme");
        if (theme.equals("Default Theme"))
            etRepeat.setTextColor(Color.BLACK);
        else if (theme.equals("Dark Theme"))
            etRepeat.setTextColor(Color.WHITE);
        else if (theme.equals("Blue Theme"))
            etRepeat.setTextColor(Color.BLUE);
    }
}
