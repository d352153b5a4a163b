// Stand-in for the app's API server (the POST `sale/...` endpoints of
// com.quanotor.modulebase.api.ApiService), written from the app's own calls; it is not the real
// server. It listens on 127.0.0.1 with okhttp's MockWebServer and answers from one in-memory store
// seeded from stubserver/seed.json. Answers pass through the app's ApiResponse and bean classes
// with Gson, so only the names the app reads go out. It also stands in for the SMS gateway: each
// code is printed on System.out as "SMS to <phone>: <code>". Uploaded files are served under
// GET /files/<name>.
package com.quanotor.stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.quanotor.modulebase.api.ApiResponse;
import com.quanotor.modulebase.bean.ResAnnouncement;
import com.quanotor.modulebase.bean.ResCity;
import com.quanotor.modulebase.bean.ResCompleteInfo;
import com.quanotor.modulebase.bean.ResCustomerDetail;
import com.quanotor.modulebase.bean.ResCustomerPropertyList;
import com.quanotor.modulebase.bean.ResDict;
import com.quanotor.modulebase.bean.ResHistoryCustomer;
import com.quanotor.modulebase.bean.ResHomePage;
import com.quanotor.modulebase.bean.ResHouseCity;
import com.quanotor.modulebase.bean.ResHouseDetail;
import com.quanotor.modulebase.bean.ResHouseDetailMessage;
import com.quanotor.modulebase.bean.ResHouseType;
import com.quanotor.modulebase.bean.ResLogin;
import com.quanotor.modulebase.bean.ResMessage;
import com.quanotor.modulebase.bean.ResPriceOrAreaRange;
import com.quanotor.modulebase.bean.ResPropertyList;
import com.quanotor.modulebase.bean.ResRegion;
import com.quanotor.modulebase.bean.ResSaveCustomer;
import com.quanotor.modulebase.bean.ResTextConfig;
import com.quanotor.modulebase.bean.ResUnitDetail;
import com.quanotor.modulebase.bean.ResUpload;
import com.quanotor.modulebase.bean.ResultMd5;
import com.quanotor.modulebase.bean.UserBean;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.stream.StreamSupport;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;
import okio.Okio;

public class StubServer {
    /** Codes the app tests: 522 login missing or ended, 526 property off the market, 529 unit unknown, 530 unit off the market. */
    static final int OK = 200, FAIL = 500, NO_LOGIN = 522, HOUSE_OFF = 526, NO_UNIT = 529, UNIT_OFF = 530;
    /** Wrong tries allowed per SMS code, as many as the login and bind screens allow. */
    static final int CODE_TRIES = 5;
    private static final String[] PARAM_PATHS = {"sale/user/sendCode/", "sale/house/getDict/", "sale/house/getHouseAreasByCityCode/",
            "sale/customer/customerhouse/detail/", "sale/information/read/"};
    private static final Set<String> LOGIN_PATHS = new HashSet<>(Arrays.asList("sale/user/loginOut", "sale/user/getUserInfo",
            "sale/user/getBindInfo", "sale/user/userInfo/perfect", "sale/user/changeAvatar", "sale/user/saveAdvice",
            "sale/customer/list", "sale/customer/customerhouse/list", "sale/customer/customerhouse/detail/{}", "sale/customer/save",
            "sale/information/list", "sale/information/read/{}", "sale/image/md5", "sale/image/upload", "sale/house/getSaleCommission"));
    /** Grey 4x3 PNG served for the seed's picture names (files/seed-*). */
    private static final byte[] SEED_PICTURE = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAQAAAADCAIAAAA7ljmRAAAAEUlEQVR42mM4ceYSHDHg5AAAMQkcyV31WgkAAAAASUVORK5CYII=");

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final Random random = new Random();
    private final Map<String, Long> tokens = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, Integer> tries = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final Map<String, String> urlsByMd5 = new HashMap<>();
    private MockWebServer server;
    private JsonObject db;
    private String base;
    private long nextId = 10000;

