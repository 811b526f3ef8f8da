/*
 * Converts between JSON text and the SDK's entity objects in both directions using org.json. The
 * string-taking parse methods build a JSONObject, fill the shared response header (code, msg,
 * status, rid, ename, m) through readReturnData, then copy payload fields with opt* defaults, so a
 * missing or mistyped key gives a default instead of an exception. In those methods any parse
 * failure is printed and becomes null. The toJson methods go the other way, with writeReturnData
 * mirroring readReturnData, so init data and user info can be written out and read back. No method
 * keeps state between calls.
 */
package com.callevex.fast.sdk.utils;

import android.text.TextUtils;

import com.callevex.fast.sdk.entity.FastBaseReceiveAwardTimeData;
import com.callevex.fast.sdk.entity.FastInitData;
import com.callevex.fast.sdk.entity.FastLogin;
import com.callevex.fast.sdk.entity.FastReturnData;
import com.callevex.fast.sdk.entity.FastSdkUserInfoData;
import com.callevex.fast.sdk.entity.FastTimeData;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every member is static; the class holds no fields and each call works only on its arguments.
 */
public class FastJsonUtils {


    /**
     * Copies the common response header into any FastReturnData subtype; parseInitData, parseLogin
     * and parseAwardTime all call it before reading their payload. An empty object ({}) returns at
     * once and leaves every field of data untouched, so the entity keeps its own defaults rather
     * than the ones below. Otherwise each missing key falls back separately: for example
     * {"code":200} gives code 200, msg "", status "", rid "", ename "" and m -1.
     */
    public static void readReturnData(JSONObject jsonObject, FastReturnData data) {
        if (jsonObject.length() <= 0) {
            return;
        }
        int code = jsonObject.optInt("code", 0);
        String msg = jsonObject.optString("msg", "");
        String status = jsonObject.optString("status", "");
        String rid = jsonObject.optString("rid", "");
        String ename = jsonObject.optString("ename", "");
        int m = jsonObject.optInt("m", -1);
        data.code = code;
        data.msg = msg;
        data.status = status;
        data.rid = rid;
        data.ename = ename;
        data.m = m;
    }


    /**
     * Returns null for null or empty input, and also for text that is not a JSON object, because
     * the JSONObject constructor throws and the catch below swallows it. For any valid object it
     * returns a FastInitData, even when every key is missing.
     */
    public static final FastInitData parseInitData(String jsonStr) {
        if (TextUtils.isEmpty(jsonStr)) {
            return null;
        }
        try {
            FastInitData initData = new FastInitData();
            JSONObject jsonObject = new JSONObject(jsonStr);
            readReturnData(jsonObject, initData);
            // login, firstOks, upgrade and fu fall back to 0 when absent or not numeric, and base
            // falls back to "".
            int login = jsonObject.optInt("login", 0);
            int firstOks = jsonObject.optInt("firstOks", 0);
            int upgrade = jsonObject.optInt("upgrade", 0);
            int fu = jsonObject.optInt("fu", 0);
            String base = jsonObject.optString("base", "");
            // Defaults to -1 rather than 0, so a missing key and an explicit 0 give different
            // values.
            long minExchangeGold = jsonObject.optLong("minExchangeGold", -1);

            // Entries that read as empty strings are dropped, so gas never holds "". When the key
            // is absent or is not an array, gas is an empty list, not null.
            JSONArray jsonArray = jsonObject.optJSONArray("gas");
            ArrayList<String> gas = new ArrayList<>();
            if (jsonArray != null) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    String value = jsonArray.optString(i);
                    if (!TextUtils.isEmpty(value)) {
                        gas.add(value);
                    }
                }
            }
            // Only object entries become banners and anything else is skipped, so a banner's list
            // position can differ from its array index. type is kept as a string and defaults to
            // "-1".
            JSONArray bbs = jsonObject.optJSONArray("bs");
            ArrayList<FastInitData.HomeBanner> banners = new ArrayList<>();
            if (bbs != null) {
                for (int i = 0; i < bbs.length(); i++) {
                    JSONObject jsObject = bbs.optJSONObject(i);
                    if (jsObject != null) {
                        String title = jsObject.optString("title", "");
                        String img = jsObject.optString("img", "");
                        String linkUrl = jsObject.optString("linkUrl", "");
                        String type = jsObject.optString("type", "-1");
                        FastInitData.HomeBanner b = new FastInitData.HomeBanner();
                        b.img = img;
                        b.title = title;
                        b.linkUrl = linkUrl;
                        b.type = type;
                        banners.add(b);
                    }
                }
            }
            initData.login = login;
            initData.upgrade = upgrade;
            initData.fu = fu;
            initData.base = base;
            initData.firstOks = firstOks;
            initData.minExchangeGold = minExchangeGold;
            initData.gas = gas;
            initData.bs = banners;

