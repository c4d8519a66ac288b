// Stand-in for the parent-centre account SDK plugin (service "ParentCenter"): not signed in (no
// user, token or devices); each request is recorded in calls.
package com.jalnoren.plugin.parentcenter;

import android.app.Activity;

import com.jalnoren.base.PluginBase;
import com.jalnoren.bean.DeviceInfoBean;
import com.jalnoren.bean.UserInfoBean;
import com.jalnoren.plugin.api.UserSession;
import com.tencent.mm.opensdk.modelbiz.SubscribeMessage;

import java.util.ArrayList;
import java.util.List;

public class PluginParentCenter extends PluginBase implements UserSession {

    public final List<String> calls = new ArrayList<>();

    @Override
    public boolean isLoggedIn() {
        calls.add("isLoggedIn");
        return false;
    }

    @Override
    public String getToken() {
        calls.add("getToken");
        return null;
    }

    @Override
    public void refreshProfile() {
        calls.add("refreshProfile");
    }

    @Override
    public void loginWithActivity(Activity activity) {
        calls.add("loginWithActivity");
    }

    @Override
    public void logout() {
        calls.add("logout");
    }

    @Override
    public void logoutWithActivity(Activity activity) {
        calls.add("logoutWithActivity");
    }

    @Override
    public void onSubscribeResult(SubscribeMessage.Resp resp) {
        calls.add("onSubscribeResult");
    }

    @Override
    public String getOpenId() {
        calls.add("getOpenId");
        return null;
    }

    @Override
    public String getNickname() {
        calls.add("getNickname");
        return "";
    }

    @Override
    public int getLoginType() {
        calls.add("getLoginType");
        return 0;
    }

    @Override
    public String getAvatar() {
        calls.add("getAvatar");
        return "0";
    }

    @Override
    public void setNotify(boolean enabled) {
        calls.add("setNotify " + enabled);
    }

    @Override
    public boolean isGuest() {
        calls.add("isGuest");
        return false;
    }

    @Override
    public UserInfoBean getUserInfo() {
        calls.add("getUserInfo");
        return null;
    }

    @Override
    public boolean isVip() {
        calls.add("isVip");
        return false;
    }

    @Override
    public boolean isBound() {
        calls.add("isBound");
        return false;
    }

    @Override
    public void bindAccount(String nickname) {
        calls.add("bindAccount " + nickname);
    }

    @Override
    public void updateProfile(String birthday, String gender, String isLogin, String logType) {
        calls.add("updateProfile " + birthday + " " + gender + " " + isLogin + " " + logType);
    }

    @Override
    public void setOpenId(String openId) {
        calls.add("setOpenId " + openId);
    }

    @Override
    public String getUserId() {
        calls.add("getUserId");
        return null;
    }

    @Override
    public String getNickName() {
        calls.add("getNickName");
        return null;
    }

    @Override
    public String getRegion() {
        calls.add("getRegion");
        return null;
    }

    @Override
    public void clearSession() {
        calls.add("clearSession");
    }

    @Override
    public void onAccountChanged(String accountId) {
        calls.add("onAccountChanged " + accountId);
    }

    @Override
    public void saveProfile(String data) {
        calls.add("saveProfile " + data);
    }

    @Override
    public List<DeviceInfoBean> getDevices() {
        calls.add("getDevices");
        return new ArrayList<>();
    }
}
