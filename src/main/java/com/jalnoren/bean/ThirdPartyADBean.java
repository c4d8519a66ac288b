package com.jalnoren.bean;

public class ThirdPartyADBean {
}
