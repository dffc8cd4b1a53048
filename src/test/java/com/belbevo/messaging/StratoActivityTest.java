/*
 * Robolectric tests that launch StratoActivity and check what it does through traces the test can
 * read. Lifecycle calls show up as ShadowLog entries under "SSLog", and messages to the game show
 * up under "UnitySendMessage", which the UnityPlayer stub writes. The SDK's listener is read from
 * AppsFlyerLib's static field by reflection, and notifications are read from the shadow
 * NotificationManager. Robolectric resets the application and the log for each test, so counts
 * such as two sent messages are absolute.
 */
package com.belbevo.messaging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class StratoActivityTest {

    /** Starts the manifest's launcher activity as Android does, up to onResume. */
    private static StratoActivity launch() {
        Application app = RuntimeEnvironment.getApplication();
        // setup() runs create, start, postCreate, resume and visible. The activity class is given
        // explicitly, so the launcher intent only supplies the Intent the activity receives.
        return Robolectric.buildActivity(StratoActivity.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup().get();
    }

    /** The listener that AppsFlyer's SDK holds, through which its server's answers come. */
    private static AppsFlyerConversionListener registeredListener() throws Exception {
        // Takes the first declared field whose type is exactly the listener interface, so a field
        // declared with a subtype is missed. field.get(null) works only on a static field. If no
        // field matches, the result is null and the instanceof check in the first test fails.
        for (Field field : AppsFlyerLib.class.getDeclaredFields()) {
            if (field.getType() == AppsFlyerConversionListener.class) {
                field.setAccessible(true);
                return (AppsFlyerConversionListener) field.get(null);
            }
        }
        return null;
    }

    /** The log's messages under a tag; under "UnitySendMessage", what reached the game. */
    private static List<String> logged(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    @Test
    public void launcherStartsStratoActivityAndRegistersTheListener() throws Exception {
        launch();
        // The list must match exactly, so any other SSLog message during launch, or a repeated
        // onResume, fails the test.
        assertEquals(List.of("StratoActivity.onCreate", "StratoActivity.onResume"), logged("SSLog"));
        assertTrue(registeredListener() instanceof StratoAFConversionListener);
    }

    @Test
    public void attributionDataReachesTheGameAsJsonAndFailuresDoNot() throws Exception {
        launch();
        AppsFlyerConversionListener listener = registeredListener();
        // With exactly two entries, the json.length() check below proves that nothing was added to
        // or dropped from the map.
        Map<String, String> data = Map.of("af_status", "Non-organic", "media_source", "campaign");
        listener.onInstallConversionDataLoaded(data);
        listener.onAppOpenAttribution(data);
        // The failure callbacks are expected to send nothing, so the count of 2 means only the two
        // success callbacks reached the game, in this order.
        listener.onInstallConversionFailure("timeout");
        listener.onAttributionFailure("timeout");

        List<String> sent = logged("UnitySendMessage");
        assertEquals(2, sent.size());
        String[] methods = {"didReceiveConversionData", "onAppOpenAttribution"};
        for (int i = 0; i < 2; i++) {
            // A limit of 3 keeps any spaces inside the JSON in the third part. For example,
            // "AppsFlyerTrackerCallbacks didReceiveConversionData {...}" splits into object,
            // method and payload.
            String[] parts = sent.get(i).split(" ", 3);
            assertEquals("AppsFlyerTrackerCallbacks " + methods[i], parts[0] + " " + parts[1]);
            JSONObject json = new JSONObject(parts[2]);
            assertEquals(2, json.length());
            assertEquals("Non-organic", json.getString("af_status"));
            assertEquals("campaign", json.getString("media_source"));
        }
    }

    @Test
    public void resumeCancelsTheAppsNotifications() {
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is posted before launch with id 7, so an empty manager afterwards shows
        // that resume also cancels notifications the activity did not post.
        nm.notify(7, new Notification());
        launch();
        assertEquals(0, shadowOf(nm).size());
    }

    @Test
    public void permissionResultOfRequestZeroReachesTheGame() {
        StratoActivity activity = launch();
        String[] permissions = {"android.permission.CAMERA"};
        // Result 0 (granted) should send OnPermit, while -1 (denied) and an empty results array
        // should send NotPermit. Request code 1 should send nothing. The trailing space in each
        // expected line means the message was an empty string, because the stub joins its
        // arguments with spaces.
        activity.onRequestPermissionsResult(0, permissions, new int[] {0});
        activity.onRequestPermissionsResult(0, permissions, new int[] {-1});
        activity.onRequestPermissionsResult(0, permissions, new int[0]);
        activity.onRequestPermissionsResult(1, permissions, new int[] {0});
        assertEquals(List.of("UniAndroidPermission OnPermit ", "UniAndroidPermission NotPermit ",
                "UniAndroidPermission NotPermit "), logged("UnitySendMessage"));
    }
}
