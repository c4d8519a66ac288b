/*
 * Two-level response holder with getters only: check status, then data, which may be null, before
 * reading pubkey.
 */
package com.jalnoren.bean;

/**
 * 服务端 RSA 公钥应答：status 为 "1" 时 data.pubkey 是 PEM 公钥
 */
public class PubKeyBean {
    private String status;
    private DataBean data;

    public String getStatus() {
        return status;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String pubkey;

        public String getPubkey() {
            return pubkey;
        }
    }
}
