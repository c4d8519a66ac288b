// Stand-in for the online JalnorenAd ad SDK plugin (service "JalnorenAd"):
// there is no ad to show (no ad data, no showings); each request is recorded in calls.
package com.jalnoren.plugin.jalnorenad;

import com.jalnoren.base.PluginBase;
import com.jalnoren.plugin.api.JalnorenAdInterface;

import java.util.ArrayList;
import java.util.List;

public class PluginJalnorenAd extends PluginBase implements JalnorenAdInterface {

    public final List<String> calls = new ArrayList<>();

    @Override
    public void startUp() {
        calls.add("startUp");
    }

    @Override
    public String getADData(int adType) {
        calls.add("getADData " + adType);
        return "";
    }

    @Override
    public void addAdWebView(int placementId) {
        calls.add("addAdWebView " + placementId);
    }

    @Override
    public void writeShowTime(String adKey, String updateTime, String showNum) {
        calls.add("writeShowTime " + adKey + " " + updateTime + " " + showNum);
    }

    @Override
    public String getShowTime(String adKey) {
        calls.add("getShowTime " + adKey);
        return "0";
    }

    @Override
    public void showDefaultShutDown() {
        calls.add("showDefaultShutDown");
    }

    @Override
    public void openAdWebView(int placementId, String adId, String ip, String port) {
        calls.add("openAdWebView " + placementId + " " + adId + " " + ip + " " + port);
    }

    @Override
    public String getDefaultData(int dataType) {
        calls.add("getDefaultData " + dataType);
        return "";
    }

    @Override
    public void requestParentCenterAd() {
        calls.add("requestParentCenterAd");
    }

    @Override
    public void requestAdList(int adType) {
        calls.add("requestAdList " + adType);
    }

    @Override
    public void handleLocalData(int dataType) {
        calls.add("handleLocalData " + dataType);
    }
}
