/*
 * Models an ad bid response as a tree of mutable, Serializable beans, and converts that tree from
 * and to org.json objects. AdItem holds the response-level fields and a list of Bid. Each Bid
 * holds an Admnative, which holds a list of Assets (each with Img slots) and a Link, which in turn
 * holds Downloadtrackers. Parsing runs top-down: AdItem.fromJson calls Bid.fromJson for each array
 * element, Bid calls Admnative, Admnative calls Assets and Link, Assets calls Img, and Link calls
 * Downloadtrackers, with every fromJson returning null for null input. Serialization through
 * toJson starts at Bid and descends the same path; AdItem and Downloadtrackers have no toJson, and
 * each level catches its own exceptions.
 */
package com.lannevel.adx.sdk.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Top-level parsed response. It can only be built from JSON or through setters, since there is no
 * toJson, so it cannot be written back as JSON directly. A fresh instance has null strings, null
 * lists and code 0 until fromJson or the setters fill it.
 */
public class AdItem implements Serializable {

    /**
     * The five diagnostic strings declared from here on are read from keys wrapped in double
     * underscores. Since optString falls back to the empty string, after fromJson they are never
     * null, only empty when the key is missing.
     */
    private String gitCommitTimes;
    private String gitBranchName;
    private String ecsname;
    private String hostname;
    private String gitLastUpdateTime;
    /**
     * Zero both in a new object and after parsing a response that lacks "code" or holds a
     * non-numeric value there, so a zero cannot tell those cases apart.
     */
    private int code;
    private String version;
    private String adSystem;
    private String id;
    /**
     * Filled from the "dsp_list" key, not from a key matching the field name. It stays null unless
     * that array has at least one element, so callers must null-check rather than test for an
     * empty list.
     */
    private List<String> adxBackupList;
    /**
     * Null when "bid" is missing or is not an array. It is an empty list when the array is empty,
     * and it can contain null entries for elements that were not objects or failed to parse.
     */
    private List<Bid> bid;

    /**
     * Builds an AdItem field by field from a response object. Unlike the nested parsers, a thrown
     * exception does not turn the result into null: the item is created before the first setter
     * runs and is returned after the catch, so a failure mid-way yields an object holding whatever
     * was set up to that point.
     */
    public static AdItem fromJson(JSONObject json) {
        if (json == null) {
            return null;
        }
        AdItem item = null;
        try {
            item = new AdItem();
            // Each optString call here uses the one-argument form, which returns the empty string
            // for a missing key. That is why these fields differ from the nullable ones a fresh
            // AdItem starts with.
            item.setGitCommitTimes(json.optString("__git_commit_times__"));
            item.setGitBranchName(json.optString("__git_branch_name__"));
            item.setEcsname(json.optString("__ecsname__"));
            item.setHostname(json.optString("__hostname__"));
            item.setGitLastUpdateTime(json.optString("__git_last_update_time__"));
            // The explicit 0 fallback matches the library default. It also covers a value that
            // cannot be read as a number, for example "code": "abc", which yields 0 instead of
            // throwing.
            item.setCode(json.optInt("code", 0));
            item.setVersion(json.optString("version"));
            item.setAdSystem(json.optString("ad_system"));
            item.setId(json.optString("id"));
            // optJSONArray returns null both for a missing key and for a value of another type, so
            // "bid": {} leaves the bid list null, just as if the key were absent.
            JSONArray jsonArray = json.optJSONArray("bid");
            if (jsonArray != null) {
                List<Bid> list = new ArrayList<>();
                for (int index = 0; index < jsonArray.length(); index++) {
                    // A non-object element gives null from optJSONObject, Bid.fromJson(null)
                    // returns null, and the null is still added. For example, [ {...}, 5 ]
                    // produces a list of size 2 whose second entry is null, so index positions
                    // match the JSON array.
                    JSONObject jb = jsonArray.optJSONObject(index);
                    list.add(Bid.fromJson(jb));
                }
                // The list is stored even when it is empty, so an empty "bid" array is
                // distinguishable from a missing one: the first gives an empty list, the second
                // leaves null.
                item.setBid(list);
            }

            JSONArray  jsonDspListArray  = json.optJSONArray("dsp_list");
            // The length check means "dsp_list": [] leaves adxBackupList null, which is the
            // opposite of how an empty "bid" array is treated just above.
            if (jsonDspListArray != null && jsonDspListArray.length() > 0) {
                List<String> list = new ArrayList<>();
                for (int index = 0; index < jsonDspListArray.length(); index++) {
                    // optString converts non-string elements to text, so a numeric element 3 is
                    // stored as "3". The list therefore always holds strings, whatever the array
                    // mixed in.
                    String dsp = jsonDspListArray.optString(index);
                    list.add(dsp);
                }
                item.setAdxBackupList(list);
            }
        } catch (Exception e) {
            // The stack trace is printed and execution falls through to the return, which is how a
            // partially filled item reaches the caller instead of null.
            e.printStackTrace();
        }
        return item;
    }

    public String getAdSystem() {
        return this.adSystem;
    }

    /**
     * Returns the stored list itself, so adding or removing entries through the result changes
     * this AdItem. The same holds for the other list getters in these classes.
     */
    public List<String> getAdxBackupList() {
        return adxBackupList;
    }

    public List<Bid> getBid() {
        return this.bid;
    }

    public int getCode() {
        return this.code;
    }

    public String getEcsname() {
        return this.ecsname;
    }

    public String getGitBranchName() {
        return this.gitBranchName;
    }

    public String getGitCommitTimes() {
        return this.gitCommitTimes;
    }

    public String getGitLastUpdateTime() {
        return this.gitLastUpdateTime;
    }

    public String getHostname() {
        return this.hostname;
    }

    public String getId() {
        return this.id;
    }

    public String getVersion() {
        return this.version;
    }

    public void setAdSystem(String adSystem) {
        this.adSystem = adSystem;
    }

    public void setAdxBackupList(List<String> adxBackupList) {
        this.adxBackupList = adxBackupList;
    }

