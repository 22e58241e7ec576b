package com.obnorex.merge.agent;

import com.obnorex.merge.util.LogInfo;

/**
 * Hands the ad events on to the app that listens. Nothing is handed on while listener is null.
 */
public class AgentBridge {

    public interface Listener {
        void onAdClose(String adType);

        void onAdLoadFail(String positionName);

        void onAdClick(String platform, String adType);
    }

    /** Set by the app. */
    public static Listener listener;

    public static void onAdClose(String adType) {
        LogInfo.debug("onAdClose " + adType);
        if (listener != null) {
            listener.onAdClose(adType);
        }
    }

    public static void onAdLoadFail(String positionName) {
        LogInfo.debug("onAdLoadFail " + positionName);
        if (listener != null) {
            listener.onAdLoadFail(positionName);
        }
    }

    public static void onAdClick(String platform, String adType) {
        LogInfo.debug("onAdClick " + platform + " " + adType);
        if (listener != null) {
            listener.onAdClick(platform, adType);
        }
    }
}
