/*
 * Runs FcmWorker through a test WorkManager on a synchronous executor, then reads what it posted
 * from Robolectric's NotificationManager shadow. A local HttpServer supplies image URLs:
 * /image.png serves the app icon and every other path answers 404. The tests pin how input keys
 * shape the notification: title and message, with the game name when the title is empty. They also
 * cover dropping "helpshift" pushes and silent pushes without a message, the channel and priority
 * picked from "priority" and a loaded image, and the tap intent carrying gameData to
 * UnityPlayerActivity.
 */
package com.renbevo.plugins.gcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import androidx.work.Configuration;
import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.testing.SynchronousExecutor;
import androidx.work.testing.WorkManagerTestInitHelper;

import com.best.blocks.android.R;
import com.best.blocks.android.UnityPlayerActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FcmWorkerTest {
    private Context context;
    private HttpServer server;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        // SynchronousExecutor runs the work on the calling thread, so the worker has finished by
        // the time enqueue's result is ready in push().
        WorkManagerTestInitHelper.initializeTestWorkManager(context,
                new Configuration.Builder().setExecutor(new SynchronousExecutor()).build());

        // Serves the app icon as an image at /image.png; any other path answers 404.
        byte[] image = Files.readAllBytes(Paths.get("src/main/res/mipmap/app_icon.png"));
        // Port 0 lets the system pick a free port, and url() reads the real port back from the
        // server address.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            boolean found = exchange.getRequestURI().getPath().equals("/image.png");
            // For HttpServer, a length of -1 means no body follows, so a 404 sends headers only.
            exchange.sendResponseHeaders(found ? 200 : 404, found ? image.length : -1);
            try (OutputStream body = exchange.getResponseBody()) {
                if (found) {
                    body.write(image);
                }
            }
        });
        server.start();
    }

    @After
    public void tearDown() {
        // A delay of 0 stops the server at once, so each test starts with a new server on its own
        // port.
        server.stop(0);
    }

    private List<Notification> push(Data.Builder input) throws Exception {
        OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(FcmWorker.class)
                .setInputData(input.build()).build();
        WorkManager workManager = WorkManager.getInstance(context);
        workManager.enqueue(request).getResult().get();
        // Every push must succeed, dropped ones included, so an empty list means the worker chose
        // not to post rather than that it failed.
        assertEquals(WorkInfo.State.SUCCEEDED, workManager.getWorkInfoById(request.getId()).get().getState());
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Returns every notification posted so far in this test, not just the ones from this push.
        return shadowOf(manager).getAllNotifications();
    }

    private String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    @Test
    public void postsTheNotificationThatOpensThePlayerWithTheGameData() throws Exception {
        List<Notification> posted = push(new Data.Builder()
                .putString("title", "Daily reward")
                .putString("message", "Come back for your coins")
                .putString("gameData", "{\"reward\":50}"));

        assertEquals(1, posted.size());
        Notification notification = posted.get(0);
        assertEquals("Daily reward", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Come back for your coins", notification.extras.getString(Notification.EXTRA_TEXT));
        // With no "priority" key, the push lands on slc_channel_02 at PRIORITY_MAX.
        assertEquals("slc_channel_02", notification.getChannelId());
        assertEquals(Notification.PRIORITY_MAX, notification.priority);
        assertNull(notification.extras.get(Notification.EXTRA_PICTURE));

        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(UnityPlayerActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("{\"reward\":50}", tap.getStringExtra("gameData"));
    }

    @Test
    public void dropsHelpshiftPushesAndSilentPushesWithoutMessage() throws Exception {
        assertTrue(push(new Data.Builder().putString("origin", "helpshift").putString("message", "Reply")).isEmpty());
        assertTrue(push(new Data.Builder().putString("title", "Sync").putBoolean("silent_notification", true)).isEmpty());

        // The list is cumulative, so a single entry here shows that the two pushes above posted
        // nothing.
        List<Notification> posted = push(new Data.Builder().putString("title", "Title only"));
        assertEquals(1, posted.size());
        assertEquals("Title only", posted.get(0).extras.getString(Notification.EXTRA_TITLE));
    }

    @Test
    public void emptyTitleTakesTheGameNameAndPriorityZeroTheDefaultChannel() throws Exception {
        Notification notification = push(new Data.Builder()
                .putString("title", "")
                .putString("message", "New levels")
                .putString("priority", "0")).get(0);

        assertEquals(context.getString(R.string.game_name), notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("slc_channel_01", notification.getChannelId());
        assertNotEquals(Notification.PRIORITY_MAX, notification.priority);
    }

    @Test
    public void servedImageGivesTheBigPictureAndTheHighChannel() throws Exception {
        Notification withImage = push(new Data.Builder()
                .putString("message", "Look")
                .putString("priority", "0")
                .putString("image", url("/image.png"))).get(0);

        assertNotNull(withImage.extras.get(Notification.EXTRA_PICTURE));
        // A loaded image overrides priority "0": the push moves to slc_channel_02 at PRIORITY_MAX.
        assertEquals("slc_channel_02", withImage.getChannelId());
        assertEquals(Notification.PRIORITY_MAX, withImage.priority);
    }

    @Test
    public void imageUrlThatServesNoImageStillPostsWithoutPicture() throws Exception {
        List<Notification> posted = push(new Data.Builder()
                .putString("message", "Look")
                .putString("priority", "0")
                .putString("image", url("/missing.png")));

        assertEquals(1, posted.size());
        assertNull(posted.get(0).extras.get(Notification.EXTRA_PICTURE));
        // The 404 leaves no picture, so priority "0" keeps the push on slc_channel_01.
        assertEquals("slc_channel_01", posted.get(0).getChannelId());
    }
}
