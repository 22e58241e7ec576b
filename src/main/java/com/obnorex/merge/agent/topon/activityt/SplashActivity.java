/*
 * Shows a splash ad beneath the app's name and icon and closes the screen when the ad fails or f
 * is called. onCreate reads ids from the launching Intent, sizes the container, builds the request
 * info and splashAd, then shows a ready ad or starts a load that onAdLoaded shows. The callbacks
 * record fill, show and click counts through AdOperateManager and report to AgentBridge, while
 * finishOnce and the finished flag let the close report and finish run only once.
 */
package com.obnorex.merge.agent.topon.activityt;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import b.a.d.c.a_2;
import b.a.d.c.h;
import b.a.d.c.n;
import b.a.i.b.l;
import b.a.i.b.m;

import com.anythink.network.toutiao.TTATRequestInfo;
import com.obnorex.merge.R;
import com.obnorex.merge.agent.AgentBridge;
import com.obnorex.merge.manager.AdOperateManager;
import com.obnorex.merge.util.LogInfo;

public class SplashActivity extends FragmentActivity implements m {

    public FrameLayout container;
    public ImageView app_logo;
    public TextView app_name;
    public l splashAd;
    /**
     * Set by finishOnce; both c and f call it, so this flag stops onAdClose and finish from
     * running twice.
     */
    public boolean finished = false;
    /**
     * Comes from the positionName extra and keys the show and click records and the load-fail
     * report; it is null if the extra is absent.
     */
    public String positionName;
    public String adSid;

    /**
     * Both ids come from Intent extras and go into the TTATRequestInfo built in onCreate.
     */
    public String csjAppId;
    public String csjPlacementId;

    public static synchronized Drawable getAppIcon(Context context) {
        PackageManager pm = null;
        ApplicationInfo applicationInfo = null;
        try {
            pm = context.getApplicationContext().getPackageManager();
            applicationInfo = pm.getApplicationInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
        }
        return pm.getApplicationIcon(applicationInfo);
    }

    /**
     * Reads the label resource id from PackageInfo and resolves it; returns null when the lookup
     * throws, for example when the label has no resource id and labelRes is 0.
     */
    public static String getAppName(Context context) {
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(
                    context.getPackageName(), 0);
            int labelRes = packageInfo.applicationInfo.labelRes;
            return context.getResources().getString(labelRes);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    // Closes the splash screen only once, however many callbacks arrive.
    public void finishOnce(){
        // The flag is set before onAdClose and finish, so a later call from the other callback
        // does nothing.
        if (!finished) {
            finished = true;
            AgentBridge.onAdClose("Splash");
            finish();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_ad_show);
        // pos_id becomes the ad source id on the request info and is also passed to the splashAd
        // constructor and to l.b.
        String  adSourceId = getIntent().getStringExtra("pos_id");
        positionName = getIntent().getStringExtra("positionName");
        adSid = getIntent().getStringExtra("adSid");
        csjAppId = getIntent().getStringExtra("csjAppId");
        csjPlacementId = getIntent().getStringExtra("csjPlacementId");
        app_name = findViewById(R.id.app_name);
        app_name.setText(getAppName(this));
        app_logo = findViewById(R.id.app_logo);
        app_logo.setImageDrawable(getAppIcon(this));
        container = findViewById(R.id.splash_ad_container);
        // The container's params are changed in place. A 2400x1080 landscape screen gives
        // 2160x1080 (90% width), and a 1080x2400 portrait screen gives 1080x2112 (88% height).
        ViewGroup.LayoutParams lp = container.getLayoutParams();
        // Locks to the sensor variant of the current orientation, so the screen can turn 180
        // degrees but not rotate; an undefined orientation is handled as portrait.
        switch (getResources().getConfiguration().orientation){
            case Configuration.ORIENTATION_LANDSCAPE:
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                lp.width = (int) (getResources().getDisplayMetrics().widthPixels * 0.9);
                lp.height = getResources().getDisplayMetrics().heightPixels;
                break;
            case Configuration.ORIENTATION_PORTRAIT:
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                lp.width = getResources().getDisplayMetrics().widthPixels;
                lp.height =  (int) (getResources().getDisplayMetrics().heightPixels * 0.88);
                break;
            default:
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                lp.width = getResources().getDisplayMetrics().widthPixels;
                lp.height =  (int) (getResources().getDisplayMetrics().heightPixels * 0.88);
                break;
        }
        h requestInfo = new TTATRequestInfo(csjAppId, csjPlacementId, false);
        requestInfo.setAdSourceId(adSourceId);
        splashAd = new l(this, adSourceId, requestInfo, this);
        // A ready ad is shown at once; otherwise loadAd starts a request and onAdLoaded shows the
        // result.
        if (splashAd.isAdReady()) {
            LogInfo.debug("SplashAd is ready to show.");
            splashAd.show(this, container);

        } else {
            LogInfo.debug("SplashAd isn't ready to show, start to request.");
            splashAd.loadAd();
        }
        l.b(this, adSourceId, null);


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // splashAd is null if onCreate stopped before constructing it.
        if (splashAd != null){
            splashAd.Fe();
        }


    }

    @Override
    public void onAdLoaded() {
        LogInfo.debug("SplashAd is onAdLoaded.");
        // Shows into the container sized in onCreate, then records a fill for adSid.
        splashAd.show(this, container);
        AdOperateManager.getInstance().recordFill(adSid);
    }

    @Override
    public void c(n adError) {
        // finishOnce sends onAdClose before onAdLoadFail is reported for positionName.
        Log.e(LogInfo.TAG, "topon splash onNoAdError:" + adError.we());
        finishOnce();
        AgentBridge.onAdLoadFail(positionName);
    }

    @Override
    public void b(a_2 entity) {
        AdOperateManager.getInstance().recordShow(positionName, adSid);
    }

    @Override
    public void p(a_2 entity) {
        AdOperateManager.getInstance().recordClick(positionName, adSid);
        AgentBridge.onAdClick("topOn","Splash");
    }

    @Override
    public void f(a_2 entity) {
        // Goes through finishOnce, so it does nothing if c has already finished the screen.
        finishOnce();
    }
}
