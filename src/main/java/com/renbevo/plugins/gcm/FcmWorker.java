/*
 * Turns the key/value input of a WorkManager job into a system notification. doWork hands the
 * input to schedulePushNotification, which drops filtered or empty messages and builds a launch
 * intent for the app's main activity. It may download a picture through getImageFromUrl and, on
 * Android O and later, picks one of two channels through createNotificationChannel before posting.
 * Failures after the early checks are caught and logged inside schedulePushNotification, so the
 * job can report success without a notification appearing.
 */
package com.renbevo.plugins.gcm;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;
import androidx.work.Data;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.best.blocks.android.R;
import com.newrelic.agent.android.instrumentation.BitmapFactoryInstrumentation;
import com.newrelic.agent.android.instrumentation.HttpInstrumentation;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class FcmWorker extends Worker {

    private static final String TAG = "FcmWorker";
    /**
     * Channel ids registered with the system; Android keeps the importance a channel had when
     * first created, so changing an importance below also means changing these ids.
     */
    private static final String CHANNEL_DEFAULT = "slc_channel_01";
    private static final String CHANNEL_HIGH = "slc_channel_02";

    public FcmWorker(@NonNull Context context, @NonNull WorkerParameters params) {
        super(context, params);
    }

    @NonNull
    @Override
    public Result doWork() {
        // Runs on WorkManager's background thread, which is why the image download further down
        // may block.
        Data data = getInputData();

        Log.d(TAG, "Performing long running task in scheduled job");
        schedulePushNotification(data);

        // Success is returned whenever schedulePushNotification completes, posted or skipped, so
        // WorkManager does not retry the job.
        return Result.success();
    }

    private void schedulePushNotification(Data data) {
        Context context = getApplicationContext();

        String origin = data.getString("origin");

        // Messages whose origin field equals this value produce no notification here.
        if (origin != null && origin.equals("helpshift")) {
            return;
        }

        String title = data.getString("title");
        String message = data.getString("message");
        String gameData = data.getString("gameData");
        String image = data.getString("image");
        String priorityText = data.getString("priority");
        // A missing priority defaults to 1, which counts as high further down because each check
        // there is priority > 0; only 0 or a negative value selects the default channel and normal
        // priority.
        int priority = priorityText != null ? Integer.parseInt(priorityText) : 1;

        // Math.random() is in [0,1), so the id falls in 4000..4449, e.g. 0.5 gives 225 + 4000 =
        // 4225. The same number is the PendingIntent request code, so separate notifications get
        // separate intents; two messages drawing the same number replace each other.
        int randomNotificationId = (int)(Math.random() * 450) + 4000;

        if (title == null || title.isEmpty()) {
            title = context.getResources().getString(R.string.game_name);
        }

        // Silent messages are dropped only when they also have no message text; a silent message
        // with text is still shown.
        boolean silentNotification = data.getBoolean("silent_notification", false);

        if(message == null && silentNotification){
            return;
        }

        try{

            String packageName = context.getPackageName();
            String className = packageName + ".UnityPlayerActivity";
            // The activity class name is built from the package name at run time; if no such class
            // exists, Class.forName throws, the catch below logs it and nothing is posted.
            Intent intent = new Intent(context, Class.forName(className));

            if(gameData != null){
                safedk_Intent_putExtra_123208af15330635a9d4be1224cecaa0(intent, "gameData", gameData);
            }

            Bitmap imageBitmap = null;

            if(image != null){
                imageBitmap = this.getImageFromUrl(image);
            }

            // CLEAR_TOP closes activities above an existing instance of the target, so a tap
            // returns to that instance instead of stacking a new one.
            safedk_Intent_addFlags_0e74ef143ff6b4db2d2ac3ec8bd8b4df(intent, Intent.FLAG_ACTIVITY_CLEAR_TOP);

            // FLAG_ONE_SHOT lets the pending intent be sent once, which matches the auto-cancel on
            // tap set below.
            PendingIntent pIntent = PendingIntent.getActivity(context, randomNotificationId, intent, PendingIntent.FLAG_ONE_SHOT);

            // The app icon is the default large icon; a downloaded picture replaces it further
            // down.
            Bitmap icon = BitmapFactoryInstrumentation.decodeResource(context.getResources(), R.mipmap.app_icon);

            int notificationIconBackground = context.getResources().getColor(R.color.notification_icon_background);

            Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context)
                    .setSmallIcon(R.drawable.android_notification_icon)
                    .setLargeIcon(icon)
                    .setColor(notificationIconBackground)
                    .setSound(soundUri)
                    .setDefaults(NotificationCompat.DEFAULT_SOUND | NotificationCompat.DEFAULT_VIBRATE | NotificationCompat.DEFAULT_LIGHTS)
                    .setAutoCancel(true)
                    .setContentText(message);

            NotificationManager manager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);

            // Channels exist only from Android O on; there a downloaded picture forces priority 3
            // so the high channel is chosen, while older versions rely on the builder priority set
            // below.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if(imageBitmap != null){
                    priority = 3;
                }

                String channelId = createNotificationChannel(manager, priority);
                notificationBuilder.setChannelId(channelId);
            }

            if(title != null){
                notificationBuilder.setContentTitle(title);
            }

            // BigPictureStyle shows the picture when expanded; passing null to bigLargeIcon hides
            // the large icon in that state so the picture is not shown twice.
            if(imageBitmap != null) {
                notificationBuilder.setLargeIcon(imageBitmap);
                notificationBuilder
                        .setStyle(
                                new NotificationCompat.BigPictureStyle()
                                        .bigPicture(imageBitmap)
                                        .bigLargeIcon((Bitmap) null)
                        )
                        .setPriority(NotificationCompat.PRIORITY_MAX);
            }

            // Any positive priority, including the default 1, raises the builder priority and sets
            // a one-element vibration pattern; the builder priority is what takes effect below
            // Android O.
            if(priority > 0) {
                notificationBuilder.setPriority(NotificationCompat.PRIORITY_MAX);
                notificationBuilder.setVibrate(new long[] {1000});
            }

            notificationBuilder.setContentIntent(pIntent);

            manager.notify(randomNotificationId, notificationBuilder.build());

        }
        catch(Exception e){
            // One handler covers class lookup, resource loading, channel creation and posting
            // alike; the failure is only logged.
            Log.w(TAG, "Exception found " + e.toString() + " :: " + e.getStackTrace());
        }
    }

    /**
     * Returns a decoded bitmap or null. Null comes from any exception during connect or read, and
     * also when the bytes cannot be decoded; either way the notification is posted without a
     * picture.
     */
    private Bitmap getImageFromUrl(String image_url){
        HttpURLConnection connection = null;
        try {
            URL url = new URL(image_url);

            // The connection is wrapped by the monitoring library before use; only HTTP and HTTPS
            // URLs yield an HttpURLConnection, so other schemes fail the cast and land in the
            // catch.
            connection =  (HttpURLConnection) HttpInstrumentation.openConnection(url.openConnection());
            connection.setDoInput(true);
            connection.connect();
            InputStream inputStream = connection.getInputStream();
            // The stream is decoded fully before the finally block disconnects, so the returned
            // bitmap does not depend on the open connection.
            return BitmapFactoryInstrumentation.decodeStream(inputStream);
        } catch (Exception e) {
            Log.w(TAG, "Exception while trying to parse " + image_url + " as an image: " + e.toString() + " :: " + e.getStackTrace());
        } finally {
            // Closes the image stream and releases the socket, whether the download worked or not.
            if (connection != null) {
                connection.disconnect();
            }
        }
        return null;
    }

    /**
     * Called for each notification posted on Android O and later; creating a channel that already
     * exists leaves its importance unchanged, so repeated calls just return the same id.
     */
    private String createNotificationChannel(NotificationManager manager, int priority) {
        String channelId, channelName;
        int importance;

        // Same rule as the builder: priority 1 or 3 gives the high-importance channel, 0 gives the
        // default one.
        if(priority > 0){
            channelId = CHANNEL_HIGH;
            channelName = "Alarms";
            importance = NotificationManager.IMPORTANCE_HIGH;
        } else {
            channelId = CHANNEL_DEFAULT;
            channelName = "Default";
            importance = NotificationManager.IMPORTANCE_DEFAULT;
        }

        NotificationChannel channel = new NotificationChannel(channelId, channelName, importance);
        manager.createNotificationChannel(channel);

        return channelId;
    }

    // Logged wrapper around Intent.addFlags; yields an empty Intent when given null
    public static Intent safedk_Intent_addFlags_0e74ef143ff6b4db2d2ac3ec8bd8b4df(Intent intent, int flags) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Intent;->addFlags(I)Landroid/content/Intent;");
        if (intent == null) {
            // The fallback is a new object, not the caller's intent; both callers in this class
            // pass a non-null intent and ignore the return value.
            return (Intent) DexBridge.generateEmptyObject("Landroid/content/Intent;");
        }
        return intent.addFlags(flags);
    }

    // Logged wrapper around Intent.putExtra; yields an empty Intent when given null
    public static Intent safedk_Intent_putExtra_123208af15330635a9d4be1224cecaa0(Intent intent, String name, String value) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Intent;->putExtra(Ljava/lang/String;Ljava/lang/String;)Landroid/content/Intent;");
        if (intent == null) {
            return (Intent) DexBridge.generateEmptyObject("Landroid/content/Intent;");
        }
        return intent.putExtra(name, value);
    }
}
