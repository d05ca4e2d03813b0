package com.garrilin.streannott.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stands in for the operator's REST server (loadbalancer, OAuth2 and API) and its stream
 * servers. State is the seed data (seed.json beside this class) plus what clients change, in
 * memory. Start: main(port), or start(0) in tests (returns the bound port).
 */
public class StandInServer {

    static final String CLIENT_ID = "YOUR_CLIENT_ID";
    static final String CLIENT_SECRET = "YOUR_CLIENT_SECRET";
    /** Access token lifetime; the system property lets a run shorten it. */
    static final long TOKEN_SECONDS = Long.getLong("standin.tokenSeconds", 3600);

    public static void main(String[] args) throws IOException {
        int port = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Stand-in server listening on port " + port);
    }

    public static int start(int port) throws IOException {
        return new StandInServer().listen(port);
    }

    /** A request: path groups, query and form fields, the JSON body, the user of the token. */
    static class Req {
        HttpExchange ex;
        Matcher path;
        Map<String, String> query = new HashMap<>();
        Map<String, String> form = new HashMap<>();
        byte[] body;
        JsonObject user;
        String base;

        String p(int group) {
            return path.group(group);
        }

        /** The calling device, told apart by its address. */
        String device() {
            return ex.getRemoteAddress().getAddress().getHostAddress();
        }

        JsonElement json() {
            return JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
        }
    }

    /** An answer: status, content type and bytes (JSON unless said otherwise). */
    static class Res {
        int status;
        String type = "application/json";
        byte[] bytes = new byte[0];
        String location;
        int icyInterval;

        static Res json(int status, JsonElement json, String base) {
            Res r = new Res();
            r.status = status;
            r.bytes = json.toString().replace("{base}", base).getBytes(StandardCharsets.UTF_8);
            return r;
        }
    }

    static class HttpError extends RuntimeException {
        final int status;
        final int code;

        HttpError(int status, int code, String message) {
            super(message);
            this.status = status;
            this.code = code;
        }
    }

    private static class Route {
        final String method;
        final Pattern pattern;
        final boolean authorized;
        final Function<Req, Object> handler;

        Route(String method, String regex, boolean authorized, Function<Req, Object> handler) {
            this.method = method;
            this.pattern = Pattern.compile(regex);
            this.authorized = authorized;
            this.handler = handler;
        }
    }

    private final List<Route> routes = new ArrayList<>();
    private final Store store;
    private final SecureRandom random = new SecureRandom();

    StandInServer() {
        InputStream in = StandInServer.class.getResourceAsStream("seed.json");
        if (in == null) {
            throw new IllegalStateException("seed.json is not on the class path");
        }
        store = new Store(JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject());
        addRoutes();
    }

