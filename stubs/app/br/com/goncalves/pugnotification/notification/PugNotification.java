/*
 * Stand-in for the PugNotification library (not served): a small replacement with the calls the
 * app chains. build() builds the notification with support-compat's NotificationCompat and posts
 * it through the NotificationManager.
 */
package br.com.goncalves.pugnotification.notification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

public class PugNotification {

    private static final String CHANNEL_ID = "pugnotification";
    private static int lastId = 0;

    private final Context context;

    private PugNotification(Context context) {
        this.context = context;
    }

    public static PugNotification with(Context context) {
        return new PugNotification(context);
    }

    public Load load() {
        return new Load();
    }

    /** Collects a notification's parts; simple() or wear() picks its kind, build() posts it. */
    public class Load {
        private final NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID);

        public Load title(String title) {
            builder.setContentTitle(title);
            return this;
        }

        public Load message(String message) {
            builder.setContentText(message);
            return this;
        }

        public Load bigTextStyle(String bigText) {
            builder.setStyle(new NotificationCompat.BigTextStyle().bigText(bigText));
            return this;
        }

        public Load click(PendingIntent pendingIntent) {
            builder.setContentIntent(pendingIntent);
            return this;
        }

        public Load smallIcon(int smallIcon) {
            builder.setSmallIcon(smallIcon);
            return this;
        }

        public Load largeIcon(int largeIcon) {
            builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), largeIcon));
            return this;
        }

        public Load flags(int defaults) {
            builder.setDefaults(defaults);
            return this;
        }

        public Load autoCancel(boolean autoCancel) {
            builder.setAutoCancel(autoCancel);
            return this;
        }

        /**
         * Returns this same Load, whereas PugNotification returns a separate Simple builder with
         * its own build(); here build() posts the same way after simple() or wear().
         */
        public Load simple() {
            return this;
        }

        public Load wear() {
            builder.extend(new NotificationCompat.WearableExtender());
            return this;
        }

        public void build() {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (Build.VERSION.SDK_INT >= 26) {
                manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Notifications", NotificationManager.IMPORTANCE_DEFAULT));
            }
            manager.notify(++lastId, builder.build());
        }
    }
}
