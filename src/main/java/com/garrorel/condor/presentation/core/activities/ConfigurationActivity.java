package com.garrorel.condor.presentation.core.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Switch;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.garrorel.condor.R;
import com.garrorel.condor.application.AnalyticsApplication;
import com.garrorel.condor.crosscutting.configuration.ConfigurationManager;
import com.garrorel.condor.presentation.constants.Constants;

/**
 * Settings of the current user: fast shot (the camera keeps each picture without asking) and
 * linked operations (a paint operation is proposed after a replace or repair). Each one is a
 * boolean keyed by the user id in the preferences file named by its string resource, where
 * CameraCaptureActivity and Util read it. Nothing is stored until the apply button is pressed.
 */
public class ConfigurationActivity extends FragmentActivity {

    private Tracker tracker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The settings are kept per user, so there is nothing to show without one.
        if (ConfigurationManager.isUserNull()) {
            Log.e("ConfigurationManager", "User is null");
            startActivity(new Intent(this, LoginActivity.class));
            finish();
            return;
        }

        tracker = ((AnalyticsApplication) getApplication()).getDefaultTracker();

        setContentView(R.layout.activity_configuration);

        getActionBar().setDisplayHomeAsUpEnabled(true);
        getActionBar().setTitle(Constants.ACTIVITY_TITLE_SPACING + getResources().getString(R.string.title_activity_configuration));

        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.fragment, new ConfigurationFragment()).commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (tracker != null) {
            tracker.setScreenName("Configuration");
            tracker.send(new HitBuilders.ScreenViewBuilder().build());
        }
    }

    /**
     * The two switches and the apply button.
     */
    public static class ConfigurationFragment extends Fragment {

        private Switch fastShotPicture;
        private Switch linkedOperations;

        public ConfigurationFragment() {
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.fragment_configuration, container, false);

            fastShotPicture = (Switch) view.findViewById(R.id.fastShotPicture);
            linkedOperations = (Switch) view.findViewById(R.id.linkedOperations);
            Button applyButton = (Button) view.findViewById(R.id.button1);

            fastShotPicture.setChecked(getPreferences(R.string.fastShotPicture).getBoolean(getUserKey(), false));
            linkedOperations.setChecked(getPreferences(R.string.linkedOperations).getBoolean(getUserKey(), false));

            applyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getPreferences(R.string.fastShotPicture).edit().putBoolean(getUserKey(), fastShotPicture.isChecked()).commit();
                    getPreferences(R.string.linkedOperations).edit().putBoolean(getUserKey(), linkedOperations.isChecked()).commit();
                    getActivity().finish();
                }
            });

            return view;
        }

        private SharedPreferences getPreferences(int fileNameId) {
            return getActivity().getSharedPreferences(getResources().getString(fileNameId), Context.MODE_PRIVATE);
        }

        private String getUserKey() {
            return String.valueOf(ConfigurationManager.getUser().getId());
        }
    }
}
