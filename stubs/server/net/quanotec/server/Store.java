package net.quanotec.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

/**
 * Stands in for the app's API server: its data, kept in memory and seeded at start, and the
 * nineteen commands the app sends to {@code <api.server>api}. Every answer is computed from the
 * data: {@code {"code":0,"data":…}}, or {@code {"code":N}} with N from the app's
 * {@code Constants.ERROR}. Fields marked {@code transient} are the server's own and are not sent.
 */
public final class Store {

    /** 用户不存在 */
    public static final int NO_ACCOUNT = 1001;
    /** 参数错误 */
    public static final int BAD_PARAM = 1002;
    /** 没有数据 */
    public static final int NO_DATA = 1005;
    /** 密码错误 */
    public static final int WRONG_PASSWORD = 1007;
    /** 手机号已存在 */
    public static final int TEL_TAKEN = 1009;
    /** 订单不存在 */
    public static final int NO_ORDER = 1010;
    /** 产品已存在 */
    public static final int PRODUCT_EXISTS = 1012;
    /** 订单状态已变或已被别人抢走 */
    public static final int ORDER_TAKEN = 1015;

    /** 工程师 */
    public static final class Engineer {
        public int id;
        public String name;
        public String tel;
        public String password;
        /** -1 违规, 0 审核中, 1 审核未通过, 2 审核通过 */
        public int status;
        /** 押金余额: the sum of the engineer's ledger */
        public String money;
        public String image;
        /** 接单范围: the picker index as text */
        public String orderScope;
        public transient String sex, home, address, eduBack, experience, declar, orderRange, os, pushId;
        public transient double latitude, longitude;
    }

    /** 订单 */
    public static final class Order {
        public int id;
        public String orderNo;
        /** "1" 维修, "2" 回收, "3" 贴膜 */
        public String type;
        /** 0 未接单, 1 已接单, 2 联系客户, 3 维修中, 4 已维修, 5 已收款, 6 提交订单 */
        public int status;
        public String username;
        public String tel;
        public String street;
        public String address;
        public double latitude;
        public double longitude;
        public long time;
        public String brandname;
        /** sent back by the app as HitchDetail's modelId */
        public String model;
        /** sent back by the app as HitchDetail's colorId */
        public String color;
        public String hitchs;
        public String price;
        public String remark;
        /** 0: nobody's */
        public transient int engineerId;
    }

    /** 消息 */
    public static final class Message {
        public int id;
        public String title;
        public String content;
        /** yyyy-MM-dd HH:mm:ss */
        public String time;
        public transient int engineerId;
    }

    /** 押金流水 */
    public static final class MoneyLog {
        public double used;
        /** yyyy-MM-dd HH:mm:ss */
        public String time;
        public String orderNo;
        public String memo;
        public String orderMoney;
        public String moneyLogNo;
        public String type;
        public transient int engineerId;
    }

    /** 类别 */
    public static final class Cate {
        public int id;
        public String name;
        public String icon;
    }

    /** 品牌 */
    public static final class Brand {
        public int id;
        public String name;
        public String logo;
        public transient int categoryId;
    }

    /** 工程师的服务产品 (MaintainProduct) */
    public static final class Product {
        public int id;
        public String memo1;
        public transient int engineerId, type, categoryId, brandId;
    }

    /** 故障或故障详情 (Hitch, DetailFault) */
    public static final class Name {
        public String name;

        Name(String name) {
            this.name = name;
        }
    }

    /** 故障 (one HitchDetail: the fault and its details) for a model and colour */
    public static final class Fault {
        public Name hitch;
        public List<Name> hitchDetail = new ArrayList<Name>();
        public transient String model, color;
    }

    /** An answer that is an error code. */
    private static final class Failure extends RuntimeException {
        final int code;

        Failure(int code) {
            super(null, null, false, false);
            this.code = code;
        }
    }

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final ApiServer mServer;
    private final Random mRandom = new Random();

