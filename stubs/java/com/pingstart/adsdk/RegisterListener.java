// Stand-in for the PingStart ad network's listener of a shown ad (com.pingstart.adsdk): the ad
// service is not available here.
package com.pingstart.adsdk;

import com.pingstart.adsdk.a.a;

public interface RegisterListener {

    void onAdRegistered(a ad);
}
