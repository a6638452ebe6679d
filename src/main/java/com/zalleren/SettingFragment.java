/*
 * Shows the settings screen and writes each change straight to the default SharedPreferences.
 * onCreateView gets the preferences object first, because bindCheckBox and the spinner listener
 * both use it. It then binds the four notification check boxes and the sync-frequency spinner,
 * each showing the stored value and saving on change under a fixed key that other components read.
 */
package com.zalleren;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Spinner;

import java.util.Arrays;
import java.util.List;

/**
 * Settings, kept in the default SharedPreferences where scheduleAlarm and the receivers read them.
 */
public class SettingFragment extends Fragment {

    private SharedPreferences prefs;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_settings, container, false);
        prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // Only the main notification switch defaults to on; vibrate, lights and sound default to
        // off until the user checks them.
        bindCheckBox(rootView, R.id.notifications_new_message, "notifications_new_message", true);
        bindCheckBox(rootView, R.id.notifications_new_message_vibrate, "notifications_new_message_vibrate", false);
        bindCheckBox(rootView, R.id.notifications_new_message_lights, "notifications_new_message_lights", false);
        bindCheckBox(rootView, R.id.notifications_new_message_sound, "notifications_new_message_sound", false);

        // The sync frequency is stored in milliseconds as a string.
        final List<String> values = Arrays.asList(getResources().getStringArray(R.array.sync_frequency_values));
        Spinner frequency = (Spinner) rootView.findViewById(R.id.prefSyncFrequency);
        // Shows the stored value's position in sync_frequency_values. If the stored string, or the
        // default 900000 (fifteen minutes in milliseconds), is absent from the array, indexOf
        // gives -1 and Math.max turns it into the first row.
        frequency.setSelection(Math.max(0, values.indexOf(prefs.getString("prefSyncFrequency", "900000"))));
        frequency.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Stores the value at the chosen position rather than the row's label, so the
                // spinner's rows are read as being in the order of sync_frequency_values. commit
                // writes synchronously.
                prefs.edit().putString("prefSyncFrequency", values.get(position)).commit();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        return rootView;
    }

    /**
     * Shows the stored value, falling back to defaultValue when the key has never been written,
     * and commits every toggle under the same key.
     */
    private void bindCheckBox(View rootView, int id, final String key, boolean defaultValue) {
        CheckBox box = (CheckBox) rootView.findViewById(id);
        box.setChecked(prefs.getBoolean(key, defaultValue));
        box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                prefs.edit().putBoolean(key, isChecked).commit();
            }
        });
    }
}
