package com.jalnoren.bean;

/**
 * 家长中心用户信息（ParentCenter 接口的返回类型）
 */
public class UserInfoBean {
}
