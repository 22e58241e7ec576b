package b.a.i.b;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import b.a.d.c.a_2;
import b.a.d.c.h;
import b.a.d.c.n;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the ad SDK: a splash ad. No ad service is asked; a load with a placement id marks
 * an ad ready for that placement, and a shown ad is a plain block with the word "Ad" that ends by
 * itself after 5 seconds. Every callback comes on the main thread.
 */
public class l {

    /** Placements with an ad loaded and not shown yet. */
    private static final Set<String> readyPlacements = new HashSet<>();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String placementId;
    private final m listener;
    private final a_2 info = new a_2();

    public l(Context context, String placementId, h defaultRequestInfo, m listener) {
        this.placementId = placementId;
        this.listener = listener;
    }

    /** Nothing to set up in the stand-in: it asks no ad service. */
    public static void b(Context context, String placementId, Map<String, Object> settings) {
    }

    public boolean isAdReady() {
        synchronized (readyPlacements) {
            return readyPlacements.contains(placementId);
        }
    }

    public void loadAd() {
        handler.post(() -> {
            if (TextUtils.isEmpty(placementId)) {
                listener.c(new n("no ad: the placement id is empty"));
                return;
            }
            synchronized (readyPlacements) {
                readyPlacements.add(placementId);
            }
            listener.onAdLoaded();
        });
    }

    public void show(Activity activity, ViewGroup container) {
        synchronized (readyPlacements) {
            if (!readyPlacements.remove(placementId)) {
                return;
            }
        }
        TextView ad = new TextView(activity);
        ad.setText("Ad");
        ad.setTextSize(48);
        ad.setGravity(Gravity.CENTER);
        ad.setTextColor(Color.WHITE);
        ad.setBackgroundColor(Color.rgb(0x15, 0x65, 0xC0));
        ad.setOnClickListener(v -> listener.p(info));
        container.addView(ad, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        listener.b(info);
        handler.postDelayed(() -> {
            container.removeView(ad);
            listener.f(info);
        }, 5000);
    }

    /** Destroys the ad: what is pending is dropped and no callback follows. */
    public void Fe() {
        handler.removeCallbacksAndMessages(null);
    }
}
