/*
 * A JobService that, whenever it is started as a service or as a job, registers a battery-change
 * receiver and then the receivers set up by ReceiverRegistrar. The battery receiver's onReceive is
 * empty, so registering it only keeps the subscription.
 */
package com.ft.xvideo.services;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import app.monitor.ReceiverRegistrar;

public class LocalDaemonService extends JobService {

    public BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
        }
    };

    public final void registerBatteryReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
        registerReceiver(batteryReceiver, intentFilter);
        ReceiverRegistrar.registerReceivers(LocalDaemonService.this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        registerBatteryReceiver();
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public boolean onStartJob(JobParameters params) {
        registerBatteryReceiver();
        // Returning false reports the job as finished at once, with no background work left
        // running.
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters jobParameters) {
        // Returning false asks the scheduler not to reschedule the job.
        return false;
    }
}
