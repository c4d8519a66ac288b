/*
 * Static facade over the "ParentCenter" UserSession service: each method repeats the same lookup,
 * returns a fixed fallback when it yields null, and otherwise forwards its arguments and result
 * unchanged. Fallbacks differ by method: null for the device list, the user bean and most strings,
 * false for every boolean check, -1 for the device count, "" for the nickname and "0" for the
 * avatar. The UserSession method reached is the one after the arrow in each Javadoc, and its name
 * often differs from the proxy's, for example getPhone returns getUserId(). Nothing is cached
 * here; the lookup happens on every call.
 */
package com.jalnoren.platform.bridge;

import android.app.Activity;

import com.jalnoren.bean.DeviceInfoBean;
import com.jalnoren.bean.UserInfoBean;
import com.jalnoren.plugin.api.UserSession;
import com.tencent.mm.opensdk.modelbiz.SubscribeMessage;

import java.util.List;

/**
 * 家长中心桥接代理
 */
public class ParentCenterProxy extends BaseBridge {

    private static final String serviceName = "ParentCenter";

    /**
     * 获取设备列表 → {@code getDevices()}
     */
    public static List<DeviceInfoBean> getDeviceList() {
        UserSession service = getService(serviceName);
        if (service == null) {
            // Null, not an empty list, when the service is missing, so callers iterating the
            // result must check for null first.
            return null;
        }
        return service.getDevices();
    }

    /**
     * 获取用户信息 → {@code getUserInfo()}
     */
    public static UserInfoBean getUserInfo() {
        UserSession service = getService(serviceName);
        if (service == null) {
            // Null user info when no service is registered.
            return null;
        }
        return service.getUserInfo();
    }

    /**
     * 更新用户信息 → {@code updateProfile()}
     */
    public static void updateUserInfo(String jsonStr, String str, String str2, String str3) {
        UserSession service = getService(serviceName);
        if (service == null) {
            return;
        }
        // The four strings go to updateProfile positionally without checks; jsonStr is not parsed
        // here.
        service.updateProfile(jsonStr, str, str2, str3);
    }

    /**
     * 上报事件 → {@code bindAccount()}
     */
    public static void reportEvent(String str) {
        UserSession service = getService(serviceName);
        if (service == null) {
            return;
        }
        // The event string reaches bindAccount unchanged.
        service.bindAccount(str);
    }

    /**
     * 设置昵称 → {@code onAccountChanged()}
     */
    public static void setNickname(String str) {
        UserSession service = getService(serviceName);
        if (service == null) {
            return;
        }
        // The nickname goes to onAccountChanged; no value is stored in this class.
        service.onAccountChanged(str);
    }

    /**
     * 刷新设备 → {@code refreshProfile()}
     */
    public static void refreshDevices() {
        UserSession service = getService(serviceName);
        if (service == null) {
            return;
        }
        // Nothing is returned to the caller whether or not the service exists.
        service.refreshProfile();
    }

    /**
     * 获取Token → {@code getOpenId()}
     */
    public static String getToken() {
        UserSession service = getService(serviceName);
        if (service == null) {
            return null;
        }
        // The token comes from getOpenId(); null when the service is absent.
        return service.getOpenId();
    }

    /**
     * 获取手机号 → {@code getUserId()}
     */
    public static String getPhone() {
        UserSession service = getService(serviceName);
        if (service == null) {
            return null;
        }
        // The phone value is getUserId()'s result.
        return service.getUserId();
    }

    /**
     * 获取邮箱 → {@code getNickName()}
     */
    public static String getEmail() {
        UserSession service = getService(serviceName);
        if (service == null) {
            return null;
        }
        // The email value is getNickName()'s result (capital N), a different method from
        // getNickname() used by the nickname getter further down.
        return service.getNickName();
    }

    /**
     * 获取头像 → {@code getToken()}
     */
    public static String getAvatarUrl() {
        UserSession service = getService(serviceName);
        if (service == null) {
            return null;
        }
        // The avatar URL comes from getToken().
        return service.getToken();
    }

    /**
     * 检查登录状态 → {@code isVip()}
     */
    public static boolean isLoggedIn() {
        UserSession service = getService(serviceName);
        if (service == null) {
            // False both when the service is missing and when isVip() reports false, so callers
            // cannot tell the two apart.
            return false;
        }
        return service.isVip();
    }