    final List<Engineer> engineers = new ArrayList<Engineer>();
    final List<Order> orders = new ArrayList<Order>();
    final List<Message> messages = new ArrayList<Message>();
    final List<MoneyLog> moneyLogs = new ArrayList<MoneyLog>();
    final List<Cate> cates = new ArrayList<Cate>();
    final List<Brand> brands = new ArrayList<Brand>();
    final List<Product> products = new ArrayList<Product>();
    final List<Fault> faults = new ArrayList<Fault>();
    final Map<String, String> verifyCodes = new HashMap<String, String>();
    /** name → PNG, served under {@code <base>image/name} */
    final Map<String, byte[]> images = new HashMap<String, byte[]>();
    private int mNextEngineer, mNextProduct, mNextImage;

    Store(ApiServer server) {
        mServer = server;
    }

    // ------------------------------------------------------------------ seed

    /** Forgets everything and seeds the data again. */
    synchronized void reset() {
        engineers.clear();
        orders.clear();
        messages.clear();
        moneyLogs.clear();
        cates.clear();
        brands.clear();
        products.clear();
        faults.clear();
        verifyCodes.clear();
        images.clear();
        mNextImage = 1;
        long now = System.currentTimeMillis();
        long m = 60 * 1000L, h = 60 * m, d = 24 * h;

        engineer(1, "张建国", ApiServer.ENGINEER_TEL, 2, "2");
        engineers.get(0).image = image("avatar-1.png", 0x3f8fd2);
        engineer(2, "李明", ApiServer.AUDITING_TEL, 0, "");
        engineer(3, "王强", ApiServer.REJECTED_TEL, 1, "");
        engineer(4, "赵亮", ApiServer.ILLEGAL_TEL, -1, "");
        mNextEngineer = 5;

        // id, type, status, engineer, 客户, 电话, 街道, 地址, 纬度, 经度, 预约时间, 品牌, 型号, 颜色, 故障, 价格, 备注
        Object[][] orderRows = {
            {1, "1", 1, 1, "刘女士", "13511112222", "朝阳区建国路", "88号现代城2号楼1201", 39.9087, 116.4710, now + 2 * h, "苹果", "iPhone 6", "金色", "外屏碎裂", "260.00", "下午三点后在家"},
            {2, "1", 2, 1, "陈先生", "13622223333", "海淀区中关村大街", "27号中关村大厦906", 39.9836, 116.3160, now + 3 * h, "苹果", "iPhone 6", "金色", "无法充电", "120.00", ""},
            {3, "1", 3, 1, "周女士", "13733334444", "西城区金融大街", "15号鑫茂大厦B座", 39.9150, 116.3566, now - 1 * h, "小米", "红米Note", "白色", "触摸失灵", "150.00", "请带好备用屏"},
            {4, "1", 4, 1, "吴先生", "13844445555", "东城区东直门南大街", "5号中青旅大厦", 39.9380, 116.4340, now - 5 * h, "小米", "红米Note", "白色", "电池鼓包", "90.00", ""},
            {5, "2", 1, 1, "郑先生", "13955556666", "丰台区丽泽路", "18号院1号楼", 39.8650, 116.3120, now + 5 * h, "三星", "Galaxy S5", "黑色", "", "800.00", "九成新"},
            {6, "2", 2, 1, "孙女士", "15066667777", "朝阳区望京街", "10号望京SOHO塔1", 39.9960, 116.4800, now + 1 * d, "苹果", "iPad Air", "银色", "", "1500.00", ""},
            {7, "2", 3, 1, "马先生", "15177778888", "海淀区学院路", "30号科大天工大厦", 39.9900, 116.3540, now - 2 * h, "华为", "Mate 7", "灰色", "", "1200.00", "屏幕有划痕"},
            {8, "2", 4, 1, "朱女士", "15288889999", "石景山区鲁谷路", "74号瑞达大厦", 39.8990, 116.2350, now - 1 * d, "苹果", "iPhone 5s", "深空灰", "", "1100.00", ""},
            {9, "3", 1, 1, "胡先生", "15399990000", "朝阳区三里屯路", "19号太古里南区", 39.9330, 116.4540, now + 4 * h, "苹果", "iPhone 6 Plus", "银色", "", "40.00", "要磨砂膜"},
            {10, "3", 2, 1, "林女士", "18600001111", "东城区王府井大街", "138号新东安广场", 39.9130, 116.4110, now + 6 * h, "三星", "Galaxy Note 4", "白色", "", "35.00", ""},
            {11, "3", 3, 1, "何先生", "18711112222", "西城区西单北大街", "120号君太百货", 39.9120, 116.3740, now - 3 * h, "小米", "小米4", "黑色", "", "30.00", ""},
            {12, "3", 4, 1, "高女士", "18822223333", "海淀区万泉河路", "68号紫金大厦", 39.9740, 116.3070, now - 4 * h, "华为", "荣耀6", "白色", "", "30.00", "钢化膜"},
            {13, "1", 5, 1, "罗先生", "18933334444", "朝阳区酒仙桥路", "14号兆维大厦", 39.9680, 116.4950, now - 3 * d, "苹果", "iPhone 6", "金色", "外屏碎裂", "260.00", ""},
            {14, "2", 6, 1, "梁女士", "13044445555", "海淀区上地十街", "10号百度大厦", 40.0560, 116.3010, now - 5 * d, "苹果", "iPhone 5s", "金色", "", "1000.00", ""},
            {15, "3", 5, 1, "宋先生", "13155556666", "朝阳区东三环中路", "1号环球金融中心", 39.9140, 116.4600, now - 7 * d, "苹果", "iPad Air", "银色", "", "50.00", ""},
            {ApiServer.OPEN_ORDER_ID, "1", 0, 0, "谢女士", "13266667777", "朝阳区朝阳门外大街", "6号万通中心D座", 39.9210, 116.4420, now + 2 * d, "苹果", "iPhone 6", "金色", "内屏显示异常", "320.00", "周末上门"},
        };
        for (Object[] r : orderRows) {
            Order o = new Order();
            o.id = (Integer) r[0];
            o.orderNo = String.format(Locale.ROOT, "201503%06d", o.id);
            o.type = (String) r[1];
            o.status = (Integer) r[2];
            o.engineerId = (Integer) r[3];
            o.username = (String) r[4];
            o.tel = (String) r[5];
            o.street = (String) r[6];
            o.address = (String) r[7];
            o.latitude = (Double) r[8];
            o.longitude = (Double) r[9];
            o.time = (Long) r[10];
            o.brandname = (String) r[11];
            o.model = (String) r[12];
            o.color = (String) r[13];
            o.hitchs = (String) r[14];
            o.price = (String) r[15];
            o.remark = (String) r[16];
            orders.add(o);
        }

        // 型号, 颜色, 故障, 故障详情…
        String[][] faultRows = {
            {"iPhone 6", "金色", "屏幕", "外屏碎裂", "内屏显示异常", "触摸失灵"},
            {"iPhone 6", "金色", "电池", "电池鼓包", "无法充电", "耗电过快"},
            {"iPhone 6", "金色", "按键", "Home键失灵", "音量键失灵"},
            {"红米Note", "白色", "屏幕", "外屏碎裂", "触摸失灵"},
            {"红米Note", "白色", "电池", "电池鼓包", "无法开机"},
        };
        for (String[] r : faultRows) {
            Fault f = new Fault();
            f.model = r[0];
            f.color = r[1];
            f.hitch = new Name(r[2]);
            for (int i = 3; i < r.length; i++) {
                f.hitchDetail.add(new Name(r[i]));
            }
            faults.add(f);
        }

        message(1, 1, "系统通知", "欢迎加入工程师团队，请保持手机畅通，及时处理订单。", now - 5 * m);
        message(2, 1, "订单提醒", "您有一个新的维修订单（订单号201503000002），请尽快联系客户。", now - 3 * h);
        message(3, 1, "押金到账", "您缴纳的押金500.00元已到账。", now - 2 * d);

        moneyLog(1, 500, now - 10 * d, "", "缴纳押金", "0.00", "押金充值");
        moneyLog(1, 208, now - 3 * d, orders.get(12).orderNo, "维修 iPhone 6 外屏碎裂", "260.00", "订单收入");
        moneyLog(1, -52, now - 3 * d, orders.get(12).orderNo, "维修订单服务费", "260.00", "平台服务费");
        moneyLog(1, -100, now - 1 * d, "", "提现到银行卡", "0.00", "提现");

        String[][] cateRows = {{"手机", "苹果", "三星", "小米", "华为"}, {"平板电脑", "苹果", "三星"}, {"笔记本电脑", "联想", "戴尔"}};
        int brandId = 1;
        for (int i = 0; i < cateRows.length; i++) {
            Cate c = new Cate();
            c.id = i + 1;
            c.name = cateRows[i][0];
            c.icon = image("cate-" + c.id + ".png", 0x45b97c);
            cates.add(c);
            for (int j = 1; j < cateRows[i].length; j++) {
                Brand b = new Brand();
                b.id = brandId++;
                b.name = cateRows[i][j];
                b.logo = image("brand-" + b.id + ".png", 0xf39c12);
                b.categoryId = c.id;
                brands.add(b);
            }
        }

        // 类型, 类别, 品牌
        int[][] productRows = {{1, 1, 1}, {1, 1, 3}, {2, 1, 4}, {3, 2, 5}};
        mNextProduct = 1;
        for (int[] r : productRows) {
            product(1, r[0], cate(r[1]), brand(r[2]));
        }
        for (Engineer e : engineers) {
            e.money = money(e);
        }
    }