    int listen(int port) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(port), 0);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stand-in-server");
            t.setDaemon(true);
            return t;
        }));
        http.createContext("/", this::handle);
        http.start();
        return http.getAddress().getPort();
    }

    private void get(String regex, Function<Req, Object> h) {
        routes.add(new Route("GET", regex, true, h));
    }

    private void post(String regex, Function<Req, Object> h) {
        routes.add(new Route("POST", regex, true, h));
    }

    private void delete(String regex, Function<Req, Object> h) {
        routes.add(new Route("DELETE", regex, true, h));
    }

    private void open(String method, String regex, Function<Req, Object> h) {
        routes.add(new Route(method, regex, false, h));
    }

    private String newSecret() {
        return Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
    }

    // ---------------------------------------------------------------- routes

    private void addRoutes() {
        // loadbalancer: this server is the API server too
        open("GET", "/lb/server", r -> {
            JsonObject o = new JsonObject();
            o.addProperty("serverUrl", r.base);
            o.addProperty("imageUrl", r.base + "images/");
            o.addProperty("insideAdUrl", store.reseller().get("insideAdUrl").getAsString());
            o.addProperty("buyWebUrl", store.reseller().get("buyWebUrl").getAsString());
            return o;
        });
        open("POST", "/oauth/token", this::token);
        open("GET", "/api/reseller/basic", r -> store.reseller());
        get("/api/reseller", r -> store.reseller());
        get("/api/app-settings", r -> store.seed.get("appSettings"));
        get("/api/application-layout", r -> store.applicationLayout());
        get("/api/app-layouts", r -> store.appLayouts());
        get("/api/reseller/([^/]+)/(twitter|instagram|amazon)", r -> {
            if (!r.p(1).equals(store.reseller().get("id").getAsString())) {
                throw new HttpError(404, 404, "unknown reseller");
            }
            return store.reseller().getAsJsonObject("social").get(r.p(2));
        });

        // user
        get("/api/user", r -> store.userView(r.user, !"false".equals(r.query.get("withProfiles"))));
        routes.add(new Route("PUT", "/api/user", true, r -> store.updateUser(r.user, r.json().getAsJsonObject())));
        post("/api/user/password", r -> {
            if (!store.passwordMatches(r.user, r.form.get("oldPassword"))) {
                throw new HttpError(400, 630, "wrong old password");
            }
            String newPassword = r.form.get("newPassword");
            if (newPassword == null || newPassword.isEmpty()) {
                throw new HttpError(400, 400, "new password missing");
            }
            r.user.addProperty("password", newPassword);
            JsonObject o = new JsonObject();
            o.addProperty("changed", true);
            return o;
        });
        post("/api/user/avatar", r -> {
            r.user.addProperty("image", saveImage(r));
            return store.userView(r.user, true);
        });
        post("/api/user/profiles", r -> {
            store.saveProfile(r.user, r.json().getAsJsonObject(), newSecret().substring(0, 12));
            return null;
        });
        delete("/api/user/profiles/([^/]+)", r -> {
            store.deleteProfile(r.user, r.p(1));
            return null;
        });
        post("/api/user/profiles/image", r -> {
            JsonObject o = new JsonObject();
            o.addProperty("imageUrl", saveImage(r));
            return o;
        });
        // a selfie ad is kept as an image named by its id
        post("/api/selfie-ads/upload", r -> {
            String url = saveImage(r);
            JsonObject o = new JsonObject();
            o.addProperty("id", url.substring(url.lastIndexOf('/') + 1, url.lastIndexOf('.')));
            return o;
        });
        post("/api/user/devices", r -> store.addDevice(r.user, r.json().getAsJsonObject(), newSecret()));
        get("/api/user/aws-key", r -> {
            JsonObject o = new JsonObject();
            // The keys are random strings in the shape of temporary AWS credentials, so no AWS
            // service accepts them; a real key service hands out keys that sign requests.
            o.addProperty("accessKeyId", "ASIA" + newSecret().substring(0, 16).toUpperCase());
            o.addProperty("secretAccessKey", newSecret() + newSecret());
            o.addProperty("sessionToken", newSecret() + newSecret() + newSecret());
            o.addProperty("expiration", System.currentTimeMillis() + TOKEN_SECONDS * 1000);
            return o;
        });
        post("/api/user/login-code", r -> {
            String code = String.format("%06d", random.nextInt(1000000));
            store.loginCodes.put(code, new Store.LoginCode(r.user.get("username").getAsString(),
                    System.currentTimeMillis() + 10 * 60 * 1000));
            JsonObject o = new JsonObject();
            o.addProperty("code", code);
            return o;
        });
        open("POST", "/api/login-code", r -> {
            if (!store.seed.get("loginCodeKey").getAsString().equals(r.ex.getRequestHeaders().getFirst("x-login-code-key"))) {
                throw new HttpError(401, 401, "wrong login code key");
            }
            String code = r.form.get("code");
            Store.LoginCode lc = code == null ? null : store.loginCodes.get(code);
            if (lc == null || lc.expiresAt < System.currentTimeMillis()) {
                throw new HttpError(404, 404, "unknown or expired code");
            }
            JsonObject o = new JsonObject();
            o.addProperty("usr", lc.username);
            o.addProperty("code", code);
            return o;
        });
        get("/api/user/services", r -> store.userServices(r.user));

        // content
        get("/api/search", r -> store.search(r.user, r.query.getOrDefault("q", "")));
        get("/api/categories/([^/]+)/content", r -> store.categoryContent(r.user, r.p(1)));
        get("/api/vods/([^/]+)", r -> store.vodView(r.user, store.findVod(r.p(1))));
        get("/api/vods/([^/]+)/related", r -> store.related(r.user, r.p(1)));
        post("/api/vods/([^/]+)/(like|dislike)", r -> {
            store.findVod(r.p(1));
            // a like takes back the dislike and the other way round
            store.set(r.user, r.p(2).equals("like") ? "dislikes" : "likes", "").remove(r.p(1));
            Set<String> marks = store.set(r.user, r.p(2) + "s", "");
            if ("true".equals(r.query.get("value"))) {
                marks.add(r.p(1));
            } else {
                marks.remove(r.p(1));
            }
            return store.vodView(r.user, store.findVod(r.p(1)));
        });
        get("/api/access/([^/]+)/([^/]+)", r -> store.access(r.user, r.p(1), r.p(2), r.device(), false));
        post("/api/streams/end", r -> {
            store.streams(r.user).remove(r.device());
            return null;
        });

        // wish list and favourites
        get("/api/wishlist", r -> store.wishList(r.user, r.query.getOrDefault("profile", "")));
        post("/api/wishlist", r -> {
            JsonObject b = r.json().getAsJsonObject();
            store.find(b.get("contentId").getAsString());
            store.set(r.user, "wishlist", r.query.getOrDefault("profile", "")).add(b.get("contentId").getAsString());
            return null;
        });
        delete("/api/wishlist/([^/]+)", r -> {
            store.set(r.user, "wishlist", r.query.getOrDefault("profile", "")).remove(r.p(1));
            return null;
        });
        post("/api/favorites", r -> {
            store.findVod(r.query.get("vodId"));
            Set<String> favorites = store.set(r.user, "favorites", r.query.getOrDefault("profile", ""));
            favorites.add(r.query.get("vodId"));
            return new Gson().toJsonTree(favorites);
        });
        delete("/api/favorites/([^/]+)", r -> {
            Set<String> favorites = store.set(r.user, "favorites", r.query.getOrDefault("profile", ""));
            favorites.remove(r.p(1));
            return new Gson().toJsonTree(favorites);
        });

        // shop
        get("/api/package-plans", r -> store.plans(r.user, "true".equals(r.query.get("markPurchased"))));
        post("/api/coupons", r -> {
            // the seed holds no coupon codes, so every code is refused
            JsonElement coupons = store.seed.get("coupons");
            if (coupons == null || !coupons.getAsJsonObject().has(String.valueOf(r.form.get("code")))) {
                throw new HttpError(404, 404, "unknown code");
            }
            throw new HttpError(409, 409, "code already used");
        });
        post("/api/purchases/free", r -> {
            JsonObject plan = store.plan(r.form.get("id"));
            if (plan.get("price").getAsLong() != 0) {
                throw new HttpError(402, 402, "plan is not free");
            }
            store.subscribe(r.user, plan);
            return store.userServices(r.user);
        });
        post("/api/purchases/(vod|plan)", r -> {
            store.purchase(r.user, r.p(1), r.form);
            return store.userServices(r.user);
        });

        // events and tickets, notifications
        get("/api/events", r -> store.seed.get("events"));
        post("/api/purchases/tickets", r -> store.buyTickets(r.user, r.form));
        get("/api/user/tickets", r -> store.tickets(r.user));
        get("/api/user/notifications", r -> r.user.has("notifications") ? r.user.get("notifications") : new JsonArray());

        get("/api/help", r -> store.reseller().has("help") ? store.reseller().get("help") : new JsonArray());

        // EPG
        get("/api/epg", r -> {
            JsonArray out = new JsonArray();
            store.programs.values().forEach(out::add);
            return out;
        });
        post("/api/reminders", r -> {
            JsonObject program = store.program(r.json().getAsJsonObject().get("id").getAsString());
            store.set(r.user, "reminders", "").add(program.get("id").getAsString());
            return program;
        });
        post("/api/recordings", r -> store.record(r.user, r.json().getAsJsonObject().get("id").getAsString()));
        get("/api/recordings", r -> store.recordings(r.user));

        // radio track data
        post("/api/triton/history", r -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : r.json().getAsJsonArray()) {
                JsonObject cue = e.getAsJsonObject();
                JsonObject track = store.track(str(cue, "track_artist_name"), str(cue, "cue_title"));
                JsonObject o = new JsonObject();
                if (track != null) {
                    o.addProperty("track_cover_url", track.get("image").getAsString());
                }
                out.add(o);
            }
            return out;
        });
        get("/api/triton/track", r -> {
            JsonObject track = store.track(r.query.get("artist"), r.query.get("title"));
            if (track == null) {
                throw new HttpError(404, 404, "unknown track");
            }
            return track;
        });

        // inside ads and inside live
        post("/api/inside-ads/([^/]+)/impression", r -> {
            store.impressions.merge(r.p(1), 1, Integer::sum);
            return null;
        });
        get("/api/follow/([^/]+)", r -> {
            store.user(r.p(1));
            JsonObject o = new JsonObject();
            o.addProperty("isFollowing", store.set(r.user, "following", "").contains(r.p(1)));
            return o;
        });
        get("/api/inside-live", r -> store.seed.get("insideLive"));
        get("/api/campaigns/([^/]+)", r -> {
            for (JsonElement c : store.seed.getAsJsonArray("campaigns")) {
                if (c.getAsJsonObject().get("id").getAsString().equals(r.p(1))) {
                    return c;
                }
            }
            throw new HttpError(404, 404, "no campaign");
        });
        post("/api/follow/([^/]+)", r -> follow(r, true));
        delete("/api/follow/([^/]+)", r -> follow(r, false));

        // streams: the access token comes as a query parameter, players send no header
        open("GET", "/stream/(vod|radio|program|channel|triton|live)/([^/]+)", r -> {
            JsonObject user = store.userOfToken(r.query.get("access_token"));
            // A film's trailer plays for every signed-in user.
            boolean trailer = r.p(1).equals("vod") && "true".equals(r.query.get("trailer"));
            JsonObject access = trailer ? null : store.streamAccess(user, r.p(1), r.p(2), r.device());
            if (!trailer && !access.get("hasAccess").getAsBoolean()) {
                throw new HttpError(403, 403, access.get("message").getAsString());
            }
            Res res = new Res();
            res.status = 302;
            // each content has its own media address, as downloads are told apart by it
            res.location = r.base + (r.p(1).equals("triton") ? "media/station/" + r.p(2) : "media/" + r.p(1) + "/" + r.p(2) + ".wav");
            return res;
        });
        // A station's stream names its tracks in turn in ICY metadata, for players that ask for it.
        open("GET", "/media/station/([^/]+)", r -> {
            String station = str((JsonObject) store.find(r.p(1))[1], "stationId");
            List<String> titles = new ArrayList<>();
            for (JsonElement e : store.seed.getAsJsonArray("tracks")) {
                if (e.getAsJsonObject().get("stationId").getAsString().equals(station)) {
                    titles.add(str(e.getAsJsonObject(), "artist") + " - " + str(e.getAsJsonObject(), "title"));
                }
            }
            Res res = new Res();
            res.status = 200;
            res.type = "audio/wav";
            res.bytes = Media.wav();
            if ("1".equals(r.ex.getRequestHeaders().getFirst("Icy-MetaData")) && !titles.isEmpty()) {
                res.icyInterval = 16000;
                res.bytes = Media.icy(res.bytes, titles, res.icyInterval);
            }
            return res;
        });
        open("GET", "/media/(vod|radio|program|channel|live)/([^/]+)\\.wav", r -> {
            Res res = new Res();
            res.status = 200;
            res.type = "audio/wav";
            res.bytes = Media.wav();
            return res;
        });
        open("GET", "/images/([^/]+)", r -> {
            Res res = new Res();
            res.status = 200;
            res.type = "image/png";
            byte[] uploaded = store.images.get(r.p(1));
            res.bytes = uploaded != null ? uploaded : Media.png(r.p(1));
            return res;
        });
    }

    private Object follow(Req r, boolean follow) {
        store.user(r.p(1));
        Set<String> following = store.set(r.user, "following", "");
        if (follow) {
            following.add(r.p(1));
        } else {
            following.remove(r.p(1));
        }
        JsonObject o = new JsonObject();
        o.addProperty("userId", r.p(1));
        o.addProperty("following", follow);
        return o;
    }

    private String saveImage(Req r) {
        byte[] image = Media.firstPart(r.body, r.ex.getRequestHeaders().getFirst("Content-Type"));
        if (image == null || image.length == 0) {
            throw new HttpError(400, 400, "image missing");
        }
        String name = "u-" + newSecret().substring(0, 12) + ".png";
        store.images.put(name, image);
        return r.base + "images/" + name;
    }

    /** OAuth2 token endpoint: password and refresh_token grants for the app's client. */
    private Object token(Req r) {
        if (!CLIENT_ID.equals(r.form.get("client_id")) || !CLIENT_SECRET.equals(r.form.get("client_secret"))) {
            return oauthError(401, "invalid_client");
        }
        String username;
        if ("password".equals(r.form.get("grant_type"))) {
            username = store.checkLogin(r.form.get("username"), r.form.get("password"));
        } else if ("refresh_token".equals(r.form.get("grant_type"))) {
            username = store.refreshTokens.remove(String.valueOf(r.form.get("refresh_token")));
        } else {
            return oauthError(400, "unsupported_grant_type");
        }
        if (username == null) {
            return oauthError(400, "invalid_grant");
        }
        String access = newSecret();
        String refresh = newSecret();
        store.tokens.put(access, new Store.Session(username, System.currentTimeMillis() + TOKEN_SECONDS * 1000));
        store.refreshTokens.put(refresh, username);
        // The token response goes out without the Cache-Control: no-store header that OAuth2 asks
        // token endpoints to send.
        JsonObject o = new JsonObject();
        o.addProperty("access_token", access);
        o.addProperty("refresh_token", refresh);
        o.addProperty("token_type", "bearer");
        o.addProperty("expires_in", TOKEN_SECONDS);
        // The scope is always "read write", whatever scope the request names; an OAuth2 server may
        // grant a narrower scope than the one asked for.
        o.addProperty("scope", "read write");
        return o;
    }

    private Res oauthError(int status, String error) {
        JsonObject o = new JsonObject();
        o.addProperty("error", error);
        return Res.json(status, o, "");
    }

    static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
    }

    // ---------------------------------------------------------------- HTTP plumbing

    private void handle(HttpExchange ex) throws IOException {
        Res res;
        Req req = new Req();
        req.ex = ex;
        String host = ex.getRequestHeaders().getFirst("Host");
        req.base = "http://" + (host != null ? host : "localhost:" + ex.getLocalAddress().getPort()) + "/";
        try {
            req.body = readAll(ex.getRequestBody());
            parseForm(ex.getRequestURI().getRawQuery(), req.query);
            String contentType = ex.getRequestHeaders().getFirst("Content-Type");
            if (contentType != null && contentType.startsWith("application/x-www-form-urlencoded")) {
                parseForm(new String(req.body, StandardCharsets.UTF_8), req.form);
            }
            res = dispatch(req, ex.getRequestMethod(), ex.getRequestURI().getPath());
        } catch (HttpError e) {
            JsonObject o = new JsonObject();
            o.addProperty("code", e.code);
            o.addProperty("message", e.getMessage());
            res = Res.json(e.status, o, req.base);
        } catch (RuntimeException e) {
            // a malformed request body or a missing field
            JsonObject o = new JsonObject();
            o.addProperty("code", 400);
            o.addProperty("message", String.valueOf(e));
            res = Res.json(400, o, req.base);
        }
        if (res.location != null) {
            ex.getResponseHeaders().set("Location", res.location);
        }
        if (res.icyInterval > 0) {
            ex.getResponseHeaders().set("icy-metaint", String.valueOf(res.icyInterval));
        }
        ex.getResponseHeaders().set("Content-Type", res.type);
        boolean empty = res.bytes.length == 0;
        ex.sendResponseHeaders(res.status, empty ? -1 : res.bytes.length);
        if (!empty) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(res.bytes);
            }
        }
        ex.close();
    }

    private Res dispatch(Req req, String method, String path) {
        boolean pathKnown = false;
        for (Route route : routes) {
            Matcher m = route.pattern.matcher(path);
            if (!m.matches()) {
                continue;
            }
            pathKnown = true;
            if (!route.method.equals(method)) {
                continue;
            }
            req.path = m;
            if (route.authorized) {
                String header = req.ex.getRequestHeaders().getFirst("Authorization");
                req.user = store.userOfToken(header != null && header.startsWith("Bearer ") ? header.substring(7) : null);
            }
            Object result = route.handler.apply(req);
            if (result instanceof Res) {
                return (Res) result;
            }
            if (result == null) {
                Res res = new Res();
                res.status = 204;
                return res;
            }
            return Res.json(200, (JsonElement) result, req.base);
        }
        throw pathKnown ? new HttpError(405, 405, "method not allowed") : new HttpError(404, 404, "no such path");
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void parseForm(String text, Map<String, String> into) throws IOException {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            into.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }
}
