/*
 * Robolectric test that delivers push messages to the service the manifest registers for the
 * MESSAGING_EVENT action, then inspects the notification that service posts. It checks where the
 * title and body land, the icons, auto-cancel, maximum priority, and a tap intent that brings
 * StratoActivity forward. Delivery goes through the FirebaseMessagingService stub, which copies
 * the intent's extras into the RemoteMessage data map, so "title" and "body" arrive as data keys.
 */
package com.belbevo.messaging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.service.notification.StatusBarNotification;

import com.BelbeVo.Warzone.resources.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StratoFirebaseMessagingServiceTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** Delivers a message as Firebase does, to the service that the manifest registers for it. */
    private void deliver(String title, String body) throws Exception {
        Intent intent = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.getPackageName());
        // get(0) takes the first match and throws IndexOutOfBoundsException if the manifest
        // registers no service for the action.
        String service = app.getPackageManager().queryIntentServices(intent, 0).get(0).serviceInfo.name;
        intent.putExtra("title", title).putExtra("body", body);
        // Each call builds a new service instance, and startCommand runs onStartCommand
        // synchronously, so the notification is already posted when deliver returns.
        Robolectric.buildService(Class.forName(service).asSubclass(Service.class), intent).create().startCommand(0, 1);
    }

    @Test
    public void eachMessageIsPostedAsANewNotificationThatOpensTheGame() throws Exception {
        NotificationManager nm = app.getSystemService(NotificationManager.class);
        deliver("Attack", "Base under attack");
        StatusBarNotification[] posted = nm.getActiveNotifications();
        assertEquals(1, posted.length);
        Notification notification = posted[0].getNotification();
        assertEquals("Attack", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Base under attack", notification.extras.getString(Notification.EXTRA_TEXT));
        assertEquals("Base under attack", notification.extras.getString(Notification.EXTRA_BIG_TEXT));
        assertEquals("Base under attack", notification.tickerText);
        assertEquals(R.drawable.app_icon, notification.getSmallIcon().getResId());
        assertNotNull(notification.getLargeIcon());
        // Masking tests only the auto-cancel bit, so other flags may also be set.
        assertEquals(Notification.FLAG_AUTO_CANCEL, notification.flags & Notification.FLAG_AUTO_CANCEL);
        assertEquals(Notification.PRIORITY_MAX, notification.priority);
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(StratoActivity.class.getName(), tap.getComponent().getClassName());
        // This is an exact equality check, so any flag beyond these two fails it.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP, tap.getFlags());

        deliver("Victory", "The city is yours");
        StatusBarNotification[] both = nm.getActiveNotifications();
        // If both messages used one notification id, the second would replace the first and this
        // count would be 1.
        assertEquals(2, both.length);
        assertNotEquals(both[0].getId(), both[1].getId());
    }
}
