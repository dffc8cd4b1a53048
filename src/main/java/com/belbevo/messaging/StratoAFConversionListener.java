/*
 * Receives AppsFlyer attribution callbacks, logs each one, and forwards the successful
 * install-conversion and app-open payloads to Unity as JSON strings sent to one named game object.
 * The two failure callbacks only log the error text and send nothing to Unity.
 */
package com.belbevo.messaging;

import android.util.Log;

import com.appsflyer.AppsFlyerConversionListener;
import com.unity3d.player.UnityPlayer;

import java.util.Map;

import org.json.JSONObject;

public class StratoAFConversionListener implements AppsFlyerConversionListener {

    /**
     * Name of the Unity game object that receives both forwarded messages; it must match an object
     * in the running scene.
     */
    static String goAppsFlyerName = "AppsFlyerTrackerCallbacks";

    @Override
    public void onInstallConversionDataLoaded(Map<String, String> conversionData){
        Log.i("SSLog","Appsflyer:onInstallConversionDataLoaded:af_dp:"+conversionData.get("af_dp"));
        Log.i("SSLog","Appsflyer:onInstallConversionDataLoaded:scheme:"+conversionData.get("scheme"));
        Log.i("SSLog","Appsflyer:onInstallConversionDataLoaded:maps:"+conversionData.toString());
        // Wraps every map entry as a JSON string value, so Unity receives a single JSON object
        // text.
        JSONObject jobj = new JSONObject(conversionData);
        // The method name must match a method on the Unity object named above.
        UnityPlayer.UnitySendMessage(goAppsFlyerName, "didReceiveConversionData", jobj.toString());
    }

    @Override
    public void onInstallConversionFailure(String err){
        Log.i("SSLog","Appsflyer:onInstallConversionFailure:"+err);
    }

    @Override
    public void onAppOpenAttribution(Map<String, String> attributionData){
        Log.i("SSLog","Appsflyer:onAppOpenAttribution:af_dp:"+attributionData.get("af_dp"));
        Log.i("SSLog","Appsflyer:onAppOpenAttribution:scheme:"+attributionData.get("scheme"));
        Log.i("SSLog","Appsflyer:onAppOpenAttribution:maps:"+attributionData.toString());
        JSONObject jobj = new JSONObject(attributionData);
        // Uses a different Unity method name from the install case, so Unity can tell a fresh
        // install from a reopen.
        UnityPlayer.UnitySendMessage(goAppsFlyerName, "onAppOpenAttribution", jobj.toString());
    }

    @Override
    public void onAttributionFailure(String err){
        Log.i("SSLog","Appsflyer:onAttributionFailure:"+err);
    }
} //StratoAFConversionListener
