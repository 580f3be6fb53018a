/*
 * Immutable name/value pair for an HTTP header, with equality and hashing over both fields that
 * tolerate nulls.
 */
package app.core;

import android.text.TextUtils;

/**
 * 用于表示HTTP消息相关的Header定义,不可变
 *
 */
public final class Header {

    public final String name;
    public final String value;

    /**
     * 构造方法
     *
     * @param name  名称
     * @param value 值
     */
    public Header(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public final String getName() {
        return name;
    }

    public final String getValue() {
        return value;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (other == null || other.getClass() != Header.class) {
            return false;
        }
        Header p = (Header) other;
        // TextUtils.equals counts two nulls as equal, so Header(null, null) equals another
        // Header(null, null).
        return TextUtils.equals(this.name, p.name) && TextUtils.equals(this.value, p.value);
    }

    @Override
    public int hashCode() {
        // Null fields hash as 0, so a null name with a value hashing to 5 gives 0 * 31 + 5 = 5,
        // which keeps equal headers hashing alike.
        return (name == null ? 0 : name.hashCode()) * 31 + (value == null ? 0 : value.hashCode());
    }

    @Override
    public String toString() {
        return "Header[name=" + name + ",value=" + value + "]";
    }

}