    /** Starts on 127.0.0.1 at the port given (0 picks a free one) with a fresh store. */
    public synchronized void start(int port) throws IOException {
        server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return handle(request);
            }
        });
        server.start(InetAddress.getByName("127.0.0.1"), port);
        base = "http://127.0.0.1:" + server.getPort() + "/";
        try (InputStream in = StubServer.class.getResourceAsStream("/stubserver/seed.json")) {
            db = JsonParser.parseString(Okio.buffer(Okio.source(in)).readUtf8().replace("{base}", base)).getAsJsonObject();
        }
    }

    /** The base URL, ending in "/". */
    public String url() {
        return base;
    }

    /** A copy of one table of the store (e.g. "advices"), for tests; empty if it has none. */
    public synchronized JsonArray table(String name) {
        return db.has(name) ? db.getAsJsonArray(name).deepCopy() : new JsonArray();
    }

    /** Adds a row to one table of the store (e.g. a message), for tests. */
    public synchronized void insert(String name, JsonObject row) {
        db.getAsJsonArray(name).add(row);
    }

    /** Takes the row with this id out of one table of the store, for tests. */
    public synchronized void remove(String name, String id) {
        db.getAsJsonArray(name).remove(find(name, "id", id));
    }

    public void shutdown() throws IOException {
        server.shutdown();
    }

    /** Serves on the port of the app's api_base_url setting until stopped; run from the project root. */
    public static void main(String[] args) throws Exception {
        String xml = new String(Files.readAllBytes(Paths.get("src/main/res/values/strings.xml")), StandardCharsets.UTF_8);
        Matcher m = Pattern.compile("name=\"api_base_url\"[^>]*>([^<]+)<").matcher(xml);
        m.find();
        StubServer stub = new StubServer();
        stub.start(URI.create(m.group(1).trim()).getPort());
        System.out.println("Stand-in API server (stubs/server) listening on " + stub.url());
        Thread.currentThread().join();
    }

    private synchronized MockResponse handle(RecordedRequest r) {
        String p = r.getPath().replaceFirst("^/", "").replaceFirst("\\?.*$", "");
        byte[] body = r.getBody().readByteArray();
        if ("GET".equals(r.getMethod()) && p.startsWith("files/")) {
            byte[] f = files.containsKey(p.substring(6)) ? files.get(p.substring(6)) : p.startsWith("files/seed-") ? SEED_PICTURE : null;
            return f == null ? new MockResponse().setResponseCode(404)
                    : new MockResponse().setHeader("Content-Type", p.endsWith(".png") ? "image/png" : "image/jpeg").setBody(new Buffer().write(f));
        }
        String type = String.valueOf(r.getHeader("Content-Type"));
        JsonObject q = type.startsWith("application/json") && body.length > 0
                ? JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject() : new JsonObject();
        String key = p, arg = null;
        for (String pre : PARAM_PATHS) {
            if (p.startsWith(pre)) {
                key = pre + "{}";
                arg = p.substring(pre.length());
            }
        }
        Long uid = tokens.get(r.getHeader("token"));
        JsonObject me = uid == null ? null : find("users", "id", String.valueOf(uid));
        if (me == null && LOGIN_PATHS.contains(key)) return fail(NO_LOGIN, "登录已失效，请重新登录");
        MockResponse answer = route(key, arg, q, me, r, type, body);
        return answer != null ? answer : new MockResponse().setResponseCode(404);
    }

    private MockResponse route(String key, String arg, JsonObject q, JsonObject me, RecordedRequest r, String type, byte[] body) {
        JsonObject res = new JsonObject();
        switch (key) {
            // ---- sign-in ----
            case "sale/user/sendPhoneCode":
                return sendCode(str(q, "phone"));
            case "sale/user/sendCode/{}":
                return sendCode(arg);
            case "sale/user/phoneLogin": {
                String phone = str(q, "phone"), err = checkCode(phone, str(q, "code"));
                if (err != null) return fail(FAIL, err);
                JsonObject u = find("users", "phone", phone);
                if (u == null) {
                    u = newUser();
                    u.addProperty("phone", phone);
                    u.addProperty("userName", phone);
                    u.addProperty("nickName", "用户" + phone.substring(7));
                }
                return loginAnswer(u);
            }
            case "sale/user/appLogin": {
                String union = str(q, "unionId");
                if (empty(union)) return fail(FAIL, "微信授权信息不完整，请重新授权");
                JsonObject u = find("users", "unionId", union);
                if (u == null) {
                    u = newUser();
                    for (String k : new String[]{"unionId", "openId", "nickName", "avatarUrl", "gender"}) if (q.has(k)) u.add(k, q.get(k));
                }
                return loginAnswer(u);
            }
            case "sale/user/appValidate": {
                String phone = str(q, "phone"), err = checkCode(phone, str(q, "code"));
                if (err != null) return fail(FAIL, err);
                JsonObject wx = find("users", "unionId", str(q, "unionId")), u = find("users", "phone", phone);
                if (wx == null) return fail(FAIL, "微信授权已失效，请重新授权");
                if (u != null && u != wx) {
                    if (!empty(str(u, "unionId"))) return fail(FAIL, "该手机号已绑定其他微信");
                    for (Map.Entry<String, JsonElement> e : wx.entrySet()) if (empty(str(u, e.getKey()))) u.add(e.getKey(), e.getValue());
                    db.getAsJsonArray("users").remove(wx);
                } else {
                    u = wx;
                    u.addProperty("phone", phone);
                    u.addProperty("userName", phone);
                }
                return ok(bean(UserBean.class, userBean(issueToken(u))));
            }
            case "sale/user/loginOut":
                tokens.remove(r.getHeader("token"));
                return ok(res);
            // ---- the user ----
            case "sale/user/getUserInfo":
                return ok(bean(UserBean.class, userBean(me)));
            case "sale/user/getBindInfo":
                return company(me) == null ? fail(FAIL, "您还未绑定门店") : ok(bean(ResCompleteInfo.class, completeInfo(me)));
            case "sale/user/userInfo/perfect": {
                String sign = str(q, "signCode");
                if (!empty(sign)) {
                    JsonObject c = all("companies").filter(o -> sign.equals(str(o, "signCode")) || sign.equals(str(o, "shopName"))
                            || sign.equals(str(o, "companyName")) && str(o, "shopName") == null).findFirst().orElse(null);
                    if (c == null) return fail(FAIL, "未找到该公司或门店，请核对后重试");
                    me.addProperty("signCode", str(c, "signCode"));
                }
                for (String k : new String[]{"realName", "cityName", "cityCode", "cardUrl"}) if (!empty(str(q, k))) me.add(k, q.get(k));
                return ok(bean(ResCompleteInfo.class, completeInfo(me)));
            }
            case "sale/user/changeAvatar":
                if (empty(str(q, "avatarUrl"))) return fail(FAIL, "头像地址不能为空");
                me.add("avatarUrl", q.get("avatarUrl"));
                return ok(res);
            case "sale/user/saveAdvice": {
                if (empty(str(q, "content"))) return fail(FAIL, "反馈内容不能为空");
                if (!db.has("advices")) db.add("advices", new JsonArray());
                res.add("userId", me.get("id"));
                res.add("content", q.get("content"));
                res.addProperty("createTime", System.currentTimeMillis());
                db.getAsJsonArray("advices").add(res);
                return ok(new JsonObject());
            }
            // ---- places and settings ----
            case "sale/configuration/list":
                return ok(beans(ResTextConfig.class, all("configurations")));
            case "sale/house/getDict/{}": {
                JsonArray d = db.getAsJsonObject("dicts").getAsJsonArray(arg);
                return d == null ? fail(FAIL, "字典类型不存在") : ok(beans(ResDict.class, rows(d).stream()));
            }
            case "sale/user/allcitys": // the app groups and indexes this list by spell as an initial, in order
                return ok(beans(ResCity.class, all("cities").map(c -> {
                    JsonObject o = c.deepCopy();
                    o.addProperty("spell", str(c, "spell").substring(0, 1).toUpperCase());
                    return o;
                }).sorted(Comparator.comparing(o -> str(o, "spell")))));
            case "sale/user/getCity": {
                String n = String.valueOf(str(q, "cityName"));
                JsonObject c = all("cities").filter(o -> n.equals(str(o, "name")) || (n + "市").equals(str(o, "name"))).findFirst().orElse(null);
                return c == null ? fail(FAIL, "当前城市暂未开通") : ok(bean(ResCity.class, c));
            }
            case "sale/house/getHouseCityList":
                return ok(beans(ResHouseCity.class, all("cities").filter(c -> houses().anyMatch(h -> same(h, c, "cityCode", "code")))));
            case "sale/house/getHouseAreasByCityCode/{}":
                return ok(beans(ResRegion.class, rows(arr(find("cities", "code", arg), "regions")).stream()));
            case "sale/paramConfig/list":
                return ok(beans(ResPriceOrAreaRange.class, all("ranges").filter(g -> String.valueOf(str(q, "type")).equals(str(g, "type"))
                        && given(g, q, "rentSaleType") && given(g, q, "cityCode"))));
            // ---- properties ----
            case "sale/house/getSaleIndexData": {
                String city = str(q, "cityCode");
                res.add("saleBannerList", array(all("banners").filter(b -> city == null || city.equals(str(b, "cityCode")))));
                res.add("saleHouseList", page(houses().filter(h -> city == null || city.equals(str(h, "cityCode")))
                        .map(h -> withCommission(h, me)).collect(Collectors.toList()), q));
                return ok(bean(ResHomePage.class, res));
            }
            case "sale/house/getSaleHouseList": {
                String region = str(q, "regionCode"), kw = str(q, "houseTitle");
                Integer rs = integer(q, "rentSaleType"), kind = integer(q, "houseType");
                Double min = dbl(q, "minPrice"), max = dbl(q, "maxPrice");
                List<JsonObject> found = houses().filter(h -> (empty(region) || region.equals(str(h, "cityCode")) || region.equals(str(h, "areaCode")))
                        && (rs == null || rs == intOr(h, "rentSaleType", 0)) && (kind == null || kind < 0 || kind == intOr(h, "houseType", 0))
                        && (empty(kw) || (str(h, "houseTitle") + str(h, "addressDetail")).contains(kw)) && within(dbl(h, "minPrice"), min, max))
                        .map(h -> withCommission(h, me)).collect(Collectors.toList());
                res.add("list", page(found, q));
                res.addProperty("allRows", found.size());
                return ok(bean(ResPropertyList.class, res));
            }
            case "sale/house/getHouseDetail":
            case "sale/house/getSaleCommission": {
                JsonObject h = find("houses", "id", str(q, "houseId"));
                if (!live(h)) return fail(HOUSE_OFF, "该楼盘已下架");
                JsonObject d = withCommission(h, me);
                d.add("saleHouseModelAppList", array(liveUnits().filter(u -> same(u, h, "houseId", "id")).map(u -> {
                    JsonObject o = u.deepCopy();
                    o.addProperty("houseImg", firstPicture(u));
                    return o;
                })));
                d.add("saleHouseNoticeList", array(notices(str(h, "id"), null)));
                return ok(bean(ResHouseDetail.class, d));
            }
            case "sale/house/getHouseDetailMessage": {
                JsonObject h = find("houses", "id", str(q, "houseId"));
                return live(h) ? ok(bean(ResHouseDetailMessage.class, h)) : fail(HOUSE_OFF, "该楼盘已下架");
            }
            case "sale/house/getSaleNoticeList": {
                String t = str(q, "type");
                boolean known = rows(db.getAsJsonObject("dicts").getAsJsonArray("noticeType")).stream().anyMatch(d -> String.valueOf(t).equals(str(d, "value")));
                res.add("list", page(notices(str(q, "houseId"), known ? t : null).collect(Collectors.toList()), q));
                return ok(bean(ResAnnouncement.class, res));
            }
            // ---- units (house types) ----
            case "sale/house/getSaleHouseModelDetail": {
                JsonObject u = find("units", "id", str(q, "id"));
                if (u == null) return fail(NO_UNIT, "该房源不存在");
                if (intOr(u, "status", 1) == 0) return fail(UNIT_OFF, "该房源已下架");
                return live(house(u)) ? ok(bean(ResUnitDetail.class, u)) : fail(HOUSE_OFF, "该房源所在楼盘已下架");
            }
            case "sale/houseModel/getAppPageHaveMatchList":
                return unitLists(q, true, me);
            case "sale/houseModel/getAppPageNotMatchList":
                return unitLists(q, false, me);
            case "sale/houseModel/getAppPageClickMatchList": {
                boolean matching = intOr(q, "clickSimilarFlag", 1) == 1;
                String houseId = str(q, "houseId");
                res.add("list", listBean(liveUnits().filter(u -> (houseId == null || houseId.equals(str(u, "houseId")))
                        && unitFits(u, q, false) && unitFits(u, q, true) == matching).sorted(order(q))
                        .map(u -> item(u, me)).collect(Collectors.toList()), q, intOr(q, "currentPage", 1)));
                return ok(bean(ResHouseType.class, res));
            }
            case "sale/houseModel/getAppPageNeighNotMatchList": {
                JsonObject u0 = find("units", "id", str(q, "id"));
                if (u0 == null) return fail(NO_UNIT, "该房源不存在");
                double price = dblOr(u0, "price");
                res.add("similarList", listBean(liveUnits().filter(u -> u != u0 && same(u, u0, "houseType", "houseType")
                        && same(u, u0, "rentSaleType", "rentSaleType") && same(house(u), house(u0), "cityCode", "cityCode"))
                        .sorted(Comparator.comparingDouble(u -> Math.abs(dblOr(u, "price") - price)))
                        .map(u -> item(u, me)).collect(Collectors.toList()), q, intOr(q, "currentPage", 1)));
                return ok(bean(ResHouseType.class, res));
            }
            // ---- customers ----
            case "sale/customer/list": {
                String kw = str(q, "keyWord");
                res.add("list", page(mine("customers", me).filter(c -> empty(kw) || (str(c, "name") + str(c, "phoneNumber") + str(c, "companyName")).contains(kw))
                        .sorted(Comparator.comparingLong(c -> -dblOr(c, "id").longValue())).collect(Collectors.toList()), q));
                return ok(bean(ResHistoryCustomer.class, res));
            }
            case "sale/customer/customerhouse/list": {
                Integer status = integer(q, "status");
                String kw = str(q, "keyWord");
                // a keyword equal to a customer id (a suggestion picked on the search screen) finds that customer's reports
                List<JsonObject> found = mine("reports", me).filter(x -> status == null || status == intOr(x, "status", 0))
                        .filter(x -> empty(kw) || kw.equals(str(x, "customerId")) || (str(reportRow(x), "customerName") + str(reportRow(x), "phoneNumber") + str(reportRow(x), "houseTitle")).contains(kw)).map(this::reportRow)
                        .sorted(Comparator.comparingLong((JsonObject x) -> -dblOr(x, "houseReportTime").longValue()).thenComparingLong(x -> -dblOr(x, "id").longValue())).collect(Collectors.toList());
                res.add("list", page(found, q));
                res.addProperty("allRows", found.size());
                res.addProperty("pageNum", (found.size() + pageRows(q) - 1) / pageRows(q));
                return ok(bean(ResCustomerPropertyList.class, res));
            }
            case "sale/customer/customerhouse/detail/{}": {
                JsonObject x = mine("reports", me).filter(o -> arg.equals(str(o, "id"))).findFirst().orElse(null);
                if (x == null) return fail(FAIL, "报备记录不存在");
                JsonObject h = find("houses", "id", str(x, "houseId")), row = reportRow(x);
                row.add("customerCompanyName", find("customers", "id", str(x, "customerId")).get("companyName"));
                row.add("reportRemark", x.get("reportRemark"));
                res.add("saleCustomerHouse", row);
                res.add("rentSaleType", h.get("rentSaleType"));
                res.add("saleCustomerHouseRecord", array(rows(arr(x, "records")).stream().sorted(Comparator.comparingLong(o -> -dblOr(o, "createTime").longValue()))));
                res.add("saleHouseContactsList", arr(h, "saleHouseContactsList"));
                return ok(bean(ResCustomerDetail.class, res));
            }
            case "sale/customer/save":
                return saveCustomers(q, me);
            // ---- messages ----
            case "sale/information/list":
                res.add("list", page(mine("messages", me).sorted(Comparator.comparingLong(m -> -dblOr(m, "createTime").longValue())).collect(Collectors.toList()), q));
                return ok(bean(ResMessage.class, res));
            case "sale/information/read/{}": {
                JsonObject m = mine("messages", me).filter(o -> arg.equals(str(o, "id"))).findFirst().orElse(null);
                if (m == null) return fail(FAIL, "消息不存在");
                m.addProperty("status", 1);
                return ok(res);
            }
            // ---- pictures ----
            case "sale/image/md5":
                res.add("urlList", array(StreamSupport.stream(arr(q, "md5Array").spliterator(), false).filter(m -> urlsByMd5.containsKey(m.getAsString())).map(m -> {
                    JsonObject o = new JsonObject();
                    o.add("md5", m);
                    o.addProperty("url", urlsByMd5.get(m.getAsString()));
                    return o;
                })));
                return ok(bean(ResultMd5.class, res));
            case "sale/image/upload":
                return upload(type, body);
            default:
                return null;
        }
    }

    // ---- sign-in helpers ----

    private MockResponse sendCode(String phone) {
        if (phone == null || !phone.matches("1\\d{10}")) return fail(FAIL, "请输入正确的手机号");
        String code = String.format("%04d", random.nextInt(10000));
        codes.put(phone, code);
        tries.remove(phone);
        System.out.println("SMS to " + phone + ": " + code);
        return ok(new JsonObject());
    }

    /** Null when the code is right (and then used up), else the refusal text. */
    private String checkCode(String phone, String code) {
        String sent = codes.get(phone);
        if (sent == null) return "验证码已失效，请重新获取";
        if (sent.equals(code)) {
            codes.remove(phone);
            return null;
        }
        if (tries.merge(phone, 1, Integer::sum) < CODE_TRIES) return "验证码错误";
        codes.remove(phone);
        return "验证码错误次数过多，请重新获取";
    }

    private JsonObject newUser() {
        JsonObject u = new JsonObject();
        u.addProperty("id", nextId++);
        u.addProperty("status", "1");
        db.getAsJsonArray("users").add(u);
        return u;
    }

    private JsonObject issueToken(JsonObject u) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, dblOr(u, "id").longValue());
        u.addProperty("token", token);
        u.addProperty("lastLoginTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        return u;
    }

    /** loginSkip from what the user has bound: 0 no phone yet, 1 phone but no store, 2 store too. */
    private MockResponse loginAnswer(JsonObject u) {
        int skip = empty(str(u, "phone")) ? 0 : company(u) == null ? 1 : 2;
        JsonObject res = new JsonObject();
        res.addProperty("loginSkip", skip);
        if (skip > 0) res.add("user", userBean(issueToken(u)));
        return ok(bean(ResLogin.class, res));
    }

    private JsonObject company(JsonObject u) {
        return find("companies", "signCode", str(u, "signCode"));
    }

    private JsonObject userBean(JsonObject u) {
        JsonObject b = u.deepCopy(), c = company(u);
        b.addProperty("bindType", 0);
        if (c != null) for (Map.Entry<String, JsonElement> e : c.entrySet()) b.add(e.getKey(), e.getValue());
        return b;
    }

    private JsonObject completeInfo(JsonObject u) {
        JsonObject c = company(u), b = c == null ? new JsonObject() : c.deepCopy();
        b.add("userId", u.get("id"));
        if (c == null) b.addProperty("bindType", 0);
        return b;
    }

    // ---- customers ----

    /** Result types as ResSaveCustomer.CustomerListBean names them: 0 done, 1 bad number, 2 full number needed, 3/5/7 already yours, 4 another agent's. */
    private MockResponse saveCustomers(JsonObject q, JsonObject me) {
        JsonObject h = find("houses", "id", str(q, "houseId")), res = new JsonObject();
        if (!live(h)) return fail(HOUSE_OFF, "该楼盘已下架");
        JsonArray done = new JsonArray(), failed = new JsonArray();
        for (JsonObject c : rows(arr(q, "saleCustomerList"))) {
            int type = reportCheck(String.valueOf(str(c, "phoneNumber")), h, me);
            JsonObject row = new JsonObject();
            row.add("name", c.get("name"));
            row.add("phoneNumber", c.get("phoneNumber"));
            row.addProperty("type", type);
            (type == 0 ? done : failed).add(row);
            if (type == 0) report(c, h, me);
        }
        res.addProperty("successNum", done.size());
        res.addProperty("failNum", failed.size());
        res.add("successList", done);
        res.add("failList", failed);
        return ok(bean(ResSaveCustomer.class, res));
    }

    private int reportCheck(String phone, JsonObject h, JsonObject me) {
        boolean masked = phone.matches("1\\d{2}\\*{4}\\d{4}");
        if (!masked && !phone.matches("1\\d{10}")) return 1;
        if (masked && intOr(h.getAsJsonObject("saleReportParam"), "totalReport", 0) == 1) return 2;
        for (JsonObject x : rows(db.getAsJsonArray("reports"))) {
            JsonObject c = find("customers", "id", str(x, "customerId"));
            if (!same(x, h, "houseId", "id") || intOr(x, "status", 0) > 1 || c == null || !mask(str(c, "phoneNumber")).equals(mask(phone))) continue;
            if (!same(x, me, "userId", "id")) return 4;
            if (intOr(x, "status", 0) == 0) return 3;
            return rows(arr(x, "records")).stream().anyMatch(o -> intOr(o, "status", 0) == 11) ? 7 : 5;
        }
        return 0;
    }

    private static String mask(String phone) {
        return phone != null && phone.length() == 11 ? phone.substring(0, 3) + phone.substring(7) : String.valueOf(phone);
    }

    /** Stores the customer (new, or the agent's own by id or number) and a new report, status 0, with its record and a message. */
    private void report(JsonObject c, JsonObject h, JsonObject me) {
        JsonObject cust = mine("customers", me).filter(o -> same(o, c, "id", "id")).findFirst()
                .orElse(mine("customers", me).filter(o -> same(o, c, "phoneNumber", "phoneNumber")).findFirst().orElse(null));
        if (cust == null) {
            cust = new JsonObject();
            cust.addProperty("id", String.valueOf(nextId++));
            cust.add("userId", me.get("id"));
            db.getAsJsonArray("customers").add(cust);
        }
        for (String k : new String[]{"name", "phoneNumber", "companyName", "remark", "reportType", "sex"}) if (c.has(k)) cust.add(k, c.get(k));
        long now = System.currentTimeMillis(), id = nextId++;
        JsonObject x = new JsonObject(), record = new JsonObject(), msg = new JsonObject();
        record.addProperty("status", 0);
        record.addProperty("createTime", now);
        x.addProperty("id", id);
        x.add("userId", me.get("id"));
        x.add("customerId", cust.get("id"));
        x.add("houseId", h.get("id"));
        x.addProperty("status", 0);
        x.addProperty("houseReportTime", now);
        x.add("reportRemark", c.get("remark"));
        x.add("records", new JsonArray());
        x.getAsJsonArray("records").add(record);
        db.getAsJsonArray("reports").add(x);
        msg.addProperty("id", String.valueOf(nextId++));
        msg.add("userId", me.get("id"));
        msg.addProperty("type", 1);
        msg.addProperty("status", 0);
        msg.addProperty("content", "您已为客户" + str(c, "name") + "报备" + str(h, "houseTitle") + "，等待项目方确认");
        msg.addProperty("createTime", now);
        msg.addProperty("customerHouseId", String.valueOf(id));
        db.getAsJsonArray("messages").add(msg);
    }

    private JsonObject reportRow(JsonObject x) {
        JsonObject c = find("customers", "id", str(x, "customerId")), row = new JsonObject();
        row.add("id", x.get("id"));
        row.add("customerName", c.get("name"));
        row.add("phoneNumber", c.get("phoneNumber"));
        row.add("houseTitle", find("houses", "id", str(x, "houseId")).get("houseTitle"));
        row.add("houseReportTime", x.get("houseReportTime"));
        row.add("status", x.get("status"));
        return row;
    }

    // ---- properties and units ----

    private Stream<JsonObject> houses() {
        return all("houses").filter(this::live);
    }

    private boolean live(JsonObject o) {
        return o != null && intOr(o, "status", 1) == 1;
    }

    private JsonObject house(JsonObject unit) {
        return find("houses", "id", str(unit, "houseId"));
    }

    /** Units on the market whose property is too. */
    private Stream<JsonObject> liveUnits() {
        return all("units").filter(u -> live(u) && live(house(u)));
    }

    /** Commission is shown only to a signed-in agent. */
    private JsonObject withCommission(JsonObject h, JsonObject me) {
        JsonObject o = h.deepCopy();
        JsonArray types = arr(h, "saleCommissionTypeList");
        if (me == null) o.add("saleCommissionTypeList", new JsonArray());
        else if (types.size() > 0) o.add("saleCommissionType", types.get(0));
        return o;
    }

    private Stream<JsonObject> notices(String houseId, String type) {
        return all("notices").filter(n -> String.valueOf(houseId).equals(str(n, "houseId")) && (type == null || type.equals(str(n, "type"))))
                .sorted(Comparator.comparingLong(n -> -dblOr(n, "createTime").longValue()));
    }

    private static String firstPicture(JsonObject u) {
        String pictures = str(u, "houseImg");
        return pictures == null ? "" : pictures.split(",")[0];
    }

    /** Kind, deal and city always; with narrow also region, keyword, price and area. */
    private boolean unitFits(JsonObject u, JsonObject q, boolean narrow) {
        JsonObject h = house(u);
        int city = intOr(q, "cityCode", 0);
        if (intOr(u, "houseType", 0) != intOr(q, "houseType", 0) || intOr(u, "rentSaleType", 0) != intOr(q, "rentSaleType", 0)
                || city != 0 && city != intOr(h, "cityCode", 0)) return false;
        String area = str(q, "areaCode"), kw = str(q, "houseTitle");
        return !narrow || (empty(area) || area.equals(str(h, "areaCode"))) && (empty(kw) || (str(h, "houseTitle") + str(u, "name")).contains(kw))
                && within(dbl(u, "price"), dbl(q, "minPrice"), dbl(q, "maxPrice")) && within(dbl(u, "area"), dbl(q, "minArea"), dbl(q, "maxArea"));
    }

    private static boolean narrowed(JsonObject q) {
        return Stream.of("areaCode", "houseTitle", "minPrice", "maxPrice", "minArea", "maxArea").anyMatch(k -> !empty(str(q, k)));
    }

    /** priceSort as the sort lists name it: 0 价格从低到高, 1 价格从高到低, none in id order. */
    private static Comparator<JsonObject> order(JsonObject q) {
        Integer sort = integer(q, "priceSort");
        Comparator<JsonObject> byPrice = Comparator.comparingDouble(u -> dblOr(u, "price"));
        return sort == null ? Comparator.comparingDouble(u -> dblOr(u, "id")) : sort == 0 ? byPrice : byPrice.reversed();
    }

    /**
     * The unit list: units meeting every filter (no list when none does), then (on the pages after
     * them) the similar ones that meet only kind, deal and city. grouped gives one row per property
     * with the number of its matching units, as the office list shows it.
     */
    private MockResponse unitLists(JsonObject q, boolean grouped, JsonObject me) {
        List<JsonObject> units = liveUnits().filter(u -> unitFits(u, q, false)).sorted(order(q)).collect(Collectors.toList());
        List<JsonObject> matching = units.stream().filter(u -> unitFits(u, q, true)).collect(Collectors.toList());
        List<JsonObject> similar = narrowed(q) ? units.stream().filter(u -> !matching.contains(u)).collect(Collectors.toList()) : new ArrayList<>();
        List<JsonObject> main = items(matching, grouped, me);
        int page = Math.max(1, intOr(q, "currentPage", 1)), similarPage = page - Math.max(1, (main.size() + pageRows(q) - 1) / pageRows(q)) + 1;
        JsonObject res = new JsonObject();
        if (!main.isEmpty()) res.add("list", listBean(main, q, page));
        res.add("similarList", listBean(similarPage < 1 ? new ArrayList<>() : items(similar, grouped, me), q, Math.max(1, similarPage)));
        return ok(bean(ResHouseType.class, res));
    }

    private List<JsonObject> items(List<JsonObject> units, boolean grouped, JsonObject me) {
        if (!grouped) return units.stream().map(u -> item(u, me)).collect(Collectors.toList());
        Map<String, List<JsonObject>> byHouse = units.stream().collect(Collectors.groupingBy(u -> str(u, "houseId"), LinkedHashMap::new, Collectors.toList()));
        return byHouse.values().stream().map(l -> {
            JsonObject o = item(l.get(0), me);
            o.addProperty("similarNumber", l.size());
            return o;
        }).collect(Collectors.toList());
    }

    /** A unit as a HouseTypeListBean row. */
    private JsonObject item(JsonObject u, JsonObject me) {
        JsonObject h = house(u), o = u.deepCopy(), saleHouse = new JsonObject();
        o.addProperty("houseImg", firstPicture(u));
        for (String k : new String[]{"id", "houseTitle", "trafficSimple", "cityName", "areaName"}) saleHouse.add(k, h.get(k));
        o.add("saleHouse", saleHouse);
        if (me != null && arr(h, "saleCommissionTypeList").size() > 0) o.add("saleCommissionType", arr(h, "saleCommissionTypeList").get(0));
        return o;
    }

    private JsonObject listBean(List<JsonObject> all, JsonObject q, int page) {
        JsonObject o = new JsonObject();
        JsonObject at = q.deepCopy();
        at.addProperty("currentPage", page);
        o.add("list", page(all, at));
        o.addProperty("allRows", all.size());
        o.addProperty("currentPage", page);
        return o;
    }

    // ---- pictures ----

    private MockResponse upload(String type, byte[] body) {
        String boundary = type.replaceFirst(".*boundary=", "").replace("\"", "");
        for (String part : new String(body, StandardCharsets.ISO_8859_1).split(Pattern.quote("--" + boundary))) {
            int head = part.indexOf("\r\n\r\n");
            Matcher name = Pattern.compile("filename=\"([^\"]*)\"").matcher(part);
            if (head < 0 || !name.find() || name.start() > head) continue;
            byte[] data = part.substring(head + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
            String md5 = md5(data), url = urlsByMd5.get(md5);
            if (url == null) {
                String file = name.group(1).replaceAll("[^\\w.-]", "_");
                files.put(file, data);
                url = base + "files/" + file;
                urlsByMd5.put(md5, url);
            }
            JsonObject res = new JsonObject();
            res.addProperty("url", url);
            return ok(bean(ResUpload.class, res));
        }
        return fail(FAIL, "未收到文件");
    }

    private static String md5(byte[] data) {
        try {
            return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(data)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- answers ----

    private MockResponse ok(JsonElement data) {
        return answer(OK, true, "操作成功", data);
    }

    private MockResponse fail(int code, String msg) {
        return answer(code, false, msg, null);
    }

    private MockResponse answer(int code, boolean success, String msg, JsonElement data) {
        JsonObject head = new JsonObject();
        head.addProperty("code", code);
        head.addProperty("success", success);
        head.addProperty("msg", msg);
        JsonObject env = gson.toJsonTree(gson.fromJson(head, ApiResponse.class)).getAsJsonObject();
        if (data != null) env.add("data", data);
        return new MockResponse().setHeader("Content-Type", "application/json;charset=UTF-8").setBody(gson.toJson(env));
    }

    /** Passes a store row through the app's bean, keeping only what the bean holds. */
    private JsonElement bean(Class<?> type, JsonElement row) {
        return gson.toJsonTree(gson.fromJson(row, type));
    }

    private JsonArray beans(Class<?> type, Stream<JsonObject> rows) {
        return array(rows.map(o -> bean(type, o)));
    }

    // ---- store and JSON helpers ----

    private Stream<JsonObject> all(String table) {
        return rows(db.getAsJsonArray(table)).stream();
    }

    private Stream<JsonObject> mine(String table, JsonObject me) {
        return all(table).filter(o -> same(o, me, "userId", "id"));
    }

    private JsonObject find(String table, String key, String value) {
        return value == null ? null : all(table).filter(o -> value.equals(str(o, key))).findFirst().orElse(null);
    }

    private static List<JsonObject> rows(JsonArray a) {
        List<JsonObject> l = new ArrayList<>();
        if (a != null) for (JsonElement e : a) l.add(e.getAsJsonObject());
        return l;
    }

    private static JsonArray array(Stream<? extends JsonElement> s) {
        JsonArray a = new JsonArray();
        s.forEach(a::add);
        return a;
    }

    private static JsonArray page(List<JsonObject> all, JsonObject q) {
        int rows = pageRows(q), from = (Math.max(1, intOr(q, "currentPage", 1)) - 1) * rows;
        return array(all.stream().skip(from).limit(rows));
    }

    private static int pageRows(JsonObject q) {
        int rows = intOr(q, "pageRows", 10);
        return rows > 0 ? rows : 10;
    }

    private static JsonArray arr(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    private static String str(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || !e.isJsonPrimitive() ? null : e.getAsString();
    }

    private static Double dbl(JsonObject o, String k) {
        try {
            return empty(str(o, k)) ? null : Double.valueOf(str(o, k));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static Double dblOr(JsonObject o, String k) {
        Double v = dbl(o, k);
        return v == null ? 0d : v;
    }

    private static Integer integer(JsonObject o, String k) {
        Double v = dbl(o, k);
        return v == null ? null : v.intValue();
    }

    private static int intOr(JsonObject o, String k, int fallback) {
        Integer v = integer(o, k);
        return v == null ? fallback : v;
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    private static boolean same(JsonObject a, JsonObject b, String keyA, String keyB) {
        String v = str(a, keyA);
        return v != null && v.equals(str(b, keyB));
    }

    /** A row without the key applies to every request; otherwise the request's value, when it has one, must equal it. */
    private static boolean given(JsonObject row, JsonObject q, String k) {
        return str(row, k) == null || str(q, k) == null || str(row, k).equals(str(q, k));
    }

    private static boolean within(Double v, Double lower, Double upper) {
        return (lower == null || v != null && v >= lower) && (upper == null || v != null && v <= upper);
    }
}
