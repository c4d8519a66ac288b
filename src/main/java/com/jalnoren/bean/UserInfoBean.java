package com.jalnoren.bean;

public class UserInfoBean {
}
