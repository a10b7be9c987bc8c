/*
 * Stand-in for the merchant backend (not served): a JDK HttpServer on 127.0.0.1 answering every call of
 * CommonInterface (dispatch on ctl/act from the query, a form body or a multipart body) from its own state,
 * loaded from data.json (stores, members, goods and deals, categories, goods types, carriage templates,
 * payment methods, promotions, past orders, media files): carts, orders, deal/goods publishing and image
 * uploads. Payments go through BillingProvider. It also serves uploads (/upload/..), generated icons
 * (/img/..), QR images (/qrcode?text=..) and the media files data.json names (/media/<name>, of the size
 * given there, content generated from the name, with Range); any other path answers 404.
 * Start: new MerchantServer(0).start(); getPort(). Or main(port), default 8686.
 */
package com.raltedex.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeSet;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

public class MerchantServer {

    public final BillingProvider billing = new BillingProvider();
    /** 收银单每页条数 */
    public volatile int pageSize = 10;
    /** 媒体文件每写 16KB 的停顿(毫秒)，测试可借此观察下载进度 */
    public volatile int mediaDelayMillis;
    /** 各接口(ctl/act)被调用的次数，测试可借此观察轮询 */
    public final Map<String, Integer> calls = new java.util.concurrent.ConcurrentHashMap<>();

    private final HttpServer http;
    private final JSONObject data;
    private final JSONArray deals;
    /** param -> 开单(购物车，下单后即订单) */
    private final Map<String, JSONObject> bills = new HashMap<>();
    /** 已支付的收银单，测试可借此放入别的月份的单 */
    public final List<JSONObject> orders = new ArrayList<>();
    private final Map<String, byte[]> uploads = new HashMap<>();
    /** 媒体文件名 -> 内容 */
    private final Map<String, byte[]> mediaFiles = new HashMap<>();
    private int seq = 100;

    public static void main(String[] args) throws IOException {
        MerchantServer s = new MerchantServer(args.length > 0 ? Integer.parseInt(args[0]) : 8686);
        s.start();
        System.out.println("merchant server: http://127.0.0.1:" + s.getPort() + "/");
    }

