package com.jalnoren.listeners;

/**
 * 解压结果回调
 */
public interface UnzipListener {

    /**
     * 解压成功
     */
    void success();

    /**
     * 解压失败
     */
    void fail();
}
