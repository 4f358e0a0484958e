// Stand-in for the PingStart ad network's load listener (com.pingstart.adsdk): the ad service is not
// available here.
package com.pingstart.adsdk;

import com.pingstart.adsdk.a.a;

import java.util.List;

public interface AdsListener {

    void onAdsLoaded(List<a> ads);

    void onAdsError(String error);
}
