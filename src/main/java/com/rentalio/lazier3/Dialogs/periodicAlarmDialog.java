/*
 * Collects a periodic reminder made of a start time, an interval in minutes, and an end given
 * either as a repeat count or as an end time. The start times come from the alarm times in
 * ParametersActivity's static lists. The spinner listeners copy the chosen start into hour and
 * minute and switch which inputs are visible for each end mode. The text of tvRepeat also marks
 * the mode, and checkValues and the OK handler compare it against string resources. A valid OK
 * writes the results into ParametersActivity's static fields, replaces the periodic row in its
 * parameters list and notifies the adapter.
 */
package com.rentalio.lazier3.Dialogs;

import android.app.DialogFragment;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.rentalio.lazier3.Activities.ParametersActivity;
import com.rentalio.lazier3.R;
import com.rentalio.lazier3.RecyclerView.ParametersListItem;
import com.rentalio.lazier3.util.SharedPreferences.ObscuredSharedPreferences;

import java.util.ArrayList;
import java.util.Calendar;

public class periodicAlarmDialog extends DialogFragment implements View.OnClickListener {

    /**
     * Message for the Toast shown after checkValues rejects the input; only checkValues sets it,
     * and only on a failure.
     */
    String alertText;
    EditText repeatMin;
    EditText repeatTimes;
    TextView tvRepeat;
    /**
     * Chosen start time, set only by the begin spinner's selection listener from
     * ParametersActivity.alarmHours and alarmMinutes.
     */
    int hour;
    int minute;
    /**
     * End time for time mode, set by the time picker callbacks and reset to 0:00 when counts mode
     * is selected.
     */
    int repeatToHour;
    int repeatToMinute;
    Spinner begin;
    Spinner end;
    Button ok;
    Button cancel;
    ImageButton changeTime;

    /**
     * One "HH:mm" label per alarm time, kept in the same order as the hour and minute lists so a
     * spinner position maps straight back to them.
     */
    ArrayList<String> beginValues = new ArrayList<>();
    /**
     * Filled in onCreateView: index 0 is counts mode and index 1 is time mode, which are the
     * positions the end spinner listener tests.
     */
    String[] endValues = new String[]{};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setCancelable(false);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View v = inflater.inflate(R.layout.dialog_alarm_periodic,null);

        endValues = new String[]{getActivity().getString(R.string.periodic_counts), getActivity().getString(R.string.periodic_time)};

        begin = (Spinner)v.findViewById(R.id.spBeginFrom);
        end = (Spinner)v.findViewById(R.id.spEndTo);
        repeatMin = (EditText)v.findViewById(R.id.etRemindEvery);
        repeatTimes = (EditText) v.findViewById(R.id.etRepeatTimesPeriodic);
        ok = (Button) v.findViewById(R.id.btnPeriodicOk);
        cancel = (Button) v.findViewById(R.id.btnPeriodicCancel);
        changeTime = (ImageButton)v.findViewById(R.id.ibChangeEndTime);
        tvRepeat = (TextView)v.findViewById(R.id.tvRepeatTimesPeriodic);

        ok.setOnClickListener(this);
        cancel.setOnClickListener(this);
        changeTime.setOnClickListener(this);

        // fill begin spinner with values
        for (int i = 0; i< ParametersActivity.alarmHours.size(); i++){
            // %02d pads each value to two digits, so hour 7 and minute 5 give "07:05". Every hour
            // index must also exist in alarmMinutes.
            beginValues.add(String.format("%02d",ParametersActivity.alarmHours.get(i)) + ":" + String.format("%02d",ParametersActivity.alarmMinutes.get(i)));
        }

        ArrayAdapter<String> beginAdapter = new ArrayAdapter<>(getActivity().getBaseContext(), R.layout.spinner_text, beginValues);
        begin.setAdapter(beginAdapter);
        // hour and minute are not filled here; only the listener attached in
        // setSpinnerClickListeners fills them.
        begin.setSelection(0);

        // No selection is set, so the end spinner starts at position 0, which is counts mode.
        ArrayAdapter<String> endAdapter = new ArrayAdapter<>(getActivity().getBaseContext(), R.layout.spinner_text, endValues);
        end.setAdapter(endAdapter);

