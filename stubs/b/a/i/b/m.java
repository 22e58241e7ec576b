package b.a.i.b;

import b.a.d.c.a_2;
import b.a.d.c.n;

/**
 * Stand-in for the ad SDK: the splash ad's listener.
 */
public interface m {

    void onAdLoaded();

    /** No ad was loaded. */
    void c(n adError);

    /** The ad was shown. */
    void b(a_2 entity);

    /** The ad was clicked. */
    void p(a_2 entity);

    /** The ad ended. */
    void f(a_2 entity);
}
