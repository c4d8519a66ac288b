/*
 * Immutable pair of ident and update time with value equality, so the same ad listed twice
 * compares equal and hashes alike in sets.
 */
package com.jalnoren.plugin.googlead.bean;

import android.text.TextUtils;

import java.util.Objects;

/**
 * 自有广告黑名单条目：展示次数用完的广告（ident + 更新时间）
 */
public class BlackAppBean {
    private String ident;
    private String updateTime;

    public BlackAppBean(String ident, String updateTime) {
        this.ident = ident;
        this.updateTime = updateTime;
    }

    public String getIdent() {
        return ident;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof BlackAppBean)) {
            return false;
        }
        BlackAppBean other = (BlackAppBean) o;
        // TextUtils.equals treats two nulls as equal, which is consistent with Objects.hash
        // accepting nulls.
        return TextUtils.equals(ident, other.ident) && TextUtils.equals(updateTime, other.updateTime);
    }

    @Override
    public int hashCode() {
        return Objects.hash(ident, updateTime);
    }
}