    public MerchantServer(int port) throws IOException {
        InputStream in = MerchantServer.class.getResourceAsStream("data.json");
        try (InputStream i = in != null ? in : new FileInputStream("stubs/com/raltedex/server/data.json")) {
            data = JSON.parseObject(new String(i.readAllBytes(), UTF_8), Feature.OrderedField);
        }
        deals = data.getJSONArray("deals");
        for (JSONObject o : data.getJSONArray("orders").toJavaList(JSONObject.class)) {
            for (Object l : o.getJSONArray("lines")) snap((JSONObject) l);
            price(o);
            orders.add(o);
        }
        for (JSONObject m : data.getJSONArray("media").toJavaList(JSONObject.class)) {
            mediaFiles.put(m.getString("name"), sampleMedia(m.getString("name"), m.getIntValue("size")));
        }
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r);
            t.setDaemon(true);
            return t;
        }));
    }

    public void start() {
        http.start();
    }

    public void stop() {
        http.stop(0);
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    // ---------------------------------------------------------------- http

    private void handle(HttpExchange ex) throws IOException {
        try {
            Map<String, String> p = new HashMap<>();
            Map<String, byte[]> files = new HashMap<>();
            parse(ex.getRequestURI().getRawQuery(), p);
            byte[] body = ex.getRequestBody().readAllBytes();
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("multipart/")) multipart(body, type, p, files);
            else parse(new String(body, ISO_8859_1), p);
            String base = "http://" + ex.getRequestHeaders().getFirst("Host") + "/";
            String path = ex.getRequestURI().getPath();
            if (p.containsKey("ctl")) {
                JSONObject r;
                synchronized (this) {
                    r = api(p.get("ctl"), p.getOrDefault("act", ""), p, files, base);
                }
                send(ex, 200, "application/json; charset=utf-8", JSON.toJSONString(r, SerializerFeature.DisableCircularReferenceDetect).getBytes(UTF_8));
            } else if (path.startsWith("/media/") && mediaFiles.containsKey(path.substring(7))) {
                media(ex, mediaFiles.get(path.substring(7)));
            } else if (path.equals("/qrcode")) {
                BitMatrix m = new QRCodeWriter().encode(p.get("text"), BarcodeFormat.QR_CODE, 300, 300);
                BufferedImage img = new BufferedImage(300, 300, BufferedImage.TYPE_INT_RGB);
                for (int x = 0; x < 300; x++) for (int y = 0; y < 300; y++) img.setRGB(x, y, m.get(x, y) ? 0 : 0xFFFFFF);
                send(ex, 200, "image/png", png(img));
            } else if (path.startsWith("/img/")) {
                BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
                for (int x = 0; x < 64; x++) for (int y = 0; y < 64; y++) img.setRGB(x, y, path.hashCode() & 0xFFFFFF);
                send(ex, 200, "image/png", png(img));
            } else {
                byte[] b;
                synchronized (this) {
                    b = uploads.get(path.substring(1));
                }
                if (b != null) send(ex, 200, "image/jpeg", b);
                else send(ex, 404, "text/plain", "not found".getBytes(UTF_8));
            }
        } catch (Exception e) {
            if (!(e instanceof IOException)) e.printStackTrace();
            try {
                send(ex, 500, "text/plain", String.valueOf(e).getBytes(UTF_8));
            } catch (Exception ignored) {
            }
        } finally {
            ex.close();
        }
    }

    private static void parse(String q, Map<String, String> p) {
        if (q == null) return;
        for (String kv : q.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) p.put(URLDecoder.decode(kv.substring(0, i), UTF_8), URLDecoder.decode(kv.substring(i + 1), UTF_8));
        }
    }

    private static void multipart(byte[] body, String type, Map<String, String> p, Map<String, byte[]> files) {
        String boundary = type.replaceAll(".*boundary=\"?([^\";]+).*", "$1");
        for (String part : new String(body, ISO_8859_1).split("--" + Pattern.quote(boundary))) {
            int i = part.indexOf("\r\n\r\n");
            if (i < 0) continue;
            String head = part.substring(0, i);
            byte[] content = part.substring(i + 4, part.length() - 2).getBytes(ISO_8859_1);
            String name = attr(head, "name"), file = attr(head, "filename");
            if (file != null) {
                files.put(name, content);
                p.put(name, file);
            } else if (name != null) {
                p.put(name, new String(content, UTF_8));
            }
        }
    }

    private static String attr(String head, String key) {
        Matcher m = Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    private static void send(HttpExchange ex, int code, String type, byte[] b) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, b.length == 0 ? -1 : b.length);
        try (OutputStream o = ex.getResponseBody()) {
            o.write(b);
        }
    }

    private void media(HttpExchange ex, byte[] media) throws Exception {
        String range = ex.getRequestHeaders().getFirst("Range");
        int from = range != null && range.startsWith("bytes=") ? Integer.parseInt(range.substring(6, range.indexOf('-'))) : 0;
        ex.getResponseHeaders().set("Content-Type", "video/mp4");
        ex.getResponseHeaders().set("Accept-Ranges", "bytes");
        if (from > 0) ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (media.length - 1) + "/" + media.length);
        ex.sendResponseHeaders(from > 0 ? 206 : 200, media.length - from);
        try (OutputStream o = ex.getResponseBody()) {
            for (int i = from; i < media.length; i += 16384) {
                o.write(media, i, Math.min(16384, media.length - i));
                o.flush();
                if (mediaDelayMillis > 0) Thread.sleep(mediaDelayMillis);
            }
        }
    }

    /** size 字节：ftyp 盒 + mdat 盒，内容为以文件名为种子的伪数据 */
    private static byte[] sampleMedia(String name, int size) {
        byte[] b = new byte[size];
        new Random(name.hashCode()).nextBytes(b);
        ByteBuffer.wrap(b).putInt(24).put("ftypisom".getBytes(ISO_8859_1)).putInt(0x200).put("isommp41".getBytes(ISO_8859_1))
                .putInt(b.length - 24).put("mdat".getBytes(ISO_8859_1));
        return b;
    }

    private static byte[] png(BufferedImage img) throws IOException {
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        ImageIO.write(img, "png", o);
        return o.toByteArray();
    }

    // ---------------------------------------------------------------- api

    private JSONObject api(String ctl, String act, Map<String, String> p, Map<String, byte[]> files, String base) {
        calls.merge(ctl + "/" + act, 1, Integer::sum);
        switch (ctl + "/" + act) {
            case "biz_store_deal_cart/": {
                JSONObject r = ok("");
                r.put("qrcodeImg", qr(base, base + "merchant?name=" + URLEncoder.encode(data.getJSONObject("merchant").getString("name"), UTF_8)));
                r.put("locations", locations(Collections.emptyList()));
                return r;
            }
            case "biz_store_deal_cart/check": {
                if (find(data.getJSONArray("stores"), "id", p.get("location_id")) == null) return fail("请选择门店");
                if (find(data.getJSONArray("members"), "mobile", p.get("mobile")) == null) return fail("该手机号还不是会员");
                String param = "B" + (++seq) + Long.toHexString(new Random().nextLong() & 0xFFFFFFFL);
                bills.put(param, obj("param", param, "location_id", p.get("location_id"), "mobile", p.get("mobile"), "state", "cart", "lines", new JSONArray()));
                return ok("开单成功").fluentPut("param", param);
            }
            case "biz_store_deal_cart/scanUserQrcode": {
                JSONObject m = find(data.getJSONArray("members"), "upm", p.get("upm"));
                return m == null ? fail("无效的会员码") : ok("").fluentPut("mobile", m.get("mobile"));
            }
            case "biz_store_deal_order/":
                return orderList(p);
            case "biz_store_deal_order/view": {
                JSONObject o = find(orders, "order_id", p.get("id"));
                if (o == null) return fail("收银单不存在");
                JSONArray items = new JSONArray();
                for (Object l : o.getJSONArray("lines")) {
                    JSONObject line = (JSONObject) l;
                    items.add(obj("name", line.get("name"), "attr_str", line.get("attr_str"), "number", line.getString("number"), "format_disu_price", "¥" + line.get("price")));
                }
                return ok("").fluentPut("order", orderRow(o)).fluentPut("item", items);
            }
            case "biz_deal/publish":
            case "biz_deal/edit":
            case "biz_goods/publish":
            case "biz_goods/edit":
                return dealForm(ctl.equals("biz_goods"), p.get("id"), base);
            case "biz_deal/insert":
            case "biz_goods/do_save_publish":
                return saveDeal(ctl.equals("biz_goods"), p, base);
            case "biz_goods/get_carriage_detail": {
                JSONObject t = find(data.getJSONObject("carriage").getJSONArray("templates"), "id", p.get("id"));
                return t == null ? fail("运费模板不存在") : ok("").fluentPut("delivery_info", t.get("delivery_info"))
                        .fluentPut("carriage_template_info", t.get("info")).fluentPut("address", t.get("address"));
            }
            case "file/upload_img": {
                if (files.get("file") == null) return fail("请选择图片");
                String name = "upload/" + (++seq) + "_" + p.get("file").replaceAll("[^\\w.]", "_");
                uploads.put(name, files.get("file"));
                return ok("上传成功").fluentPut("url", name).fluentPut("absolute_url", base + name);
            }
        }
        if (!ctl.equals("biz_store_deal_cart")) return fail("未知接口");
        JSONObject bill = bills.get(p.get("param"));
        if (bill == null) return fail("订单不存在或已取消");
        sync(bill);
        boolean paid = "1".equals(bill.getString("pay_status"));
        String dealId = p.get("deal_id"), attrId = p.get("attr_id");
        switch (act) {
            case "deals":
                return ok("").fluentPut("cart", cart(bill, base));
            case "scanDeal": {
                String code = p.get("barcode");
                for (Object d : deals) {
                    JSONObject deal = (JSONObject) d;
                    JSONArray skus = deal.getJSONArray("deal_attr_stock_json");
                    String attr = code.equals(deal.getString("barcode")) ? "0" : null;
                    for (int i = 0; skus != null && i < skus.size(); i++) {
                        if (code.equals(skus.getJSONObject(i).getString("barcode"))) attr = String.valueOf(i + 1);
                    }
                    if (attr == null) continue;
                    if (!deal.getJSONArray("location_id").contains(bill.getString("location_id"))) return fail("本门店未上架该商品");
                    return change(bill, deal.getString("id"), attr, number(bill, deal.getString("id"), attr) + 1, "addRst", "已加入购物车", base);
                }
                return fail("未找到条码对应的商品");
            }
            case "add":
                return change(bill, dealId, attrId, number(bill, dealId, attrId) + 1, "addRst", "", base);
            case "minus":
                return change(bill, dealId, attrId, number(bill, dealId, attrId) - 1, "minusRst", "", base);
            case "edit":
                return change(bill, dealId, attrId, Integer.parseInt(p.get("number")), "addRst", "", base);
            case "cancel":
                if (paid) return fail("订单已支付");
                bills.remove(bill.getString("param"));
                return ok("订单已取消");
            case "do_order": {
                if (!"cart".equals(bill.getString("state"))) return fail("订单已提交");
                JSONArray lines = bill.getJSONArray("lines");
                if (lines.isEmpty()) return fail("请先添加商品");
                for (Object l : lines) {
                    JSONObject line = (JSONObject) l;
                    int stock = stock(line.getString("deal_id"), line.getString("attr_id"));
                    if (line.getIntValue("number") > stock) return fail("【" + line.get("sub_name") + "】库存不足，仅剩" + stock + "件");
                }
                bill.put("state", "order");
                bill.put("order_id", String.valueOf(++seq));
                bill.put("order_sn", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + String.format("%02d", seq % 100));
                price(bill);
                return ok("下单成功").fluentPut("param", bill.get("param"));
            }
        }
        // 以下为支付
        BillingProvider.Payment pm = billing.find(bill.getString("order_id"));
        if (act.equals("scanPayQrcode") && pm != null) {
            // 付款码收款：已支付与否都先查付款码，记在支付单上(尚无支付单的由下面回答)
            String upm = p.get("upm"), code = p.get("barcode");
            if (upm != null ? find(data.getJSONArray("members"), "upm", upm) == null : code == null || !code.matches("\\d{10,24}")) return fail("无效的付款码");
            if (!billing.charge(pm, upm != null ? upm : code)) return fail("用户尚未完成支付，请稍后重试");
            sync(bill);
            return ok("收款成功").fluentPut("total_price", pm.amount).fluentPut("pay_status", "1").fluentPut("order_id", bill.get("order_id"));
        }
        if (paid) {
            // 二维码页和状态轮询把已支付当作成功
            JSONObject r = act.equals("pay") || act.equals("do_pay") ? fail("该订单已支付") : ok("");
            return r.fluentPut("pay_status", "1").fluentPut("order_id", bill.get("order_id"));
        }
        if (!"order".equals(bill.getString("state"))) return fail("订单未提交");
        BigDecimal total = dec(bill.getString("total_price"));
        switch (act) {
            case "pay": {
                JSONArray pays = new JSONArray(), promotes = new JSONArray();
                for (Object o : data.getJSONArray("payments")) {
                    JSONObject m = (JSONObject) o;
                    pays.add(obj("pay_type", m.get("pay_type"), "name", m.get("name"), "icon", base + m.get("icon"), "status", m.get("status")));
                }
                for (Object o : data.getJSONArray("promotes")) {
                    JSONObject m = (JSONObject) o;
                    promotes.add(obj("type", m.get("type"), "info", m.get("info"), "icon", base + m.get("icon"), "status", total.compareTo(dec(m.getString("min"))) >= 0 ? 1 : 0));
                }
                return ok("").fluentPut("param", bill.get("param")).fluentPut("total_price", bill.get("total_price"))
                        .fluentPut("payments", pays).fluentPut("promotes", promotes);
            }
            case "do_pay": {
                JSONObject m = find(data.getJSONArray("payments"), "pay_type", Integer.valueOf(p.get("pay_type")));
                if (m == null || m.getIntValue("status") == 0) return fail("该支付方式暂不可用");
                BigDecimal discount = BigDecimal.ZERO;
                if (p.get("promote_type") != null) {
                    JSONObject pr = find(data.getJSONArray("promotes"), "type", p.get("promote_type"));
                    if (pr == null || total.compareTo(dec(pr.getString("min"))) < 0) return fail("该优惠不可用");
                    discount = pr.containsKey("rate") ? total.subtract(total.multiply(dec(pr.getString("rate")))) : dec(pr.getString("minus"));
                }
                bill.put("user_discount", money(discount));
                price(bill);
                billing.prepay(bill.getString("order_id"), bill.getString("pay_amount"),
                        base + "billing/pay?order_sn=" + bill.get("order_sn") + "&amount=" + bill.get("pay_amount"));
                return ok("").fluentPut("callPayScan", m.get("scan")).fluentPut("param", bill.get("param"));
            }
        }
        if (pm == null) return fail("请先选择支付方式");
        switch (act) {
            case "payQrcode":
                return ok("").fluentPut("total_price", pm.amount).fluentPut("qrcodeImg", qr(base, billing.issueQr(pm)))
                        .fluentPut("location_name", find(data.getJSONArray("stores"), "id", bill.getString("location_id")).get("name"))
                        .fluentPut("pay_status", "0").fluentPut("order_id", bill.get("order_id"));
            case "payStatus":
                return billing.expired(pm) ? fail("二维码已失效，请重新收款") : ok("").fluentPut("pay_status", "0").fluentPut("order_id", bill.get("order_id"));
        }
        return fail("未知接口");
    }

    /** 购物车某商品数量改为 number(≤0 移除)，检查库存 */
    private JSONObject change(JSONObject bill, String dealId, String attrId, int number, String rstKey, String info, String base) {
        if (!"cart".equals(bill.getString("state"))) return fail("订单已提交，不能修改");
        if (deal(dealId) == null) return fail("商品不存在");
        JSONArray lines = bill.getJSONArray("lines");
        JSONObject line = line(bill, dealId, attrId);
        if (line == null && number <= 0) return fail("商品不在购物车中");
        int stock = stock(dealId, attrId);
        if (number > number(bill, dealId, attrId) && number > stock) return fail("库存不足，仅剩" + stock + "件");
        if (line == null) {
            line = snap(obj("deal_id", dealId, "attr_id", attrId));
            lines.add(line);
        }
        line.put("number", Math.max(number, 0));
        if (number <= 0) lines.remove(line);
        return ok(info).fluentPut(rstKey, lineJson(line, base)).fluentPut("cart", cart(bill, base));
    }

    private JSONObject cart(JSONObject bill, String base) {
        JSONArray list = new JSONArray();
        int count = 0;
        for (Object l : bill.getJSONArray("lines")) {
            list.add(lineJson((JSONObject) l, base));
            count += ((JSONObject) l).getIntValue("number");
        }
        price(bill);
        return obj("list", list, "totalPrice", bill.get("total_price"), "dealNums", String.valueOf(count));
    }

    private static JSONObject lineJson(JSONObject line, String base) {
        return obj("deal_id", line.get("deal_id"), "attr_id", line.get("attr_id"), "name", line.get("sub_name"), "sub_name", line.get("sub_name"),
                "attr_str", line.get("attr_str"), "icon", base + line.get("icon"), "disu_price", line.get("price"),
                "number", line.getString("number"), "user_min_bought", "1");
    }

    private static JSONObject line(JSONObject bill, String dealId, String attrId) {
        for (Object l : bill.getJSONArray("lines")) {
            JSONObject line = (JSONObject) l;
            if (line.getString("deal_id").equals(dealId) && line.getString("attr_id").equals(attrId)) return line;
        }
        return null;
    }

    private static int number(JSONObject bill, String dealId, String attrId) {
        JSONObject line = line(bill, dealId, attrId);
        return line == null ? 0 : line.getIntValue("number");
    }

    /** 行内记下商品名、规格、单价、图片(下单时的快照) */
    private JSONObject snap(JSONObject line) {
        JSONObject deal = deal(line.getString("deal_id"));
        int i = line.getIntValue("attr_id") - 1;
        line.put("name", deal.get("name"));
        line.put("sub_name", deal.get("sub_name"));
        line.put("icon", deal.getJSONArray("img").get(0));
        line.put("attr_str", i < 0 ? "" : combos(deal).get(i));
        line.put("price", i < 0 ? deal.get("current_price") : deal.getJSONArray("deal_attr_stock_json").getJSONObject(i).get("price"));
        return line;
    }

    /** 规格组合名，顺序同 deal_attr_stock_json(第一组变化最慢) */
    private static List<String> combos(JSONObject deal) {
        List<String> names = Collections.singletonList("");
        for (Object values : deal.getJSONObject("deal_attr").values()) {
            List<String> next = new ArrayList<>();
            for (String n : names) for (Object v : (List<?>) values) next.add(n.isEmpty() ? String.valueOf(v) : n + "," + v);
            names = next;
        }
        return names;
    }

    private int stock(String dealId, String attrId) {
        JSONObject deal = deal(dealId);
        int i = Integer.parseInt(attrId) - 1;
        return i < 0 ? deal.getIntValue("max_bought") : deal.getJSONArray("deal_attr_stock_json").getJSONObject(i).getIntValue("stock_cfg");
    }

    private JSONObject deal(String id) {
        return find(deals, "id", id);
    }

    /** 按名称找团购/商品的 id(测试读回刚发布的)，没有为 null */
    public synchronized String dealId(String name) {
        JSONObject deal = find(deals, "name", name);
        return deal == null ? null : deal.getString("id");
    }

    /** 金额：商品总价，实付 = 总价 - 优惠 - 抵扣 */
    private static void price(JSONObject o) {
        BigDecimal total = BigDecimal.ZERO;
        for (Object l : o.getJSONArray("lines")) {
            total = total.add(dec(((JSONObject) l).getString("price")).multiply(BigDecimal.valueOf(((JSONObject) l).getIntValue("number"))));
        }
        o.put("total_price", money(total));
        o.put("pay_amount", money(total.subtract(dec(o.getString("user_discount"))).subtract(dec(o.getString("exchange_money")))
                .subtract(dec(o.getString("exchange_cbmoney")))));
    }

    /** 支付方已收款：订单完成，扣库存，进入收银单 */
    private void sync(JSONObject bill) {
        BillingProvider.Payment pm = billing.find(bill.getString("order_id"));
        if (pm == null || !pm.paid || "1".equals(bill.getString("pay_status"))) return;
        bill.put("pay_status", "1");
        bill.put("create_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        for (Object l : bill.getJSONArray("lines")) {
            JSONObject line = (JSONObject) l, deal = deal(line.getString("deal_id"));
            int i = line.getIntValue("attr_id") - 1, n = line.getIntValue("number");
            JSONObject target = i < 0 ? deal : deal.getJSONArray("deal_attr_stock_json").getJSONObject(i);
            String key = i < 0 ? "max_bought" : "stock_cfg";
            target.put(key, String.valueOf(target.getIntValue(key) - n));
            if (i >= 0) deal.put("max_bought", String.valueOf(deal.getIntValue("max_bought") - n));
            deal.put("buy_count", String.valueOf(deal.getIntValue("buy_count") + n));
        }
        orders.add(bill);
    }

    private JSONObject orderList(Map<String, String> p) {
        for (JSONObject b : bills.values()) sync(b);
        String ym = p.getOrDefault("create_ym", new SimpleDateFormat("yyyy-MM").format(new Date()));
        TreeSet<String> yms = new TreeSet<>(Collections.reverseOrder());
        yms.add(new SimpleDateFormat("yyyy-MM").format(new Date()));
        List<JSONObject> month = new ArrayList<>();
        BigDecimal income = BigDecimal.ZERO;
        for (JSONObject o : orders) {
            String t = o.getString("create_time");
            yms.add(t.substring(0, 7));
            if (t.startsWith(ym)) {
                month.add(o);
                income = income.add(dec(o.getString("pay_amount")));
            }
        }
        // 新的在前，同一秒内后下的单(order_id 大)在前
        month.sort((a, b) -> a.getString("create_time").equals(b.getString("create_time"))
                ? Integer.compare(b.getIntValue("order_id"), a.getIntValue("order_id")) : b.getString("create_time").compareTo(a.getString("create_time")));
        int page = p.containsKey("page") ? Integer.parseInt(p.get("page")) : 1, size = pageSize;
        JSONArray list = new JSONArray();
        for (int i = (page - 1) * size; i >= 0 && i < Math.min(month.size(), page * size); i++) list.add(orderRow(month.get(i)));
        JSONArray dates = new JSONArray();
        for (String y : yms) dates.add(obj("create_ym", y, "format_ym", label(y)));
        return ok("").fluentPut("page_title", "收银单").fluentPut("format_create_ym", label(ym)).fluentPut("income", money(income))
                .fluentPut("page", obj("page", page, "page_total", (month.size() + size - 1) / size, "page_size", size))
                .fluentPut("list", list).fluentPut("date_yms", dates);
    }

    private static String label(String ym) {
        return ym.length() < 7 ? ym : ym.substring(0, 4) + "年" + ym.substring(5, 7) + "月";
    }

    private JSONObject orderRow(JSONObject o) {
        return obj("id", o.get("order_id"), "order_sn", o.get("order_sn"),
                "user_name", find(data.getJSONArray("members"), "mobile", o.getString("mobile")).get("name"),
                "account_name", data.getJSONObject("merchant").get("account_name"),
                "location_name", find(data.getJSONArray("stores"), "id", o.getString("location_id")).get("name"),
                "format_create_time", o.get("create_time"), "total_price", o.get("total_price"), "pay_amount", o.get("pay_amount"),
                "user_discount", money(dec(o.getString("user_discount"))), "exchange_money", money(dec(o.getString("exchange_money"))),
                "exchange_cbmoney", money(dec(o.getString("exchange_cbmoney"))));
    }

    // ---------------------------------------------------------------- 团购 / 商品

    private JSONObject dealForm(boolean goods, String id, String base) {
        JSONObject deal = id == null ? obj("is_shop", goods ? 1 : 0, "location_id", new JSONArray(), "img", new JSONArray()) : deal(id);
        if (deal == null || deal.getIntValue("is_shop") != (goods ? 1 : 0)) return fail(goods ? "商品不存在" : "团购不存在");
        JSONArray imgs = new JSONArray();
        for (Object img : deal.getJSONArray("img")) imgs.add(base + img);
        JSONObject info = ((JSONObject) deal.clone()).fluentPut("publish_verify_balance", data.getJSONObject("merchant").get("publish_verify_balance"));
        JSONObject r = ok("").fluentPut("location_infos", locations(deal.getJSONArray("location_id"))).fluentPut("img_list", imgs).fluentPut("deal_info", info)
                .fluentPut("deal_attr", deal.get("deal_attr")).fluentPut("deal_attr_stock_json", deal.get("deal_attr_stock_json"))
                .fluentPut("goods_type_list", data.get("goods_types")).fluentPut("cate_list", data.get(goods ? "shop_cates" : "deal_cates"));
        if (goods) {
            JSONObject c = data.getJSONObject("carriage");
            r.put("carriage_template", obj("default_delivery", c.get("default_delivery"), "delivery_type", c.get("delivery_type"), "carriage_template", c.get("templates")));
        } else {
            r.put("second_cate_id", deal.get("second_cate_id"));
        }
        return r;
    }

    /** 全部门店，checked 标出 ids 中的 */
    private JSONArray locations(List<?> ids) {
        JSONArray locs = new JSONArray();
        for (Object s : data.getJSONArray("stores")) {
            JSONObject store = (JSONObject) s;
            locs.add(obj("id", store.get("id"), "name", store.get("name"), "checked", ids.contains(store.get("id")) ? 1 : 0));
        }
        return locs;
    }

    private static final String[] DEAL_FIELDS = {"name", "sub_name", "begin_time", "end_time", "current_price", "origin_price", "balance_price",
            "max_bought", "is_refund", "notes", "phone_description", "deal_goods_type"};
    private static final String[] GROUP_FIELDS = {"is_coupon", "deal_type", "coupon_time_type", "coupon_day", "coupon_begin_time", "coupon_end_time"};
    private static final String[] GOODS_FIELDS = {"barcode", "delivery_type", "is_pick", "carriage_template_id"};

    private JSONObject saveDeal(boolean goods, Map<String, String> p, String base) {
        String id = p.get("id");
        JSONObject deal = id == null ? obj("id", String.valueOf(++seq), "is_shop", goods ? 1 : 0, "buy_count", "0") : deal(id);
        if (deal == null || deal.getIntValue("is_shop") != (goods ? 1 : 0)) return fail(goods ? "商品不存在" : "团购不存在");
        List<String> locs = list(p.get("location_id")), imgs = new ArrayList<>();
        if (locs.isEmpty() || isEmpty(p.get("name")) || isEmpty(p.get("sub_name")) || dec(p.get("current_price")).signum() <= 0) {
            return fail("请填写完整的信息");
        }
        for (String img : list(p.get("img"))) imgs.add(img.startsWith(base) ? img.substring(base.length()) : img);
        if (imgs.isEmpty()) return fail("请上传至少一张图片");
        JSONObject save = obj("location_id", new JSONArray(new ArrayList<>(locs)), "img", new JSONArray(new ArrayList<>(imgs)));
        for (String k : DEAL_FIELDS) save.put(k, p.get(k));
        for (String k : goods ? GOODS_FIELDS : GROUP_FIELDS) save.put(k, p.get(k));
        if (!isEmpty(p.get("buy_count"))) save.put("buy_count", p.get("buy_count"));
        if (goods) {
            save.put("shop_cate_id", String.join(",", list(p.get("shop_cate_id"))));
        } else {
            save.put("cate_id", String.join(",", list(p.get("cate_id"))));
            save.put("second_cate_id", String.join(",", list(p.get("deal_cate_type_id"))));
        }
        if (dec(p.get("deal_goods_type")).signum() > 0) {
            save.put("deal_attr", JSON.parseObject(p.get("deal_attr"), Feature.OrderedField));
            List<String> stock = list(p.get("stock_cfg_num")), prices = list(p.get("attr_current_price")), codes = list(p.get("barcode_num"));
            if (stock.size() != combos(save).size() || prices.size() != stock.size()) return fail("请填写每个规格的库存和售价");
            JSONArray skus = new JSONArray();
            for (int i = 0; i < stock.size(); i++) {
                skus.add(obj("price", prices.get(i), "stock_cfg", stock.get(i), "barcode", i < codes.size() ? codes.get(i) : ""));
            }
            save.put("deal_attr_stock_json", skus);
        } else {
            save.put("deal_attr", null);
            save.put("deal_attr_stock_json", null);
        }
        deal.putAll(save);
        if (id == null) deals.add(deal);
        return ok(id == null ? "发布成功" : "保存成功");
    }

    // ---------------------------------------------------------------- helpers

    private static String qr(String base, String text) {
        return base + "qrcode?text=" + URLEncoder.encode(text, UTF_8);
    }

    private static List<String> list(String json) {
        return isEmpty(json) ? new ArrayList<>() : JSON.parseArray(json, String.class);
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    private static BigDecimal dec(String s) {
        return isEmpty(s) ? BigDecimal.ZERO : new BigDecimal(s);
    }

    private static String money(BigDecimal d) {
        return d.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    private static JSONObject find(List<?> list, String key, Object value) {
        for (Object o : list) {
            if (value != null && value.equals(((JSONObject) o).get(key))) return (JSONObject) o;
        }
        return null;
    }

    private static JSONObject obj(Object... kv) {
        JSONObject o = new JSONObject(true);
        for (int i = 0; i < kv.length; i += 2) o.put((String) kv[i], kv[i + 1]);
        return o;
    }

    private static JSONObject ok(String info) {
        return obj("status", 1, "info", info);
    }

    private static JSONObject fail(String info) {
        return obj("status", 0, "info", info);
    }
}