            // pubApp is always assigned a new PubApp, so callers never get null here. When the key
            // is missing, its fields keep the PubApp class defaults, not the defaults read below.
            FastInitData.PubApp pubApp = new FastInitData.PubApp();
            JSONObject pubAppJson = jsonObject.optJSONObject("pubApp");
            if (pubAppJson != null) {
                String privacyLink = pubAppJson.optString("privacyLink", "");
                String userAgreementLink = pubAppJson.optString("userAgreementLink", "");
                String offerLink = pubAppJson.optString("offerLink", "");
                String shopLink = pubAppJson.optString("shopLink", "");
                String inviteLink = pubAppJson.optString("inviteLink", "");
                String mineLink = pubAppJson.optString("mineLink", "");
                String wallLink = pubAppJson.optString("wallLink", "");
                String shareLinks = pubAppJson.optString("shareLinks", "");
                String goldCoinRecordLinks = pubAppJson.optString("goldCoinRecordLinks", "");
                String googleAuthClientId = pubAppJson.optString("googleAuthClientId", "");
                String afDevKey = pubAppJson.optString("afDevKey", "");
                String afTempId = pubAppJson.optString("afTempId", "");
                String fbState = pubAppJson.optString("fbState", "");
                String adjoeKey = pubAppJson.optString("adjoeKey", "");
                String ironsourceKey = pubAppJson.optString("ironsourceKey", "");
                String tapjoyKey = pubAppJson.optString("tapjoyKey", "");
                String tapjoyName = pubAppJson.optString("tapjoyName", "");
                String oksKey = pubAppJson.optString("oksKey", "");
                String oksAdId = pubAppJson.optString("oksAdId", "");
                String okGsAdid = pubAppJson.optString("okGsAdid", "");
                // These two flags stay strings, with "0" when absent, and sdkColor below defaults
                // to the colour string "#FFF4F2"; every other entry defaults to "".
                String wallInitStats = pubAppJson.optString("wallInitStats", "0");
                String enableTGW = pubAppJson.optString("enableTGW", "0");
                String tgwJsUrl = pubAppJson.optString("tgwJsUrl", "");
                String tgwallSort = pubAppJson.optString("tgwallSort", "");
                String tapjoyVideoName = pubAppJson.optString("tapjoyVideoName", "");
                String bitLabsToken = pubAppJson.optString("bitLabsToken", "");
                String twitterClientId = pubAppJson.optString("twitterClientId", "");
                String telegramToken = pubAppJson.optString("telegramToken", "");
                String tiktokClientId = pubAppJson.optString("tiktokClientId", "");
                String tiktokClientSecret = pubAppJson.optString("tiktokClientSecret", "");
                String twitterLoginTitle = pubAppJson.optString("twitterLoginTitle", "");
                String telegramLoginTitle = pubAppJson.optString("telegramLoginTitle", "");
                String tikTokLoginTitle = pubAppJson.optString("tikTokLoginTitle", "");
                String sdkColor = pubAppJson.optString("sdkColor", "#FFF4F2");
                pubApp.privacyLink = privacyLink;
                pubApp.userAgreementLink = userAgreementLink;
                pubApp.offerLink = offerLink;
                pubApp.shopLink = shopLink;
                pubApp.inviteLink = inviteLink;
                pubApp.mineLink = mineLink;
                pubApp.wallLink = wallLink;
                pubApp.shareLinks = shareLinks;
                pubApp.goldCoinRecordLinks = goldCoinRecordLinks;
                pubApp.googleAuthClientId = googleAuthClientId;
                pubApp.afDevKey = afDevKey;
                pubApp.afTempId = afTempId;
                pubApp.fbState = fbState;
                pubApp.adjoeKey = adjoeKey;
                pubApp.ironsourceKey = ironsourceKey;
                pubApp.tapjoyKey = tapjoyKey;
                pubApp.tapjoyName = tapjoyName;
                pubApp.oksKey = oksKey;
                pubApp.oksAdId = oksAdId;
                pubApp.okGsAdid = okGsAdid;
                pubApp.wallInitStats = wallInitStats;
                pubApp.enableTGW = enableTGW;
                pubApp.tgwJsUrl = tgwJsUrl;
                pubApp.tgwallSort = tgwallSort;
                pubApp.tapjoyVideoName = tapjoyVideoName;
                pubApp.bitLabsToken = bitLabsToken;
                pubApp.twitterClientId = twitterClientId;
                pubApp.telegramToken = telegramToken;
                pubApp.tiktokClientId = tiktokClientId;
                pubApp.tiktokClientSecret = tiktokClientSecret;
                pubApp.twitterLoginTitle = twitterLoginTitle;
                pubApp.telegramLoginTitle = telegramLoginTitle;
                pubApp.tikTokLoginTitle = tikTokLoginTitle;
                pubApp.sdkColor = sdkColor;
                // Unlike gas, guidePages keeps empty strings. The null check sits in the loop
                // condition, so a missing or non-array value leaves an empty list.
                JSONArray guidePages = pubAppJson.optJSONArray("guidePages");
                pubApp.guidePages = new ArrayList<>();
                for (int i = 0; guidePages != null && i < guidePages.length(); i++) {
                    pubApp.guidePages.add(guidePages.optString(i));
                }
            }
            initData.pubApp = pubApp;