    public void setBid(List<Bid> bid) {
        this.bid = bid;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setEcsname(String ecsname) {
        this.ecsname = ecsname;
    }

    public void setGitBranchName(String gitBranchName) {
        this.gitBranchName = gitBranchName;
    }

    public void setGitCommitTimes(String gitCommitTimes) {
        this.gitCommitTimes = gitCommitTimes;
    }

    public void setGitLastUpdateTime(String gitLastUpdateTime) {
        this.gitLastUpdateTime = gitLastUpdateTime;
    }

    public void setHostname(String hostname) {
        this.hostname = hostname;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * One bid inside a response. fromJson fills only uuid, jumpProtocol, adSystem, webPackageName,
     * impid, admnative, crid, action, extraInfo, clickThreshold, bundle and purpose. The remaining
     * fields keep their declared defaults unless a setter changes them.
     */
    public static class Bid implements Serializable {

        /**
         * Zero when "action" is missing from the bid JSON, because optInt is called without a
         * fallback.
         */
        private int action;
        private String adSystem;
        /**
         * 素材列表
         */
        private Admnative admnative;
        private String apkName;
        private String bundle;
        /**
         * In a new object this is 0, but fromJson substitutes 5000 when "click_threshold" is
         * missing, so the value depends on how the Bid was created.
         */
        private int clickThreshold;
        private String crid;
        private String extraInfo;
        private String impid;
        private List<String> jumpProtocol;
        private String purpose;
        private String clickId;
        private int process;
        /**
         * Starts at 1 rather than 0. fromJson never touches it, so every parsed Bid reports 1
         * until setOrientation is called.
         */
        private int orientation = 1;
        private int scene;
        private int cpm;
        private long createTime;
        private long effectiveTime;
        private long slotId;
        /**
         * Starts at 5000 and is not read from JSON. Only setSlotWaitTime changes it.
         */
        private long slotWaitTime = 5000;
        private boolean isImpressionAhead;
        /**
         * This field and the three after it start non-null ("adx" and empty strings). They stay
         * non-null on parsed bids, since fromJson does not assign them, unless a setter passes
         * null.
         */
        private String dsp = "adx";
        private String appInfo = "";
        private String webInfo = "";
        private String complainUrl = "";
        private String webPackageName;
        /**
         * wf_switch, cache_time and wf_sort hold numeric-looking text ("0", "0", "-1") as Strings.
         * Any comparison against them is a string comparison unless the caller parses them.
         */
        private String wf_switch = "0";
        private String cache_time = "0";//下载包缓存时间
        /**
         * Long counterpart to cache_time. It defaults to 0 and is neither read from nor written to
         * JSON by this class.
         */
        private long valid_time;//包能下载的有效时间
        private String wf_sort = "-1";
        /**
         * Not populated by fromJson and not emitted by toJson, so it is set only through its
         * setter.
         */
        private List<String> formSubmitPatterns;
        private boolean isAdShowReadTime;
        private boolean silence;
        private String fileName;
        private String uuid;

        /**
         * Parses one bid object. Unlike the other nested parsers, an exception here returns null
         * without printing a stack trace, so a malformed bid vanishes silently and shows up only
         * as a null entry in AdItem's bid list.
         */
        public static Bid fromJson(JSONObject json) {
            if (json == null) {
                return null;
            }
            Bid item = null;
            try {
                item = new Bid();
                // optString gives the empty string when "uuid" is missing, so a parsed Bid always
                // has a non-null uuid.
                item.setUuid(json.optString("uuid"));
                // Null when "jump_protocol" is missing or not an array. An empty array gives an
                // empty list, and elements are converted to strings by optString.
                JSONArray jumpProtocolJsonArray = json.optJSONArray("jump_protocol");
                if (jumpProtocolJsonArray != null) {
                    List<String> ls = new ArrayList<>();
                    for (int index = 0; index < jumpProtocolJsonArray.length(); index++) {
                        String jumpProtocol = jumpProtocolJsonArray.optString(index);
                        ls.add(jumpProtocol);
                    }
                    item.setJumpProtocol(ls);
                }
                // The explicit "" fallback matches what the one-argument optString would return,
                // so both styles in this method give empty strings for missing keys.
                item.setAdSystem(json.optString("ad_system", ""));
                item.setWebPackageName(json.optString("web_package_name", ""));
                item.setImpid(json.optString("impid"));
                // Admnative.fromJson returns null for a missing or non-object "admnative", or when
                // its own parsing throws. In all these cases the Bid is still returned, just
                // without creative data.
                item.setAdmnative(Admnative.fromJson(json.optJSONObject("admnative")));
                item.setCrid(json.optString("crid"));
                item.setAction(json.optInt("action"));
                item.setExtraInfo(json.optString("extra_info", ""));
                // Falls back to 5 * 1000 = 5000 when the key is missing or unreadable as an int.
                // An explicit "click_threshold": 0 is kept as 0, not replaced.
                item.setClickThreshold(json.optInt("click_threshold", 5 * 1000));
                item.setBundle(json.optString("bundle"));
                item.setPurpose(json.optString("purpose"));
            } catch (Exception e) {
                return null;
            }
            return item;
        }

        /**
         * Writes a bid back to JSON with the same keys fromJson reads, plus four that fromJson
         * ignores. JSONObject.put with a null value leaves the key out, so unset string fields
         * such as clickId vanish from the output instead of appearing as null. Any exception
         * discards the whole object and returns null.
         */
        public static JSONObject toJson(Bid bid) {
            if (bid == null) {
                return null;
            }
            JSONObject item = null;
            try {
                item = new JSONObject();
                item.put("uuid", bid.getUuid());
                // jump_protocol is written only when the list is non-null. An empty list is
                // written as [], which fromJson turns back into an empty list, preserving the
                // null/empty distinction.
                if (bid.getJumpProtocol() != null) {
                    JSONArray jumpProtocolJsonArray = new JSONArray();
                    for (String string1 : bid.getJumpProtocol()) {
                        jumpProtocolJsonArray.put(string1);
                    }
                    item.put("jump_protocol", jumpProtocolJsonArray);
                }
                item.put("ad_system", bid.getAdSystem());
                item.put("web_package_name", bid.getWebPackageName());
                item.put("impid", bid.getImpid());
                // If the nested conversion returns null, because admnative is null or its own
                // conversion failed, put omits the key and fromJson later reads the admnative as
                // null.
                item.put("admnative", Admnative.toJson(bid.getAdmnative()));
                item.put("crid", bid.getCrid());
                item.put("action", bid.getAction());
                item.put("extra_info", bid.getExtraInfo());
                item.put("click_threshold", bid.getClickThreshold());
                item.put("bundle", bid.getBundle());
                // silence, clickId, apkName and fileName are written here, but Bid.fromJson reads
                // none of them, so parsing this output back leaves them at false or null.
                item.put("silence", bid.isSilence());
                item.put("clickId", bid.getClickId());
                item.put("apkName", bid.getApkName());
                item.put("fileName", bid.getFileName());
                item.put("purpose", bid.getPurpose());

            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
            return item;
        }

        public int getAction() {
            return action;
        }

        public String getAdSystem() {
            return adSystem;
        }

        public Admnative getAdmnative() {
            return admnative;
        }

        public String getApkName() {
            return apkName;
        }

        public String getAppInfo() {
            return appInfo;
        }

        public String getBundle() {
            return bundle;
        }

        public String getCache_time() {
            return cache_time;
        }

        public String getClickId() {
            return clickId;
        }

        public int getClickThreshold() {
            return clickThreshold;
        }

        public String getComplainUrl() {
            return complainUrl;
        }

        public int getCpm() {
            return cpm;
        }

        public long getCreateTime() {
            return createTime;
        }

        public String getCrid() {
            return crid;
        }

        public String getDsp() {
            return dsp;
        }

        public long getEffectiveTime() {
            return effectiveTime;
        }

        public String getExtraInfo() {
            return extraInfo;
        }

        public String getFileName() {
            return fileName;
        }

        public List<String> getFormSubmitPatterns() {
            return formSubmitPatterns;
        }

        public String getImpid() {
            return impid;
        }

        /**
         * Returns the stored list, not a copy, so changes made by the caller are visible to toJson
         * afterwards.
         */
        public List<String> getJumpProtocol() {
            return jumpProtocol;
        }

        public int getOrientation() {
            return orientation;
        }

        public int getProcess() {
            return process;
        }

        public String getPurpose() {
            return purpose;
        }

        public int getScene() {
            return scene;
        }

        public long getSlotId() {
            return slotId;
        }

        public long getSlotWaitTime() {
            return slotWaitTime;
        }

        public String getUuid() {
            return uuid;
        }

        public long getValid_time() {
            return valid_time;
        }

        public String getWebInfo() {
            return webInfo;
        }

        public String getWebPackageName() {
            return webPackageName;
        }


        public String getWf_sort() {
            return wf_sort;
        }

        public String getWf_switch() {
            return wf_switch;
        }

        /**
         * The field carries an "is" prefix, so this getter and setAdShowReadTime expose a boolean
         * bean property named adShowReadTime. The same pattern applies to isImpressionAhead.
         */
        public boolean isAdShowReadTime() {
            return isAdShowReadTime;
        }

        public boolean isImpressionAhead() {
            return isImpressionAhead;
        }

        public boolean isSilence() {
            return silence;
        }

        public void setAction(int action) {
            this.action = action;
        }

        /**
         * Assigns to the prefixed field name without this., which works because the parameter name
         * drops the "is" and so does not shadow the field.
         */
        public void setAdShowReadTime(boolean adShowReadTime) {
            isAdShowReadTime = adShowReadTime;
        }

        public void setAdSystem(String adSystem) {
            this.adSystem = adSystem;
        }

        public void setAdmnative(Admnative admnative) {
            this.admnative = admnative;
        }

        public void setApkName(String apkName) {
            this.apkName = apkName;
        }

        public void setAppInfo(String appInfo) {
            this.appInfo = appInfo;
        }

        public void setBundle(String bundle) {
            this.bundle = bundle;
        }

        public void setCache_time(String cache_time) {
            this.cache_time = cache_time;
        }

        public void setClickId(String clickId) {
            this.clickId = clickId;
        }

        public void setClickThreshold(int clickThreshold) {
            this.clickThreshold = clickThreshold;
        }

        public void setComplainUrl(String complainUrl) {
            this.complainUrl = complainUrl;
        }

        public void setCpm(int cpm) {
            this.cpm = cpm;
        }

        public void setCreateTime(long createTime) {
            this.createTime = createTime;
        }

        public void setCrid(String crid) {
            this.crid = crid;
        }

        public void setDsp(String dsp) {
            this.dsp = dsp;
        }

        public void setEffectiveTime(long effectiveTime) {
            this.effectiveTime = effectiveTime;
        }

        public void setExtraInfo(String extraInfo) {
            this.extraInfo = extraInfo;
        }

        public void setFileName(String fileName) {
            this.fileName = fileName;
        }

        public void setFormSubmitPatterns(List<String> formSubmitPatterns) {
            this.formSubmitPatterns = formSubmitPatterns;
        }

        public void setImpid(String impid) {
            this.impid = impid;
        }

        public void setImpressionAhead(boolean impressionAhead) {
            isImpressionAhead = impressionAhead;
        }

        public void setJumpProtocol(List<String> jumpProtocol) {
            this.jumpProtocol = jumpProtocol;
        }

        public void setOrientation(int orientation) {
            this.orientation = orientation;
        }

        public void setProcess(int process) {
            this.process = process;
        }

        public void setPurpose(String purpose) {
            this.purpose = purpose;
        }

        public void setScene(int scene) {
            this.scene = scene;
        }

        public void setSilence(boolean silence) {
            this.silence = silence;
        }

        public void setSlotId(long slotId) {
            this.slotId = slotId;
        }

        public void setSlotWaitTime(long slotWaitTime) {
            this.slotWaitTime = slotWaitTime;
        }

        public void setUuid(String uuid) {
            this.uuid = uuid;
        }

        public void setValid_time(long valid_time) {
            this.valid_time = valid_time;
        }

        public void setWebInfo(String webInfo) {
            this.webInfo = webInfo;
        }

        public void setWebPackageName(String webPackageName) {
            this.webPackageName = webPackageName;
        }

        public void setWf_sort(String wf_sort) {
            this.wf_sort = wf_sort;
        }

        public void setWf_switch(String wf_switch) {
            this.wf_switch = wf_switch;
        }

        /**
         * Creative payload of a bid, holding the asset list, the click Link and the impression and
         * start tracker lists. It parses and writes its own keys and delegates the nested objects
         * to Assets and Link.
         */
        public static class Admnative implements Serializable {
            private List<Assets> assets;
            /**
             * 0 on a new object, and also 0 when "click_position" is missing during parsing.
             * toJson always writes it.
             */
            private int clickPosition;
            private List<String> imptrackers;
            private Link link;
            /**
             * A new object holds 0, but fromJson defaults a missing "apk_ad_show" to 1. A
             * hand-built Admnative therefore differs from a parsed one unless setApkAdShow is
             * called.
             */
            private int apkAdShow;
            private List<String> start;
            /**
             * Read from "ad_id" with fallback 0, but toJson does not write it, so after a toJson
             * and fromJson round trip it is 0 again.
             */
            private int adId;

            /**
             * Parses the creative object. On any exception it prints the stack trace and returns
             * null, which Bid.fromJson then stores as a null admnative.
             */
            public static Admnative fromJson(JSONObject json) {
                if (json == null) {
                    return null;
                }
                Admnative item = null;
                try {
                    item = new Admnative();
                    JSONArray assetsJsonArray = json.optJSONArray("assets");
                    if (assetsJsonArray != null) {
                        List<Assets> assetsList = new ArrayList<>();
                        for (int index = 0; index < assetsJsonArray.length(); index++) {
                            // Non-object elements and assets whose parsing failed become null
                            // entries. The list length therefore always equals the JSON array
                            // length.
                            assetsList.add(Assets.fromJson(assetsJsonArray.optJSONObject(index)));
                        }
                        item.setAssets(assetsList);
                    }

                    // Null when "link" is missing or not an object, or when Link parsing throws;
                    // the Admnative is still returned.
                    item.setLink(Link.fromJson(json.optJSONObject("link")));
                    item.setAdId(json.optInt("ad_id", 0));
                    // The imptrackers and start arrays are handled alike: null when absent, empty
                    // list when empty, elements converted to strings.
                    JSONArray imptrackersJsonArray = json.optJSONArray("imptrackers");
                    if (imptrackersJsonArray != null) {
                        List<String> ls = new ArrayList<>();
                        for (int index = 0; index < imptrackersJsonArray.length(); index++) {
                            String imptrackers = imptrackersJsonArray.optString(index);
                            ls.add(imptrackers);
                        }
                        item.setImptrackers(ls);
                    }

                    JSONArray startJsonArray = json.optJSONArray("start");
                    if (startJsonArray != null) {
                        List<String> ls = new ArrayList<>();
                        for (int index = 0; index < startJsonArray.length(); index++) {
                            String start = startJsonArray.optString(index);
                            ls.add(start);
                        }
                        item.setStart(ls);
                    }
                    // The fallback of 1 here is why a parsed Admnative reports 1 for a response
                    // that omits the key.
                    item.setApkAdShow(json.optInt("apk_ad_show", 1));
                    item.setClickPosition(json.optInt("click_position", 0));
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
                return item;
            }

            /**
             * Writes the creative back to JSON. Assets and the two string lists appear only when
             * non-null; click_position and apk_ad_show are always written; link is dropped when it
             * or its conversion is null. Any exception returns null for the whole object.
             */
            public static JSONObject toJson(Admnative admnative) {
                if (admnative == null) {
                    return null;
                }
                JSONObject item = null;
                try {
                    item = new JSONObject();
                    if (admnative.getAssets() != null) {
                        JSONArray assets = new JSONArray();
                        for (Assets asset : admnative.getAssets()) {
                            // Each asset goes through Assets.toJson, so a null asset or one whose
                            // conversion failed contributes whatever put makes of a null value at
                            // that position.
                            assets.put(Assets.toJson(asset));
                        }
                        item.put("assets", assets);
                    }
                    item.put("click_position",admnative.getClickPosition());
                    // Link.toJson returns null for a null link, and put then omits "link",
                    // matching how fromJson treats a missing key.
                    item.put("link", Link.toJson(admnative.getLink()));
                    if (admnative.getImptrackers() != null) {
                        JSONArray trackers = new JSONArray();
                        for (String  tracker : admnative.getImptrackers()) {
                            trackers.put(tracker);
                        }
                        item.put("imptrackers", trackers);
                    }

                    if (admnative.getStart() != null) {
                        JSONArray starts = new JSONArray();
                        for (String start : admnative.getStart()) {
                            starts.put(start);
                        }
                        item.put("start", starts);
                    }
                    // apk_ad_show is written as stored, so a parsed value survives the round trip;
                    // a hand-built object writes 0 unless its setter was called.
                    item.put("apk_ad_show",admnative.getApkAdShow());
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
                return item;
            }

            public int getAdId() {
                return adId;
            }

            public int getApkAdShow() {
                return apkAdShow;
            }

            public List<Assets> getAssets() {
                return this.assets;
            }

            public int getClickPosition() {
                return this.clickPosition;
            }

            public List<String> getImptrackers() {
                return this.imptrackers;
            }

            public Link getLink() {
                return this.link;
            }

            public List<String> getStart() {
                return start;
            }

            public void setAdId(int adId) {
                this.adId = adId;
            }

            public void setApkAdShow(int apkAdShow) {
                this.apkAdShow = apkAdShow;
            }

            public void setAssets(List<Assets> assets) {
                this.assets = assets;
            }

            public void setClickPosition(int clickPosition) {
                this.clickPosition = clickPosition;
            }

            public void setImptrackers(List<String> imptrackers) {
                this.imptrackers = imptrackers;
            }

            public void setLink(Link link) {
                this.link = link;
            }

            public void setStart(List<String> start) {
                this.start = start;
            }

            /**
             * Click target of a creative, holding the destination url and deeplink, the app's
             * package and name, and the lists of tracker URLs for each interaction stage,
             * including download and install via Downloadtrackers.
             */
            public static class Link implements Serializable {
                private int action;
                private String url;
                private String deeplink;
                private String packageName;
                /**
                 * Read from "__action_tip__" with an empty-string fallback. Link.toJson does not
                 * write it back.
                 */
                private String actionTip;
                /**
                 * Read from "dynamic_download" with fallback 0, and likewise not written by
                 * toJson.
                 */
                private int dynamicDownload;

                private String appName;

                /**
                 * Filled from "clicktrackers_my", which sits beside the plain "clicktrackers" list
                 * and is kept separately.
                 */
                private List<String> clicktrackersMy;
                private List<String> clicktrackers;
                private List<String> activetrackers;
                private List<String> actiontrackers;

                /**
                 * Only fromJson fills this; toJson does not write it, so download and install
                 * trackers are lost when a Link is serialized and parsed again.
                 */
                private Downloadtrackers downloadtrackers;

                private List<String> effectiveclicktrackers;//跳转按钮有效点击
                private List<String> exitdetailtrackers;//落地页-退出落地页
                private List<String> jumptrackers;//落地页-跳转按钮点击
                private List<String> effectivejumptrackers;//落地页-跳转按钮有效点击
                private List<String> finishplaytrackers;
                private List<String> errortrackers;

                /**
                 * Parses the click target. It prints and returns null on any exception, which
                 * Admnative.fromJson stores as a null link.
                 */
                public static Link fromJson(JSONObject json) {
                    if (json == null) {
                        return null;
                    }
                    Link item = null;
                    try {
                        item = new Link();
                        // The fallback is a fixed non-empty string, so a missing "app_name" still
                        // gives a non-empty name. An explicit "app_name": "" stays empty, because
                        // the fallback applies only when the key is absent.
                        item.setAppName(json.optString("app_name", "应用"));
                        // url and deeplink use the one-argument optString, so they are empty
                        // strings rather than null when the keys are absent.
                        item.setUrl(json.optString("url"));
                        item.setDeeplink(json.optString("deeplink"));
                        item.setAction(json.optInt("action"));
                        item.setActionTip(json.optString("__action_tip__", ""));
                        item.setDynamicDownload(json.optInt("dynamic_download", 0));
                        // The array is fetched before the package name is set, but the two steps
                        // are independent, so their order does not matter.
                        JSONArray clicktrackersMyJsonArray = json.optJSONArray("clicktrackers_my");
                        // 无包名时以当前时间戳代替
                        item.setPackageName(json.optString("package_name", String.valueOf(System.currentTimeMillis())));
                        // Because the package-name fallback just above is evaluated at parse time,
                        // parsing the same JSON twice without "package_name" yields two different
                        // names. Once written by toJson, though, the generated name is fixed for
                        // later parses.
                        if (clicktrackersMyJsonArray != null) {
                            List<String> ls = new ArrayList<>();
                            for (int index = 0; index < clicktrackersMyJsonArray.length(); index++) {
                                String clicktrackers = clicktrackersMyJsonArray.optString(index);
                                ls.add(clicktrackers);
                            }
                            item.setClicktrackersMy(ls);
                        }

                        JSONArray clicktrackersJsonArray = json.optJSONArray("clicktrackers");
                        if (clicktrackersJsonArray != null) {
                            List<String> ls = new ArrayList<>();
                            for (int index = 0; index < clicktrackersJsonArray.length(); index++) {
                                String clicktrackers = clicktrackersJsonArray.optString(index);
                                ls.add(clicktrackers);
                            }
                            item.setClicktrackers(ls);
                        }
                        // Null when "downloadtrackers" is missing, not an object, or fails to
                        // parse.
                        item.setDownloadtrackers(Downloadtrackers.fromJson(json.optJSONObject("downloadtrackers")));

                        JSONArray activetrackersJsonArray = json.optJSONArray("activetrackers");
                        if (activetrackersJsonArray != null) {
                            List<String> ls = new ArrayList<>();
                            for (int index = 0; index < activetrackersJsonArray.length(); index++) {
                                String activetrackers = activetrackersJsonArray.optString(index);
                                ls.add(activetrackers);
                            }
                            item.setActivetrackers(ls);
                        }

                        JSONArray actiontrackersJsonArray = json.optJSONArray("actiontrackers");
                        if (actiontrackersJsonArray != null) {
                            List<String> ls = new ArrayList<>();
                            for (int index = 0; index < actiontrackersJsonArray.length(); index++) {
                                String actiontrackers = actiontrackersJsonArray.optString(index);
                                ls.add(actiontrackers);
                            }
                            item.setActiontrackers(ls);
                        }


                        // From here on the lists use an ArrayList local type, but the result
                        // matches the earlier loops: null when absent, empty when empty, elements
                        // converted to strings.
                        JSONArray effectiveclicktrackers = json.optJSONArray("effectiveclicktrackers");
                        if (effectiveclicktrackers != null) {
                            ArrayList<String> lst = new ArrayList<>();
                            for (int i = 0; i < effectiveclicktrackers.length(); i++) {
                                lst.add(effectiveclicktrackers.optString(i));
                            }
                            item.setEffectiveclicktrackers(lst);
                        }

                        JSONArray exitdetailtrackersJsonArray = json.optJSONArray("exitdetailtrackers");
                        if (exitdetailtrackersJsonArray != null) {
                            ArrayList<String> lst = new ArrayList<>();
                            for (int i = 0; i < exitdetailtrackersJsonArray.length(); i++) {
                                lst.add(exitdetailtrackersJsonArray.optString(i));
                            }
                            item.setExitdetailtrackers(lst);
                        }

                        JSONArray jumptrackersJsonArray = json.optJSONArray("jumptrackers");
                        if (jumptrackersJsonArray != null) {
                            ArrayList<String> lst = new ArrayList<>();
                            for (int i = 0; i < jumptrackersJsonArray.length(); i++) {
                                lst.add(jumptrackersJsonArray.optString(i));
                            }
                            item.setJumptrackers(lst);
                        }

                        JSONArray effectivejumptrackersJsonArray = json.optJSONArray("effectivejumptrackers");
                        if (effectivejumptrackersJsonArray != null) {
                            ArrayList<String> lst = new ArrayList<>();
                            for (int i = 0; i < effectivejumptrackersJsonArray.length(); i++) {
                                lst.add(effectivejumptrackersJsonArray.optString(i));
                            }
                            item.setEffectivejumptrackers(lst);
                        }

                        JSONArray finishplaytrackersJsonArray = json.optJSONArray("finishplaytrackers");
                        if (finishplaytrackersJsonArray != null) {
                            ArrayList<String> lst = new ArrayList<>();
                            for (int i = 0; i < finishplaytrackersJsonArray.length(); i++) {
                                lst.add(finishplaytrackersJsonArray.optString(i));
                            }
                            item.setFinishplaytrackers(lst);
                        }

                        // Last of the optional tracker lists. Each of the ten list keys is
                        // independent, so a missing one leaves only its own field null.
                        JSONArray errortrackersJsonArray = json.optJSONArray("errortrackers");
                        if (errortrackersJsonArray != null) {
                            ArrayList<String> lst = new ArrayList<>();
                            for (int i = 0; i < errortrackersJsonArray.length(); i++) {
                                lst.add(errortrackersJsonArray.optString(i));
                            }
                            item.setErrortrackers(lst);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        return null;
                    }
                    return item;
                }

                /**
                 * Writes the click target back to JSON. package_name, app_name, url, deeplink and
                 * action come first; each tracker list follows only when non-null. actionTip,
                 * dynamicDownload and downloadtrackers are not written, and a null string field is
                 * omitted by put.
                 */
                public static JSONObject toJson(Link jsonBean) {
                    if (jsonBean == null) {
                        return null;
                    }
                    JSONObject item = null;
                    try {
                        item = new JSONObject();
                        // Writing package_name back is what keeps a timestamp fallback stable: the
                        // next fromJson finds the key and does not generate a new value.
                        item.put("package_name", jsonBean.getPackageName());
                        item.put("app_name", jsonBean.getAppName());
                        item.put("url", jsonBean.getUrl());
                        item.put("deeplink", jsonBean.getDeeplink());
                        item.put("action", jsonBean.getAction());
                        // The tracker blocks below share one pattern: skip a null list, write an
                        // empty one as [], and copy the strings in order.
                        if (jsonBean.getClicktrackersMy() != null) {
                            JSONArray trackersMy = new JSONArray();
                            for (String s1 : jsonBean.getClicktrackersMy()) {
                                trackersMy.put(s1);
                            }
                            item.put("clicktrackers_my", trackersMy);
                        }

                        if (jsonBean.getClicktrackers() != null) {
                            JSONArray trackers = new JSONArray();
                            for (String s1 : jsonBean.getClicktrackers()) {
                                trackers.put(s1);
                            }
                            item.put("clicktrackers", trackers);
                        }

                        if (jsonBean.getActivetrackers() != null) {
                            JSONArray trackers = new JSONArray();
                            for (String s1 : jsonBean.getActivetrackers()) {
                                trackers.put(s1);
                            }
                            item.put("activetrackers", trackers);
                        }

                        if (jsonBean.getActiontrackers() != null) {
                            JSONArray trackers = new JSONArray();
                            for (String s1 : jsonBean.getActiontrackers()) {
                                trackers.put(s1);
                            }
                            item.put("actiontrackers", trackers);
                        }

                        if (jsonBean.getEffectiveclicktrackers() != null) {
                            JSONArray trackers = new JSONArray();
                            for (String s1 : jsonBean.getEffectiveclicktrackers()) {
                                trackers.put(s1);
                            }
                            item.put("effectiveclicktrackers", trackers);
                        }

                        if (jsonBean.getExitdetailtrackers() != null) {
                            JSONArray trackers = new JSONArray();
                            for (String s1 : jsonBean.getExitdetailtrackers()) {
                                trackers.put(s1);
                            }
                            item.put("exitdetailtrackers", trackers);
                        }

                        if (jsonBean.getJumptrackers() != null) {
                            JSONArray trackers = new JSONArray();
                            for (String s1 : jsonBean.getJumptrackers()) {
                                trackers.put(s1);
                            }
                            item.put("jumptrackers", trackers);
                        }

                        if (jsonBean.getEffectivejumptrackers() != null) {
                            JSONArray trackers = new JSONArray();
                            for (String s1 : jsonBean.getEffectivejumptrackers()) {
                                trackers.put(s1);
                            }
                            item.put("effectivejumptrackers", trackers);
                        }

                        if (jsonBean.getFinishplaytrackers() != null) {
                            JSONArray trackers = new JSONArray();
                            for (String s1 : jsonBean.getFinishplaytrackers()) {
                                trackers.put(s1);
                            }
                            item.put("finishplaytrackers", trackers);
                        }

                        if (jsonBean.getErrortrackers() != null) {
                            JSONArray trackers = new JSONArray();
                            for (String s1 : jsonBean.getErrortrackers()) {
                                trackers.put(s1);
                            }
                            item.put("errortrackers", trackers);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        return null;
                    }
                    return item;
                }

                public int getAction() {
                    return this.action;
                }

                public String getActionTip() {
                    return this.actionTip;
                }

                public List<String> getActiontrackers() {
                    return actiontrackers;
                }

                public List<String> getActivetrackers() {
                    return activetrackers;
                }

                public String getAppName() {
                    return this.appName;
                }

                public List<String> getClicktrackers() {
                    return clicktrackers;
                }

                public List<String> getClicktrackersMy() {
                    return this.clicktrackersMy;
                }

                public String getDeeplink() {
                    return this.deeplink;
                }

                public Downloadtrackers getDownloadtrackers() {
                    return this.downloadtrackers;
                }

                public int getDynamicDownload() {
                    return this.dynamicDownload;
                }

                public List<String> getEffectiveclicktrackers() {
                    return effectiveclicktrackers;
                }

                public List<String> getEffectivejumptrackers() {
                    return effectivejumptrackers;
                }

                public List<String> getErrortrackers() {
                    return errortrackers;
                }

                public List<String> getExitdetailtrackers() {
                    return exitdetailtrackers;
                }

                public List<String> getFinishplaytrackers() {
                    return finishplaytrackers;
                }

                public List<String> getJumptrackers() {
                    return jumptrackers;
                }

                public String getPackageName() {
                    return this.packageName;
                }

                public String getUrl() {
                    return this.url;
                }

                public void setAction(int action) {
                    this.action = action;
                }

                public void setActionTip(String actionTip) {
                    this.actionTip = actionTip;
                }

                public void setActiontrackers(List<String> actiontrackers) {
                    this.actiontrackers = actiontrackers;
                }

                public void setActivetrackers(List<String> activetrackers) {
                    this.activetrackers = activetrackers;
                }

                public void setAppName(String appName) {
                    this.appName = appName;
                }

                public void setClicktrackers(List<String> clicktrackers) {
                    this.clicktrackers = clicktrackers;
                }

                public void setClicktrackersMy(List<String> clicktrackersMy) {
                    this.clicktrackersMy = clicktrackersMy;
                }

                public void setDeeplink(String deeplink) {
                    this.deeplink = deeplink;
                }

                public void setDownloadtrackers(Downloadtrackers downloadtrackers) {
                    this.downloadtrackers = downloadtrackers;
                }

                public void setDynamicDownload(int dynamicDownload) {
                    this.dynamicDownload = dynamicDownload;
                }

                public void setEffectiveclicktrackers(List<String> effectiveclicktrackers) {
                    this.effectiveclicktrackers = effectiveclicktrackers;
                }

                public void setEffectivejumptrackers(List<String> effectivejumptrackers) {
                    this.effectivejumptrackers = effectivejumptrackers;
                }

                public void setErrortrackers(List<String> errortrackers) {
                    this.errortrackers = errortrackers;
                }

                public void setExitdetailtrackers(List<String> exitdetailtrackers) {
                    this.exitdetailtrackers = exitdetailtrackers;
                }

                public void setFinishplaytrackers(List<String> finishplaytrackers) {
                    this.finishplaytrackers = finishplaytrackers;
                }

                public void setJumptrackers(List<String> jumptrackers) {
                    this.jumptrackers = jumptrackers;
                }

                public void setPackageName(String packageName) {
                    this.packageName = packageName;
                }

                public void setUrl(String url) {
                    this.url = url;
                }

                /**
                 * Four tracker URL lists for the download and install stages. They are only
                 * parsed, since there is no toJson, and each stays null when its key is missing.
                 */
                public static class Downloadtrackers implements Serializable {

                    private List<String> startdownload;
                    private List<String> finishdownload;
                    private List<String> startinstall;
                    private List<String> finishinstall;

                    public static Downloadtrackers fromJson(JSONObject json) {
                        if (json == null) {
                            return null;
                        }
                        Downloadtrackers item = null;
                        try {
                            item = new Downloadtrackers();
                            // The keys are read in a different order from the field declarations,
                            // which is harmless because each array fills its own field.
                            JSONArray startdownloadJsonArray = json.optJSONArray("startdownload");
                            if (startdownloadJsonArray != null) {
                                List<String> ls = new ArrayList<>();
                                for (int index = 0; index < startdownloadJsonArray.length(); index++) {
                                    String startdownload = startdownloadJsonArray.optString(index);
                                    ls.add(startdownload);
                                }
                                item.setStartdownload(ls);
                            }

                            JSONArray startinstallJsonArray = json.optJSONArray("startinstall");
                            if (startinstallJsonArray != null) {
                                List<String> ls = new ArrayList<>();
                                for (int index = 0; index < startinstallJsonArray.length(); index++) {
                                    String startinstall = startinstallJsonArray.optString(index);
                                    ls.add(startinstall);
                                }
                                item.setStartinstall(ls);
                            }

                            JSONArray finishinstallJsonArray = json.optJSONArray("finishinstall");
                            if (finishinstallJsonArray != null) {
                                List<String> ls = new ArrayList<>();
                                for (int index = 0; index < finishinstallJsonArray.length(); index++) {
                                    String finishinstall = finishinstallJsonArray.optString(index);
                                    ls.add(finishinstall);
                                }
                                item.setFinishinstall(ls);
                            }

                            JSONArray finishdownloadJsonArray = json.optJSONArray("finishdownload");
                            if (finishdownloadJsonArray != null) {
                                List<String> ls = new ArrayList<>();
                                for (int index = 0; index < finishdownloadJsonArray.length(); index++) {
                                    String finishdownload = finishdownloadJsonArray.optString(index);
                                    ls.add(finishdownload);
                                }
                                item.setFinishdownload(ls);
                            }

                        } catch (Exception e) {
                            // Prints and returns null, so Link keeps a null downloadtrackers
                            // rather than a partly filled one.
                            e.printStackTrace();
                            return null;
                        }
                        return item;
                    }

                    public List<String> getFinishdownload() {
                        return this.finishdownload;
                    }

                    public List<String> getFinishinstall() {
                        return this.finishinstall;
                    }

                    public List<String> getStartdownload() {
                        return this.startdownload;
                    }

                    public List<String> getStartinstall() {
                        return this.startinstall;
                    }

                    public void setFinishdownload(List<String> finishdownload) {
                        this.finishdownload = finishdownload;
                    }

                    public void setFinishinstall(List<String> finishinstall) {
                        this.finishinstall = finishinstall;
                    }

                    public void setStartdownload(List<String> startdownload) {
                        this.startdownload = startdownload;
                    }

                    public void setStartinstall(List<String> startinstall) {
                        this.startinstall = startinstall;
                    }

                }
            }

            /**
             * One creative element: text, up to four image slots, icon and ending frames, video,
             * HTML and app-store style data. fromJson reads every field; toJson writes all of them
             * except the three jump fields.
             */
            public static class Assets implements Serializable {
                private String desp;
                /**
                 * 0 in a new object, but fromJson uses 2 when "pic_loc_opt" is missing.
                 */
                private int picLocOpt;
                private String data;
                /**
                 * Stored as a double read with optDouble, so a fractional value such as 15.5 keeps
                 * its fraction.
                 */
                private double duration;
                private int id;
                private Img img;
                private Img img2;
                private Img img3;
                private Img img4;
                private String videoUrl;
                private int creativeType;

                private int required;
                private String title;
                private String ctatext;


                private int clickPosition;
                private String jumpDeepLink;
                private String jumPackage;
                private String jumpTitle;

                private String logoUrl;

                private String htmlStr;
                private String wechat;

                /**
                 * expTimeout and expSt are longs defaulting to 0, both read from and written back
                 * to JSON under "exp_timeout" and "exp_st".
                 */
                private long expTimeout;
                private long expSt;
                /**
                 * 应用相关
                 */
                private double star;
                /**
                 * Zero when "comment_num" is missing, since optInt is called without a fallback.
                 */
                private int commentNum;

                private Img icon;  //应用图标
                private Img ending; //尾帧


                /**
                 * Parses one asset. On any exception it prints and returns null, which Admnative
                 * stores as a null entry in its asset list.
                 */
                public static Assets fromJson(JSONObject json) {
                    if (json == null) {
                        return null;
                    }
                    Assets item = null;
                    try {
                        item = new Assets();
                        item.setId(json.optInt("id"));
                        item.setRequired(json.optInt("required"));
                        // creative_type is 0 when missing; the value is stored as given, with no
                        // range check.
                        item.setCreativeType(json.optInt("creative_type"));
                        item.setHtmlStr(json.optString("html_str"));
                        item.setTitle(json.optString("title"));
                        // Each image slot is parsed independently and is null when its key is
                        // missing or not an object, so any combination of the four may be present.
                        item.setImg(Img.fromJson(json.optJSONObject("img")));
                        item.setImg2(Img.fromJson(json.optJSONObject("img2")));
                        item.setImg3(Img.fromJson(json.optJSONObject("img3")));
                        item.setImg4(Img.fromJson(json.optJSONObject("img4")));
                        item.setLogoUrl(json.optString("logo_url"));
                        // star falls back to 0.0 and keeps fractional values, for example 4.5.
                        item.setStar(json.optDouble("star", 0.0));
                        item.setCommentNum(json.optInt("comment_num"));
                        item.setVideoUrl(json.optString("video_url"));
                        item.setDuration(json.optDouble("duration", 0.0));
                        item.setData(json.optString("data"));
                        item.setClickPosition(json.optInt("click_position"));
                        item.setExpSt(json.optLong("exp_st", 0));
                        item.setExpTimeout(json.optLong("exp_timeout", 0));
                        // The fallback of 2 is why a parsed asset and a new Assets object differ
                        // in picLocOpt.
                        item.setPicLocOpt(json.optInt("pic_loc_opt", 2));
                        item.setDesp(json.optString("desp"));
                        item.setWechat(json.optString("wechat"));
                        item.setCtatext(json.optString("ctatext"));
                        // ending and icon use the same Img parser as the image slots, so they
                        // follow the same null rules.
                        item.setEnding(Img.fromJson(json.optJSONObject("ending")));
                        item.setIcon(Img.fromJson(json.optJSONObject("icon")));
                        // The three jump fields are read last with optString, so they are empty
                        // strings when absent. toJson does not write them, so they are lost after
                        // a round trip.
                        item.setJumPackage(json.optString("jump_package"));
                        item.setJumpTitle(json.optString("jump_title"));
                        item.setJumpDeepLink(json.optString("jump_deeplink"));
                    } catch (Exception e) {
                        e.printStackTrace();
                        return null;
                    }
                    return item;
                }

                /**
                 * Writes an asset back using the keys fromJson reads. A null Img slot returns null
                 * from Img.toJson and the key is omitted; a null string set through a setter is
                 * omitted too. Any exception discards the whole asset.
                 */
                public static JSONObject toJson(Assets assets) {
                    if (assets == null) {
                        return null;
                    }
                    JSONObject item = null;
                    try {
                        item = new JSONObject();
                        item.put("id", assets.getId());
                        item.put("required", assets.getRequired());
                        item.put("creative_type", assets.getCreativeType());
                        item.put("html_str", assets.getHtmlStr());
                        item.put("title", assets.getTitle());
                        item.put("img", Img.toJson(assets.getImg()));
                        item.put("img2", Img.toJson(assets.getImg2()));
                        item.put("img3", Img.toJson(assets.getImg3()));
                        item.put("img4", Img.toJson(assets.getImg4()));
                        item.put("logo_url", assets.getLogoUrl());
                        // put with a double throws for NaN or an infinity, so a star or duration
                        // holding such a value makes the catch return null for the entire asset.
                        item.put("star", assets.getStar());
                        item.put("comment_num", assets.getCommentNum());
                        item.put("video_url", assets.getVideoUrl());
                        item.put("duration", assets.getDuration());
                        item.put("data", assets.getData());
                        item.put("click_position", assets.getClickPosition());
                        item.put("exp_st", assets.getExpSt());
                        item.put("exp_timeout", assets.getExpTimeout());
                        item.put("pic_loc_opt", assets.getPicLocOpt());
                        item.put("desp", assets.getDesp());
                        item.put("wechat", assets.getWechat());
                        item.put("ctatext", assets.getCtatext());
                        // ending and icon are written last; as with the image slots, a null image
                        // means the key is left out.
                        item.put("ending", Img.toJson(assets.getEnding()));
                        item.put("icon", Img.toJson(assets.getIcon()));
                    } catch (Exception e) {
                        e.printStackTrace();
                        return null;
                    }
                    return item;
                }

                public int getClickPosition() {
                    return clickPosition;
                }

                public int getCommentNum() {
                    return commentNum;
                }

                public int getCreativeType() {
                    return creativeType;
                }

                public String getCtatext() {
                    return ctatext;
                }

                public String getData() {
                    return data;
                }

                public String getDesp() {
                    return desp;
                }

                public double getDuration() {
                    return duration;
                }

                /**
                 * Returns the stored Img itself, so changes to it also change this asset.
                 */
                public Img getEnding() {
                    return ending;
                }

                public long getExpSt() {
                    return expSt;
                }

                public long getExpTimeout() {
                    return expTimeout;
                }

                public String getHtmlStr() {
                    return htmlStr;
                }

                public Img getIcon() {
                    return icon;
                }

                public int getId() {
                    return this.id;
                }

                public Img getImg() {
                    return this.img;
                }

                public Img getImg2() {
                    return img2;
                }

                public Img getImg3() {
                    return img3;
                }

                public Img getImg4() {
                    return img4;
                }

                public String getJumPackage() {
                    return jumPackage;
                }

                public String getJumpDeepLink() {
                    return jumpDeepLink;
                }

                public String getJumpTitle() {
                    return jumpTitle;
                }

                public String getLogoUrl() {
                    return logoUrl;
                }

                public int getPicLocOpt() {
                    return picLocOpt;
                }

                public int getRequired() {
                    return this.required;
                }

                public double getStar() {
                    return star;
                }

                public String getTitle() {
                    return this.title;
                }

                public String getVideoUrl() {
                    return this.videoUrl;
                }

                public String getWechat() {
                    return wechat;
                }

                public void setClickPosition(int clickPosition) {
                    this.clickPosition = clickPosition;
                }

                public void setCommentNum(int commentNum) {
                    this.commentNum = commentNum;
                }

                public void setCreativeType(int creativeType) {
                    this.creativeType = creativeType;
                }

                public void setCtatext(String ctatext) {
                    this.ctatext = ctatext;
                }

                public void setData(String data) {
                    this.data = data;
                }

                public void setDesp(String desp) {
                    this.desp = desp;
                }

                public void setDuration(double duration) {
                    this.duration = duration;
                }

                public void setEnding(Img ending) {
                    this.ending = ending;
                }

                public void setExpSt(long expSt) {
                    this.expSt = expSt;
                }

                public void setExpTimeout(long expTimeout) {
                    this.expTimeout = expTimeout;
                }

                public void setHtmlStr(String htmlStr) {
                    this.htmlStr = htmlStr;
                }

                public void setIcon(Img icon) {
                    this.icon = icon;
                }

                public void setId(int id) {
                    this.id = id;
                }

                public void setImg(Img img) {
                    this.img = img;
                }

                public void setImg2(Img img2) {
                    this.img2 = img2;
                }

                public void setImg3(Img img3) {
                    this.img3 = img3;
                }

                public void setImg4(Img img4) {
                    this.img4 = img4;
                }

                public void setJumPackage(String jumPackage) {
                    this.jumPackage = jumPackage;
                }

                public void setJumpDeepLink(String jumpDeepLink) {
                    this.jumpDeepLink = jumpDeepLink;
                }

                public void setJumpTitle(String jumpTitle) {
                    this.jumpTitle = jumpTitle;
                }

                public void setLogoUrl(String logoUrl) {
                    this.logoUrl = logoUrl;
                }

                public void setPicLocOpt(int picLocOpt) {
                    this.picLocOpt = picLocOpt;
                }

                public void setRequired(int required) {
                    this.required = required;
                }

                public void setStar(double star) {
                    this.star = star;
                }

                public void setTitle(String title) {
                    this.title = title;
                }

                public void setVideoUrl(String videoUrl) {
                    this.videoUrl = videoUrl;
                }

                public void setWechat(String wechat) {
                    this.wechat = wechat;
                }

                /**
                 * Image reference with url, height h and width w. Both directions read and write
                 * exactly these three keys.
                 */
                public static class Img implements Serializable {

                    private int h;
                    private int w;
                    private String url;

                    /**
                     * h and w fall back to 0 and url to the empty string when their keys are
                     * missing, so a parsed Img never has a null url. On an exception it prints and
                     * returns null.
                     */
                    public static Img fromJson(JSONObject json) {
                        if (json == null) {
                            return null;
                        }
                        Img item = null;
                        try {
                            item = new Img();
                            item.setUrl(json.optString("url"));
                            item.setH(json.optInt("h"));
                            item.setW(json.optInt("w"));
                        } catch (Exception e) {
                            e.printStackTrace();
                            return null;
                        }
                        return item;
                    }

                    /**
                     * Writes the three image keys. url is omitted only when it was set to null
                     * through setUrl, since fromJson never leaves it null.
                     */
                    public static JSONObject toJson(Img img) {
                        if (img == null) {
                            return null;
                        }
                        JSONObject item = null;
                        try {
                            item = new JSONObject();
                            item.put("url", img.getUrl());
                            item.put("h", img.getH());
                            item.put("w", img.getW());
                        } catch (Exception e) {
                            e.printStackTrace();
                            return null;
                        }
                        return item;
                    }

                    public int getH() {
                        return this.h;
                    }

                    public String getUrl() {
                        return this.url;
                    }

                    public int getW() {
                        return this.w;
                    }

                    /**
                     * No validation is applied, so negative or zero sizes pass through unchanged.
                     */
                    public void setH(int h) {
                        this.h = h;
                    }

                    public void setUrl(String url) {
                        this.url = url;
                    }

                    public void setW(int w) {
                        this.w = w;
                    }

                }
            }
        }
    }
}
