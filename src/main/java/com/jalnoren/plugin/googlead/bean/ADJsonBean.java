/*
 * Top-level JSON shape: a single list of ad entries under common.
 */
package com.jalnoren.plugin.googlead.bean;

import java.util.List;

/**
 * 广告位 Json 文件（zip 解压后的 json）
 */
public class ADJsonBean {
    private List<ADDetailBean> common;

    public List<ADDetailBean> getCommon() {
        return common;
    }
}
