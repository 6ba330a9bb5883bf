/*
 * Gates access to targetActivity behind a code that a server checks. onCreate reads the public
 * fields, so they take effect only when set before it runs, for example in a subclass initializer.
 * onCreate wires the input watcher and the button listeners. It then starts targetActivity at once
 * if the last accepted check stored in "prefs" is recent enough. Otherwise the user types a code,
 * and AuthButtonListener and AuthResponseListener complete the flow.
 */
package com.velvovik.vtplib.guihelper.launcher;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Debug;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatEditText;
import android.view.View;
import android.widget.Button;

import com.velvovik.vtplib.guihelper.Analytics;
import com.velvovik.vtplib.guihelper.R;

/** Activity whose layout appears to the user until allowed access to the app **/
public class LauncherActivity extends AppCompatActivity {

    // If true, the debuggable and debugger checks in onCreate are active
    public boolean debugMode = false;

    // The activity to show once authorized
    public Class targetActivity;

    // Url to use for server-side verification code
    public String endpointUrl = "cil_kcehc_cma/0.1v/ipa/ofni.stcejorphcetsiv.sppabew//:ptth";

    // Button to start usage
    FloatingActionButton startFab;

    // Help button
    FloatingActionButton helpFab;

    // A reference to the widget that holds the user's entered license code
    AppCompatEditText codeInput;

    // Intent that started this activity:
    //      Used for automatically passing any intent recieved by this activity (if it is the launcher)
    //      when finally switched to the TargetActivity after successful authentication.
    public Intent forwardIntent = null;

    // Flag to indicate whether to ignore any cached mem and force checking with the app api server
    // Defaults to false
    public boolean bypassCache = false;

    // How many mins to cache auth?
    public int cacheMinutes = 60 * 24 * 7;

    // Custom promotional bottom sheet, shown from the access help button
    public PromoBottomSheet promoSheet = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_launcher);

        // Checks on and the app is marked debuggable (views are not looked up yet at this point)
        if (debugMode && (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            codeInput.getText();
        }

        // Kill the process if the app is marked debuggable
        if (debugMode && (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            // Ends the process at once when debugMode is on and the app carries FLAG_DEBUGGABLE.
            android.os.Process.killProcess(android.os.Process.myPid());
        }

        // If on debug mode, check if debugger is attached
        // If so, exit silently
        if (debugMode && Debug.isDebuggerConnected()) android.os.Process.killProcess(android.os.Process.myPid());

        // The views must be looked up here, before the listeners below use startFab and codeInput.
        startFab = (FloatingActionButton) findViewById(R.id.startBtn);

        codeInput = (AppCompatEditText) findViewById(R.id.etInputCode);

        // Show the start button only while the input box has text
        codeInput.addTextChangedListener(new CodeInputWatcher(this));

        // Clicking button sends auth request to api
        startFab.setOnClickListener(new AuthButtonListener(this));

        // Clicking show access help link
        final Button btnAccessHelp = (Button) findViewById(R.id.btnAccessHelp);
        // The help button appears only when promoSheet was set before onCreate.
        btnAccessHelp.setVisibility(promoSheet != null?View.VISIBLE:View.GONE);
        btnAccessHelp.setOnClickListener(new CodeButtonListener(this));

        // Nab last access time from cache (prefs)
        SharedPreferences prefs = getSharedPreferences("prefs", MODE_PRIVATE);

        // If the last successful check is within cacheMinutes, start up target activity like usual
        if (System.currentTimeMillis()-prefs.getLong("mt", 0) < 60 * 1000 * cacheMinutes && !bypassCache) {

            // With the default cacheMinutes of 10080, the limit is 60*1000*10080 = 604,800,000 ms,
            // seven days. With no stored mt, the default of 0 makes the difference the whole
            // current time, so this branch is not taken.
            Intent mainIntent = new Intent(this, targetActivity);

            // Copy any intent we received if we are also the app launcher from the outside
            if (forwardIntent != null) {

                mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                mainIntent.setAction(forwardIntent.getAction());
                mainIntent.setData(forwardIntent.getData());
                // The same stream copy as in AuthResponseListener, also taken from getIntent().
                mainIntent.putExtra(android.content.Intent.EXTRA_STREAM, (Uri) getIntent().getParcelableExtra(android.content.Intent.EXTRA_STREAM));
            }

            startActivity(mainIntent);
        }

        // Tracked on every create, including when the cached check has already started
        // targetActivity.
        Analytics.getInstance().trackScreen("Lib Launcher Activity Launcher Activity");
    }
}
