/*
 * Holds one chat entry as a mutable bean whose fields are public and also reachable through
 * getters and setters. Identity rests only on key: equals and hashCode both read it, so two
 * messages with the same key are treated as one in sets and maps whatever their text, status or
 * times. The key and createTime are stamped from the wall clock by separate reads at construction.
 */
package app.core;

import android.text.TextUtils;

import java.util.Arrays;
import java.util.List;

public class ChatMessage {
    /**
     * Fixed-size list from Arrays.asList, so add and remove throw UnsupportedOperationException
     * while set still works.
     */
    public static final List<String> TYPES = Arrays.asList("message", "evaluate", "redirect", "reply", "menu", "queueing", "manual_redirect");
    public String subtitle;
    public long createTime;
    public String text;
    public String role;
    /**
     * Starts as "arrived" until setStatus replaces it.
     */
    public String status = "arrived";
    public String author;
    public String avatar;
    public String summary;
    public String imageUrl;
    public String link;
    public long startTime;
    public long endTime;
    public String description;
    /**
     * Defaults to the creation millisecond, so messages built in the same millisecond share a key
     * and compare equal until setKey gives one a different value.
     */
    public long key = System.currentTimeMillis();
    public String body;
    public String title;
    public String icon;
    public long expireTime;
    public boolean selected;
    public boolean enabled;
    public int index;

    public ChatMessage() {
        // Delegates with the literal "text" as the initial text.
        this("text");
    }

    public ChatMessage(String text) {
        this.text = text;
        // Runs after the field initialisers, so this is a second clock read and can differ from
        // key by a millisecond.
        this.createTime = System.currentTimeMillis();
        this.enabled = true;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof ChatMessage)) {
            return false;
        }
        ChatMessage chatMessage = (ChatMessage) obj;
        // Compares only keys and reads the other side through getKey, so a subclass that overrides
        // getKey takes part.
        return this.key == chatMessage.getKey();
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit key into 32 bits by XOR of its halves; this matches equals, so equal
        // keys give equal hashes.
        return (int) (this.key ^ (this.key >>> 32));
    }

    public String getAuthor() {
        return this.author;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getRole() {
        return this.role;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getLink() {
        return this.link;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public String getTitle() {
        return this.title;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getDescription() {
        return this.description;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public String getText() {
        return this.text;
    }

    /**
     * Changing the key of a message already stored in a hash-based set or map leaves it in its old
     * bucket, where lookups no longer find it.
     */
    public void setKey(long key) {
        this.key = key;
    }

    public long getStartTime() {
        return this.startTime;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public long getCreateTime() {
        return this.createTime;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public long getEndTime() {
        return this.endTime;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getAvatar() {
        return this.avatar;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public String getSubtitle() {
        return this.subtitle;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public long getKey() {
        return this.key;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getImageUrl() {
        return this.imageUrl;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public long getExpireTime() {
        return this.expireTime;
    }

    public int getIndex() {
        return this.index;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getStatus() {
        return this.status;
    }

    public String getIcon() {
        return this.icon;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSummary() {
        return this.summary;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getBody() {
        return this.body;
    }

    public boolean isSelected() {
        return this.selected;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public boolean isBot() {
        // TextUtils.equals tolerates null, so a message with no subtitle is not a bot.
        return TextUtils.equals("bot", getSubtitle());
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setLink(String link) {
        this.link = link;
    }
}
