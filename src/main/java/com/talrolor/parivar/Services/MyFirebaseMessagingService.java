/*
 * Turns each incoming Firebase Cloud Messaging data message into a system notification.
 * onMessageReceived reads the title, not_type and not_id keys, chooses a body and a type code of
 * 1, 4 or 2, and stores them in instance fields. sendNotification then reads those same fields to
 * choose the target activity and its extras, so it must run after they are set. On Android O and
 * later the notification is posted through a channel with id default; earlier versions post it
 * directly with id 1, as the O path also does.
 */
package com.talrolor.parivar.Services;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.talrolor.parivar.Activities.SplashActivity;
import com.talrolor.parivar.Activities.View_notification_details_activity;
import com.talrolor.parivar.R;

import org.json.JSONException;
import org.json.JSONObject;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    private static final String TAG = "MyFirebaseMsgService";


    /**
     * These fields carry values from onMessageReceived into sendNotification and keep them on the
     * service instance between messages.
     */
    String messageBody;
    String notification_id = "";
    JSONObject data;

    String notificationTitle = "";
    String type = "";
    int count = 0;
    SharedPreferences msgcount;

    /**
     * Called when message is received.
     *
     * @param remoteMessage Object representing the message received from Firebase Cloud Messaging.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        if (remoteMessage != null) {
            // Wraps the data payload map so that getString can be used; getString throws
            // JSONException when a key is missing, and the notification is then skipped.
            data = new JSONObject(remoteMessage.getData());
            try {
                // The title key must be present for every type, even type 4, which does not use
                // it. In each branch notificationTitle is then replaced by the same fixed string,
                // and types 1 and 2 use the title value as the body instead.
                notificationTitle = data.getString("title");

                // A not_type of 0 gives type 1 and 4 gives type 4; any other value gives type 2.
                // For example, not_type 7 with title X shows X as the body and opens
                // View_notification_details_activity.
                if (data.getString("not_type").toString().equals("0")) {
                    notificationTitle = "વેલકમ ટૂ સૂરજ મંડળ";
                    messageBody = data.getString("title");
                    type = "1";
                    notification_id = data.getString("not_id");
                    Log.e("id", notification_id);
                    Log.e("type_id", type);
                } else if (data.getString("not_type").toString().equals("4")) {
                    notificationTitle = "વેલકમ ટૂ સૂરજ મંડળ";
                    messageBody = "તમારું એકાઉન્ટ ને એકટીવે કરિદેવ માં આવ્યું છે તો લોગીન કરી ચેક કરવા વિંનતી. આભાર સૂરજ મંડળ";
                    // notification_id is not set in this branch, so it still holds the previous
                    // message's value or the empty string.
                    type = "4";
                    Log.e("id", notification_id);
                    Log.e("type_id", type);
                } else {
                    notificationTitle = "વેલકમ ટૂ સૂરજ મંડળ";
                    messageBody = data.getString("title");
                    notification_id = data.getString("not_id");
                    type = "2";
                    Log.e("id", notification_id);
                    Log.e("type_id", type);
                }

                // Reached only if every getString above succeeded.
                sendNotification(notificationTitle, messageBody);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }


    /**
     * Create and show a simple notification containing the received FCM message.
     *
     * @param messageBody FCM message body received.
     */
    private void sendNotification(String title, String messageBody) {
        try {
            Intent intent;
            // Types 1 and 2 pass the id and type as extras, type 1 to SplashActivity and type 2 to
            // View_notification_details_activity. Type 4 opens SplashActivity with no extras.
            if (type.toString().equals("1")) {
                intent = new Intent(this, SplashActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("id", notification_id);
                intent.putExtra("notify_type", type);
            } else if (type.toString().equals("4")) {
                intent = new Intent(this, SplashActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            } else {
                intent = new Intent(this, View_notification_details_activity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("id", notification_id);
                intent.putExtra("notify_type", type);
            }
            // Replaces the flags set in the branches with the same flag. PendingIntent.getActivity
            // starts the activity outside any existing activity, which calls for
            // FLAG_ACTIVITY_NEW_TASK.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Request code 0 is shared by every notification, so FLAG_UPDATE_CURRENT puts this
            // message's extras into a pending intent still unsent. FLAG_ONE_SHOT lets the intent
            // be sent only once.
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, intent,
                    PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
            // This sound URI is applied only on the pre-O path; the O path uses
            // setDefaults(DEFAULT_ALL) instead.
            Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);


            // From O onward a notification must belong to a channel, so the default channel is
            // created before building. Creating a channel that already exists again is allowed.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    int importance = NotificationManager.IMPORTANCE_DEFAULT;

                    NotificationChannel notificationChannel = new NotificationChannel("default", "Reminder Notification", importance);
                    notificationChannel.setDescription("Reminder Notification");

                    if (notificationManager != null) {
                        notificationManager.createNotificationChannel(notificationChannel);
                    }
                }
                // to diaplay android Oreo notification
                NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, "default");
                // setAutoCancel removes the notification when it is tapped, and the ticker text
                // comes from the app_name string resource.
                notificationBuilder
                        .setAutoCancel(true)
                        .setDefaults(Notification.DEFAULT_ALL)
                        .setWhen(System.currentTimeMillis())
                        .setSmallIcon(getNotificationIcon())
                        .setTicker(getResources().getString(R.string.app_name))
                        .setContentTitle(title)
                        .setContentText(messageBody)
                        .setContentIntent(pendingIntent);

                if (notificationManager != null) {
                    notificationManager.notify(1, notificationBuilder.build());
                }
            } else {

                // Before O the builder does not use its channel id, so the string 1 has no effect.
                // Color and number are set only on this path.
                NotificationCompat.Builder mBuilder;
                mBuilder = new NotificationCompat.Builder(this, String.valueOf(1));
                mBuilder.setSmallIcon(getNotificationIcon()).setColor(getResources().getColor(R.color.colorPrimary))
                        .setContentTitle(title)
                        .setContentText(messageBody)
                        .setAutoCancel(true)
                        .setSound(defaultSoundUri)
                        .setNumber(1)
                        .setContentIntent(pendingIntent);

                NotificationManager mNM = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                // An exception thrown while building or posting is caught below and only printed,
                // so no notification appears.
                mNM.notify(1, mBuilder.build());

            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns the app logo drawable on every API level.
     */
    private int getNotificationIcon() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        }
        return R.drawable.applogo;
    }
}