    private void engineer(int id, String name, String tel, int status, String orderScope) {
        Engineer e = new Engineer();
        e.id = id;
        e.name = name;
        e.tel = tel;
        e.password = ApiServer.ENGINEER_PASSWORD;
        e.status = status;
        e.image = "";
        e.orderScope = orderScope;
        e.os = "1";
        engineers.add(e);
    }

    private void message(int id, int engineerId, String title, String content, long time) {
        Message msg = new Message();
        msg.id = id;
        msg.engineerId = engineerId;
        msg.title = title;
        msg.content = content;
        msg.time = format(time);
        messages.add(msg);
    }

    private void moneyLog(int engineerId, double used, long time, String orderNo, String memo, String orderMoney, String type) {
        MoneyLog log = new MoneyLog();
        log.engineerId = engineerId;
        log.used = used;
        log.time = format(time);
        log.orderNo = orderNo;
        log.memo = memo;
        log.orderMoney = orderMoney;
        log.moneyLogNo = String.format(Locale.ROOT, "ML201503%06d", moneyLogs.size() + 1);
        log.type = type;
        moneyLogs.add(log);
    }

    private Product product(int engineerId, int type, Cate cate, Brand brand) {
        Product p = new Product();
        p.id = mNextProduct++;
        p.engineerId = engineerId;
        p.type = type;
        p.categoryId = cate.id;
        p.brandId = brand.id;
        p.memo1 = cate.name + " " + brand.name;
        products.add(p);
        return p;
    }

