/*
 * Logs a user in and opens the main screen, either online with a username and hashed password or
 * offline by reusing the last stored user. onCreate sets up the fullscreen form and, when there is
 * no connection, checks the "Users" shared preferences. If the last login was stored the same day,
 * it logs in directly without showing the form. Both login paths run in AsyncTasks that lock the
 * orientation, show a progress dialog, build the assignment lists through iniPersistenceLogin,
 * then start MainActivity and the notifications service and finish. A successful online login
 * replaces the stored user id, name and date that the offline path reads.
 */
package com.garrorel.condor.presentation.core.activities;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.garrorel.condor.R;
import com.garrorel.condor.application.AnalyticsApplication;
import com.garrorel.condor.application.CondorNotificationsService;
import com.garrorel.condor.application.CondorService;
import com.garrorel.condor.application.Cryptography;
import com.garrorel.condor.crosscutting.configuration.ConfigurationManager;
import com.garrorel.condor.crosscutting.exceptions.ExceptionHandler;
import com.garrorel.condor.presentation.constants.Constants;
import com.garrorel.condor.presentation.objects.User;
import com.garrorel.condor.presentation.persistence.FilterOption;
import com.garrorel.condor.presentation.persistence.Persistence;
import com.garrorel.condor.presentation.utils.DateUtils;

import java.util.ArrayList;
import java.util.Date;

/**
 * Class that represents the LoginActivity.
 * For a login.
 */
public class LoginActivity extends Activity {

    private EditText editUsername;
    private EditText editPassword;
    private Button loginButton;
    private TextView version;
    /**
     * Stays empty if the package info cannot be read, so the version label then shows no number.
     */
    private String versionValue = "";
    /**
     * "Users" preferences holding the last user's id, name and login date; read by the offline
     * path and rewritten after each online login.
     */
    SharedPreferences preferencesUser;
    private Tracker mTracker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Obtain the shared Tracker instance.
        AnalyticsApplication application = (AnalyticsApplication) getApplication();
        mTracker = application.getDefaultTracker();

        // The no-title feature must be requested before setContentView, which is why it comes
        // first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        setContentView(R.layout.activity_login);

