/*
 * Pins the JSON round trips for init data, user info and award-time replies. Each test parses a
 * literal and checks its fields. The init and user tests then write the result back with toJson
 * and parse it again, so a field lost in either direction fails. Text that is not JSON, an empty
 * string, or a reply without its data object must yield null rather than throw.
 */
package com.callevex.fast.sdk.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.callevex.fast.sdk.entity.FastBaseReceiveAwardTimeData;
import com.callevex.fast.sdk.entity.FastInitData;
import com.callevex.fast.sdk.entity.FastSdkUserInfoData;
import java.util.Arrays;
import org.junit.Test;

/** The JSON rules that the saved init data, the saved user and the step reports rest on. */
public class FastJsonUtilsTest {

    @Test
    public void initDataParsesAndWritesBackTheSameFields() {
        FastInitData data = FastJsonUtils.parseInitData("{\"code\":0,\"firstOks\":1,\"upgrade\":1,"
                + "\"base\":\"http://127.0.0.1:1/h5/\",\"gas\":[\"a\",\"\",\"b\"],"
                + "\"pubApp\":{\"offerLink\":\"#/offer\",\"sdkColor\":\"#123456\"}}");
        assertEquals("http://127.0.0.1:1/h5/", data.base);
        // Empty strings in gas are dropped on parse, so ["a","","b"] becomes [a, b].
        assertEquals(Arrays.asList("a", "b"), data.gas);
        assertEquals("#/offer", data.pubApp.offerLink);
        // minExchangeGold is absent from the input, so -1 is its default.
        assertEquals(Long.valueOf(-1), data.minExchangeGold);

        // The second parse must keep the nested pubApp object and the integer flags firstOks and
        // upgrade.
        FastInitData back = FastJsonUtils.parseInitData(FastJsonUtils.toJson(data));
        assertEquals(data.base, back.base);
        assertEquals(1, back.firstOks);
        assertEquals(1, back.upgrade);
        assertEquals(data.gas, back.gas);
        assertEquals("#/offer", back.pubApp.offerLink);
        assertEquals("#123456", back.pubApp.sdkColor);
        assertNull(FastJsonUtils.parseInitData("not json"));
    }

    @Test
    public void userInfoParsesAndWritesBackTheSameFields() {
        FastSdkUserInfoData user = FastJsonUtils.parseUserInfo(
                "{\"uid\":\"u1\",\"email\":\"a@b.co\",\"total\":12,\"newUser\":1}");
        FastSdkUserInfoData back = FastJsonUtils.parseUserInfo(FastJsonUtils.toJson(user));
        assertEquals("u1", back.getUid());
        assertEquals("a@b.co", back.getEmail());
        assertEquals(Long.valueOf(12), back.getTotal());
        assertEquals(true, back.getNewUser());
        assertNull(FastJsonUtils.parseUserInfo(""));
    }

    @Test
    public void awardTimeNeedsItsDataObject() {
        FastBaseReceiveAwardTimeData award = FastJsonUtils.parseAwardTime(
                "{\"code\":0,\"data\":{\"gold\":\"30\",\"multiple\":\"2\",\"fistReward\":1}}");
        assertEquals("30", award.data.gold);
        assertEquals(1, award.data.fistReward);
        // offerNum is absent from data and defaults to -1, while gold stays the string "30".
        assertEquals(-1, award.data.offerNum);
        // A reply without a data object, here error code 3 with a message, parses to null rather
        // than to an empty award.
        assertNull(FastJsonUtils.parseAwardTime("{\"code\":3,\"msg\":\"no task\"}"));
    }
}
