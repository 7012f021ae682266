/* Stand-in for androidx.core (not served): the notification builder the Nordic DFU library calls, passed on to the support library's NotificationCompat.Builder. */
package androidx.core.app;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;

public class NotificationCompat {

    /**
     * This stub's builder offers only the calls listed here, each passed to the support library's
     * builder, unlike androidx's NotificationCompat.Builder, which has many more methods such as
     * setStyle.
     */
    public static class Builder {
        private final android.support.v4.app.NotificationCompat.Builder mBuilder;

        public Builder(Context context, String channelId) {
            mBuilder = new android.support.v4.app.NotificationCompat.Builder(context, channelId);
        }

        public Builder setOngoing(boolean ongoing) {
            mBuilder.setOngoing(ongoing);
            return this;
        }

        public Builder setContentTitle(CharSequence title) {
            mBuilder.setContentTitle(title);
            return this;
        }

        public Builder setContentText(CharSequence text) {
            mBuilder.setContentText(text);
            return this;
        }

        public Builder setProgress(int max, int progress, boolean indeterminate) {
            mBuilder.setProgress(max, progress, indeterminate);
            return this;
        }

        public Builder setSmallIcon(int icon) {
            mBuilder.setSmallIcon(icon);
            return this;
        }

        public Builder setColor(int argb) {
            mBuilder.setColor(argb);
            return this;
        }

        public Builder setAutoCancel(boolean autoCancel) {
            mBuilder.setAutoCancel(autoCancel);
            return this;
        }

        public Builder setOnlyAlertOnce(boolean onlyAlertOnce) {
            mBuilder.setOnlyAlertOnce(onlyAlertOnce);
            return this;
        }

        public Builder setContentIntent(PendingIntent intent) {
            mBuilder.setContentIntent(intent);
            return this;
        }

        public Builder addAction(int icon, CharSequence title, PendingIntent intent) {
            mBuilder.addAction(icon, title, intent);
            return this;
        }

        public Builder setPriority(int priority) {
            mBuilder.setPriority(priority);
            return this;
        }

        public Notification build() {
            return mBuilder.build();
        }
    }
}
