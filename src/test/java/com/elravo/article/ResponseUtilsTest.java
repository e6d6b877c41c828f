/*
 * Unit-level checks of ResponseUtils, whose stored state holds the login token, user type, name
 * and expiry, and of the InitAdConfig switches. Most tests set values directly and read them back.
 * updateLoginRefreshesMemberAndDropsUnknownToken goes through the backend and waits for the
 * asynchronous refresh.
 */
package com.elravo.article;

import backend.Billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.blankj.utilcode.util.SPUtils;
import com.elravo.article.config.InitAdConfig;
import com.elravo.article.http.ResponseUtils;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/** Rules of ResponseUtils (envelope, login, VIP, expiry, third-party login) and the switches. */
public class ResponseUtilsTest extends AppTestBase {

    private static String daysAhead(int days) {
        // Formats now plus days whole days, plus one second. The format drops milliseconds, which
        // can cut up to 999 ms, and the extra second keeps the stored time from falling below
        // exactly that many days ahead.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(new Date().getTime() + days * 86400000L + 1000));
    }

    /**
     * "0" is the only accepted code. Null, empty input, HTML, any other code, a missing code and a
     * JSON array all count as failure.
     */
    @Test
    public void onlyCodeZeroIsSuccess() {
        assertTrue(ResponseUtils.isSuccess("{\"code\":\"0\",\"msg\":\"ok\"}"));
        for (String bad : new String[]{null, "", "<html>502</html>", "{\"code\":\"1\",\"msg\":\"no\"}", "{\"msg\":\"x\"}", "[1]"}) {
            assertFalse(bad, ResponseUtils.isSuccess(bad));
        }
    }

    /**
     * The type must be exactly "1"; " 1" with a leading space is not trimmed into a match.
     * loginOut clears the token, the type and the expiry but keeps the user name.
     */
    @Test
    public void vipOnlyForTypeOneAndLogoutClearsIt() {
        for (String type : new String[]{"0", "2", "", " 1", "vip"}) {
            ResponseUtils.setUserType(type);
            assertFalse(type, ResponseUtils.isVipUser());
        }
        assertFalse(ResponseUtils.isLogin());
        ResponseUtils.setUserToken("t");
        ResponseUtils.setUserType("1");
        ResponseUtils.setUserName("小明");
        ResponseUtils.setExpiresDate(daysAhead(10));
        assertTrue(ResponseUtils.isLogin() && ResponseUtils.isVipUser());
        ResponseUtils.loginOut();
        assertFalse(ResponseUtils.isLogin());
        assertFalse(ResponseUtils.isVipUser());
        assertEquals("", ResponseUtils.getExpiresDate("yyyy-MM-dd"));
        assertEquals("小明", ResponseUtils.getUserName());
    }

    /**
     * With no expiry set the day count is "0". A date in the past gives a negative count, for
     * example -3. Text that cannot be parsed gives an empty date and a count of "0" rather than an
     * exception.
     */
    @Test
    public void expiryDateAndDaysLeft() {
        assertEquals("0", ResponseUtils.getExpiresDateDays());
        ResponseUtils.setExpiresDate("2030-05-06 07:08:09");
        assertEquals("2030-05-06", ResponseUtils.getExpiresDate("yyyy-MM-dd"));
        ResponseUtils.setExpiresDate(daysAhead(10));
        assertEquals("10", ResponseUtils.getExpiresDateDays());
        ResponseUtils.setExpiresDate(daysAhead(-3));
        assertEquals("-3", ResponseUtils.getExpiresDateDays());
        ResponseUtils.setExpiresDate("不是日期");
        assertEquals("", ResponseUtils.getExpiresDate("yyyy-MM-dd"));
        assertEquals("0", ResponseUtils.getExpiresDateDays());
    }

    /**
     * updateLogin is asynchronous, so the test awaits its effect. With a paid token the user
     * becomes VIP with at least 29 days left. A token the backend does not know logs the user out.
     */
    @Test
    public void updateLoginRefreshesMemberAndDropsUnknownToken() {
        String token = login();
        Billing.setPaid(backend, token);
        ResponseUtils.updateLogin();
        await(ResponseUtils::isVipUser);
        assertTrue(ResponseUtils.getUserName().startsWith("用户"));
        assertTrue(Integer.parseInt(ResponseUtils.getExpiresDateDays()) >= 29);
        ResponseUtils.setUserToken("expired-token");
        ResponseUtils.updateLogin();
        await(() -> !ResponseUtils.isLogin());
        assertFalse(ResponseUtils.isVipUser());
    }

    /**
     * Maps the third-party gender to sex codes: one value gives "0", another gives "1", and every
     * other value, including null, gives "2". The returned bean goes through Gson so its fields
     * are read by their serialized names.
     */
    @Test
    public void thirdPartyLoginSexCodes() {
        Map<String, String> map = new HashMap<>();
        map.put("uid", "u1");
        map.put("screen_name", "小红");
        map.put("iconurl", "https://docs.example/img/avatar.png");
        String[][] cases = {{"男", "0"}, {"女", "1"}, {"保密", "2"}, {null, "2"}};
        for (String[] c : cases) {
            map.put("gender", c[0]);
            JsonObject bean = new Gson().toJsonTree(ResponseUtils.getUserInfo(map, "qq")).getAsJsonObject();
            assertEquals(c[1], bean.get("sex").getAsString());
            assertEquals("u1", bean.get("loginAccount").getAsString());
            assertEquals("小红", bean.get("nickName").getAsString());
            assertEquals("qq", bean.get("accountType").getAsString());
        }
    }

    /**
     * Both switches start off. A switch counts as on only for "0", so "1" and "-1" are both off.
     */
    @Test
    public void switchesAreOnOnlyForZero() {
        assertFalse(InitAdConfig.isOpenPayFlag() || InitAdConfig.isOpenFlag());
        SPUtils.getInstance().put("app.pay.switch", "0");
        SPUtils.getInstance().put("app.ad.switch", "1");
        assertTrue(InitAdConfig.isOpenPayFlag());
        assertFalse(InitAdConfig.isOpenFlag());
        SPUtils.getInstance().put("app.pay.switch", "-1");
        assertFalse(InitAdConfig.isOpenPayFlag());
    }
}
