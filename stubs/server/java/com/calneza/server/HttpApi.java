/*
 * The HTTP actions of the back-end stand-in: every action the app's code calls (HomeApi), each
 * working on the in-memory state of BackendServer. Replies are {"code","msg","data"}.
 */
package com.calneza.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static com.calneza.server.BackendServer.GSON;
import static com.calneza.server.BackendServer.i;
import static com.calneza.server.BackendServer.s;

class HttpApi {
    record Upload(String name, String filename, byte[] bytes) {
    }

    /** Ends an action with the app's error path: code (0, or 22 for a replaced session) and a message. */
    static final class Fail extends RuntimeException {
        final int code;

        Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }

        Fail(String msg) {
            this(0, msg);
        }
    }

    private static final Set<String> OPEN = Set.of("org_list", "orgInfo", "login", "register", "getYzm",
            "forget_password", "updateVersion", "getliveurl", "getrecordurl", "adv");
    private static final Set<String> NEED_USER = Set.of("userInfo", "update_liveuser", "updateAvatar", "upload",
            "uploadAnswer", "add_share", "dot", "addComment", "myclassroom", "message_list", "record_update",
            "getCoupon", "myCoupon", "userCouponList", "addCart", "cartList", "delCart", "calOrderPrice",
            "submitOrder", "payOrder");
    private static final DateTimeFormatter DAY_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
    private static final String[] GENDERS = {"男", "女", "未设置"};

    private final BackendServer s;
    private final long startedAt = System.currentTimeMillis() / 1000;
    private Map<String, String> p;
    private Upload upload;
    private JsonObject user;

    HttpApi(BackendServer s) {
        this.s = s;
    }

    JsonObject call(String action, Map<String, String> params, Upload upload, String token) {
        synchronized (s) {
            try {
                p = params;
                this.upload = upload;
                user = null;
                if (!OPEN.contains(action) && token != null && !token.isEmpty()) {
                    String uid = s.tokens.get(token);
                    if (uid == null) throw new Fail(22, "您的账号已在其他设备登录");
                    user = s.user(uid);
                }
                if (user == null && NEED_USER.contains(action)) throw new Fail("请先登录");
                return ok(run(action));
            } catch (Fail f) {
                return envelope(f.code, f.getMessage(), new JsonObject());
            } catch (NumberFormatException e) {
                return envelope(0, "参数错误", new JsonObject());
            }
        }
    }

    private JsonElement run(String action) {
        switch (action) {
            case "org_list": {
                JsonArray list = new JsonArray();
                for (JsonElement o : s.arr("orgs")) list.add(orgBean(o.getAsJsonObject()));
                return list;
            }
            case "orgInfo":
                return orgBean(org(p("orgcode")));
            case "login": {
                JsonObject u = userByTel(org(p("orgcode")), p("tel"));
                if (u == null) throw new Fail("该手机号未注册");
                if (!s(u, "password").equals(p("password"))) throw new Fail("密码错误");
                u.addProperty("clientid", p("clientid"));
                System.out.println("[login] " + p("tel") + " clientid " + p("clientid"));
                return userBean(u, s.newToken(s(u, "userid")));
            }
            case "register": {
                JsonObject org = org(p("orgcode"));
                phone(p("tel"));
                if (userByTel(org, p("tel")) != null) throw new Fail("该手机号已注册");
                checkCode(p("tel"), p("captcha"));
                String id = String.valueOf(s.nextId++);
                s.arr("users").add(obj("userid", id, "orgcode", s(org, "orgcode"), "tel", p("tel"),
                        "password", password(p("password")), "nickname", "用户" + p("tel").substring(7), "gender", 2,
                        "grade", "", "img", s(s.data, "default_avatar"), "studylength", 0, "point", 0, "courses", new JsonArray()));
                return obj("userid", id);
            }
            case "getYzm": {
                String code = String.format("%06d", (int) (Math.random() * 1000000));
                s.smsCodes.put(phone(p("tel")), code);
                System.out.println("[SMS] " + p("tel") + " 验证码 " + code);
                return new JsonObject();
            }
            case "forget_password": {
                JsonObject u = userByTel(org(p("orgcode")), p("tel"));
                if (u == null) throw new Fail("该手机号未注册");
                checkCode(p("tel"), p("captcha"));
                u.addProperty("password", password(p("password")));
                return new JsonObject();
            }
            case "update_password": {
                if ("1".equals(p("type"))) {     // type 1: tel is the new mobile number (its code), value the user's password
                    if (user == null) throw new Fail("请先登录");
                    if (userByTel(s.find("orgs", "orgcode", s(user, "orgcode")), phone(p("tel"))) != null) throw new Fail("该手机号已被使用");
                    if (!s(user, "password").equals(p("value"))) throw new Fail("密码错误");
                    checkCode(p("tel"), p("captcha"));
                    user.addProperty("tel", p("tel"));
                    return new JsonObject();
                }
                JsonObject u = userByTel(user == null ? null : s.find("orgs", "orgcode", s(user, "orgcode")), p("tel"));
                if (u == null) throw new Fail("该手机号未注册");
                checkCode(p("tel"), p("captcha"));
                u.addProperty("password", password(p("value")));
                return new JsonObject();
            }
            case "liveCheck":
                checkCode(phone(p("tel")), p("captcha"));
                return new JsonObject();
            case "userInfo":
                return userBean(user, null);
            case "update_liveuser": {
                int gender = Integer.parseInt(p("gender"));
                if (p("nickname").trim().isEmpty()) throw new Fail("昵称不能为空");
                if (gender < 0 || gender > 2) throw new Fail("参数错误");
                user.addProperty("nickname", p("nickname").trim());
                user.addProperty("gender", gender);
                return obj("nickname", s(user, "nickname"), "gender_str", GENDERS[gender]);
            }
            case "updateAvatar":
            case "upload": {
                if (upload == null || upload.bytes().length == 0) throw new Fail("请选择文件");
                String url = s.storeFile(upload.filename(), upload.bytes());
                if (action.equals("updateAvatar")) user.addProperty("img", url);
                return obj("value", url);
            }
            case "uploadAnswer": {
                JsonObject t = s.find("teachers", "id", p("teacher_id"));
                if (t == null || !t.get("answer").getAsBoolean()) throw new Fail("答疑老师不存在");
                if (p("content").trim().isEmpty()) throw new Fail("请输入提交的问题！");
                return store("answers", "filetype", Integer.parseInt(p("filetype")), "teacher_id", p("teacher_id"),
                        "content", p("content"), "grade", Integer.parseInt(p("grade")), "subject", Integer.parseInt(p("subject")), "url", p("url"));
            }
            case "feedback":
                if (p("content").trim().isEmpty()) throw new Fail("请输入反馈内容");
                return store("feedback", "tel", p("tel"), "title", p("title"), "name", p("name"), "content", p("content"));
            case "add_share":
                return store("shares", "type", Integer.parseInt(p("type")), "value", Integer.parseInt(p("value")), "title", p("title"),
                        "content", p("content"), "terrace", Integer.parseInt(p("terrace")), "typeid", p("typeid"));
            case "dot":
                if (s.unitOfRoom(p("roomid")) == null) throw new Fail("直播间不存在");
                return store("notes", "roomid", p("roomid"), "sequenceid", p("sequenceid"), "note", p("note"),
                        "play_length", Long.parseLong(p("play_length").isEmpty() ? "0" : p("play_length")));
            case "addComment": {
                if (p("content").trim().isEmpty()) throw new Fail("请输入评价内容");
                JsonObject unit = unit(p("detailid"));       // detailid: a unit's sequenceid, or the classroom id itself
                JsonObject c = unit == null ? course(p("detailid")) : s.courseOfUnit(unit);
                return store("comments", "detailid", p("detailid"), "classroomid", s(c, "id"), "content", p("content"),
                        "time", LocalDateTime.now().format(DAY_TIME));
            }
            case "comment": {
                int type = Integer.parseInt(p("type"));
                if (type == 1) course(p("value"));
                else if (type != 2 || s.find("teachers", "id", p("value")) == null) throw new Fail(type == 2 ? "老师不存在" : "参数错误");
                List<JsonObject> all = new ArrayList<>();
                for (int k = s.arr("comments").size() - 1; k >= 0; k--) {      // newest first
                    JsonObject m = s.arr("comments").get(k).getAsJsonObject();
                    JsonObject c = s.course(s(m, "classroomid"));
                    if (c != null && (type == 1 ? s(c, "id").equals(p("value"))
                            : c.getAsJsonArray("teachers").contains(new JsonPrimitive(Integer.parseInt(p("value")))))) all.add(m);
                }
                JsonArray list = new JsonArray();
                for (JsonObject m : page(all, "pageNum")) {
                    JsonObject u = s.user(s(m, "userid"));
                    list.add(obj("id", s(m, "id"), "name", s(u, "nickname"), "img", s(u, "img"), "fromCourse",
                            s(s.course(s(m, "classroomid")), "title"), "time", s(m, "time"), "comments", s(m, "content")));
                }
                return obj("total", all.size(), "pageSize", pageSize(), "pageNum", pageNo("pageNum"), "list", list);
            }
            case "course_download": {
                if (unit(p("sequenceid")) == null) throw new Fail("课节不存在");
                JsonElement files = s.data.getAsJsonObject("courseware").get(p("sequenceid"));
                return obj("list", files == null ? new JsonArray() : files.deepCopy());
            }
            case "classroom_detail": {
                JsonObject c = course(p("classroomid"));
                return obj("id", s(c, "id"), "title", s(c, "title"), "img", s(c, "img"),
                        "price", money(i(c, "price")), "origin_price", money(i(c, "origin_price")));
            }
            case "answerTeach": {
                JsonArray list = new JsonArray();
                for (JsonElement e : s.arr("teachers")) {
                    JsonObject t = e.getAsJsonObject();
                    if (t.get("answer").getAsBoolean())
                        list.add(obj("teacher_id", s(t, "id"), "teacher_name", s(t, "name"), "teacher_img", s(t, "img")));
                }
                return obj("teacherList", list);
            }
            case "config":
                return s.data.get("config");
            case "adv": {
                JsonArray list = new JsonArray();
                for (JsonElement e : s.arr("adverts")) {
                    JsonObject a = e.getAsJsonObject();
                    if (s(a, "location").equals(p("location")))
                        list.add(obj("id", s(a, "id"), "title", s(a, "title"), "url", s(a, "url"), "img", s(a, "img")));
                }
                return obj("list", list);
            }
            case "homeinfo": {
                JsonArray free = new JsonArray();
                for (JsonObject c : courses(p("grade"), 0)) free.add(freeClassBean(c));
                return obj("mid_adv", s.data.get("mid_adv"), "free_class", free, "why_choose", s.data.get("why_choose"));
            }
            case "subjectInfo": {
                JsonArray all = new JsonArray();
                for (int g = 0; g < s.arr("grades").size(); g++) {
                    JsonArray list = new JsonArray();
                    for (JsonElement e : s.arr("subjects")) {
                        JsonObject sub = e.getAsJsonObject();
                        if (i(sub, "from") <= g) list.add(obj("id", i(sub, "id"), "name", s(sub, "name")));
                    }
                    all.add(list);
                }
                return all;
            }
            case "classroom_list":
                return classList();
            case "myclassroom": {
                boolean upcoming = "1".equals(p("state"));
                List<JsonObject> mine = new ArrayList<>();
                for (JsonElement id : user.getAsJsonArray("courses")) {
                    JsonObject c = s.course(id.getAsString());
                    if (c != null && upcoming == (current(c) != null && i(current(c), "status") <= 2)) mine.add(c);
                }
                JsonArray list = new JsonArray();
                for (JsonObject c : page(mine, "pageNum")) {
                    list.add(obj("id", s(c, "id"), "classroomid", s(c, "id"), "title", s(c, "title"), "subject", subject(c),
                            "label", s(c, "label"), "teacher_list", teachers(c), "unitList", new JsonArray()));
                }
                return obj("pageNo", pageNo("pageNum"), "pageSize", pageSize(), "total", mine.size(), "list", list);
            }
            case "sequence_info": {
                JsonArray list = new JsonArray();
                if ("0".equals(p("classroomid"))) {
                    for (JsonObject c : user == null ? courses("", 0) : owned()) {
                        for (JsonElement u : c.getAsJsonArray("units"))
                            if (i(u.getAsJsonObject(), "day") == 0) list.add(unitBean(c, u.getAsJsonObject()));
                    }
                } else {
                    JsonObject c = course(p("classroomid"));
                    for (JsonElement u : c.getAsJsonArray("units")) list.add(unitBean(c, u.getAsJsonObject()));
                }
                return obj("list", list);
            }
            case "message_list": {
                List<JsonObject> all = new ArrayList<>();
                for (JsonElement m : s.arr("messages")) all.add(m.getAsJsonObject());
                if (!user.has("read")) user.add("read", new JsonArray());
                JsonArray list = new JsonArray();
                for (JsonObject m : page(all, "pageNum")) {
                    list.add(m);
                    if (!user.getAsJsonArray("read").contains(m.get("id"))) user.getAsJsonArray("read").add(m.get("id"));
                }
                return obj("pageSize", String.valueOf(pageSize()), "pageNum", pageNo("pageNum"), "total", all.size(), "messageList", list);
            }
            case "chat_record":
                if (s.unitOfRoom(p("recv_id")) == null) throw new Fail("直播间不存在");
                return s.room(p("recv_id")).get("chat").deepCopy();
            case "shareLive": {
                JsonObject unit = s.unitOfRoom(p("roomid"));
                if (unit == null) throw new Fail("直播间不存在");
                JsonObject sh = s.data.getAsJsonObject("share");
                return obj("title", String.format(s(sh, "title"), s(s.courseOfUnit(unit), "title")), "descr", s(sh, "descr"),
                        "img", s(sh, "img"), "img_id", i(sh, "img_id"), "url", String.format(s(sh, "url"), p("roomid")));
            }
            case "record_update": {
                if (s.find("records", "id", p("sequenceid")) == null) throw new Fail("回放不存在");
                user.addProperty("studylength", i(user, "studylength") + 5);   // the app reports every 5 minutes
                return obj("studylength", i(user, "studylength"));
            }
            case "updateVersion": {
                JsonObject v = s.data.getAsJsonObject("version");
                String digits = p("version_code").replaceAll("\\D", "");
                int have = digits.isEmpty() ? 0 : Integer.parseInt(digits);
                return obj("isUpdate", i(v, "code") > have ? 1 : 0, "versionList", obj("url", s(v, "url"), "note", s(v, "note"),
                        "revision", s(v, "revision"), "max_code", s(v, "max_code"), "update_mode", i(v, "update_mode")));
            }
            case "couponList": {
                double total = p("goods_id").isEmpty() ? 0 : total(groups(p("goods_id"), p("goods_type")));
                JsonArray list = new JsonArray();
                for (JsonElement e : s.arr("coupons")) {
                    JsonObject c = e.getAsJsonObject();
                    if (!expired(c) && i(c, "min") <= total) list.add(couponBean(c, claim(s(c, "id")), false));
                }
                return obj("list", list);
            }
            case "getCoupon": {
                JsonObject c = s.find("coupons", "id", p("coupon_id"));
                if (c == null) throw new Fail("优惠券不存在");
                if (expired(c)) throw new Fail("优惠券已过期");
                if (claim(s(c, "id")) != null) throw new Fail("您已领取过该优惠券");
                String id = String.valueOf(s.nextId++);
                s.arr("user_coupons").add(obj("user_coupon_id", id, "coupon_id", s(c, "id"), "userid", s(user, "userid"), "state", "0"));
                return obj("user_coupon_id", id);
            }
            case "myCoupon":
            case "userCouponList": {
                boolean usable = action.equals("userCouponList");
                double total = usable ? Double.parseDouble(p("total_fee").isEmpty() ? "0" : p("total_fee")) : 0;
                List<JsonObject> mine = new ArrayList<>();
                for (JsonElement e : s.arr("user_coupons")) {
                    JsonObject uc = e.getAsJsonObject();
                    JsonObject c = s.find("coupons", "id", s(uc, "coupon_id"));
                    if (!s(uc, "userid").equals(s(user, "userid"))) continue;
                    if (!usable || ("0".equals(state(uc)) && i(c, "min") <= total)) mine.add(couponBean(c, uc, usable));
                }
                JsonArray list = new JsonArray();
                for (JsonObject c : usable ? mine : page(mine, "pageNum")) list.add(c);
                return obj("list", list, "total", mine.size());
            }
            case "queryBindGoods": {
                JsonObject c = course(p("goods_id"));
                JsonArray goods = new JsonArray();
                goods.add(goodsBean(c));
                JsonObject bundle = bundleOf(s(c, "id"));
                if (bundle == null) return obj("bind", obj("id", "", "price", money(i(c, "price")), "discount", "0"), "goods_list", goods);
                int sum = 0;
                for (JsonElement id : bundle.getAsJsonArray("courses")) {
                    sum += i(s.course(id.getAsString()), "price");
                    if (!id.getAsString().equals(s(c, "id"))) goods.add(goodsBean(s.course(id.getAsString())));
                }
                return obj("bind", obj("id", s(bundle, "id"), "price", money(i(bundle, "price")), "discount", money(sum - i(bundle, "price"))),
                        "goods_list", goods);
            }
            case "addCart": {
                Group g = group(p("goods_type"), p("goods_id"));
                if ("1".equals(cartState(g))) throw new Fail("您已购买过该课程");
                if ("2".equals(cartState(g))) throw new Fail("课程已下架");
                for (JsonElement e : s.arr("cart")) {
                    JsonObject row = e.getAsJsonObject();
                    if (s(row, "userid").equals(s(user, "userid")) && s(row, "goods_type").equals(p("goods_type"))
                            && s(row, "goods_id").equals(p("goods_id"))) throw new Fail("该课程已在购物车中");
                }
                String id = String.valueOf(s.nextId++);
                s.arr("cart").add(obj("id", id, "userid", s(user, "userid"), "goods_type", p("goods_type"), "goods_id", p("goods_id")));
                return obj("cart_id", id);
            }
            case "cartList": {
                JsonArray list = new JsonArray();
                for (JsonElement e : s.arr("cart")) {
                    JsonObject row = e.getAsJsonObject();
                    if (!s(row, "userid").equals(s(user, "userid"))) continue;
                    Group g = group(s(row, "goods_type"), s(row, "goods_id"));
                    list.add(obj("id", s(row, "id"), "title", g.bundle ? g.title : "", "state", cartState(g), "goods", g.goods()));
                }
                return obj("list", list);
            }
            case "delCart": {
                List<String> ids = List.of(p("cart_id").split(","));
                int before = s.arr("cart").size();
                for (int k = s.arr("cart").size() - 1; k >= 0; k--) {
                    JsonObject row = s.arr("cart").get(k).getAsJsonObject();
                    if (ids.contains(s(row, "id")) && s(row, "userid").equals(s(user, "userid"))) s.arr("cart").remove(k);
                }
                if (s.arr("cart").size() == before) throw new Fail("请选择要删除的课程");
                return new JsonObject();
            }
            case "calOrderPrice":
                return price(groups(p("goods_id"), p("goods_type")), p("coupon_id"));     // nothing selected costs nothing
            case "submitOrder": {
                List<Group> groups = groups(p("goods_id"), p("goods_type"));
                if (groups.isEmpty()) throw new Fail("请先选择课程");
                JsonObject price = price(groups, p("coupon_id"));
                if (!s(price.getAsJsonObject("coupon"), "msg").isEmpty()) throw new Fail(s(price.getAsJsonObject("coupon"), "msg"));
                String no = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss")) + (s.nextId++);
                if (!s.data.has("orders")) s.data.add("orders", new JsonArray());
                s.arr("orders").add(obj("order_no", no, "userid", s(user, "userid"), "goods_id", p("goods_id"), "goods_type", p("goods_type"),
                        "user_coupon_id", p("coupon_id"), "total_fee", s(price, "total_fee"), "pay_fee", s(price, "pay_fee"), "state", "0"));
                JsonObject uc = s.find("user_coupons", "user_coupon_id", p("coupon_id"));
                if (uc != null) uc.addProperty("state", "1");
                return obj("order_no", no, "pay_fee", s(price, "pay_fee"));
            }
            case "payOrder": {
                JsonObject order = s.data.has("orders") ? s.find("orders", "order_no", p("order_no")) : null;
                if (order == null || !s(order, "userid").equals(s(user, "userid"))) throw new Fail("订单不存在");
                JsonObject pay = s.data.getAsJsonObject("pay");
                String nonce = Long.toHexString(Double.doubleToLongBits(Math.random()));
                long ts = System.currentTimeMillis() / 1000;
                String prepay = "wx" + p("order_no");
                String sign = md5("appid=" + s(pay, "appid") + "&noncestr=" + nonce + "&package=Sign=WXPay&partnerid="
                        + s(pay, "partnerid") + "&prepayid=" + prepay + "&timestamp=" + ts);
                return obj("appid", s(pay, "appid"), "partnerid", s(pay, "partnerid"), "prepayid", prepay,
                        "packages", "Sign=WXPay", "noncestr", nonce, "timestamp", ts, "sign", sign);
            }
            case "getliveurl": {
                if (s.unitOfRoom(p("roomid")) == null) throw new Fail("直播间不存在");
                String url = s(s.room(p("roomid")), "stream_url");
                return obj("url", url.isEmpty() ? String.format(s(s.data, "live_url"), p("roomid")) : url);
            }
            case "getrecordurl": {
                JsonObject r = s.find("records", "id", p("recordid"));
                if (r == null) throw new Fail("获取播放地址失败");
                return obj("url", s(r, "url"));
            }
            default:
                throw new Fail("未知操作 " + action);
        }
    }

    // ---- users and organisations ----

    private String p(String name) {
        String v = p.get(name);
        return v == null ? "" : v;
    }

    /** The organisation whose code or name is the given text. */
    private JsonObject org(String text) {
        if (text.trim().isEmpty()) throw new Fail("请输入机构名称");
        for (JsonElement e : s.arr("orgs")) {
            JsonObject o = e.getAsJsonObject();
            if (s(o, "orgcode").equalsIgnoreCase(text.trim()) || s(o, "orgname").equals(text.trim())) return o;
        }
        throw new Fail("机构不存在");
    }

    private JsonObject orgBean(JsonObject o) {
        return obj("orgcode", s(o, "orgcode"), "orgname", s(o, "orgname"), "domain", s.baseUrl());
    }

    /** The user with this phone in the organisation (any organisation when org is null). */
    private JsonObject userByTel(JsonObject org, String tel) {
        for (JsonElement e : s.arr("users")) {
            JsonObject u = e.getAsJsonObject();
            if (s(u, "tel").equals(tel) && (org == null || s(u, "orgcode").equals(s(org, "orgcode")))) return u;
        }
        return null;
    }

    private static String phone(String tel) {
        if (!tel.matches("1\\d{10}")) throw new Fail("请输入正确的手机号");
        return tel;
    }

    private static String password(String pw) {
        if (pw.length() < 6) throw new Fail("密码不能少于6位");
        return pw;
    }

    private void checkCode(String tel, String code) {
        if (code.isEmpty() || !code.equals(s.smsCodes.get(tel))) throw new Fail("验证码错误");
        s.smsCodes.remove(tel);
    }

    private JsonObject userBean(JsonObject u, String token) {
        if (token == null) {
            for (Map.Entry<String, String> t : s.tokens.entrySet()) if (t.getValue().equals(s(u, "userid"))) token = t.getKey();
        }
        int read = u.has("read") ? u.getAsJsonArray("read").size() : 0;
        return obj("userid", s(u, "userid"), "username", s(u, "tel"), "nickname", s(u, "nickname"), "img", s(u, "img"),
                "tel", s(u, "tel"), "gender", i(u, "gender"), "gender_str", GENDERS[i(u, "gender")], "grade", s(u, "grade"),
                "studylength", i(u, "studylength"), "point", i(u, "point"), "sign_num", 0, "orgcode", s(u, "orgcode"),
                "domain", s.baseUrl(), "token", token == null ? "" : token, "message_num", s.arr("messages").size() - read);
    }

    /** Stores a record of what the user sent under the key and returns its id. */
    private JsonObject store(String key, Object... kv) {
        if (!s.data.has(key)) s.data.add(key, new JsonArray());
        JsonObject o = obj(kv);
        o.addProperty("id", String.valueOf(s.nextId++));
        o.addProperty("userid", user == null ? "" : s(user, "userid"));
        s.arr(key).add(o);
        return obj("id", s(o, "id"));
    }

    // ---- courses and units ----

    private JsonObject course(String id) {
        JsonObject c = s.course(id);
        if (c == null) throw new Fail("课程不存在");
        return c;
    }

    /** Courses of a grade ("" = all); onSale 1 = only those on sale. */
    private List<JsonObject> courses(String grade, int onSale) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : s.arr("courses")) {
            JsonObject c = e.getAsJsonObject();
            if ((grade.isEmpty() || grade.equals(s(c, "grade"))) && (onSale == 0 || c.get("on_sale").getAsBoolean())) list.add(c);
        }
        return list;
    }

    /** The unit with this sequence id, or null. */
    private JsonObject unit(String sequenceid) {
        for (JsonElement c : s.arr("courses")) {
            for (JsonElement u : c.getAsJsonObject().getAsJsonArray("units")) {
                if (s(u.getAsJsonObject(), "sequenceid").equals(sequenceid)) return u.getAsJsonObject();
            }
        }
        return null;
    }

    private List<JsonObject> owned() {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement id : user.getAsJsonArray("courses")) if (s.course(id.getAsString()) != null) list.add(s.course(id.getAsString()));
        return list;
    }

    private boolean owns(JsonObject c) {
        return user != null && user.getAsJsonArray("courses").contains(c.get("id"));
    }

    private String subject(JsonObject c) {
        JsonObject sub = s.find("subjects", "id", s(c, "subject_id"));
        return s(sub, "name");
    }

    /** The unit that is live, else the next waiting one, else the last. */
    private static JsonObject current(JsonObject c) {
        JsonArray units = c.getAsJsonArray("units");
        for (int st = 1; st >= 0; st--) {
            for (JsonElement u : units) {
                int status = i(u.getAsJsonObject(), "status");
                if (st == 1 ? status == 1 || status == 2 : status == 0) return u.getAsJsonObject();
            }
        }
        return units.size() == 0 ? null : units.get(units.size() - 1).getAsJsonObject();
    }

    private static LocalDateTime start(JsonObject u) {
        return LocalDate.now().plusDays(i(u, "day")).atTime(LocalTime.parse(s(u, "time")));
    }

    private JsonArray teachers(JsonObject c) {
        JsonArray list = new JsonArray();
        for (JsonElement id : c.getAsJsonArray("teachers")) {
            JsonObject t = s.find("teachers", "id", id.getAsString());
            list.add(obj("id", i(t, "id"), "teacher_id", i(t, "id"), "teacher_name", s(t, "name"), "teacher_img", s(t, "img"), "type", i(t, "type")));
        }
        return list;
    }

    private JsonObject freeClassBean(JsonObject c) {
        JsonObject u = current(c);
        int status = i(u, "status");
        return obj("id", s(c, "id"), "roomid", s(u, "roomid"), "sequence_id", s(u, "sequenceid"), "sequence_roomid", s(u, "roomid"),
                "sequence_recordid", s(u, "recordid"), "sequence_state", status == 0 ? "待开始" : status <= 2 ? "正在直播" : "已结束",
                "title", s(c, "title"), "subject", subject(c), "grade", s(c, "grade"), "sdt", start(u).format(DAY_TIME),
                "edt", start(u).plusMinutes(i(u, "minutes")).format(DAY_TIME), "study_num", i(c, "studynum"), "videourl", "",
                "sale_price", i(c, "price"), "origin", i(c, "origin_price"), "classtype", 1, "teacher_list", teachers(c));
    }

    private JsonObject unitBean(JsonObject c, JsonObject u) {
        int status = i(u, "status");
        LocalDateTime start = start(u);
        return obj("title", s(u, "title"), "sequenceid", s(u, "sequenceid"), "roomid", s(u, "roomid"), "recordid", s(u, "recordid"),
                "sdt", start.format(DAY_TIME), "num", String.valueOf(indexOf(c.getAsJsonArray("units"), u) + 1),
                "subject", subject(c), "time_str", start.toLocalTime() + "-" + start.plusMinutes(i(u, "minutes")).toLocalTime(),
                "classtype", 1, "videourl", "", "status", status,
                "button", status == 0 ? "等待开始" : status <= 2 ? "进入直播" : "查看回放", "teacher_list", teachers(c));
    }

    private static int indexOf(JsonArray list, JsonElement e) {
        for (int k = 0; k < list.size(); k++) if (list.get(k).equals(e)) return k;
        return -1;
    }

    private JsonObject classList() {
        int subject = Integer.parseInt(p("subject"));
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject c : courses(p("grade"), 1)) if (subject <= 0 || i(c, "subject_id") == subject) list.add(c);
        Comparator<JsonObject> byPrice = Comparator.comparingInt(c -> i(c, "price"));
        Comparator<JsonObject> bySales = Comparator.comparingInt(c -> i(c, "sales"));
        switch (Integer.parseInt(p("screen"))) {
            case 2: list.sort(Comparator.comparingInt((JsonObject c) -> i(c, "studynum")).reversed()); break;
            case 3: list.sort(byPrice); break;
            case 4: list.sort(byPrice.reversed()); break;
            case 5: list.sort(bySales); break;
            case 6: list.sort(bySales.reversed()); break;
            default: break;
        }
        JsonArray classes = new JsonArray();
        for (JsonObject c : page(list, "pageNo")) {
            JsonArray units = c.getAsJsonArray("units");
            JsonArray tags = new JsonArray();
            tags.add(s(c, "label"));
            classes.add(obj("id", i(c, "id"), "classroomid", i(c, "id"), "classunitid", units.size() == 0 ? 0 : i(units.get(0).getAsJsonObject(), "sequenceid"),
                    "img", s(c, "img"), "label", s(c, "label"), "title", s(c, "title"), "studynum", i(c, "studynum"),
                    "subject", subject(c), "type_str", s(c, "label"), "teacherList", teachers(c), "tag_list", tags,
                    "buypower", owns(c) ? 1 : 0, "price", i(c, "price"), "origin_price", money(i(c, "origin_price"))));
        }
        JsonArray sales = new JsonArray();
        for (JsonObject c : courses(p("grade"), 1)) {
            JsonObject t = c.getAsJsonObject("time_sale");
            if (t == null || sales.size() == 2) continue;
            long edt = startedAt + i(t, "hours") * 3600L;
            sales.add(obj("id", s(c, "id"), "sid", s(t, "sid"), "price", i(t, "price"), "origin_price", i(c, "price"),
                    "title", s(c, "title"), "img", s(c, "img"), "sdt", startedAt, "edt", edt, "hour", i(t, "hours"),
                    "date", LocalDateTime.ofInstant(java.time.Instant.ofEpochSecond(edt), java.time.ZoneId.systemDefault()).format(DAY_TIME) + " 结束",
                    "total_num", i(t, "total_num"), "remain_num", i(t, "remain_num")));
        }
        while (sales.size() < 2) sales.add(obj("id", ""));
        return obj("pageNo", pageNo("pageNo"), "pageSize", pageSize(), "total", list.size(), "class_list", classes, "time_sale", sales);
    }

    private int pageNo(String key) {
        return Math.max(1, Integer.parseInt(p(key).isEmpty() ? "1" : p(key)));
    }

    private int pageSize() {
        int size = Integer.parseInt(p("pageSize").isEmpty() ? "15" : p("pageSize"));
        return size <= 0 ? 15 : size;
    }

    private <T> List<T> page(List<T> list, String pageKey) {
        int from = Math.min(list.size(), (pageNo(pageKey) - 1) * pageSize());
        return list.subList(from, Math.min(list.size(), from + pageSize()));
    }

    // ---- cart, coupons, orders ----

    /** A line of a cart or order: one course (goods_type "1"), a bundle of courses ("2") or a course's time sale ("4"). */
    private final class Group {
        String title;
        boolean bundle, sale;
        int price;
        final List<JsonObject> courses = new ArrayList<>();

        JsonArray goods() {
            JsonArray list = new JsonArray();
            for (JsonObject c : courses) {
                JsonObject b = goodsBean(c);
                if (sale) b.addProperty("price", money(price));
                list.add(b);
            }
            return list;
        }
    }

    private Group group(String type, String id) {
        Group g = new Group();
        if ("2".equals(type)) {
            JsonObject b = s.find("bundles", "id", id);
            if (b == null) throw new Fail("商品不存在");
            g.title = s(b, "title");
            g.bundle = true;
            g.price = i(b, "price");
            for (JsonElement c : b.getAsJsonArray("courses")) g.courses.add(s.course(c.getAsString()));
        } else if ("1".equals(type)) {
            JsonObject c = course(id);
            g.title = s(c, "title");
            g.price = i(c, "price");
            g.courses.add(c);
        } else if ("4".equals(type)) {
            // the time sale whose id it is, at its price
            for (JsonElement e : s.arr("courses")) {
                JsonObject c = e.getAsJsonObject(), t = c.getAsJsonObject("time_sale");
                if (t == null || !s(t, "sid").equals(id)) continue;
                g.title = s(c, "title");
                g.sale = true;
                g.price = i(t, "price");
                g.courses.add(c);
            }
            if (g.courses.isEmpty()) throw new Fail("商品不存在");
        } else {
            throw new Fail("商品不存在");
        }
        return g;
    }

    /** "2" off shelf, "1" already bought, "0" can be bought. */
    private String cartState(Group g) {
        boolean allOwned = true;
        for (JsonObject c : g.courses) {
            if (!c.get("on_sale").getAsBoolean()) return "2";
            allOwned &= owns(c);
        }
        return allOwned ? "1" : "0";
    }

    /** The chosen goods; goods_type "3" means cart row ids. */
    private List<Group> groups(String ids, String type) {
        List<Group> groups = new ArrayList<>();
        for (String id : ids.split(",")) {
            if (id.isEmpty()) continue;
            Group g;
            if ("3".equals(type)) {
                JsonObject row = s.find("cart", "id", id);
                if (row == null || !s(row, "userid").equals(s(user, "userid"))) throw new Fail("购物车中没有该课程");
                g = group(s(row, "goods_type"), s(row, "goods_id"));
            } else {
                g = group(type, id);
            }
            if (!"0".equals(cartState(g))) throw new Fail("所选课程已购买或已下架");
            groups.add(g);
        }
        return groups;
    }

    private static double total(List<Group> groups) {
        double total = 0;
        for (Group g : groups) total += g.price;
        return total;
    }

    private JsonObject price(List<Group> groups, String userCouponId) {
        double total = total(groups);
        String msg = "", title = "";
        double fee = 0;
        if (!userCouponId.isEmpty()) {
            JsonObject uc = s.find("user_coupons", "user_coupon_id", userCouponId);
            JsonObject c = uc == null ? null : s.find("coupons", "id", s(uc, "coupon_id"));
            if (c == null || !s(uc, "userid").equals(s(user, "userid")) || !"0".equals(state(uc))) {
                msg = "优惠券不可用";
            } else if (total < i(c, "min")) {
                msg = "未达到优惠券使用条件";
            } else {
                fee = Math.min(total, Double.parseDouble(s(c, "amount")));
                title = s(c, "title");
            }
        }
        JsonArray groupList = new JsonArray();
        int n = 0;
        for (Group g : groups) {
            groupList.add(obj("title", g.bundle ? g.title : "", "goods", g.goods()));
            n += g.courses.size();
        }
        JsonArray detail = new JsonArray();
        detail.add(obj("amount", money(total)));
        return obj("total_fee", money(total), "pay_fee", money(total - fee), "discount_fee", money(fee), "goods_num", n,
                "coupon", obj("msg", msg, "fee", money(fee), "title", title), "fee_detail", detail, "groups", groupList);
    }

    private JsonObject goodsBean(JsonObject c) {
        JsonArray units = c.getAsJsonArray("units");
        StringBuilder names = new StringBuilder();
        for (JsonElement t : teachers(c)) names.append(names.length() == 0 ? "" : "、").append(s(t.getAsJsonObject(), "teacher_name"));
        String date = units.size() == 0 ? "" : start(units.get(0).getAsJsonObject()).toLocalDate() + "至"
                + start(units.get(units.size() - 1).getAsJsonObject()).toLocalDate();
        return obj("id", s(c, "id"), "title", s(c, "title"), "subject", subject(c), "date", date, "teacher", names.toString(),
                "price", money(i(c, "price")), "discount", "0", "chapter_num", units.size());
    }

    private JsonObject bundleOf(String courseId) {
        for (JsonElement b : s.arr("bundles")) {
            for (JsonElement id : b.getAsJsonObject().getAsJsonArray("courses")) if (id.getAsString().equals(courseId)) return b.getAsJsonObject();
        }
        return null;
    }

    private static boolean expired(JsonObject coupon) {
        return LocalDate.parse(s(coupon, "deadline")).isBefore(LocalDate.now());
    }

    /** "1" used, "2" expired, "0" usable. */
    private String state(JsonObject uc) {
        if ("1".equals(s(uc, "state"))) return "1";
        return expired(s.find("coupons", "id", s(uc, "coupon_id"))) ? "2" : "0";
    }

    /** The user's claim of a coupon, or null. */
    private JsonObject claim(String couponId) {
        for (JsonElement e : s.arr("user_coupons")) {
            JsonObject uc = e.getAsJsonObject();
            if (user != null && s(uc, "coupon_id").equals(couponId) && s(uc, "userid").equals(s(user, "userid"))) return uc;
        }
        return null;
    }

    /** byUserCoupon: the list item's id is the user's coupon id (what calOrderPrice takes). */
    private JsonObject couponBean(JsonObject c, JsonObject uc, boolean byUserCoupon) {
        String ucId = uc == null ? "0" : s(uc, "user_coupon_id");
        return obj("id", byUserCoupon ? ucId : s(c, "id"), "amount", s(c, "amount"), "title", s(c, "title"), "descr", s(c, "descr"),
                "deadline", s(c, "deadline"), "type", s(c, "type"), "state", uc == null ? "0" : state(uc), "user_coupon_id", ucId);
    }

    private static String money(double v) {
        return String.format("%.2f", v);
    }

    private static String md5(String text) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032X", new BigInteger(1, d));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- replies ----

    static JsonObject ok(JsonElement data) {
        return envelope(1, "", data);
    }

    static JsonObject envelope(int code, String msg, JsonElement data) {
        return obj("code", code, "msg", msg, "data", data);
    }

    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int k = 0; k < kv.length; k += 2) {
            o.add((String) kv[k], kv[k + 1] instanceof JsonElement ? (JsonElement) kv[k + 1] : GSON.toJsonTree(kv[k + 1]));
        }
        return o;
    }
}
