package net.quanotec.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import javax.imageio.ImageIO;

/**
 * Stands in for the app's API server ({@code Constants.URL.SERVER}, read from the system property
 * {@code api.server}): an HTTP server in the test JVM that answers {@code <base>api} — GET with the
 * parameters in the query, or a form POST (ModifyImage) — from the data in {@link Store}, and serves
 * the pictures it keeps under {@code <base>image/}.
 */
public final class ApiServer {

    /** 审核通过的工程师 (status 2) */
    public static final int ENGINEER_ID = 1;
    public static final String ENGINEER_TEL = "13800138000";
    /** the password of every seeded account */
    public static final String ENGINEER_PASSWORD = "123456";
    /** 审核中 (status 0) */
    public static final int AUDITING_ID = 2;
    public static final String AUDITING_TEL = "13900139001";
    /** 审核未通过 (status 1) */
    public static final int REJECTED_ID = 3;
    public static final String REJECTED_TEL = "13700137002";
    /** 违规 (status -1) */
    public static final int ILLEGAL_ID = 4;
    public static final String ILLEGAL_TEL = "13600136003";
    /** the open order (status 0, nobody's), to push */
    public static final int OPEN_ORDER_ID = 16;
    /** the engineer's repair order in status 2 (its faults can be edited) */
    public static final int REPAIR_ORDER_ID = 2;
    /** the engineer's recycle order in status 2 (its price can be edited) */
    public static final int RECYCLE_ORDER_ID = 6;
    /** model and colour of REPAIR_ORDER_ID, with faults to choose */
    public static final String REPAIR_MODEL = "iPhone 6";
    public static final String REPAIR_COLOR = "金色";

    private static ApiServer sRunning;

    private final String mBaseUrl;
    private final int mPort;
    private final Store mStore;
    private final HttpServer mServer;
    private final ExecutorService mExecutor;

    private ApiServer(String baseUrl, HttpServer server) {
        mBaseUrl = baseUrl;
        mPort = server.getAddress().getPort();
        mServer = server;
        mStore = new Store(this);
        mStore.reset();
        String path = pathOf(baseUrl);
        server.createContext(path + "api", new HttpHandler() {

            @Override
            public void handle(HttpExchange exchange) throws IOException {
                Map<String, String> params = new HashMap<String, String>();
                parse(exchange.getRequestURI().getRawQuery(), params);
                if ("POST".equalsIgnoreCase(exchange.getRequestMethod())) {
                    parse(new String(read(exchange.getRequestBody()), "UTF-8"), params);
                }
                send(exchange, 200, "application/json; charset=utf-8", mStore.answer(params).getBytes("UTF-8"));
            }
        });
        final String imagePath = path + "image/";
        server.createContext(imagePath, new HttpHandler() {

            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String name = exchange.getRequestURI().getPath().substring(imagePath.length());
                byte[] png;
                synchronized (mStore) {
                    png = mStore.images.get(name);
                }
                if (png == null) {
                    send(exchange, 404, "text/plain", new byte[0]);
                } else {
                    send(exchange, 200, "image/png", png);
                }
            }
        });
        mExecutor = Executors.newCachedThreadPool(new ThreadFactory() {

            @Override
            public Thread newThread(Runnable r) {
                Thread thread = new Thread(r, "api-server");
                thread.setDaemon(true);
                return thread;
            }
        });
        server.setExecutor(mExecutor);
    }

    /** Starts a server answering at {@code http://127.0.0.1:port/appapi/}. */
    public static ApiServer start(int port) {
        return start("http://127.0.0.1:" + port + "/appapi/");
    }

    /**
     * Starts a server answering at baseUrl (such as {@code http://127.0.0.1:8090/appapi/}): it
     * listens on the URL's host and port and serves {@code <path>api} and {@code <path>image/}.
     *
     * @throws UncheckedIOException when the port cannot be had (its cause a BindException when it
     *                              is taken)
     */
    public static synchronized ApiServer start(String baseUrl) {
        if (!baseUrl.endsWith("/")) {
            baseUrl = baseUrl + "/";
        }
        try {
            URL url = new URL(baseUrl);
            int port = url.getPort() == -1 ? url.getDefaultPort() : url.getPort();
            HttpServer server = HttpServer.create(new InetSocketAddress(url.getHost(), port), 0);
            ApiServer apiServer = new ApiServer(baseUrl, server);
            server.start();
            sRunning = apiServer;
            return apiServer;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * Starts a server at the app's address, the system property {@code api.server}, when its port
     * is free. Answers the server already started in this JVM (by this class loader) if there is
     * one, and null when the port is taken by something else.
     *
     * @throws IllegalStateException when {@code api.server} is not set
     */
    public static synchronized ApiServer startForAppUrl() {
        if (sRunning != null) {
            return sRunning;
        }
        String baseUrl = System.getProperty("api.server");
        if (baseUrl == null || baseUrl.isEmpty()) {
            throw new IllegalStateException("api.server is not set");
        }
        try {
            return start(baseUrl);
        } catch (UncheckedIOException e) {
            if (e.getCause() instanceof BindException) {
                return null;
            }
            throw e;
        }
    }

    /** Stops answering. */
    public void stop() {
        synchronized (ApiServer.class) {
            if (sRunning == this) {
                sRunning = null;
            }
        }
        mServer.stop(0);
        mExecutor.shutdownNow();
    }

    /** The address the server answers at, ending in "/" (the app's {@code api.server}). */
    public String getBaseUrl() {
        return mBaseUrl;
    }

    public int getPort() {
        return mPort;
    }

    /** Forgets every change and seeds the data again. */
    public void reset() {
        mStore.reset();
    }

    /** The live engineer, or null. */
    public Store.Engineer engineer(int id) {
        return mStore.engineer(id);
    }

    /** The live engineer with that phone number, or null. */
    public Store.Engineer engineerByTel(String tel) {
        return mStore.engineerByTel(tel);
    }

    /** The live order, or null. */
    public Store.Order order(int id) {
        return mStore.order(id);
    }

    /** The order's JSON as the app reads it (and as a push carries it), or null. */
    public String orderJson(int id) {
        return mStore.orderJson(mStore.order(id));
    }

    /** The JSON of the first open order (status 0, nobody's), or null when none is left. */
    public String openOrderJson() {
        synchronized (mStore) {
            for (Store.Order o : mStore.orders) {
                if (o.status == 0 && o.engineerId == 0) {
                    return mStore.orderJson(o);
                }
            }
            return null;
        }
    }

    /** The last code SendVerify made for tel, or null. */
    public String lastVerifyCode(String tel) {
        synchronized (mStore) {
            return mStore.verifyCodes.get(tel);
        }
    }

    /** A copy of the engineer's service products of that type (1 维修, 2 回收, 3 贴膜). */
    public List<Store.Product> products(int engineerId, int type) {
        synchronized (mStore) {
            List<Store.Product> list = new ArrayList<Store.Product>();
            for (Store.Product p : mStore.products) {
                if (p.engineerId == engineerId && p.type == type) {
                    list.add(p);
                }
            }
            return list;
        }
    }

    /** A small PNG of one colour, for the seeded icons, logos and avatar. */
    static byte[] png(int rgb) {
        BufferedImage image = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 48; x++) {
            for (int y = 0; y < 48; y++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }

    private static String pathOf(String baseUrl) {
        try {
            return new URL(baseUrl).getPath();
        } catch (MalformedURLException e) {
            throw new IllegalArgumentException(baseUrl, e);
        }
    }

    /** Adds the pairs of an URL-encoded query or form body. */
    private static void parse(String query, Map<String, String> params) throws IOException {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }
}