        PackageInfo pInfo = null;
        try {
            pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            versionValue = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        version = (TextView) findViewById(R.id.versionTextView);
        version.setText(getResources().getString(R.string.version) + " " + versionValue + " - " + getResources().getString(R.string.copyrigth));

        editUsername = (EditText) findViewById(R.id.edit_userlogin);
        editPassword = (EditText) findViewById(R.id.edit_passwordlogin);
        loginButton = (Button)findViewById(R.id.buttonlogin);

        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v){
                login();
            }
        });

        // Offline shortcut: it needs a stored user id (not -1) and a stored login date; otherwise
        // the normal form stays on screen.
        if(!CondorService.isOnline(this)){
            preferencesUser = this.getSharedPreferences("Users", MODE_PRIVATE);
            Long idUserLast = preferencesUser.getLong("LastUserId", -1);
            String nameUserLast = preferencesUser.getString("LastUserName", "");

            if (idUserLast!=-1){
                String stringLoginDate = preferencesUser.getString("LastLoginDate", "");
                if (!stringLoginDate.isEmpty()){
                    // Today's date is formatted and parsed with the same pattern as the stored
                    // date, dropping the time of day, so compareTo returns 0 only when the stored
                    // login was today; an earlier day gives a non-zero result and falls through to
                    // the form.
                    String currentStringDate = DateUtils.getInstance().getCurrentStringDate("dd/MM/yyyy");
                    Date currentDate = DateUtils.getInstance().stringDateToDate(currentStringDate, "dd/MM/yyyy");
                    Date loginDate = DateUtils.getInstance().stringDateToDate(stringLoginDate, "dd/MM/yyyy");
                    int countDaysCurrentDateLoginDate = loginDate.compareTo(currentDate);

                    if (countDaysCurrentDateLoginDate == 0){
                        User user = new User();
                        user.setId(idUserLast);
                        user.setName(nameUserLast);
                        // The offline session runs with a user built from the stored id and name
                        // and no OAuth value.
                        ConfigurationManager.setOAuth(null);
                        ConfigurationManager.setUser(user);

                        new LoginTaskWithoutConexion(this).execute();
                        // The return skips the permission request below, since this activity
                        // finishes once the offline task completes.
                        return;
                    }
                }

            }
        }

        // On API 23 and above, permissions are requested at runtime; only a missing camera grant
        // triggers the request, which also asks for external storage.
        if (Build.VERSION.SDK_INT >= 23) {

            if ((checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) ) {
                requestPermissions(new String[]{Manifest.permission.CAMERA,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
            }
        }
    }

    protected void login() {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        String username = editUsername.getText().toString().trim();
        String password = editPassword.getText().toString();

        // Both fields must be non-empty; the password goes to the task only after
        // Cryptography.md5Encrypt, and the username after trimming.
        if (!editUsername.getText().toString().isEmpty() && !editPassword.getText().toString().isEmpty()){
            ArrayList<String> credentials = new ArrayList<String>();
            credentials.add(username);
            credentials.add(Cryptography.md5Encrypt(password));
            new LoginTask(this).execute(credentials);
        }else{
            Toast.makeText(this, getResources().getString(R.string.incompleteCredentials), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Resets the shared filter query and order to their defaults before building the assignment
     * lists, and logs how long the build took in milliseconds.
     */
    public void iniPersistenceLogin() {
        FilterOption.FILTER_QUERY="";
        FilterOption.FILTER_ORDER=Constants.ORDER_DEFAULT;
        Log.i("->   LOGIN", "->  CREATE ASSIGNMENTS LISTS");
        long time= System.currentTimeMillis();
        Persistence.createAssignmentsLists(this);
        Log.i("->   LOGIN", "->   DONE IN "+(System.currentTimeMillis()-time) +" ms");
    }

    @Override
    public void onResume() {
        super.onResume();
        mTracker.setScreenName("Log in");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    /**
     * Offline login with the last stored user.
     * Loads the assignments of that user.
     */
    private class LoginTaskWithoutConexion extends AsyncTask<Void , Void, Boolean> {

        /**
         * Non-cancelable, so the user cannot dismiss it while the assignments load.
         */
        private ProgressDialog dialog;

        /** Context used for the dialog and the orientation check. */
        private Context context;
        private Exception exception = null;

        public LoginTaskWithoutConexion(Context context) {
            dialog = new ProgressDialog(context);
            this.context=context;
        }

        protected void onPreExecute(){
            dialog.setMessage(getResources().getString(R.string.loging));
            dialog.setCancelable(false);
            // The current orientation is locked so rotating the device while the task runs does
            // not recreate the activity under it; onPostExecute restores sensor orientation.
            if(this.context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            else
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
            dialog.show();
        }

        @Override
        protected Boolean doInBackground(Void... params) {

            // The dialog may only be changed on the UI thread, so the message switch is posted
            // there from the background thread.
            runOnUiThread(new Runnable() {
                public void run() {
                    dialog.setMessage(getResources().getString(R.string.loadingAssignments));
                }
            });

            // Always reports success; nothing in this task sets its exception field.
            iniPersistenceLogin();
            return true;
        }

        protected void onPostExecute(Boolean result) {
            if (dialog.isShowing()) {
                dialog.dismiss();

            }

            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
            if (exception != null)
                ExceptionHandler.processException(LoginActivity.this, exception);

            // Opens the main screen, starts the notifications service and finishes, so back does
            // not return to login.
            Intent i = new Intent(LoginActivity.this,
                    MainActivity.class);
            startActivity(i);
            Intent _intent = new Intent(LoginActivity.this, CondorNotificationsService.class);
            startService(_intent);
            LoginActivity.this.finish();
        }
    }
        /**
         * Class that represents the LoginTask.
         * For Log in.
         * Retrieves the user logged in and load of assignments in relation to the user.
         */
    private class LoginTask extends AsyncTask<ArrayList<String> , Void, User> {

        private ProgressDialog dialog;

        /** Context used for the dialog and the orientation check. */
        private Context context;
        private Exception exception = null;

        public LoginTask(Context context) {
            dialog = new ProgressDialog(context);
            this.context=context;
        }

        protected void onPreExecute(){
            dialog.setMessage(getResources().getString(R.string.loging));
            dialog.setCancelable(false);
            if(this.context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            else
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
            dialog.show();
        }

        @Override
        protected User doInBackground(ArrayList<String> ...  credentials) {
            // The single argument list holds the username at index 0 and the hashed password at
            // index 1, as built by login().
            String username=credentials[0].get(0);
            String passwordMD5Encript=credentials[0].get(1);
            User user = null;
            try {
                CondorService condorService = CondorService.getInstance(LoginActivity.this);
                // The session call is made before logIn on the same service instance.
                condorService.getUserSession();
                user = (User) condorService.logIn(username,passwordMD5Encript);


                if(user != null){
                   // The user is stored before the lists are built, since that step runs for the
                   // logged-in user.
                   ConfigurationManager.setUser(user);
                    runOnUiThread(new Runnable() {
                        public void run() {
                            dialog.setMessage(getResources().getString(R.string.loadingAssignments));
                        }
                    });
                    iniPersistenceLogin();
                }
                else{
                    // A null user from logIn counts as bad credentials; like any thrown exception,
                    // it is kept and reported later on the UI thread.
                    exception = new Exception(getResources().getString(R.string.invalidCredentials));
                }
            }
                catch (Exception e) {
                    exception = e;
                }

           return user;
        }

        protected void onPostExecute(User user) {
            if (dialog.isShowing()) {
                dialog.dismiss();

            }

            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
            // The error is shown first; when the user is null nothing else happens and the form
            // stays open for another try.
            if (exception != null)
                ExceptionHandler.processException(LoginActivity.this, exception);

            if ( user != null){

                preferencesUser = LoginActivity.this.getSharedPreferences("Users", MODE_PRIVATE);
                SharedPreferences.Editor editor = preferencesUser.edit();
                // Old values are cleared and committed before the new ones are written, so only
                // the latest user remains stored.
                editor.clear();
                editor.commit();

                // Store user details in shared preferences
                editor.putLong("LastUserId", ConfigurationManager.getUser().getId());
                editor.putString("LastUserName", ConfigurationManager.getUser().getName());
                // The date uses the same pattern the offline check in onCreate parses, so a
                // same-day restart can skip the form.
                editor.putString("LastLoginDate", DateUtils.getInstance().getCurrentStringDate("dd/MM/yyyy"));
                editor.commit();

                // Open the main screen and start the notifications service
                Intent i = new Intent(LoginActivity.this,
                        MainActivity.class);
                        startActivity(i);
                Intent _intent = new Intent(LoginActivity.this, CondorNotificationsService.class);
                startService(_intent);
                LoginActivity.this.finish();
            }
        }
    }
}
