package com.jalnoren.bean;

/**
 * 家长中心账号下的设备（ParentCenter 接口的返回类型）
 */
public class DeviceInfoBean {
}
