package com.ft.cash.ui;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ft.xvideo.R;

/**
 * Small dialog telling that the charger was connected or disconnected, with the battery level
 * (PowerReceiver).
 */
public class PowerConnectDialogActivity extends AppCompatActivity {

    private static final String EXTRA_CONNECTED = "connected";

    /**
     * Started from a receiver, so it opens in a new task.
     */
    public static void start(Context context, boolean connected) {
        Intent intent = new Intent(context, PowerConnectDialogActivity.class);
        intent.putExtra(EXTRA_CONNECTED, connected);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event_dialog);
        boolean connected = getIntent().getBooleanExtra(EXTRA_CONNECTED, false);
        ((TextView) findViewById(R.id.tv_event_title)).setText(connected ? R.string.power_connected : R.string.power_disconnected);
        // The battery broadcast is sticky: registering without a receiver returns its last value.
        Intent battery = registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (battery != null) {
            int level = battery.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
            int scale = battery.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
            if (level >= 0 && scale > 0) {
                ((TextView) findViewById(R.id.tv_event_message)).setText(getString(R.string.current_power, level * 100 / scale));
            }
        }
        findViewById(R.id.tv_event_confirm).setOnClickListener(v -> finish());
    }
}
