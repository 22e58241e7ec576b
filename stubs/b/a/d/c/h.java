package b.a.d.c;

/**
 * Stand-in for the ad SDK: the default request info of a splash ad.
 */
public class h {

    public String adSourceId;

    public void setAdSourceId(String adSourceId) {
        this.adSourceId = adSourceId;
    }
}
