/*
 * Checks that both messaging services post a notification on a channel that exists, taking its
 * title and text from the message. It also checks that the instance-ID service logs the current
 * token under the "-FCM" tag when started. The shown helper asserts that exactly one notification
 * was posted and cancels it before returning. Because of that, each call starts from an empty
 * manager.
 */
package app.mox.fcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class PushMessagesTest {

    /**
     * Builds a RemoteMessage with a notification payload, hands it to a freshly created service,
     * and returns the posted "title / text".
     */
    private static String shown(Class<? extends FirebaseMessagingService> service, String title, String body) {
        Bundle bundle = new Bundle();
        // The "gcm.notification.e" flag of "1" marks the bundle as a notification message, so
        // RemoteMessage exposes its title and body.
        bundle.putString("gcm.notification.e", "1");
        bundle.putString("gcm.notification.title", title);
        bundle.putString("gcm.notification.body", body);
        Robolectric.buildService(service).create().get().onMessageReceived(new RemoteMessage(bundle));
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(manager).size());
        Notification n = shadowOf(manager).getAllNotifications().get(0);
        // On API levels with channels the service must have created the channel the notification
        // names.
        assertTrue(manager.getNotificationChannel(n.getChannelId()) != null);
        // Clearing the manager keeps the size check of 1 valid for the next call.
        manager.cancelAll();
        return n.extras.getCharSequence(Notification.EXTRA_TITLE) + " / " + n.extras.getCharSequence(Notification.EXTRA_TEXT);
    }

    @Test
    public void messagesWithANotificationPayloadArePostedAndARefreshedTokenIsLogged() {
        assertEquals("Offer / Half price today", shown(MyFirebaseMessagingService.class, "Offer", "Half price today"));
        assertEquals("Server news / New servers in Paris", shown(NotificationService.class, "Server news", "New servers in Paris"));

        Robolectric.buildService(MyFirebaseInstanceIDService.class).create().startCommand(0, 1);
        assertTrue(ShadowLog.getLogsForTag("-FCM").stream()
                .anyMatch(l -> l.msg.equals("Refreshed token: " + FirebaseInstanceId.getInstance().getToken())));
    }
}
