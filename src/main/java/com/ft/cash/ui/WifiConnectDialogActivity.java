package com.ft.cash.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ft.xvideo.R;

/**
 * Small dialog telling that a WiFi network was joined, with its name when known (WifiReceiver).
 */
public class WifiConnectDialogActivity extends AppCompatActivity {

    private static final String EXTRA_SSID = "ssid";

    /**
     * Started from a receiver, so it opens in a new task. The SSID may be "" or quoted.
     */
    public static void start(Context context, String ssid) {
        Intent intent = new Intent(context, WifiConnectDialogActivity.class);
        intent.putExtra(EXTRA_SSID, ssid);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event_dialog);
        String ssid = getIntent().getStringExtra(EXTRA_SSID);
        ((TextView) findViewById(R.id.tv_event_title)).setText(R.string.wifi_connected);
        // The system reports a named network in quotes.
        ((TextView) findViewById(R.id.tv_event_message)).setText(ssid == null ? "" : ssid.replace("\"", ""));
        findViewById(R.id.tv_event_confirm).setOnClickListener(v -> finish());
    }
}
