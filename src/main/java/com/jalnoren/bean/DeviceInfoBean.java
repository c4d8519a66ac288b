package com.jalnoren.bean;

public class DeviceInfoBean {
}