    /**
     * 检查认证状态 → {@code isLoggedIn()}
     */
    public static boolean isVerified() {
        UserSession service = getService(serviceName);
        if (service == null) {
            return false;
        }
        // isVerified reports the service's isLoggedIn().
        return service.isLoggedIn();
    }

    /**
     * 检查绑定状态 → {@code isBound()}
     */
    public static boolean isBound() {
        UserSession service = getService(serviceName);
        if (service == null) {
            return false;
        }
        return service.isBound();
    }

    /**
     * 检查访客模式 → {@code isGuest()}
     */
    public static boolean isChildMode() {
        UserSession service = getService(serviceName);
        if (service == null) {
            return false;
        }
        // isChildMode reports isGuest().
        return service.isGuest();
    }

    /**
     * 绑定设备 → {@code saveProfile()}
     */
    public static void bindDevice(String jsonStr) {
        UserSession service = getService(serviceName);
        if (service == null) {
            return;
        }
        // jsonStr goes to saveProfile as is.
        service.saveProfile(jsonStr);
    }

    /**
     * 获取设备数量 → {@code getLoginType()}
     */
    public static int getDeviceCount() {
        UserSession service = getService(serviceName);
        if (service == null) {
            // -1 marks a missing service, letting callers separate it from a real 0 returned by
            // getLoginType().
            return -1;
        }
        return service.getLoginType();
    }

    /**
     * 清除缓存 → {@code clearSession()}
     */
    public static void clearCache() {
        UserSession service = getService(serviceName);
        if (service == null) {
            return;
        }
        service.clearSession();
    }

    /**
     * 启动登录 → {@code loginWithActivity()}
     */
    public static void startLogin(Activity activity) {
        UserSession service = getService(serviceName);
        if (service == null) {
            return;
        }
        // The Activity is handed on; with no service the login flow never starts and nothing is
        // reported back.
        service.loginWithActivity(activity);
    }

    /**
     * 启动绑定 → {@code logoutWithActivity()}
     */
    public static void startBind(Activity activity) {
        UserSession service = getService(serviceName);
        if (service == null) {
            return;
        }
        // startBind reaches logoutWithActivity with the same Activity.
        service.logoutWithActivity(activity);
    }

    /**
     * 微信回调 → {@code onSubscribeResult()}
     */
    public static void onWechatResp(SubscribeMessage.Resp resp) {
        UserSession service = getService(serviceName);
        if (service == null) {
            return;
        }
        // The WeChat SDK SubscribeMessage.Resp is forwarded whole and is dropped if no service is
        // found.
        service.onSubscribeResult(resp);
    }

    /**
     * 获取微信筛选码 → {@code getRegion()}
     */
    public static String getWechatCode() {
        UserSession service = getService(serviceName);
        if (service == null) {
            return null;
        }
        // Null when absent, unlike getNickname, which falls back to "".
        return service.getRegion();
    }

    /**
     * 设置语言 → {@code setOpenId()}
     */
    public static void setLanguage(String language) {
        UserSession service = getService(serviceName);
        if (service == null) {
            return;
        }
        // The language string is passed to setOpenId.
        service.setOpenId(language);
    }

    /**
     * 获取昵称 → {@code getNickname()}
     */
    public static String getNickname() {
        UserSession service = getService(serviceName);
        if (service == null) {
            // Empty-string fallback, so display code can show the result directly.
            return "";
        }
        return service.getNickname();
    }

    /**
     * 获取头像索引 → {@code getAvatar()}
     */
    public static String getAvatar() {
        UserSession service = getService(serviceName);
        if (service == null) {
            // The "0" fallback keeps the avatar index parseable as a number when no service
            // exists.
            return "0";
        }
        return service.getAvatar();
    }

    /**
     * 退出登录 → {@code logout()}
     */
    public static void logout() {
        UserSession service = getService(serviceName);
        if (service == null) {
            return;
        }
        // Only logout() runs here; clearCache calls clearSession() separately, so neither proxy
        // call triggers the other.
        service.logout();
    }

    /**
     * 设置调试模式 → {@code setNotify()}
     */
    public static void setDebugMode(boolean enable) {
        UserSession service = getService(serviceName);
        if (service == null) {
            return;
        }
        // The debug flag reaches setNotify.
        service.setNotify(enable);
    }
}
