/*
 * Holds one channel entry's type code, subtype, level, title, URL and flags. The entry is filled
 * through the nested Builder and copied field by field in the constructor. isComplete reports
 * whether both the URL and the title are set.
 */
package com.tencent.ysdk.shell;

import android.text.TextUtils;

public class ChannelInfo {

    /**
     * Each setter returns the builder for chaining; any field left unset stays 0 or null in the
     * built object.
     */
    public static class Builder {
        public int typeCode;
        public int subType;
        public int level;
        public String title;
        public String url;
        public int flags;

        public Builder setTypeCode(int typeCode) {
            this.typeCode = typeCode;
            return this;
        }

        public Builder setSubType(int subType) {
            this.subType = subType;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setLevel(int level) {
            this.level = level;
            return this;
        }

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public Builder setFlags(int flags) {
            this.flags = flags;
            return this;
        }

        public ChannelInfo build() {
            return new ChannelInfo(this);
        }
    }

    public int typeCode;
    public int subType;
    public int level;
    public String url;
    public String title;
    public int flags;

    /**
     * Copies the builder's values, so changing the builder later does not change this object.
     */
    public ChannelInfo(Builder builder) {
        this.typeCode = builder.typeCode;
        this.subType = builder.subType;
        this.level = builder.level;
        this.title = builder.title;
        this.url = builder.url;
        this.flags = builder.flags;
    }

    public boolean isComplete() {
        // TextUtils.isEmpty is true for both null and "", so an entry missing either field is
        // incomplete.
        return !TextUtils.isEmpty(url) && !TextUtils.isEmpty(title);
    }

    public String getUrl() {
        return url;
    }

    public int getTypeCode() {
        return typeCode;
    }

    public int getSubType() {
        return subType;
    }

    public String getTitle() {
        return title;
    }

    public int getLevel() {
        return level;
    }

    public int getFlags() {
        return flags;
    }
}