    private static String format(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date(time));
    }

    /** Keeps a PNG under name and answers its URL. */
    private String image(String name, byte[] png) {
        images.put(name, png);
        return mServer.getBaseUrl() + "image/" + name;
    }

    private String image(String name, int rgb) {
        return image(name, ApiServer.png(rgb));
    }

    // ------------------------------------------------------------------ look-ups

    synchronized Engineer engineer(int id) {
        for (Engineer e : engineers) {
            if (e.id == id) {
                return e;
            }
        }
        return null;
    }

    synchronized Engineer engineerByTel(String tel) {
        for (Engineer e : engineers) {
            if (e.tel.equals(tel)) {
                return e;
            }
        }
        return null;
    }

    synchronized Order order(int id) {
        for (Order o : orders) {
            if (o.id == id) {
                return o;
            }
        }
        return null;
    }

    private Cate cate(int id) {
        for (Cate c : cates) {
            if (c.id == id) {
                return c;
            }
        }
        return null;
    }

    private Brand brand(int id) {
        for (Brand b : brands) {
            if (b.id == id) {
                return b;
            }
        }
        return null;
    }

    /** The engineer's deposit: the sum of the ledger. */
    private String money(Engineer e) {
        double sum = 0;
        for (MoneyLog log : moneyLogs) {
            if (log.engineerId == e.id) {
                sum += log.used;
            }
        }
        return String.format(Locale.ROOT, "%.2f", sum);
    }

    // ------------------------------------------------------------------ commands

    /** Answers one request: the JSON text of {@code {"code":0,"data":…}} or {@code {"code":N}}. */
    synchronized String answer(Map<String, String> p) {
        JsonObject answer = new JsonObject();
        try {
            JsonElement data = command(p);
            answer.addProperty("code", 0);
            answer.add("data", data);
        } catch (Failure f) {
            answer.addProperty("code", f.code);
        }
        return GSON.toJson(answer);
    }

    private JsonElement command(Map<String, String> p) {
        String command = text(p, "command");
        if ("SendVerify".equals(command)) {
            String code = String.format(Locale.ROOT, "%06d", mRandom.nextInt(1000000));
            verifyCodes.put(text(p, "tel"), code);
            return new JsonPrimitive(code);
        } else if ("RegisterEngineer".equals(command)) {
            String tel = text(p, "tel");
            String password = text(p, "password");
            if (engineerByTel(tel) != null) {
                throw new Failure(TEL_TAKEN);
            }
            Engineer e = new Engineer();
            e.id = mNextEngineer++;
            e.tel = tel;
            e.password = password;
            e.status = 0;
            e.image = "";
            e.orderScope = "";
            e.money = money(e);
            e.name = p.get("name");
            e.sex = p.get("sex");
            e.home = p.get("home");
            e.address = p.get("address");
            e.eduBack = p.get("eduBack");
            e.experience = p.get("experience");
            e.declar = p.get("declar");
            e.orderRange = p.get("orderRange");
            e.os = p.get("os");
            e.pushId = p.get("pushId");
            engineers.add(e);
            return id(e.id);
        } else if ("LoginEngineer".equals(command)) {
            Engineer e = engineerByTel(text(p, "tel"));
            if (e == null) {
                throw new Failure(NO_ACCOUNT);
            }
            if (!e.password.equals(p.get("password"))) {
                throw new Failure(WRONG_PASSWORD);
            }
            e.os = p.get("os");
            e.pushId = p.get("pushId");
            if (given(p, "latitude") && given(p, "longitude")) {
                e.latitude = decimal(p, "latitude");
                e.longitude = decimal(p, "longitude");
            }
            return GSON.toJsonTree(e);
        } else if ("ModifyEng".equals(command)) {
            Engineer e = engineerByTel(text(p, "tel"));
            if (e == null) {
                throw new Failure(NO_ACCOUNT);
            }
            e.password = text(p, "password");
            return id(e.id);
        } else if ("ModifyTel".equals(command)) {
            Engineer e = knownEngineer(p);
            String tel = text(p, "tel");
            Engineer holder = engineerByTel(tel);
            if (holder != null && holder != e) {
                throw new Failure(TEL_TAKEN);
            }
            e.tel = tel;
            return id(e.id);
        } else if ("ModifyImage".equals(command)) {
            Engineer e = knownEngineer(p);
            byte[] png;
            try {
                png = java.util.Base64.getMimeDecoder().decode(text(p, "image"));
            } catch (IllegalArgumentException ex) {
                throw new Failure(BAD_PARAM);
            }
            e.image = image("engineer-" + e.id + "-" + mNextImage++ + ".png", png);
            return new JsonPrimitive(e.image);
        } else if ("ModifyScope".equals(command)) {
            Engineer e = knownEngineer(p);
            boolean scope = given(p, "orderScope");
            boolean product = given(p, "brand") && given(p, "category");
            if (!scope && !product) {
                throw new Failure(BAD_PARAM);
            }
            Product added = null;
            if (product) {
                int type = number(p, "type");
                Cate cate = cate(number(p, "category"));
                Brand brand = brand(number(p, "brand"));
                if (type < 1 || type > 3 || cate == null || brand == null || brand.categoryId != cate.id) {
                    throw new Failure(BAD_PARAM);
                }
                for (Product old : products) {
                    if (old.engineerId == e.id && old.type == type && old.brandId == brand.id) {
                        throw new Failure(PRODUCT_EXISTS);
                    }
                }
                added = product(e.id, type, cate, brand);
            }
            if (scope) {
                e.orderScope = p.get("orderScope");
            }
            return id(added != null ? added.id : e.id);
        } else if ("ListEngRange".equals(command)) {
            Engineer e = knownEngineer(p);
            int type = number(p, "type");
            List<Product> list = new ArrayList<Product>();
            for (Product product : products) {
                if (product.engineerId == e.id && product.type == type) {
                    list.add(product);
                }
            }
            return list(list);
        } else if ("DelEngRange".equals(command)) {
            int id = number(p, "engServiceId");
            for (Product product : products) {
                if (product.id == id) {
                    products.remove(product);
                    return id(id);
                }
            }
            throw new Failure(BAD_PARAM);
        } else if ("ListCategory".equals(command)) {
            return list(cates);
        } else if ("ListBrand".equals(command)) {
            int categoryId = number(p, "categoryId");
            List<Brand> list = new ArrayList<Brand>();
            for (Brand brand : brands) {
                if (brand.categoryId == categoryId) {
                    list.add(brand);
                }
            }
            return list(list);
        } else if ("HitchDetail".equals(command)) {
            String model = text(p, "modelId");
            String color = text(p, "colorId");
            List<Fault> list = new ArrayList<Fault>();
            for (Fault f : faults) {
                if (f.model.equals(model) && f.color.equals(color)) {
                    list.add(f);
                }
            }
            return list(list);
        } else if ("ListOrder".equals(command)) {
            Engineer e = knownEngineer(p);
            List<Order> list = new ArrayList<Order>();
            for (Order o : orders) {
                if (o.engineerId == e.id && o.status >= 1 && o.status <= 4) {
                    list.add(o);
                }
            }
            return list(list);
        } else if ("ModifyStatu".equals(command)) {
            Engineer e = knownEngineer(p);
            Order o = knownOrder(p);
            int from = number(p, "statuF");
            int to = number(p, "statuT");
            boolean mine = o.engineerId == e.id || (o.engineerId == 0 && o.status == 0);
            if (o.status != from || !mine) {
                throw new Failure(ORDER_TAKEN);
            }
            o.status = to;
            if (to == 1) {
                o.engineerId = e.id;
            }
            return id(o.id);
        } else if ("ModifyHitchs".equals(command)) {
            Order o = knownOrder(p);
            o.hitchs = text(p, "hitchs");
            return id(o.id);
        } else if ("ModifyPrice".equals(command)) {
            Order o = knownOrder(p);
            o.price = text(p, "price");
            return id(o.id);
        } else if ("EndEngOrder".equals(command)) {
            Engineer e = knownEngineer(p);
            List<Order> list = new ArrayList<Order>();
            for (Order o : orders) {
                if (o.engineerId == e.id && o.status >= 5) {
                    list.add(o);
                }
            }
            return list(list);
        } else if ("ListMessage".equals(command)) {
            Engineer e = knownEngineer(p);
            List<Message> list = new ArrayList<Message>();
            for (Message msg : messages) {
                if (msg.engineerId == e.id) {
                    list.add(msg);
                }
            }
            return list(list);
        } else if ("ListMoneyLog".equals(command)) {
            Engineer e = knownEngineer(p);
            List<MoneyLog> list = new ArrayList<MoneyLog>();
            for (MoneyLog log : moneyLogs) {
                if (log.engineerId == e.id) {
                    list.add(log);
                }
            }
            return list(list);
        }
        throw new Failure(BAD_PARAM);
    }

    private static JsonElement list(List<?> list) {
        if (list.isEmpty()) {
            throw new Failure(NO_DATA);
        }
        return GSON.toJsonTree(list);
    }

    private static JsonElement id(int id) {
        return new JsonPrimitive(String.valueOf(id));
    }

    private Engineer knownEngineer(Map<String, String> p) {
        Engineer e = engineer(number(p, "engineerId"));
        if (e == null) {
            throw new Failure(NO_ACCOUNT);
        }
        return e;
    }

    private Order knownOrder(Map<String, String> p) {
        Order o = order(number(p, "orderId"));
        if (o == null) {
            throw new Failure(NO_ORDER);
        }
        return o;
    }

    private static boolean given(Map<String, String> p, String name) {
        String value = p.get(name);
        return value != null && !value.isEmpty();
    }

    /** A parameter that must be given (1002 when missing or empty). */
    private static String text(Map<String, String> p, String name) {
        if (!given(p, name)) {
            throw new Failure(BAD_PARAM);
        }
        return p.get(name);
    }

    private static int number(Map<String, String> p, String name) {
        try {
            return Integer.parseInt(text(p, name).trim());
        } catch (NumberFormatException e) {
            throw new Failure(BAD_PARAM);
        }
    }

    private static double decimal(Map<String, String> p, String name) {
        try {
            return Double.parseDouble(text(p, name).trim());
        } catch (NumberFormatException e) {
            throw new Failure(BAD_PARAM);
        }
    }

    /** The JSON of an order, as a push would carry it. */
    synchronized String orderJson(Order o) {
        return o == null ? null : GSON.toJson(o);
    }
}
