// Stand-in for the shop's REST backend (not available): an in-memory server for the app's ApiService, seeded from data.json.
package shopserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * Replies are HTTP 200 {"type":1,"result":...} or {"type":0,"error":"..."}; /pic/* is a solid-colour PNG,
 * /page/* a small HTML page about a product. All state is guarded by the class lock.
 */
public class ShopServer {

    private static final String[] STATUS = {"confirmed", "paid", "shipped", "completed", "canceled"};
    private static final String[] COUNTS = {"confirmed_order_count", "paid_order_count", "shipped_order_count",
            "complete_order_count", "cancel_order_count"};

    private static HttpServer server;
    private static int port;
    private static JSONObject data;
    private static final JSONArray users = new JSONArray();
    private static final Map<String, String> codes = new HashMap<String, String>();
    private static final Map<String, JSONObject> resets = new HashMap<String, JSONObject>();
    private static final Random random = new SecureRandom();
    private static int seq = 100;

    /** A refused request; its message is the reply's error text. */
    private static class Fail extends RuntimeException {
        Fail(String message) {
            super(message);
        }
    }

    public static synchronized void start(int p) {
        if (server != null) {
            return;
        }
        try {
            data = JSON.parseObject(new String(read(ShopServer.class.getResourceAsStream("/shopserver/data.json")), UTF_8));
            final HttpServer s = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), p), 0);
            s.createContext("/", ShopServer::handle);
            s.setExecutor(Executors.newFixedThreadPool(4, r -> {
                Thread t = new Thread(r, "shop-server");
                t.setDaemon(true);
                return t;
            }));
            // started from a daemon thread, so the server's own thread is a daemon and never keeps the JVM alive
            Thread starter = new Thread(s::start);
            starter.setDaemon(true);
            starter.start();
            starter.join();
            server = s;
            port = p;
        } catch (IOException | InterruptedException e) {
            throw new IllegalStateException("shop server failed to start on port " + p, e);
        }
    }

    public static String baseUrl() {
        return "http://localhost:" + port;
    }

    public static synchronized String smsCode(String phone) {
        return codes.get(phone);
    }

    public static synchronized JSONObject user(String phone) {
        return find(users, "phone", phone);
    }

    private static void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath(), type = "application/json; charset=utf-8";
        byte[] body = read(ex.getRequestBody()), out;
        synchronized (ShopServer.class) {
            if (path.startsWith("/pic/")) {
                out = png(0x808080 | (path.hashCode() & 0x7f7f7f));
                type = "image/png";
            } else if (path.startsWith("/page/")) {
                out = page(path).getBytes(UTF_8);
                type = "text/html; charset=utf-8";
            } else {
                JSONObject reply;
                try {
                    JSONObject b = JSON.parseObject(new String(body, UTF_8));
                    reply = obj("type", 1, "result", api(path, query(ex.getRequestURI().getRawQuery()), b == null ? obj() : b));
                } catch (RuntimeException e) {
                    String error = e instanceof Fail ? e.getMessage() : "参数错误.";
                    reply = obj("type", 0, "error", error);
                    if (path.endsWith("/pay_status")) {
                        reply.put("result", obj("result_msg", error));
                    }
                }
                out = JSON.toJSONString(reply, SerializerFeature.DisableCircularReferenceDetect).getBytes(UTF_8);
            }
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, out.length);
        OutputStream os = ex.getResponseBody();
        os.write(out);
        os.close();
    }

    private static Object api(String path, JSONObject q, JSONObject b) {
        if (path.startsWith("/shop/api/product/")) {
            return productInfo(need(product(path.substring(18)), "商品不存在."));
        }
        JSONObject u;
        switch (path) {
            // ---------- users ----------
            case "/api/sms": {
                String phone = phone(b.getString("phone")), code = String.format("%06d", random.nextInt(1000000));
                codes.put(phone, code);
                System.out.println("[sms] " + phone + " -> " + code);
                return obj();
            }
            case "/api/register": {
                String phone = phone(b.getString("name"));
                checkCode(phone, b);
                check(user(phone) == null, "该手机号已注册.");
                users.add(obj("id", ++seq, "phone", phone, "pwd", text(b, "pwd", "请输入密码."), "nickname", phone,
                        "sex", "male", "birth_date", "", "address", "", "cart_id", ++seq, "cart", new JSONArray(),
                        "addresses", new JSONArray(), "default_address_id", 0, "orders", new JSONArray(), "coupons", new JSONArray()));
                return obj();
            }
            case "/api/login":
                u = need(user(b.getString("name")), "用户不存在.");
                check(u.getString("pwd").equals(b.getString("pwd")), "密码错误.");
                u.put("token", token());
                return info(u);
            case "/api/logout":
                me(b).remove("token");
                return obj();
            case "/user/api/change_pwd":
                u = me(b);
                check(u.getString("pwd").equals(b.getString("old_pwd")), "原密码错误.");
                u.put("pwd", text(b, "new_pwd", "请输入新密码."));
                return obj();
            case "/user/api/profile":
                return info(me(b));
            case "/user/api/update_info": {
                u = me(b);
                String key = "home_address".equals(b.getString("type")) ? "address" : b.getString("type");
                String value = b.getString("data") == null ? "" : b.getString("data");
                check(Arrays.asList("nickname", "address", "sex", "birth_date").contains(key)
                        && (!"sex".equals(key) || value.equals("male") || value.equals("female")), "参数错误.");
                u.put(key, value);
                return obj();
            }
            case "/user/api/home": {
                u = me(b);
                JSONObject counts = obj();
                for (int i = 0; i < STATUS.length; i++) {
                    counts.put(COUNTS[i], orders(u, STATUS[i]).size());
                }
                return obj("info", obj("user", obj("nickname", u.get("nickname"))), "order_info", counts);
            }
            case "/user/api/bind_phone": {
                u = me(b);
                String phone = phone(b.getString("phone"));
                checkCode(phone, b);
                check(user(phone) == null || user(phone) == u, "该手机号已被绑定.");
                u.put("pwd", text(b, "pwd", "请输入密码."));
                u.put("phone", phone);
                return obj();
            }
            case "/api/forget_pwd/verify_code": {
                u = need(user(b.getString("phone")), "该手机号未注册.");
                checkCode(u.getString("phone"), b);
                String reset = token();
                resets.put(reset, u);
                return obj("token", reset);
            }
            case "/api/forget_pwd/update_pwd": {
                String pwd = text(b, "pwd", "请输入密码.");
                u = need(resets.remove(b.getString("token")), "验证已失效,请重新获取验证码.");
                u.put("pwd", pwd);
                u.put("token", token());
                return obj("token", u.get("token"));
            }
            // ---------- catalogue ----------
            case "/api/index":
                return index(inCity(q.getString("city")));
            case "/api/product_city":
                return obj("cities", map(list("cities"), c -> obj("name", c)));
            case "/shop/api/product_category": {
                int cat = q.getIntValue("category_id"), brand = q.getIntValue("brand_id");
                List<JSONObject> ps = filter(list("products"), p -> (cat == 0 || p.getIntValue("category") == cat)
                        && (brand == 0 || p.getIntValue("brand") == brand));
                return obj("products", map(slice(ps, q.getIntValue("page"), q.getIntValue("per")), ShopServer::milk),
                        "product_categories", map(list("categories"), c -> obj("id", ((JSONObject) c).get("id"),
                                "name", ((JSONObject) c).get("name"), "brand", brandsIn((JSONObject) c))),
                        "brands", list("brands"));
            }
            case "/shop/api/products": {
                String brand = q.getString("brand_id"), sort = q.getString("sort");
                List<JSONObject> ps = filter(list("products"), p -> brand == null || brand.isEmpty() || "0".equals(brand)
                        || brand.equals(p.getString("brand")));
                // sales: most sold first, price: cheapest first, new: newest (highest id) first
                ps.sort(Comparator.comparingDouble((JSONObject p) -> "sales".equals(sort) ? -p.getDoubleValue("sales")
                        : "price".equals(sort) ? p.getDoubleValue("price") : "new".equals(sort) ? -p.getDoubleValue("id") : 0));
                return obj("products", map(slice(ps, q.getIntValue("page"), q.getIntValue("per")), ShopServer::milk));
            }
            case "/shop/api/search_product": {
                String text = b.getString("search") == null ? "" : b.getString("search");
                List<JSONObject> ps = filter(inCity(b.getString("city")), p -> p.getString("name").contains(text)
                        || brandName(p).contains(text));
                return obj("products", map(slice(ps, b.getIntValue("page"), b.getIntValue("per")), ShopServer::milk));
            }
            case "/shop/api/seckill":
                return obj("end_time", seckillEnd(), "items", saleItems(data.getJSONObject("seckill")));
            case "/shop/api/activity": {
                JSONObject a = need(find(list("activities"), "id", q.getString("id")), "活动不存在.");
                return obj("name", a.get("name"), "items", saleItems(a));
            }
            case "/shop/api/pay_type":
                return obj("info", list("pay_types"));
            case "/shop/api/delivery_type":
                return obj("info", list("delivery_types"));
            // ---------- cart and orders ----------
            case "/shop/api/cart":
                u = me(b);
                return obj("cart", map(u.getJSONArray("cart"), ShopServer::line), "total", subtotal(objects(u.getJSONArray("cart"))),
                        "item_count", u.getJSONArray("cart").size(), "cart_id", u.get("cart_id"));
            case "/shop/api/product_to_cart":
                return obj("item_id", toCart(me(b), b.getIntValue("pid"), b.containsKey("quantity") ? b.getIntValue("quantity") : 1));
            case "/shop/api/cartitem": {
                u = me(b);
                JSONObject line = need(find(u.getJSONArray("cart"), "item_id", b.get("item_id")), "购物车中没有该商品.");
                String handle = b.getString("handle");
                if ("remove".equals(handle)) {
                    u.getJSONArray("cart").remove(line);
                } else {
                    check("plus".equals(handle) || "minus".equals(handle), "参数错误.");
                    check(b.getIntValue("quantity") > 0, "数量无效.");
                    line.put("quantity", b.getIntValue("quantity"));
                }
                return obj();
            }
            case "/shop/api/prepare_order_handle":
                return prepare(me(b), b);
            case "/shop/api/prepare_order":
                return obj("order", submit(me(b), b));
            case "/user/api/my_order": {
                String status = q.getString("status");
                return obj("orders", slice(orders(me(b), status == null || status.isEmpty() ? null : status),
                        b.getIntValue("page"), b.getIntValue("per")));
            }
            case "/user/api/order_info":
                return obj("order", order(me(b), b));
            case "/shop/api/prepare_order_cancel": {
                JSONObject o = order(me(b), b);
                check("confirmed".equals(o.getString("status")), "订单无法取消.");
                o.put("status", "canceled");
                return obj();
            }
            case "/shop/api/buy_again":
                u = me(b);
                for (JSONObject item : objects(order(u, b).getJSONArray("items"))) {
                    toCart(u, item.getIntValue("pid"), item.getIntValue("quantity"));
                }
                return obj();
            case "/shop/api/wechat_prepare_pay": {
                JSONObject o = payable(me(b), b), wechat = data.getJSONObject("wechat");
                // The prepay_id is made from "wx" and the order number. WeChat Pay issues real
                // prepay_id values from its unified-order API, and no such call is made here.
                JSONObject params = obj("appid", wechat.get("appid"), "partnerid", wechat.get("partnerid"),
                        "prepay_id", "wx" + o.get("number"), "nonce_str", token(),
                        "timestamp", String.valueOf(new Date().getTime() / 1000), "package", "Sign=WXPay");
                // The sign is the lowercase MD5 of the sorted map's toString form, such as
                // {appid=..., nonce_str=..., ...}, with no merchant key. WeChat Pay's v2 signing
                // instead joins the sorted key=value pairs with &, appends &key= and the merchant
                // API key, and upper-cases the MD5.
                params.put("sign", md5(new TreeMap<String, Object>(params).toString()));
                return obj("params", params);
            }
            case "/shop/api/alipay_prepare_pay": {
                JSONObject o = payable(me(b), b);
                // The order string has only out_trade_no, total_amount and subject as plain pairs,
                // with no signature. An Alipay app-payment order string puts these fields inside
                // biz_content and also carries app_id, method, charset, sign_type, timestamp,
                // version and sign.
                return obj("order_str", "out_trade_no=" + o.get("number") + "&total_amount="
                        + String.format("%.2f", o.getDoubleValue("final_cost")) + "&subject=订单" + o.get("number"));
            }
            case "/shop/api/pay_status": {
                String status = order(me(b), b).getString("status");
                check(!"confirmed".equals(status) && !"canceled".equals(status), "订单未支付.");
                return obj();
            }
            // ---------- coupons and addresses ----------
            case "/user/api/my_coupon":
                return obj("coupons", me(b).getJSONArray("coupons"));
            case "/user/api/get_coupon": {
                u = me(b);
                JSONObject seed = need(find(list("coupons"), "code", b.getString("code")), "优惠券码无效.");
                check(find(u.getJSONArray("coupons"), "code", seed.get("code")) == null, "已领取过该优惠券.");
                JSONObject coupon = obj("id", ++seq, "code", seed.get("code"), "name", seed.get("name"),
                        "money", seed.get("money"), "min", seed.get("min"), "used", false);
                u.getJSONArray("coupons").add(coupon);
                return obj("info", coupon);
            }
            case "/user/api/my_address":
                u = me(b);
                return obj("address_list", u.get("addresses"), "default_address_id", u.get("default_address_id"));
            case "/user/api/delete_address": {
                u = me(b);
                JSONArray list = u.getJSONArray("addresses");
                JSONObject a = need(find(list, "id", b.get("id")), "地址不存在.");
                list.remove(a);
                if (a.get("id").equals(u.get("default_address_id"))) {
                    u.put("default_address_id", list.isEmpty() ? 0 : list.getJSONObject(0).get("id"));
                }
                return obj();
            }
            case "/user/api/add_address": {
                u = me(b);
                JSONArray list = u.getJSONArray("addresses");
                JSONObject a = obj("name", text(b, "name", "请填写收货人."), "mobile", text(b, "mobile", "请填写手机号."),
                        "region", text(b, "region", "请填写所在地区."), "address", text(b, "address", "请填写详细地址."),
                        "code", b.getString("code"), "type", b.getString("type"));
                String id = q.getString("id");
                if (id == null || id.isEmpty()) {
                    a.put("id", ++seq);
                    list.add(a);
                    if (u.getIntValue("default_address_id") == 0) {
                        u.put("default_address_id", a.get("id"));
                    }
                } else {
                    need(find(list, "id", id), "地址不存在.").putAll(a);
                }
                return obj();
            }
            case "/user/api/set_default_address":
                u = me(b);
                u.put("default_address_id", need(find(u.getJSONArray("addresses"), "id", b.get("id")), "地址不存在.").get("id"));
                return obj();
            default:
                throw new Fail("not found");
        }
    }

    // ---------- users ----------

    private static JSONObject me(JSONObject b) {
        String token = b.getString("token");
        return need(token == null ? null : find(users, "token", token), "请先登录.");
    }

    private static JSONObject info(JSONObject u) {
        return obj("id", u.get("id"), "token", u.get("token"), "nickname", u.get("nickname"), "sex", u.get("sex"),
                "birth_date", u.get("birth_date"), "address", u.get("address"));
    }

    private static String phone(String phone) {
        check(phone != null && phone.matches("1\\d{10}"), "手机号格式不正确.");
        return phone;
    }

    private static void checkCode(String phone, JSONObject b) {
        check(codes.get(phone) != null && codes.get(phone).equals(b.getString("code")), "验证码错误.");
    }

    private static String token() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    // ---------- catalogue ----------

    private static JSONObject index(List<JSONObject> ps) {
        List<JSONObject> hot = new ArrayList<JSONObject>(ps);
        hot.sort(Comparator.comparingDouble((JSONObject p) -> -p.getDoubleValue("sales")));
        JSONArray areas = map(list("areas"), o -> {
            JSONObject area = (JSONObject) o;
            JSONArray items = new JSONArray();
            for (Object id : area.getJSONArray("products")) {
                JSONObject p = product(String.valueOf(id));
                if (ps.contains(p)) {
                    JSONObject m = milk(p);
                    m.put("thumb", m.remove("pic"));
                    items.add(m);
                }
            }
            return obj("icon", url(area.getString("icon")), "pic", url(area.getString("pic")), "products", items);
        });
        JSONObject seckill = data.getJSONObject("seckill");
        return obj("seckill_info", obj("end_time", seckillEnd(), "pic", seckill == null ? "" : url(seckill.getString("pic"))),
                "banner", map(list("banners"), pic -> url((String) pic)),
                "activities", map(list("activities"), a -> obj("id", ((JSONObject) a).get("id"), "pic_url", url(((JSONObject) a).getString("pic")))),
                "week_hot_products", map(slice(hot, 1, 6), ShopServer::milk), "areas", areas);
    }

    // the running seckill ends its data's duration after now (0 = none)
    private static long seckillEnd() {
        JSONObject seckill = data.getJSONObject("seckill");
        return seckill == null ? 0 : System.currentTimeMillis() + seckill.getLongValue("duration_ms");
    }

    private static JSONObject productInfo(JSONObject p) {
        String page = baseUrl() + "/page/%s/" + p.get("id") + ".html", promotion = p.getString("promotion");
        JSONObject m = milk(p);
        m.putAll(obj("desc_url", String.format(page, "desc"), "property_url", String.format(page, "property"),
                "share_url", String.format(page, "share"), "shelf_life", p.get("shelf_life"), "form", p.get("form"),
                "pics", map(p.getJSONArray("pics"), pic -> url((String) pic))));
        boolean none = promotion == null || promotion.isEmpty();
        return obj("product", m, "activity", obj("end", none, "desc", none ? "" : promotion));
    }

    private static JSONArray saleItems(JSONObject sale) {
        return map(sale.getJSONArray("items"), i -> obj("price", ((JSONObject) i).get("price"), "stock", ((JSONObject) i).get("stock"),
                "products", milk(product(((JSONObject) i).getString("pid")))));
    }

    private static JSONObject product(String id) {
        return find(list("products"), "id", id);
    }

    private static List<JSONObject> inCity(String city) {
        return filter(list("products"), p -> city == null || city.isEmpty() || p.getJSONArray("cities").contains(city));
    }

    private static String brandName(JSONObject p) {
        return find(list("brands"), "id", p.get("brand")).getString("name");
    }

    private static JSONObject milk(Object o) {
        JSONObject p = (JSONObject) o;
        return obj("id", p.get("id"), "name", p.get("name"), "price", p.get("price"), "pic", url(p.getString("pic")), "sales", p.get("sales"));
    }

    // ---------- cart and orders ----------

    private static JSONObject line(Object o) {
        JSONObject l = (JSONObject) o, p = product(l.getString("pid"));
        return obj("item_id", l.get("item_id"), "pid", p.get("id"), "name", p.get("name"), "pic", url(p.getString("pic")),
                "price", p.get("price"), "quantity", l.get("quantity"));
    }

    // adds to the product's cart line (made when missing) and returns its item_id
    private static int toCart(JSONObject u, int pid, int quantity) {
        need(product(String.valueOf(pid)), "商品不存在.");
        check(quantity > 0, "数量无效.");
        JSONObject l = find(u.getJSONArray("cart"), "pid", pid);
        if (l == null) {
            l = obj("item_id", ++seq, "pid", pid, "quantity", 0);
            u.getJSONArray("cart").add(l);
        }
        l.put("quantity", l.getIntValue("quantity") + quantity);
        return l.getIntValue("item_id");
    }

    private static List<JSONObject> selected(JSONObject u, JSONObject b) {
        JSONArray ids = b.getJSONArray("select_items");
        check(ids != null && !ids.isEmpty(), "请选择商品.");
        List<JSONObject> lines = new ArrayList<JSONObject>();
        for (Object id : ids) {
            lines.add(need(find(u.getJSONArray("cart"), "item_id", id), "购物车中没有该商品."));
        }
        return lines;
    }

    private static double subtotal(List<JSONObject> lines) {
        double sum = 0;
        for (JSONObject l : lines) {
            sum += product(l.getString("pid")).getDoubleValue("price") * l.getIntValue("quantity");
        }
        return round(sum);
    }

    private static double ship(double subtotal) {
        return subtotal >= 50 ? 0 : 5;
    }

    private static JSONObject prepare(JSONObject u, JSONObject b) {
        List<JSONObject> lines = selected(u, b);
        double sub = subtotal(lines), ship = ship(sub), money = 0;
        JSONArray coupons = new JSONArray();
        for (JSONObject c : objects(u.getJSONArray("coupons"))) {
            if (!c.getBooleanValue("used") && sub >= c.getDoubleValue("min")) {
                coupons.add(obj("id", c.get("id"), "money", c.get("money")));
                money = c.getDoubleValue("money");
                break;
            }
        }
        JSONObject a = find(u.getJSONArray("addresses"), "id", u.get("default_address_id"));
        JSONObject address = a == null ? obj("id", 0, "name", "", "phone", "", "address", "") : obj("id", a.get("id"));
        address.putAll(a == null ? obj() : shipTo(a));
        return obj("order", obj("items", map(lines, ShopServer::line), "address", address, "total_cost", sub, "ship_cost", ship,
                "final_cost", round(Math.max(0, sub + ship - money)), "coupon", coupons));
    }

    private static JSONObject submit(JSONObject u, JSONObject b) {
        List<JSONObject> lines = selected(u, b);
        JSONObject a = need(find(u.getJSONArray("addresses"), "id", b.get("address_id")), "请选择收货地址.");
        String pay = b.getString("pay_type");
        check(pay != null && find(list("pay_types"), "alias", pay) != null, "请选择支付方式.");
        JSONObject delivery = need(find(list("delivery_types"), "id", b.get("delivery_type_id")), "请选择配送方式.");
        double sub = subtotal(lines), ship = ship(sub), money = 0;
        if (b.getIntValue("coupon_id") != 0) {
            JSONObject coupon = find(u.getJSONArray("coupons"), "id", b.get("coupon_id"));
            check(coupon != null && !coupon.getBooleanValue("used") && sub >= coupon.getDoubleValue("min"), "优惠券不可用.");
            coupon.put("used", true);
            money = coupon.getDoubleValue("money");
        }
        int count = 0;
        for (JSONObject l : lines) {
            count += l.getIntValue("quantity");
        }
        JSONArray items = map(lines, ShopServer::line);
        for (JSONObject item : objects(items)) {
            item.remove("item_id");
        }
        u.getJSONArray("cart").removeAll(lines);
        Date now = new Date();
        int id = ++seq;
        JSONObject order = obj("id", id, "number", new SimpleDateFormat("yyyyMMddHHmmss").format(now) + id, "status", "confirmed",
                "pay_type", pay, "delivery_type_id", delivery.get("id"), "created", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(now),
                "final_cost", round(Math.max(0, sub + ship - money)), "ship_cost", ship, "count", count, "items", items,
                "address", shipTo(a));
        u.getJSONArray("orders").add(order);
        return order;
    }

    // the brands that have a product in the category
    private static List<JSONObject> brandsIn(JSONObject category) {
        return filter(list("brands"), br -> find(filter(list("products"), p -> br.get("id").equals(p.get("brand"))),
                "category", category.get("id")) != null);
    }

    private static JSONObject shipTo(JSONObject a) {
        return obj("name", a.get("name"), "phone", a.get("mobile"), "address", a.getString("region") + a.getString("address"));
    }

    // the user's orders with that status (null = all), newest first
    private static List<JSONObject> orders(JSONObject u, String status) {
        List<JSONObject> out = filter(u.getJSONArray("orders"), o -> status == null || status.equals(o.getString("status")));
        Collections.reverse(out);
        return out;
    }

    private static JSONObject order(JSONObject u, JSONObject b) {
        return need(find(u.getJSONArray("orders"), "id", b.get("order_id")), "订单不存在.");
    }

    private static JSONObject payable(JSONObject u, JSONObject b) {
        JSONObject o = order(u, b);
        check("confirmed".equals(o.getString("status")), "订单状态不可支付.");
        return o;
    }

    // ---------- helpers ----------

    private static JSONObject obj(Object... kv) {
        JSONObject o = new JSONObject(true);
        for (int i = 0; i < kv.length; i += 2) {
            o.put((String) kv[i], kv[i + 1]);
        }
        return o;
    }

    private static JSONArray list(String key) {
        return data.getJSONArray(key);
    }

    @SuppressWarnings("unchecked")
    private static List<JSONObject> objects(List<?> a) {
        return (List<JSONObject>) (List<?>) new ArrayList<Object>(a);
    }

    private static List<JSONObject> filter(List<?> a, Predicate<JSONObject> keep) {
        List<JSONObject> out = objects(a);
        out.removeIf(keep.negate());
        return out;
    }

    private static JSONArray map(List<?> a, Function<Object, Object> f) {
        JSONArray out = new JSONArray();
        for (Object o : a) {
            out.add(f.apply(o));
        }
        return out;
    }

    // first element whose key has the value (compared as text), or null
    private static JSONObject find(List<?> a, String key, Object value) {
        for (JSONObject o : objects(a)) {
            if (o.get(key) != null && o.get(key).toString().equals(String.valueOf(value))) {
                return o;
            }
        }
        return null;
    }

    private static <T> T need(T value, String error) {
        check(value != null, error);
        return value;
    }

    private static void check(boolean ok, String error) {
        if (!ok) {
            throw new Fail(error);
        }
    }

    private static String text(JSONObject b, String key, String error) {
        String s = b.getString(key);
        check(s != null && !s.isEmpty(), error);
        return s;
    }

    private static <T> List<T> slice(List<T> all, int page, int per) {
        per = per > 0 ? per : 10;
        int from = Math.min(all.size(), (Math.max(page, 1) - 1) * per);
        return new ArrayList<T>(all.subList(from, Math.min(all.size(), from + per)));
    }

    private static double round(double d) {
        return Math.round(d * 100) / 100.0;
    }

    private static String url(String path) {
        return path == null || path.isEmpty() ? "" : baseUrl() + path;
    }

    private static JSONObject query(String raw) throws IOException {
        JSONObject q = obj();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            q.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
        }
        return q;
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        in.close();
        return out.toByteArray();
    }

    private static String md5(String s) {
        try {
            return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(s.getBytes(UTF_8))));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ---------- placeholder picture and pages ----------

    // a 60x60 PNG of one solid colour
    private static byte[] png(int rgb) throws IOException {
        int w = 60, h = 60;
        byte[] raw = new byte[h * (1 + w * 3)];
        for (int i = 0; i < raw.length; i++) {
            int x = i % (1 + w * 3);
            raw[i] = x == 0 ? 0 : (byte) (rgb >> (16 - 8 * ((x - 1) % 3)));
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw);
        deflater.finish();
        ByteArrayOutputStream z = new ByteArrayOutputStream(), out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        while (!deflater.finished()) {
            z.write(buf, 0, deflater.deflate(buf));
        }
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(h).put(new byte[]{8, 2, 0, 0, 0}).array());
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] body) throws IOException {
        DataOutputStream d = new DataOutputStream(out);
        CRC32 crc = new CRC32();
        crc.update(type.getBytes(UTF_8));
        crc.update(body);
        d.writeInt(body.length);
        d.writeBytes(type);
        d.write(body);
        d.writeInt((int) crc.getValue());
    }

    // /page/{desc|property|share}/{product id}.html
    private static String page(String path) {
        JSONObject p = path.matches("/page/[a-z]+/\\d+\\.html") ? product(path.replaceAll("\\D", "")) : null;
        return "<html><head><meta charset=\"utf-8\"></head><body>" + (p == null ? "<p>页面不存在</p>"
                : "<h3>" + p.get("name") + "</h3><p>品牌: " + brandName(p) + "</p><p>分类: "
                + find(list("categories"), "id", p.get("category")).get("name") + "</p><p>规格: " + p.get("form")
                + "</p><p>保质期: " + p.get("shelf_life") + "</p><p>价格: ¥" + p.get("price") + "</p>") + "</body></html>";
    }
}
