package app.core;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * 用于提供键值对级别的缓存存取能力
 *
 */
public interface CacheStore {

    /**
     * 从缓存中读取指定键的条目
     *
     * @param key 键
     * @return 缓存条目
     */
    CacheEntry loadEntry(String key);

    /**
     * 存储缓存条目到缓存中
     *
     * @param key   键
     * @param entry 条目
     */
    void storeEntry(String key, CacheEntry entry);

    /**
     * 写入尚未写入的数据
     */
    void flush();

    /**
     * 缓存的条目内容
     *
     */
    class CacheEntry {
        /**
         * 缓存内容body
         */
        public byte[] data;
        /**
         * 版本Tag
         */
        public String etag;
        /**
         * 创建时间
         */
        public long requestTime;
        /**
         * 缓存内容写入缓存时间
         */
        public long responseTime;
        /**
         * 强制过期时间
         */
        public long expireTime;
        /**
         * 软性过期时间
         */
        public long softExpireTime;
        /**
         * 原始响应的Status Code
         */
        public int statusCode;
        /**
         * 原始响应消息的Headers
         */
        public List<Header> headers;
        /**
         * 额外的元数据
         */
        public Map<String, String> metadata = Collections.emptyMap();

        /**
         * 检测强制过期时间是否已到
         *
         * @return 若强制过期时间已到,返回true, 否则返回false
         */
        public boolean isExpired() {
            // Strictly before now, so an expireTime equal to the current millisecond still counts
            // as not expired.
            return expireTime < System.currentTimeMillis();
        }

        /**
         * 检测软性过期时间是否已到
         *
         * @return 若软性过期时间已到,返回true,否则返回false
         */
        public boolean isSoftExpired() {
            // This is checked apart from expireTime, so an entry can be soft-expired while its
            // hard expiry has not yet passed.
            return softExpireTime < System.currentTimeMillis();
        }
    }
}
