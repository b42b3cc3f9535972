/*
 * Static one-line wrappers over platform APIs for notification channels, job work items, audio
 * focus requests and an event's binder. Each forwards its arguments without checks, so a null
 * argument fails inside the call.
 */
package nativebridge;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.app.job.JobWorkItem;
import android.content.Intent;
import android.media.AudioFocusRequest;
import android.os.IBinder;

import events.UploadResultEvent;

public abstract class NotificationHelper {
    public static void enableChannelVibration(NotificationChannel notificationChannel) {
        notificationChannel.enableVibration(true);
    }

    public static JobWorkItem createJobWorkItem(Intent intent) {
        return new JobWorkItem(intent);
    }

    public static AudioFocusRequest.Builder createAudioFocusRequestBuilder(int focusGain) {
        // focusGain is passed to the builder unchanged, so it must be one of the AudioManager
        // focus gain values.
        return new AudioFocusRequest.Builder(focusGain);
    }

    public static IBinder getBinder(UploadResultEvent uploadResultEvent) {
        return uploadResultEvent.getBinder();
    }

    public static void enableChannelLights(NotificationChannel notificationChannel) {
        notificationChannel.enableLights(true);
    }

    // Importance 4 is NotificationManager.IMPORTANCE_HIGH.
    public static NotificationChannel createChannel(String id, String name) {
        return new NotificationChannel(id, name, NotificationManager.IMPORTANCE_HIGH);
    }

    public static void enqueueJobWork(JobScheduler jobScheduler, JobInfo jobInfo, JobWorkItem jobWorkItem) {
        // The result code from enqueue is discarded, so a rejected enqueue goes unnoticed here.
        jobScheduler.enqueue(jobInfo, jobWorkItem);
    }
}
