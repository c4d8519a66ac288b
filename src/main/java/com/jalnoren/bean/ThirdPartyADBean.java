package com.jalnoren.bean;

/**
 * 第三方广告应答（ApiService.getThirdPartyAd 的返回类型）
 */
public class ThirdPartyADBean {
}
