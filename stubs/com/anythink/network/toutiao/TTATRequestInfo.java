package com.anythink.network.toutiao;

import b.a.d.c.h;

/**
 * Stand-in for the ad SDK: the request info for an ad network's app and slot.
 */
public class TTATRequestInfo extends h {

    public String appId;
    public String slotId;
    public boolean personalized;

    public TTATRequestInfo(String appId, String slotId, boolean personalized) {
        this.appId = appId;
        this.slotId = slotId;
        this.personalized = personalized;
    }
}
