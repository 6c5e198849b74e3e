/*
 * Posts a single app notification, built from two string resources, that opens MainActivity when
 * tapped, and can cancel all of the app's notifications. On Android O and later, push registers a
 * high-importance channel before each post and makes the notification ongoing and not clearable.
 * Older versions use NotificationCompat with high priority and expandable big text. Both paths
 * post under the same id, so each call replaces the previous notification instead of adding
 * another.
 */
package com.eltalia.clashroyalechests.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;

import com.eltalia.clashroyalechests.R;
import com.eltalia.clashroyalechests.activity.MainActivity;

public class NotificationUtils {
    
    /**
     * Re-creating an existing channel with this id only updates its name and description, so
     * registering it on every push keeps user-changed channel settings.
     */
    private static final String CHANNEL_ID = "channel_01";
    private static final CharSequence CHANNEL_NAME = "channel";
    private static final int NOTIFICATION_ID = 1;
    
    public static void push(int titleResource, int textResource) {
        
        final String title = M.resString(titleResource);
        final String text = M.resString(textResource);
        
        Intent intent = new Intent(M.context, MainActivity.class);
        intent.putExtra("shortcut_extra_check", true);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Request code 0 with FLAG_UPDATE_CURRENT makes every push reuse one PendingIntent and
        // refresh its extras, instead of creating another.
        PendingIntent pendingIntent =
                PendingIntent.getActivity(M.context, 0, intent,
                        PendingIntent.FLAG_UPDATE_CURRENT);
        
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_HIGH);
            
            Notification notification = new Notification.Builder(M.context, CHANNEL_ID)
                    .setContentTitle(title)
                    .setContentText(text)
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setChannelId(CHANNEL_ID)
                    .setOngoing(true)
                    .setContentIntent(pendingIntent)
                    .build();
            // FLAG_NO_CLEAR keeps the user's clear-all action from removing it; together with
            // setOngoing, only cancel calls such as clearAll remove it.
            notification.flags |= Notification.FLAG_NO_CLEAR;
            
            
            NotificationManager manager = getNotificationManager();
            // The channel must exist before notify; on O and later a notification posted to a
            // missing channel is not shown.
            manager.createNotificationChannel(channel);
            manager.notify(NOTIFICATION_ID, notification);
            
        } else {
            // A null channel id is accepted because channels are ignored below O. This branch sets
            // neither ongoing nor NO_CLEAR, so users can dismiss it.
            NotificationCompat.Builder builder = new NotificationCompat.Builder(M.context, null)
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setContentTitle(title)
                    .setContentText(text)
                    .setPriority(NotificationCompat.PRIORITY_HIGH)
                    .setContentIntent(pendingIntent);
            
            // Passing builder binds the style to it, and setStyle repeats that binding; bigText
            // lets long text expand instead of being cut to one line.
            NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle(builder);
            bigTextStyle.bigText(text).setBigContentTitle(title);
            builder.setStyle(bigTextStyle);
            
            NotificationManagerCompat notificationManager = NotificationManagerCompat.from(M.context);
            notificationManager.notify(NOTIFICATION_ID, builder.build());
        }
    }
    
    public static void pushQuickAccess() {
        push(R.string.notification_QuickAccess_title, R.string.notification_QuickAccess_text);
    }
    
    /**
     * Cancels every notification this app has posted, including the ongoing one from
     * pushQuickAccess.
     */
    public static void clearAll() {
        getNotificationManager().cancelAll();
    }
    
    private static NotificationManager getNotificationManager() {
        return (NotificationManager) M.context.getSystemService(Context.NOTIFICATION_SERVICE);
    }
    
}
