/*
 * On Android 8.0 (API 26) and later, registers two notification channel groups and five channels
 * with the system NotificationManager. Below that level it does nothing, since channels do not
 * exist there. One group holds the default message channel. The other holds the voice call, video
 * call, voice match and video match channels. Every channel uses importance 4, which is
 * IMPORTANCE_HIGH and shows heads-up notifications. Every channel also uses the shared vibration
 * pattern. Channel IDs are the stable keys the system stores. Re-creating a channel with an
 * existing ID can update its name and description, but it keeps settings such as sound, vibration
 * and importance as first created or as the user changed them. Changing those settings needs a new
 * channel ID.
 */
package app.config;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationChannelGroup;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import com.bellenor.coudui.R;

import app.util.ViewUtils;

import lib.common.util.UriUtils;

import startup.AsyncInitializer;

public class NotificationChannelInitializer implements AsyncInitializer {
    /**
     * Android reads this as alternating off and on times in milliseconds: wait 0, vibrate 400,
     * pause 200, vibrate 400.
     */
    public static final long[] VIBRATION_PATTERN = {0, 400, 200, 400};
    public static final NotificationChannelInitializer instance = new NotificationChannelInitializer();

    @Override
    public void initiateAsync(Context context) {
        // NotificationChannel and NotificationChannelGroup only exist from API 26 (Android 8.0),
        // so this check must stay around every call below.
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationChannelGroup notificationChannelGroup = new NotificationChannelGroup("notification_group_id_default", ViewUtils.getString(R.string.notification_group_name_default));
            ((NotificationManager) ViewUtils.getAppContext().getSystemService(NotificationManager.class)).createNotificationChannelGroup(notificationChannelGroup);
            String name = ViewUtils.getString(R.string.notification_channel_name_default);
            String description = ViewUtils.getString(R.string.notification_channel_description_default);
            // 4 is IMPORTANCE_HIGH.
            NotificationChannel channel = new NotificationChannel("channel_id_default_message", name, 4);
            // 0 is VISIBILITY_PRIVATE, which hides the content on a secure lock screen.
            channel.setLockscreenVisibility(0);
            channel.enableLights(true);
            channel.enableVibration(true);
            channel.setVibrationPattern(VIBRATION_PATTERN);
            channel.setDescription(description);
            channel.setGroup("notification_group_id_default");
            ((NotificationManager) ViewUtils.getAppContext().getSystemService(NotificationManager.class)).createNotificationChannel(channel);
            // Only the default message channel is in the default group; the four channels below
            // all join this call group.
            NotificationChannelGroup notificationChannelGroup2 = new NotificationChannelGroup("notification_group_id_call", ViewUtils.getString(R.string.call_notification_group_name));
            ((NotificationManager) ViewUtils.getAppContext().getSystemService(NotificationManager.class)).createNotificationChannelGroup(notificationChannelGroup2);
            String name2 = ViewUtils.getString(R.string.call_notification_channel_name);
            String description2 = ViewUtils.getString(R.string.call_notification_channel_description);
            NotificationChannel channel2 = new NotificationChannel("channel_id_call_chat", name2, 4);
            // 1 is VISIBILITY_PUBLIC, which shows the full content on the lock screen, as the
            // video call channel below also does.
            channel2.setLockscreenVisibility(1);
            channel2.enableVibration(true);
            channel2.setVibrationPattern(VIBRATION_PATTERN);
            channel2.setDescription(description2);
            channel2.setShowBadge(true);
            channel2.setGroup("notification_group_id_call");
            ((NotificationManager) ViewUtils.getAppContext().getSystemService(NotificationManager.class)).createNotificationChannel(channel2);
            String name3 = ViewUtils.getString(R.string.video_call_notification_channel_name);
            String description3 = ViewUtils.getString(R.string.video_call_notification_channel_description);
            NotificationChannel channel3 = new NotificationChannel("channel_id_call_video_call", name3, 4);
            channel3.setLockscreenVisibility(1);
            channel3.enableVibration(true);
            channel3.setVibrationPattern(VIBRATION_PATTERN);
            channel3.setDescription(description3);
            channel3.setGroup("notification_group_id_call");
            channel3.setShowBadge(true);
            ((NotificationManager) ViewUtils.getAppContext().getSystemService(NotificationManager.class)).createNotificationChannel(channel3);
            String name4 = ViewUtils.getString(R.string.voice_match_notification_channel_name);
            String description4 = ViewUtils.getString(R.string.voice_match_notification_channel_description);
            NotificationChannel channel4 = new NotificationChannel("channel_id_call_voice_match", name4, 4);
            // Both match channels use private lock-screen visibility, unlike the two call
            // channels.
            channel4.setLockscreenVisibility(0);
            // The custom sound from the raw resource must be set before createNotificationChannel,
            // because the system ignores later sound changes on an existing channel.
            channel4.setSound(UriUtils.getRawUri(ViewUtils.getAppContext(), R.raw.raw_voice_match_success), Notification.AUDIO_ATTRIBUTES_DEFAULT);
            channel4.enableVibration(true);
            channel4.setVibrationPattern(VIBRATION_PATTERN);
            channel4.setDescription(description4);
            channel4.setGroup("notification_group_id_call");
            ((NotificationManager) ViewUtils.getAppContext().getSystemService(NotificationManager.class)).createNotificationChannel(channel4);
            String name5 = ViewUtils.getString(R.string.video_match_notification_channel_name);
            String description5 = ViewUtils.getString(R.string.video_match_notification_channel_description);
            NotificationChannel channel5 = new NotificationChannel("channel_id_call_video_match", name5, 4);
            channel5.setLockscreenVisibility(0);
            // The video match channel reuses the voice match sound resource.
            channel5.setSound(UriUtils.getRawUri(ViewUtils.getAppContext(), R.raw.raw_voice_match_success), Notification.AUDIO_ATTRIBUTES_DEFAULT);
            channel5.enableVibration(true);
            channel5.setVibrationPattern(VIBRATION_PATTERN);
            channel5.setDescription(description5);
            channel5.setGroup("notification_group_id_call");
            ((NotificationManager) ViewUtils.getAppContext().getSystemService(NotificationManager.class)).createNotificationChannel(channel5);
        }
    }
}
