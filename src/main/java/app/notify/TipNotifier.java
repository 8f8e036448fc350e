/*
 * Posts one of three high-importance tip notifications built from a custom RemoteViews layout.
 * Each tip shows the caller's info text inside a formatted message and opens a matching screen
 * when tapped. showTip creates the channel on Android O and later, fills the layout, attaches an
 * intent from buildPendingIntent and posts under a fixed ID for the tip type. dismissTip cancels
 * by the same IDs and records the time, so the type-to-ID pairs (1→789, 2→788, 3→787) must stay
 * identical in both methods.
 */
package app.notify;

import android.annotation.TargetApi;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.Spanned;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.obvivik.ui.booster.CpuCoolActivity;
import com.obvivik.ui.booster.JunkActivity;
import com.obvivik.ui.booster.RamActivity;

import app.system.Logger;

public class TipNotifier {
    public static long lastDismissedAt;   // 통지를 삭제한 시각
    public static long lastTipShownAt;
    public static long lastTipUpdatedAt;

    /**
     * tipType 1 is the CPU tip, 2 the junk tip and 3 the memory tip. Any other value builds the
     * views but posts nothing. info is substituted into a resource format string with
     * String.format, and the result is parsed as HTML, so markup in either is rendered. Any
     * exception is caught and printed, so the caller gets no signal and no notification appears.
     */
    public static void showTip(Context context, int tipType, String info) {
        PendingIntent pendingIntent = null;
        RemoteViews remoteView = null;
        String notificationID = "";

        try {
            Logger.log("JUNK_TIP_NOTIFY");

            // Channels exist only from API 26, and createChannel is marked for that level.
            // Creating a channel whose ID already exists does not add a second one, so calling
            // this on every tip is allowed.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                createChannel(context, "100", "junk_notification", NotificationManager.IMPORTANCE_HIGH);
            }

            NotificationManager manager = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            remoteView = new RemoteViews(context.getPackageName(), 2131427598);

            // The channel ID must match the one created above. On Android O and later, a
            // notification posted to a channel that does not exist is not shown.
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "100");

            // The tip is removed as soon as the user taps it.
            builder.setAutoCancel(true);
            builder.setContent(remoteView);

            builder.setSmallIcon(2131558431);
            remoteView.setImageViewResource(2131231248, 2131558445);

            switch (tipType) {
                case 1:
                    // CPU cooling tip
                    Spanned contents = Html.fromHtml(
                            String.format(context.getString(2131755208), info));
                    // The ticker receives plain text, because toString drops the HTML spans. The
                    // layout's text view keeps the styled version.
                    builder.setTicker(contents.toString());

                    remoteView.setTextViewText(2131231891, contents);
                    remoteView.setTextViewText(2131231899,
                            context.getString(2131755207));
                    // The button label is upper-cased with the default locale.
                    remoteView.setTextViewText(2131231901,
                            context.getString(2131755205).toUpperCase());

                    pendingIntent = buildPendingIntent(context, CpuCoolActivity.class);
                    builder.setContentIntent(pendingIntent);
                    notificationID = "789";

                    // The ID string is parsed back to an int. The value 789 must match the case 1
                    // branch in dismissTip.
                    manager.notify(Integer.valueOf(notificationID), builder.build());
                    break;
                case 2:
                    // junk cleaning tip
                    contents = Html.fromHtml(
                            String.format(context.getString(2131755318), info));
                    builder.setTicker(contents.toString());

                    remoteView.setTextViewText(2131231891, contents);
                    remoteView.setTextViewText(2131231899,
                            context.getString(2131755317));
                    remoteView.setTextViewText(2131231901,
                            context.getString(2131755174).toUpperCase());

                    pendingIntent = buildPendingIntent(context, JunkActivity.class);
                    builder.setContentIntent(pendingIntent);
                    notificationID = "788";

                    manager.notify(Integer.valueOf(notificationID), builder.build());
                    break;
                case 3:
                    // memory tip
                    contents = Html.fromHtml(
                            String.format(context.getString(2131755151), info));
                    builder.setTicker(contents.toString());

                    remoteView.setTextViewText(2131231891, contents);
                    remoteView.setTextViewText(2131231899,
                            context.getString(2131755150));
                    remoteView.setTextViewText(2131231901,
                            context.getString(2131755148).toUpperCase());

                    pendingIntent = buildPendingIntent(context, RamActivity.class);
                    builder.setContentIntent(pendingIntent);
                    notificationID = "787";

                    manager.notify(Integer.valueOf(notificationID), builder.build());
                    break;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a single-activity PendingIntent with request code 0. FLAG_IMMUTABLE is added only
     * from API 23, where it exists. Intents for different activity classes differ by component, so
     * each target keeps its own PendingIntent, and FLAG_UPDATE_CURRENT reuses it on later calls.
     */
    public static PendingIntent buildPendingIntent(Context context, Class<?> targetActivity) {
        int accessFlag = (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) ?
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE :
                PendingIntent.FLAG_UPDATE_CURRENT;

        Intent resultIntent = new Intent(context, targetActivity);
        return PendingIntent.getActivity(context, 0, resultIntent, accessFlag);
    }

    public static void dismissTip(Context context, int tipType) {
        // The timestamp is recorded before the switch. An unknown tipType therefore still updates
        // it, even though nothing is cancelled.
        lastDismissedAt = System.currentTimeMillis();

        switch (tipType) {
            case 1:
                ((NotificationManager) context.getSystemService(
                        Context.NOTIFICATION_SERVICE)).cancel(789);
                break;
            case 2:
                ((NotificationManager) context.getSystemService(
                        Context.NOTIFICATION_SERVICE)).cancel(788);
                break;
            case 3:
                ((NotificationManager) context.getSystemService(
                        Context.NOTIFICATION_SERVICE)).cancel(787);
                break;
        }
    }

    @TargetApi(26)
    public static void createChannel(Context context, String channelID, String channelName, int importance) {
        // The importance argument reaches the constructor, but it is then replaced by
        // IMPORTANCE_HIGH before registration. The channel ends up high-importance whatever the
        // caller passes.
        NotificationChannel channel = new NotificationChannel(channelID, channelName, importance);
        NotificationManager manager = (NotificationManager) context.getSystemService(
                Context.NOTIFICATION_SERVICE
        );
        channel.setImportance(NotificationManager.IMPORTANCE_HIGH);
        manager.createNotificationChannel(channel);
    }
}