            return initData;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Returns null for empty input, malformed JSON, or a response with no "data" object. In that
     * last case the header already read is thrown away, so a header-only error response gives the
     * caller null and no code or msg.
     */
    public static FastLogin parseLogin(String jsonStr) {
        if (TextUtils.isEmpty(jsonStr)) {
            return null;
        }
        try {
            FastLogin fastLogin = new FastLogin();
            JSONObject jsonObject = new JSONObject(jsonStr);
            readReturnData(jsonObject, fastLogin);
            JSONObject dataObj = jsonObject.optJSONObject("data");
            if (dataObj == null) {
                return null;
            }
            fastLogin.data = readUserInfo(dataObj);
            return fastLogin;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;

    }


    /**
     * Reads a bare user object, with no header, filling strings with "" and numbers with 0 when
     * absent. It catches nothing, and calling it with null throws, so callers pass a non-null
     * object, as parseLogin and parseUserInfo do.
     */
    public static FastSdkUserInfoData readUserInfo(JSONObject dataJson) {
        String uid = dataJson.optString("uid", "");
        String name = dataJson.optString("name", "");
        String id = dataJson.optString("id", "");
        String email = dataJson.optString("email", "");
        String puid = dataJson.optString("puid", "");
        String avatar = dataJson.optString("avatar", "");
        String locale = dataJson.optString("locale", "");
        // balance, expend, newUserRate and minExchange stay strings exactly as sent, so no numeric
        // rounding happens here; total and lastExchangeTime are read as longs.
        String balance = dataJson.optString("balance", "");

        String expend = dataJson.optString("expend", "");
        long total = dataJson.optLong("total", 0);

        long lastExchangeTime = dataJson.optLong("lastExchangeTime", 0);
        int gender = dataJson.optInt("gender", 0);
        // newUser and media are read as ints, matching toJson(FastSdkUserInfoData), which writes
        // them as 1 or 0. A trip through toJson and parseUserInfo therefore keeps them.
        int newUser = dataJson.optInt("newUser", 0);
        int media = dataJson.optInt("media", 0);
        int newUserReward = dataJson.optInt("newUserReward", 0);
        int isMessage = dataJson.optInt("isMessage", 0);
        int novelAbType = dataJson.optInt("novelAbType", 0);
        String newUserRate = dataJson.optString("newUserRate", "");
        String minExchange = dataJson.optString("minExchange", "");
        String symbol = dataJson.optString("symbol", "");
        int preferStatus = dataJson.optInt("preferStatus", 0);
        int cks = dataJson.optInt("cks", 0);
        int playIntegrityState = dataJson.optInt("playIntegrityState", 0);
        String pubAppId = dataJson.optString("pubAppId", "");
        String createTime = dataJson.optString("createTime", "");
        String region = dataJson.optString("region", "");
        String emMedSource = dataJson.optString("emMedSource", "");
        String agency = dataJson.optString("agency", "");
        String campaign = dataJson.optString("campaign", "");

        FastSdkUserInfoData data = new FastSdkUserInfoData();
        data.setUid(uid);
        data.setName(name);
        data.setId(id);
        data.setEmail(email);
        data.setPuid(puid);
        data.setAvatar(avatar);
        data.setLocale(locale);
        data.setBalance(balance);
        data.setExpend(expend);
        data.setTotal(total);
        data.setLastExchangeTime(lastExchangeTime);
        data.setGender(gender);
        data.setNewUser(newUser);
        data.setMedia(media);
        data.setNewUserReward(newUserReward);
        data.setIsMessage(isMessage);
        data.setNewUserRate(newUserRate);
        data.setMinExchange(minExchange);
        data.setSymbol(symbol);
        data.setNovelAbType(novelAbType);
        data.setPreferStatus(preferStatus);
        data.setCks(cks);
        data.setPubAppId(pubAppId);
        data.setCreateTime(createTime);
        data.setRegion(region);
        data.setEmMedSource(emMedSource);
        data.setAgency(agency);
        data.setCampaign(campaign);
        data.setPlayIntegrityState(playIntegrityState);
        return data;
    }

    /**
     * Takes the bare user object, not the wrapped form parseLogin reads. It is the reader for
     * toJson output.
     */
    public static FastSdkUserInfoData parseUserInfo(String jsonStr) {
        if (TextUtils.isEmpty(jsonStr)) {
            return null;
        }
        try {
            return readUserInfo(new JSONObject(jsonStr));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Writes init data in the key layout parseInitData reads, so the string can be stored and
     * parsed back. It returns "" on any failure, including a null data, whose NullPointerException
     * is caught below.
     */
    public static String toJson(FastInitData data) {
        JSONObject jsonObj = new JSONObject();
        try {
            writeReturnData(data, jsonObj);
            jsonObj.put("login", data.login);
            jsonObj.put("firstOks", data.firstOks);
            jsonObj.put("upgrade", data.upgrade);
            jsonObj.put("fu", data.fu);
            jsonObj.put("base", data.base);
            jsonObj.put("minExchangeGold", data.minExchangeGold);
            JSONArray jsonArray = new JSONArray();
            // The null list is replaced on the passed-in object itself, so calling toJson changes
            // data.gas, and data.bs below, from null to an empty list.
            if (data.gas == null) {
                data.gas = new ArrayList<>();
            }
            for (int i = 0; i < data.gas.size(); i++) {
                jsonArray.put(data.gas.get(i));
            }
            jsonObj.put("gas", jsonArray);

            JSONArray bbsArray = new JSONArray();
            if (data.bs == null) {
                data.bs = new ArrayList<>();
            }
            for (int i = 0; i < data.bs.size(); i++) {
                FastInitData.HomeBanner b = data.bs.get(i);
                JSONObject bObj = new JSONObject();
                bObj.put("title", b.title);
                bObj.put("img", b.img);
                bObj.put("linkUrl", b.linkUrl);
                bObj.put("type", b.type);
                bbsArray.put(bObj);
            }
            jsonObj.put("bs", bbsArray);

            // A null pubApp still writes "pubApp":{}. Because the object is present, parseInitData
            // then reads its defaults: links "", wallInitStats "0", sdkColor "#FFF4F2" and an
            // empty guidePages.
            JSONObject pubAppObj = new JSONObject();
            FastInitData.PubApp pubApp = data.pubApp;
            if (pubApp != null) {
                // On Android's org.json, put with a null value removes the key, so null string
                // fields are left out and come back as the parser's defaults.
                pubAppObj.put("privacyLink", pubApp.privacyLink);
                pubAppObj.put("userAgreementLink", pubApp.userAgreementLink);
                pubAppObj.put("offerLink", pubApp.offerLink);
                pubAppObj.put("shopLink", pubApp.shopLink);
                pubAppObj.put("inviteLink", pubApp.inviteLink);
                pubAppObj.put("mineLink", pubApp.mineLink);
                pubAppObj.put("wallLink", pubApp.wallLink);
                pubAppObj.put("shareLinks", pubApp.shareLinks);
                pubAppObj.put("goldCoinRecordLinks", pubApp.goldCoinRecordLinks);
                pubAppObj.put("googleAuthClientId", pubApp.googleAuthClientId);
                pubAppObj.put("afTempId", pubApp.afTempId);
                pubAppObj.put("afDevKey", pubApp.afDevKey);
                pubAppObj.put("fbState", pubApp.fbState);
                pubAppObj.put("adjoeKey", pubApp.adjoeKey);
                pubAppObj.put("ironsourceKey", pubApp.ironsourceKey);
                pubAppObj.put("tapjoyKey", pubApp.tapjoyKey);
                pubAppObj.put("tapjoyName", pubApp.tapjoyName);
                pubAppObj.put("oksKey", pubApp.oksKey);
                pubAppObj.put("oksAdId", pubApp.oksAdId);
                pubAppObj.put("okGsAdid", pubApp.okGsAdid);
                pubAppObj.put("bitLabsToken", pubApp.bitLabsToken);
                pubAppObj.put("wallInitStats", pubApp.wallInitStats);
                pubAppObj.put("enableTGW", pubApp.enableTGW);
                pubAppObj.put("tgwJsUrl", pubApp.tgwJsUrl);
                pubAppObj.put("tgwallSort", pubApp.tgwallSort);
                pubAppObj.put("tapjoyVideoName", pubApp.tapjoyVideoName);
                pubAppObj.put("twitterClientId", pubApp.twitterClientId);
                pubAppObj.put("telegramToken", pubApp.telegramToken);
                pubAppObj.put("tiktokClientId", pubApp.tiktokClientId);
                pubAppObj.put("tiktokClientSecret", pubApp.tiktokClientSecret);
                pubAppObj.put("twitterLoginTitle", pubApp.twitterLoginTitle);
                pubAppObj.put("telegramLoginTitle", pubApp.telegramLoginTitle);
                pubAppObj.put("tikTokLoginTitle", pubApp.tikTokLoginTitle);
                pubAppObj.put("sdkColor", pubApp.sdkColor);
                // guidePages is written as a JSON array so parseInitData reads it back into a list
                // in the same order.
                pubAppObj.put("guidePages", new JSONArray(pubApp.guidePages));
            }
            jsonObj.put("pubApp", pubAppObj);
            return jsonObj.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Writes the same six header keys that readReturnData reads, so header fields round-trip.
     * JSONException is passed to the caller; toJson(FastInitData) catches it.
     */
    public static void writeReturnData(FastReturnData data, JSONObject jsonObj) throws JSONException {
        jsonObj.put("code", data.code);
        jsonObj.put("msg", data.msg);
        jsonObj.put("status", data.status);
        jsonObj.put("rid", data.rid);
        jsonObj.put("ename", data.ename);
        jsonObj.put("m", data.m);
    }

    /**
     * Writes the flat user object that parseUserInfo and readUserInfo read, with no header. A null
     * data or a failing put is printed and gives "".
     */
    public static String toJson(FastSdkUserInfoData data) {
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("uid", data.getUid());
            jsonObj.put("name", data.getName());
            jsonObj.put("id", data.getId());
            jsonObj.put("email", data.getEmail());
            jsonObj.put("puid", data.getPuid());
            jsonObj.put("avatar", data.getAvatar());
            jsonObj.put("gender", data.getGender());
            jsonObj.put("locale", data.getLocale());
            jsonObj.put("balance", data.getBalance());
            jsonObj.put("expend", data.getExpend());
            jsonObj.put("total", data.getTotal());
            // getNewUser and getMedia return booleans, so they are turned into 1 or 0 to fit the
            // int fields readUserInfo expects.
            jsonObj.put("newUser", data.getNewUser() ? 1 : 0);
            jsonObj.put("media", data.getMedia() ? 1 : 0);
            jsonObj.put("newUserReward", data.getNewUserReward());
            jsonObj.put("newUserRate", data.getNewUserRate());
            jsonObj.put("minExchange", data.getMinExchange());
            jsonObj.put("symbol", data.getSymbol());
            jsonObj.put("lastExchangeTime", data.getLastExchangeTime());
            jsonObj.put("isMessage", data.getIsMessage());
            jsonObj.put("novelAbType", data.getNovelAbType());
            jsonObj.put("preferStatus", data.getPreferStatus());
            jsonObj.put("cks", data.getCks());
            jsonObj.put("playIntegrityState", data.getPlayIntegrityState());
            jsonObj.put("pubAppId", data.getPubAppId());
            jsonObj.put("createTime", data.getCreateTime());
            jsonObj.put("region", data.getRegion());
            jsonObj.put("emMedSource", data.getEmMedSource());
            jsonObj.put("agency", data.getAgency());
            jsonObj.put("campaign", data.getCampaign());
            return jsonObj.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Follows the same steps as parseLogin: header through readReturnData, then the nested "data"
     * object, and null if that object is missing. offerNum defaults to -1 and fistReward to 0,
     * while the gold amounts, multiple and cashCoupon stay strings as sent.
     */
    public static FastBaseReceiveAwardTimeData parseAwardTime(String jsonStr) {
        if (TextUtils.isEmpty(jsonStr)) {
            return null;
        }
        try {
            FastBaseReceiveAwardTimeData fastBaseReceiveAwardTimeData = new FastBaseReceiveAwardTimeData();
            JSONObject jsonObject = new JSONObject(jsonStr);
            readReturnData(jsonObject, fastBaseReceiveAwardTimeData);
            JSONObject dataObj = jsonObject.optJSONObject("data");
            if (dataObj == null) {
                return null;
            }
            String multiple = dataObj.optString("multiple", "");
            String mgold = dataObj.optString("mgold", "");
            String gold = dataObj.optString("gold", "");
            String cashCoupon = dataObj.optString("cashCoupon", "");
            int fistReward = dataObj.optInt("fistReward", 0);
            int offerNum = dataObj.optInt("offerNum", -1);
            FastBaseReceiveAwardTimeData.ReceiveAwardTimeData data = new FastBaseReceiveAwardTimeData.ReceiveAwardTimeData();
            data.multiple = multiple;
            data.mgold = mgold;
            data.gold = gold;
            data.fistReward = fistReward;
            data.offerNum = offerNum;
            data.cashCoupon = cashCoupon;
            fastBaseReceiveAwardTimeData.data = data;
            return fastBaseReceiveAwardTimeData;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns null, not "[]", for a null or empty list, so callers must handle null. Otherwise it
     * returns a JSON array string with one object per day, in list order.
     */
    public static String toTimeDaysJson(ArrayList<FastTimeData.TimeDays> taskDays) {
        if (taskDays == null || taskDays.isEmpty()) {
            return null;
        }
        JSONArray timeDaysArray = new JSONArray();
        try {
            for (int i = 0; i < taskDays.size(); i++) {
                JSONObject timeDayJson = new JSONObject();
                FastTimeData.TimeDays day = taskDays.get(i);
                timeDayJson.put("step", day.getStep());
                timeDayJson.put("day", day.getDay());
                timeDayJson.put("dur", day.getDur());
                timeDayJson.put("startTime", day.getStartTime());
                timeDayJson.put("endTime", day.getEndTime());
                timeDayJson.put("status", day.getStatus());
                timeDayJson.put("progress", day.getProgress());
                // completeTime and completeHttp are written as JSON booleans from their
                // is-getters.
                timeDayJson.put("completeTime", day.isCompleteTime());
                timeDayJson.put("completeHttp", day.isCompleteHttp());
                timeDaysArray.put(timeDayJson);
            }
            return timeDaysArray.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Unlike toTimeDaysJson, this returns the JSONObject itself rather than a string. It leaves
     * the taskDays key out entirely when the list is null or empty instead of writing an empty
     * array.
     */
    public static JSONObject toTimeDataJson(FastTimeData timeData) {
        if (timeData == null) {
            return null;
        }
        JSONObject jsonData = new JSONObject();
        try {
            jsonData.put("userId", timeData.getUserId());
            jsonData.put("offerId", timeData.getOfferId());
            jsonData.put("tid", timeData.getTid());
            jsonData.put("packageNames", timeData.getPackageNames());
            jsonData.put("avatar", timeData.getAvatar());
            jsonData.put("clickTime", timeData.getClickTime());
            jsonData.put("dayDuration", timeData.getDayDuration());
            jsonData.put("allTime", timeData.getAllTime());
            jsonData.put("playing", timeData.getPlaying());
            jsonData.put("complete", timeData.isComplete());
            jsonData.put("timeOut", timeData.isTimeOut());
            jsonData.put("reportOpenOfferApp", timeData.getReportOpenOfferApp());

            ArrayList<FastTimeData.TimeDays> taskDays = timeData.getTaskDays();

            if (taskDays != null && !taskDays.isEmpty()) {
                JSONArray array = new JSONArray();
                for (int i = 0; i < taskDays.size(); i++) {
                    FastTimeData.TimeDays day = taskDays.get(i);
                    // Each day object carries the same nine keys as toTimeDaysJson, only in a
                    // different order, which key lookup ignores.
                    JSONObject dayObject = new JSONObject();
                    dayObject.put("step", day.getStep());
                    dayObject.put("day", day.getDay());
                    dayObject.put("dur", day.getDur());
                    dayObject.put("startTime", day.getStartTime());
                    dayObject.put("endTime", day.getEndTime());
                    dayObject.put("progress", day.getProgress());
                    dayObject.put("status", day.getStatus());
                    dayObject.put("completeTime", day.isCompleteTime());
                    dayObject.put("completeHttp", day.isCompleteHttp());
                    array.put(dayObject);
                }
                jsonData.put("taskDays", array);
            }
            return jsonData;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


}
