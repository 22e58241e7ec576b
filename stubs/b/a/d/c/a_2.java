package b.a.d.c;

/**
 * Stand-in for the ad SDK: the ad info handed to the splash listener's callbacks.
 */
public class a_2 {
}
