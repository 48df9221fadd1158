/*
 * Turns each incoming Firebase message into a local notification. It registers channel "999" on
 * API 26 and later, then builds a big-text notification from the message's notification title and
 * body and posts it. onNewToken only defers to the superclass.
 */
package app.mox.fcm;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.media.RingtoneManager;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;

import app.mox.vpn.R;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import org.jetbrains.annotations.NotNull;

public class NotificationService extends FirebaseMessagingService {
    @Override
    public void onMessageReceived(@NotNull RemoteMessage message) {
        super.onMessageReceived(message);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String name = this.getString(R.string.channel_name);
            String description = this.getString(R.string.channel_description);
            // This id must match the channel id given to the builder below, since on API 26+ a
            // notification posted to an unregistered channel is not shown. Creating a channel that
            // already exists, as happens on every message, is allowed by NotificationManager and
            // keeps the user's settings for it.
            String id = "999";
            NotificationChannel channel = new NotificationChannel(id, name, NotificationManager.IMPORTANCE_DEFAULT);
            channel.setDescription(description);

            NotificationManager notificationManager = this.getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);
        }

        // Precondition: the message carries a notification payload, because the title and body are
        // read from it. The result is posted under the fixed id 0 just after, so a newer message
        // replaces the notification shown for an older one.
        NotificationCompat.Builder notificationBuilder = (new NotificationCompat.Builder(this, "999")).setContentTitle(message.getNotification().getTitle()).setContentText(message.getNotification().getBody()).setPriority(NotificationCompat.PRIORITY_DEFAULT).setStyle(new NotificationCompat.BigTextStyle()).setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)).setSmallIcon(R.drawable.ic_logo).setAutoCancel(true);

        ((NotificationManager)this.getSystemService(NOTIFICATION_SERVICE)).notify(0, notificationBuilder.build());
    }

    @Override
    public void onNewToken(@NonNull String token) {
        super.onNewToken(token);
    }
}
