/*
 * Thin static wrappers over platform calls that set an action's semantic action, add a person to a
 * notification and check whether a package is signed with a certificate given as its SHA-256
 * digest.
 */
package app.compat;

import android.app.Notification;
import android.app.Person;
import android.content.pm.PackageManager;

public abstract class NotificationHelper {
    public static void applySemanticAction(Notification.Action.Builder actionBuilder, int semanticAction) {
        actionBuilder.setSemanticAction(semanticAction);
    }

    public static void addPersonToNotification(Notification.Builder builder, Person person) {
        builder.addPerson(person);
    }

    public static boolean hasSigningCertificate(PackageManager pm, String packageName, byte[] certificate) {
        return pm.hasSigningCertificate(packageName, certificate, PackageManager.CERT_INPUT_SHA256);
    }
}
