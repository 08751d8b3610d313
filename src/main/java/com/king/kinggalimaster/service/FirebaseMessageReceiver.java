/*
 * Firebase Cloud Messaging service. When a user is signed in, it stores each refreshed device
 * token under Users/<uid>/fcmToken in the Realtime Database. For incoming messages that carry a
 * notification payload, it logs the title and body. The sendNotification helper builds a
 * notification that opens Home_Activity with sender, user and sid extras.
 */
package com.king.kinggalimaster.service;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.king.kinggalimaster.Home_Activity;
import com.king.kinggalimaster.R;

import java.util.Objects;

public class FirebaseMessageReceiver extends FirebaseMessagingService {
    private static final String TAG = "FirebaseMessageReceiver";


    @Override
    public void onNewToken(String s) {
        super.onNewToken(s);

        // With no signed-in user there is no uid to key the path by, so the token is not stored.
        if (FirebaseAuth.getInstance().getCurrentUser()!=null) {

            DatabaseReference reference = FirebaseDatabase.getInstance()
                    .getReference()
                    .child("Users");
            FirebaseUser firebaseUser = FirebaseAuth.getInstance().getCurrentUser();
            Objects.requireNonNull(firebaseUser);
            // setValue overwrites any earlier token at this path, so only the latest token for
            // each user is kept.
            reference
                    .child(firebaseUser.getUid())
                    .child("fcmToken")
                    .setValue(s);
        }
    }


    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);

        remoteMessage.getData();

        // Data-only messages have no notification payload, so they skip the logging.
        if (remoteMessage.getNotification()!=null){
            Log.e("TAG", "onMessageReceived: in dr messaging" +
                    remoteMessage.getNotification().getTitle() + "\n" +
                    remoteMessage.getNotification().getBody() );
            Log.e("TAG", "onMessageReceived: idf condition" );
            Log.d("if", "fmr_if");
        }
    }



    private void sendNotification(String senderId, String userId, String sid) {
        Intent intent;

        intent = new Intent(this, Home_Activity.class);
        intent.putExtra("senderId", senderId);
        intent.putExtra("userId", userId);
        intent.putExtra("sid", sid);
        // SINGLE_TOP reuses a Home_Activity already at the top of the stack and delivers the
        // extras through onNewIntent instead of creating a second instance.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

        // FLAG_ONE_SHOT lets this PendingIntent fire once, and FLAG_IMMUTABLE stops the receiving
        // side from altering the extras.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent,
                PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);

        String channelId = getString(R.string.default_notification_channel_id);
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, channelId)
                .setContentTitle("MyTitle")
                .setContentText("messageBody")
                .setAutoCancel(false)
                .setSound(defaultSoundUri)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentIntent(pendingIntent);

        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Notification id 0 is used on each call, so a new notification replaces the previous one
        // rather than stacking.
        notificationManager.notify(0, builder.build());
    }
}
