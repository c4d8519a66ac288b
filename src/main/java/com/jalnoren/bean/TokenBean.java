/*
 * Getter-only response holder; data may be null, so check it and status before reading token.
 */
package com.jalnoren.bean;

/**
 * token 应答：data.token 是用客户端公钥加密的 token
 */
public class TokenBean {
    private String status;
    private DataBean data;

    public String getStatus() {
        return status;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String token;

        public String getToken() {
            return token;
        }
    }
}
