package b.a.d.c;

/**
 * Stand-in for the ad SDK: the error of a load that gave no ad.
 */
public class n {

    private final String message;

    public n(String message) {
        this.message = message;
    }

    public String we() {
        return message;
    }
}
