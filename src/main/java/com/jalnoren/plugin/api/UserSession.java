/*
 * Account contract covering login and logout, with or without an Activity, plus profile and
 * binding updates. It also reads ids, names, avatar, region, VIP and guest status. It takes a
 * WeChat OpenSDK SubscribeMessage.Resp and returns DeviceInfoBean lists.
 */
package com.jalnoren.plugin.api;

import android.app.Activity;

import com.jalnoren.bean.DeviceInfoBean;
import com.jalnoren.bean.UserInfoBean;
import com.tencent.mm.opensdk.modelbiz.SubscribeMessage;

import java.util.List;

public interface UserSession {

    boolean isLoggedIn();

    String getToken();

    void refreshProfile();

    void loginWithActivity(Activity activity);

    void logout();

    void logoutWithActivity(Activity activity);

    void onSubscribeResult(SubscribeMessage.Resp resp);

    String getOpenId();

    String getNickname();

    int getLoginType();

    String getAvatar();

    void setNotify(boolean enabled);

    boolean isGuest();

    UserInfoBean getUserInfo();

    boolean isVip();

    boolean isBound();

    void bindAccount(String nickname);

    void updateProfile(String birthday, String gender, String isLogin, String logType);

    void setOpenId(String openId);

    String getUserId();

    /**
     * Separate from getNickname despite the case-only difference; implementers must supply both.
     */
    String getNickName();

    String getRegion();

    void clearSession();

    void onAccountChanged(String accountId);

    void saveProfile(String data);

    List<DeviceInfoBean> getDevices();
}