        setSpinnerClickListeners();
        setEditTextColor();
        return v;
    }

    /**
     * Picks text colours for the two inputs from the theme name saved in the obscured preferences.
     * A theme not listed keeps the layout's text colour and gets light grey hints. Blue theme
     * replaces the light grey hints with grey.
     */
    private void setEditTextColor() {
        SharedPreferences mySettings = getActivity().getSharedPreferences("my settings", Context.MODE_PRIVATE);
        ObscuredSharedPreferences sp = new ObscuredSharedPreferences(getActivity().getApplicationContext(), mySettings);
        String theme = sp.getString("current theme", "Default Theme");

        repeatMin.setHintTextColor(Color.LTGRAY);
        repeatTimes.setHintTextColor(Color.LTGRAY);
        if (theme.equals("Default Theme")) {
            repeatMin.setTextColor(Color.BLACK);
            repeatTimes.setTextColor(Color.BLACK);
        }
        else if (theme.equals("Dark Theme")) {
            repeatMin.setTextColor(Color.WHITE);
            repeatTimes.setTextColor(Color.WHITE);
        }
        else if (theme.equals("Blue Theme")) {
            repeatMin.setTextColor(Color.BLUE);
            repeatTimes.setTextColor(Color.BLUE);
            repeatMin.setHintTextColor(Color.GRAY);
            repeatTimes.setHintTextColor(Color.GRAY);
        }
    }

    private void setSpinnerClickListeners() {
        begin.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                // The position indexes the same lists that built beginValues, so the label shown
                // and the stored time agree.
                hour = ParametersActivity.alarmHours.get(position);
                minute = ParametersActivity.alarmMinutes.get(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        end.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                // Counts mode resets the end time to 0:00; checkValues compares the end time with
                // the chosen start in time mode only.
                if(position==0){
                    tvRepeat.setText(R.string.periodic_counts_count);
                    tvRepeat.setVisibility(View.VISIBLE);
                    repeatTimes.setVisibility(View.VISIBLE);
                    ((View) changeTime.getParent()).setVisibility(View.INVISIBLE);
                    repeatToHour = 0;
                    repeatToMinute = 0;
                }
                else if(position == 1){
                    // The picker opens one minute past the current time in 24-hour mode, and its
                    // result is used only while its view is shown.
                    Calendar time = Calendar.getInstance();
                    time.add(Calendar.MINUTE, 1);
                    int hour = time.get(Calendar.HOUR_OF_DAY); // 24hr values
                    int min = time.get(Calendar.MINUTE);
                    // set timepicker mode dialog
                    TimePickerDialog tpm = new TimePickerDialog(getActivity(), new TimePickerDialog.OnTimeSetListener() {
                        @Override
                        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                            if(view.isShown()){
                                repeatToHour = hourOfDay;
                                repeatToMinute = minute;
                                // Appends the picked time to the prefix, so 18 and 5 give the
                                // prefix followed by "18:05".
                                tvRepeat.setText(getActivity().getString(R.string.periodic_time_text)
                                        + String.format("%02d",hourOfDay) + ":" + String.format("%02d",minute));
                            }
                        }
                    },hour, min, true);

                    tpm.setTitle(getActivity().getString(R.string.time_picker_dialog_title));
                    tpm.show();
                    tvRepeat.setVisibility(View.VISIBLE); // set visibility because we set it invisible in counts mode
                    // set text of textview
                    tvRepeat.setText(getActivity().getString(R.string.periodic_time_text));
                    ((View) changeTime.getParent()).setVisibility(View.VISIBLE);
                    repeatTimes.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            // Opens the same end-time picker again, so the end time can be changed without
            // choosing the spinner item again.
            case R.id.ibChangeEndTime: {
                Calendar time = Calendar.getInstance();
                time.add(Calendar.MINUTE, 1);
                int hour = time.get(Calendar.HOUR_OF_DAY); // 24hr values
                int min = time.get(Calendar.MINUTE);
                // set timepicker mode dialog
                TimePickerDialog tpm = new TimePickerDialog(getActivity(), new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        if(view.isShown()){
                            repeatToHour = hourOfDay;
                            repeatToMinute = minute;
                            tvRepeat.setText(getString(R.string.periodic_time_text)
                                    + String.format("%02d",hourOfDay) + ":" + String.format("%02d",minute));
                        }
                    }
                },hour, min, true);

                tpm.setTitle(getString(R.string.time_picker_dialog_title));
                tpm.show();
                tvRepeat.setVisibility(View.VISIBLE); // set visibility because we set it invisible in counts mode
                // set text of textview
                tvRepeat.setText(getString(R.string.periodic_time_text));
                changeTime.setVisibility(View.VISIBLE);
                repeatTimes.setVisibility(View.INVISIBLE);
                break;
            }

            case R.id.btnPeriodicOk:
                if(checkValues()) {
                    ParametersActivity.periodicHourFrom = hour;
                    ParametersActivity.periodicMinuteFrom = minute;
                    // checkValues has already turned down an empty interval or one that is exactly
                    // "0".
                    ParametersActivity.periodicRepeatingInterval = Integer.parseInt(repeatMin.getText().toString());
                    // Counts mode is recognised by tvRepeat holding exactly the counts label,
                    // while time mode holds the prefix followed by a time.
                    if (tvRepeat.getText().toString().equals(getString(R.string.periodic_counts_count))) {
                        ParametersActivity.periodicMode = "counts";
                        ParametersActivity.periodicRepeatCounter = Integer.parseInt(repeatTimes.getText().toString());
                        // Builds the summary text, for example "3", then the times-every text,
                        // "15", the min-from text and "07:05".
                        ParametersActivity.stringValues[4] = repeatTimes.getText().toString()
                                + getString(R.string.periodic_times_every) + repeatMin.getText().toString()
                                + getString(R.string.periodic_min_from) + String.format("%02d", hour) + ":" + String.format("%02d", minute);
                    } else {
                        ParametersActivity.periodicMode = "time";
                        ParametersActivity.periodicHourTo = repeatToHour;
                        ParametersActivity.periodicMinuteTo = repeatToMinute;
                        ParametersActivity.stringValues[4] = getString(R.string.repeat_phrase_every_multiple) + repeatMin.getText().toString()
                                + getString(R.string.periodic_min_from) + String.format("%02d", hour) + ":" + String.format("%02d", minute) + getString(R.string.periodic_to) +
                                String.format("%02d", repeatToHour) + ":" + String.format("%02d", repeatToMinute);
                    }
                    // The periodic row is third from the end. Removing at size-3 and inserting at
                    // the new size-2 puts the new row back in the same slot: with 6 rows, index 3
                    // is removed and the new row goes in at index 3 of the remaining 5.
                    ParametersActivity.parametersList.remove(ParametersActivity.parametersList.size() - 3);
                    ParametersActivity.parametersList.add(ParametersActivity.parametersList.size() - 2, new ParametersListItem(getString(R.string.parameters_list_periodic), ParametersActivity.stringValues[4], ParametersActivity.icons[2]));
                    ParametersActivity.adapter.notifyDataSetChanged();
                    dismiss();
                }
                else
                    Toast.makeText(getActivity(), alertText, Toast.LENGTH_LONG).show();
                break;
            case R.id.btnPeriodicCancel:
                dismiss();
                break;
        }
    }

    /**
     * Runs its checks in order and reports only the first failure. The failures are an empty or
     * "0" interval, an empty or "0" count in counts mode, no end time picked in time mode, and in
     * time mode an end earlier than the start on the same day. An end equal to the start passes,
     * and start 07:05 with end 07:00 fails.
     */
    private boolean checkValues() {
        boolean allOK = true;
        String interval = repeatMin.getText().toString();
        String repeatTimesText = repeatTimes.getText().toString();
        String tvRepeatText = tvRepeat.getText().toString();
        if(interval.equals("") || interval.equals("0")) {
            allOK = false;
            alertText = getString(R.string.periodic_error_input_interval);
        }
        else if((tvRepeatText.equals(getString(R.string.periodic_counts_count)) && repeatTimesText.equals("")) ||
                (tvRepeatText.equals(getString(R.string.periodic_counts_count)) && repeatTimesText.equals("0"))
            ) {
            allOK = false;
            alertText = getString(R.string.periodic_error_input_repeat_count);
        }
        else if(tvRepeatText.equals(getString(R.string.periodic_time_text))){
            allOK = false;
            alertText = getString(R.string.periodic_error_input_end_time);
        }
        else if(end.getSelectedItemPosition() == 1 && (repeatToHour < hour ||
                        (repeatToHour == hour && repeatToMinute < minute))){
            allOK = false;
            alertText = getString(R.string.periodic_error_input_time_more);
        }
        return allOK;
    }
}
