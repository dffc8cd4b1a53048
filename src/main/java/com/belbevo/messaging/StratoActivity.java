/*
 * The Unity main activity wires in AppsFlyer at creation, passing deep-link data and registering
 * the listener that forwards attribution to Unity. Each resume clears the app's notifications.
 * Permission results are reported back to a Unity object. The other lifecycle overrides only log
 * before calling through.
 */
package com.belbevo.messaging;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import com.appsflyer.AppsFlyerLib;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

public class StratoActivity extends UnityPlayerActivity {

    @Override
    protected void onCreate (Bundle savedInstanceState){
        Log.i("SSLog","StratoActivity.onCreate");
        // AppsFlyer setup follows the required super call, so the Unity player is created before
        // any listener callback can forward to it.
        super.onCreate(savedInstanceState);
        AppsFlyerLib.getInstance().setDebugLog(true);
        AppsFlyerLib.getInstance().sendDeepLinkData(this);
        // Callbacks from this listener reach Unity through UnitySendMessage.
        AppsFlyerLib.getInstance().registerConversionListener(this, new StratoAFConversionListener());
    }

    @Override
    protected void onDestroy()
    {
        Log.i("SSLog","StratoActivity.onDestroy");
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent)
    {
        Log.i("SSLog","StratoActivity.onNewIntent");
        super.onNewIntent(intent);
    }

    @Override
    public void onResume()
    {
        Log.i("SSLog","StratoActivity.onResume");
        super.onResume();
        // Every time the user returns, this removes all notifications the app has posted,
        // including those built by the messaging service.
        NotificationManager nm = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
        if (null != nm)
            nm.cancelAll();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults){
        switch (requestCode){
            case 0:
                // Only the first grant result is checked, and an empty array counts as refused.
                // Request codes other than 0 are ignored and send nothing to Unity.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                    UnityPlayer.UnitySendMessage("UniAndroidPermission", "OnPermit", "");
                else
                    UnityPlayer.UnitySendMessage("UniAndroidPermission", "NotPermit", "");
                break;
        }
    }
} //StratoActivity
