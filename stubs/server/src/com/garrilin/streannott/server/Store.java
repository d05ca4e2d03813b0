package com.garrilin.streannott.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import static com.garrilin.streannott.server.StandInServer.HttpError;
import static com.garrilin.streannott.server.StandInServer.str;

/**
 * The stand-in server's state: the seed data with what clients changed, sessions, and the rules
 * (access from the user's active plans and purchases, recording allowance, purchases).
 */
class Store {

    /** Content kinds as the seed names its lists. */
    static final String[] KINDS = {"channels", "radios", "vods", "news", "tritons"};

    static class Session {
        final String username;
        final long expiresAt;

        Session(String username, long expiresAt) {
            this.username = username;
            this.expiresAt = expiresAt;
        }
    }

    static class LoginCode {
        final String username;
        final long expiresAt;

        LoginCode(String username, long expiresAt) {
            this.username = username;
            this.expiresAt = expiresAt;
        }
    }

    final JsonObject seed;
    final Map<String, Session> tokens = new ConcurrentHashMap<>();
    final Map<String, String> refreshTokens = new ConcurrentHashMap<>();
    final Map<String, LoginCode> loginCodes = new ConcurrentHashMap<>();
    final Map<String, byte[]> images = new ConcurrentHashMap<>();
    final Map<String, Integer> impressions = new ConcurrentHashMap<>();
    /** Per user: wish lists, favourites (per account profile), reminders, recordings, follows, ... */
    private final Map<String, Set<String>> sets = new ConcurrentHashMap<>();
    private final Set<String> usedPurchaseTokens = ConcurrentHashMap.newKeySet();
    /** EPG programmes by id (yesterday, today and tomorrow), each with its channelId. */
    final Map<String, JsonObject> programs = new LinkedHashMap<>();

    Store(JsonObject seed) {
        this.seed = seed;
        LocalDate today = LocalDate.now();
        for (JsonElement c : seed.getAsJsonArray("channels")) {
            JsonObject channel = c.getAsJsonObject();
            if (!channel.has("epg")) {
                continue;
            }
            for (int day = -1; day <= 1; day++) {
                for (JsonElement e : channel.getAsJsonArray("epg")) {
                    JsonObject t = e.getAsJsonObject();
                    long start = today.plusDays(day).atTime(LocalTime.parse(t.get("start").getAsString()))
                            .atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
                    JsonObject p = new JsonObject();
                    p.addProperty("id", channel.get("id").getAsString() + "-" + start);
                    p.addProperty("title", t.get("title").getAsString());
                    p.addProperty("startDateTime", start);
                    p.addProperty("endDateTime", start + t.get("minutes").getAsLong() * 60000);
                    p.addProperty("channelId", channel.get("id").getAsString());
                    programs.put(p.get("id").getAsString(), p);
                }
            }
        }
    }

    JsonObject reseller() {
        return seed.getAsJsonObject("reseller");
    }

    // ---------------------------------------------------------------- users and sessions

    JsonObject user(String id) {
        for (JsonElement u : seed.getAsJsonArray("users")) {
            if (u.getAsJsonObject().get("id").getAsString().equals(id)) {
                return u.getAsJsonObject();
            }
        }
        throw new HttpError(404, 404, "unknown user");
    }

    private JsonObject userByName(String username) {
        for (JsonElement u : seed.getAsJsonArray("users")) {
            if (u.getAsJsonObject().get("username").getAsString().equals(username)) {
                return u.getAsJsonObject();
            }
        }
        return null;
    }

    /** The user of a valid access token; 401 when it is unknown or expired. */
    JsonObject userOfToken(String token) {
        Session session = token == null ? null : tokens.get(token);
        if (session == null) {
            throw new HttpError(401, 401, "invalid token");
        }
        if (session.expiresAt < System.currentTimeMillis()) {
            tokens.remove(token);
            throw new HttpError(401, 401, "token expired");
        }
        return userByName(session.username);
    }

    /** The user name when the password, or an unexpired login code of that user, matches. */
    String checkLogin(String username, String password) {
        JsonObject user = username == null ? null : userByName(username);
        if (user == null || password == null) {
            return null;
        }
        if (passwordMatches(user, password)) {
            return username;
        }
        LoginCode code = loginCodes.get(password);
        if (code != null && code.username.equals(username) && code.expiresAt >= System.currentTimeMillis()) {
            loginCodes.remove(password);
            return username;
        }
        return null;
    }

    boolean passwordMatches(JsonObject user, String password) {
        return password != null && password.equals(user.get("password").getAsString());
    }

    JsonObject userView(JsonObject user, boolean withProfiles) {
        JsonObject o = user.deepCopy();
        o.remove("password");
        o.remove("services");
        if (!withProfiles) {
            o.remove("accountProfiles");
        }
        o.add("favoriteVodIds", toArray(set(user, "favorites", "")));
        JsonArray reminders = new JsonArray();
        set(user, "reminders", "").forEach(id -> reminders.add(program(id)));
        o.add("reminders", reminders);
        return o;
    }

    JsonObject updateUser(JsonObject user, JsonObject changes) {
        for (Map.Entry<String, JsonElement> e : changes.entrySet()) {
            if (e.getKey().equals("password") && e.getValue().getAsString().isEmpty()) {
                continue;
            }
            if (!e.getKey().equals("id") && !e.getValue().isJsonNull()) {
                user.add(e.getKey(), e.getValue());
            }
        }
        return userView(user, true);
    }

    void saveProfile(JsonObject user, JsonObject profile, String newId) {
        if (!user.has("accountProfiles")) {
            user.add("accountProfiles", new JsonArray());
        }
        JsonArray profiles = user.getAsJsonArray("accountProfiles");
        String id = str(profile, "id");
        if (id == null || id.isEmpty()) {
            profile.addProperty("id", newId);
            profiles.add(profile);
            return;
        }
        for (int i = 0; i < profiles.size(); i++) {
            if (profiles.get(i).getAsJsonObject().get("id").getAsString().equals(id)) {
                profiles.set(i, profile);
                return;
            }
        }
        throw new HttpError(404, 404, "unknown account profile");
    }

    void deleteProfile(JsonObject user, String id) {
        JsonArray profiles = user.has("accountProfiles") ? user.getAsJsonArray("accountProfiles") : new JsonArray();
        for (int i = 0; i < profiles.size(); i++) {
            if (profiles.get(i).getAsJsonObject().get("id").getAsString().equals(id)) {
                profiles.remove(i);
                return;
            }
        }
        throw new HttpError(404, 404, "unknown account profile");
    }

    JsonObject addDevice(JsonObject user, JsonObject device, String signature) {
        if (!user.has("devices")) {
            user.add("devices", new JsonArray());
        }
        JsonArray devices = user.getAsJsonArray("devices");
        device.addProperty("id", "dev-" + user.get("id").getAsString() + "-" + (devices.size() + 1));
        device.addProperty("signature", signature);
        devices.add(device);
        return device;
    }

    /** A named set of ids of one user, e.g. ("wishlist", account profile id). */
    Set<String> set(JsonObject user, String kind, String profile) {
        return sets.computeIfAbsent(user.get("id").getAsString() + "/" + kind + "/" + profile,
                k -> ConcurrentHashMap.newKeySet());
    }

    Set<String> streams(JsonObject user) {
        return set(user, "streams", "");
    }

    private static JsonArray toArray(Iterable<String> ids) {
        JsonArray a = new JsonArray();
        ids.forEach(a::add);
        return a;
    }

    // ---------------------------------------------------------------- content

    private JsonArray list(String kind) {
        JsonElement e = seed.get(kind);
        return e == null ? new JsonArray() : e.getAsJsonArray();
    }

    /** [kind, item] of any content with this id; 404 when there is none. */
    Object[] find(String id) {
        for (String kind : KINDS) {
            for (JsonElement e : list(kind)) {
                if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
                    return new Object[]{kind, e.getAsJsonObject()};
                }
            }
        }
        throw new HttpError(404, 404, "unknown content " + id);
    }

    /** A movie, episode or news item. */
    JsonObject findVod(String id) {
        Object[] found = find(id);
        if (!found[0].equals("vods") && !found[0].equals("news")) {
            throw new HttpError(404, 404, "not a video on demand");
        }
        return (JsonObject) found[1];
    }

    private static Set<String> categoriesOf(JsonObject item) {
        Set<String> ids = new LinkedHashSet<>();
        if (item.has("categories")) {
            item.getAsJsonArray("categories").forEach(c -> ids.add(c.getAsJsonObject().get("id").getAsString()));
        }
        if (item.has("category")) {
            ids.add(item.getAsJsonObject("category").get("id").getAsString());
        }
        return ids;
    }

    private JsonObject view(JsonObject item) {
        JsonObject o = item.deepCopy();
        o.remove("epg");
        // the seed names categories by id; clients get the whole category
        if (o.has("categories")) {
            JsonArray full = new JsonArray();
            o.getAsJsonArray("categories").forEach(c -> full.add(byId(list("categories"), str(c.getAsJsonObject(), "id"), "category")));
            o.add("categories", full);
        }
        if (o.has("category")) {
            o.add("category", byId(list("categories"), str(o.getAsJsonObject("category"), "id"), "category"));
        }
        return o;
    }

    JsonObject vodView(JsonObject user, JsonObject vod) {
        JsonObject o = view(vod);
        o.addProperty("hasInWishlist", set(user, "wishlist", "").contains(vod.get("id").getAsString()));
        o.addProperty("likedByUser", set(user, "likes", "").contains(vod.get("id").getAsString()));
        o.addProperty("dislikedByUser", set(user, "dislikes", "").contains(vod.get("id").getAsString()));
        return o;
    }

    private static String nameOf(JsonObject item) {
        return textOf(item, "name", "title", "name");
    }

    private static String descriptionOf(JsonObject item) {
        return textOf(item, "description", "description", "infoMessage");
    }

    /** The item's own value of key, else its first info's value of infoKey (or of fallbackKey when it has none). */
    private static String textOf(JsonObject item, String key, String infoKey, String fallbackKey) {
        if (item.has(key)) {
            return item.get(key).getAsString();
        }
        for (String infos : new String[]{"videoOnDemandInfos", "radioInfos"}) {
            if (item.has(infos) && item.getAsJsonArray(infos).size() > 0) {
                JsonObject info = item.getAsJsonArray(infos).get(0).getAsJsonObject();
                return str(info, info.has(infoKey) ? infoKey : fallbackKey);
            }
        }
        return "";
    }

    /** The item as a FeaturedContentDTO, the form lists of mixed content take. */
    private JsonObject featured(String kind, JsonObject item) {
        String type = kind.equals("channels") ? "channel" : kind.equals("radios") ? "radio"
                : kind.equals("tritons") ? "triton" : kind.equals("news") ? "news" : "vod";
        JsonObject o = new JsonObject();
        o.addProperty("id", item.get("id").getAsString());
        o.addProperty("type", type);
        o.addProperty("name", nameOf(item));
        o.addProperty("image", str(item, "image"));
        o.addProperty("price", item.has("price") ? item.get("price").getAsLong() : 0);
        o.addProperty("currency", str(reseller(), "currency"));
        o.addProperty("availableAsPackagePlan", item.has("availableAsPackagePlan") && item.get("availableAsPackagePlan").getAsBoolean());
        // what lists show under the name: the description, the date it was added and its length
        o.addProperty("description", descriptionOf(item));
        o.addProperty("date", item.get("createdDate").getAsLong());
        o.addProperty("duration", item.has("duration") ? item.get("duration").getAsInt() : 0);
        if (item.has("stationId")) {
            o.addProperty("stationId", item.get("stationId").getAsString());
        }
        // a film a list may offer to play and download from its row
        o.addProperty("showPlayerIcon", item.has("showPlayerIcon") && item.get("showPlayerIcon").getAsBoolean());
        if (!type.equals("triton")) {
            o.add(type.equals("vod") ? "vod" : type, view(item));
        }
        return o;
    }

    JsonArray search(JsonObject user, String query) {
        String q = query.toLowerCase(Locale.ROOT).trim();
        JsonArray out = new JsonArray();
        for (String kind : KINDS) {
            for (JsonElement e : list(kind)) {
                if (!q.isEmpty() && nameOf(e.getAsJsonObject()).toLowerCase(Locale.ROOT).contains(q)) {
                    out.add(featured(kind, e.getAsJsonObject()));
                }
            }
        }
        // a YouTube hit is named by its YouTube id, which the app plays
        for (JsonElement e : list("youtubeVideos")) {
            JsonObject video = e.getAsJsonObject();
            if (!q.isEmpty() && nameOf(video).toLowerCase(Locale.ROOT).contains(q)) {
                JsonObject o = new JsonObject();
                o.addProperty("id", str(video, "youtubeId"));
                o.addProperty("type", "youtube");
                o.addProperty("name", nameOf(video));
                o.addProperty("image", str(video, "image"));
                out.add(o);
            }
        }
        return out;
    }

    JsonArray categoryContent(JsonObject user, String categoryId) {
        boolean known = false;
        for (JsonElement c : list("categories")) {
            known |= c.getAsJsonObject().get("id").getAsString().equals(categoryId);
        }
        if (!known) {
            throw new HttpError(404, 404, "unknown category");
        }
        JsonArray out = new JsonArray();
        for (String kind : KINDS) {
            for (JsonElement e : list(kind)) {
                if (categoriesOf(e.getAsJsonObject()).contains(categoryId)) {
                    out.add(featured(kind, e.getAsJsonObject()));
                }
            }
        }
        return out;
    }

    JsonArray related(JsonObject user, String vodId) {
        JsonObject vod = findVod(vodId);
        Set<String> categories = categoriesOf(vod);
        JsonArray out = new JsonArray();
        for (JsonElement e : list("vods")) {
            JsonObject other = e.getAsJsonObject();
            Set<String> shared = categoriesOf(other);
            shared.retainAll(categories);
            if (!other.get("id").getAsString().equals(vodId) && !shared.isEmpty()) {
                out.add(vodView(user, other));
            }
        }
        return out;
    }

    JsonArray wishList(JsonObject user, String profile) {
        JsonArray out = new JsonArray();
        for (String id : set(user, "wishlist", profile)) {
            Object[] found = find(id);
            out.add(featured((String) found[0], (JsonObject) found[1]));
        }
        return out;
    }

    JsonObject track(String artist, String title) {
        for (JsonElement e : list("tracks")) {
            JsonObject t = e.getAsJsonObject();
            if (t.get("artist").getAsString().equalsIgnoreCase(String.valueOf(artist))
                    && t.get("title").getAsString().equalsIgnoreCase(String.valueOf(title))) {
                return t;
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- plans, access, purchases

    JsonObject plan(String id) {
        for (JsonElement e : list("plans")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        throw new HttpError(404, 404, "unknown package plan");
    }

    /** The items of one kind a plan gives: those it lists, and those in its categories. */
    private List<JsonObject> planContent(JsonObject plan, String kind) {
        Set<String> ids = new LinkedHashSet<>();
        if (plan.has(kind)) {
            plan.getAsJsonArray(kind).forEach(id -> ids.add(id.getAsString()));
        }
        Set<String> categories = new LinkedHashSet<>();
        if (plan.has("categories")) {
            plan.getAsJsonArray("categories").forEach(id -> categories.add(id.getAsString()));
        }
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : list(kind)) {
            JsonObject item = e.getAsJsonObject();
            Set<String> shared = categoriesOf(item);
            shared.retainAll(categories);
            if (ids.contains(item.get("id").getAsString()) || !shared.isEmpty()) {
                out.add(item);
            }
        }
        return out;
    }

    /** The plan as a PackagePlan: its content lists hold the items, not their ids. */
    private JsonObject planView(JsonObject plan, boolean withContent) {
        JsonObject o = plan.deepCopy();
        o.remove("categories");
        o.remove("tritons");
        for (String kind : new String[]{"channels", "radios", "vods", "news"}) {
            o.remove(kind);
            if (withContent) {
                JsonArray items = new JsonArray();
                planContent(plan, kind).forEach(item -> items.add(view(item)));
                o.add(kind, items);
            }
        }
        return o;
    }

    JsonArray plans(JsonObject user, boolean markPurchased) {
        JsonArray out = new JsonArray();
        List<JsonObject> active = activePlans(user);
        for (JsonElement e : list("plans")) {
            JsonObject o = planView(e.getAsJsonObject(), true);
            boolean purchased = markPurchased && active.contains(e.getAsJsonObject());
            o.addProperty("purchased", purchased);
            o.addProperty("purchasedByUser", purchased);
            out.add(o);
        }
        return out;
    }

    private JsonArray services(JsonObject user) {
        if (!user.has("services")) {
            user.add("services", new JsonArray());
        }
        return user.getAsJsonArray("services");
    }

    private List<JsonObject> activeServices(JsonObject user) {
        long now = System.currentTimeMillis();
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : services(user)) {
            JsonObject s = e.getAsJsonObject();
            long to = s.get("activeTo").getAsLong();
            if (s.get("activeFrom").getAsLong() <= now && (to == 0 || to >= now)) {
                out.add(s);
            }
        }
        return out;
    }

    private List<JsonObject> activePlans(JsonObject user) {
        List<JsonObject> out = new ArrayList<>();
        activeServices(user).forEach(s -> out.add(plan(s.get("packagePlanId").getAsString())));
        return out;
    }

    void subscribe(JsonObject user, JsonObject plan) {
        long now = System.currentTimeMillis();
        JsonObject s = new JsonObject();
        s.addProperty("id", "srv-" + user.get("id").getAsString() + "-" + (services(user).size() + 1));
        s.addProperty("packagePlanId", plan.get("id").getAsString());
        s.addProperty("activeFrom", now);
        long days = plan.has("durationInDays") ? plan.get("durationInDays").getAsLong() : 0;
        s.addProperty("activeTo", days > 0 ? now + days * 86400000L : 0);
        services(user).add(s);
    }

    /** A billing purchase: the store's token, used once, for the item's own product id. */
    void purchase(JsonObject user, String kind, Map<String, String> form) {
        String token = form.get("purchaseToken");
        if (token == null || token.isEmpty()) {
            throw new HttpError(400, 400, "purchase token missing");
        }
        JsonObject item = kind.equals("vod") ? findVod(form.get("id")) : plan(form.get("id"));
        if (!item.has("googleInAppProductId") || !item.get("googleInAppProductId").getAsString().equals(form.get("productId"))) {
            throw new HttpError(400, 400, "product does not match");
        }
        if (item.has("price") && item.get("price").getAsLong() == 0) {
            throw new HttpError(400, 400, "free content is not sold");
        }
        if (!usedPurchaseTokens.add(token)) {
            throw new HttpError(409, 409, "purchase token already used");
        }
        if (kind.equals("vod")) {
            set(user, "purchases", "").add(item.get("id").getAsString());
        } else {
            subscribe(user, item);
        }
    }

    private static JsonObject byId(JsonArray items, String id, String what) {
        for (JsonElement e : items) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        throw new HttpError(404, 404, "unknown " + what);
    }

    JsonArray tickets(JsonObject user) {
        if (!user.has("tickets")) {
            user.add("tickets", new JsonArray());
        }
        return user.getAsJsonArray("tickets");
    }

    /**
     * A billing purchase of tickets: the store's token, used once, for the ticket type's product
     * id; no more than are left, nor than the event allows one user.
     */
    synchronized JsonArray buyTickets(JsonObject user, Map<String, String> form) {
        JsonObject event = byId(list("events"), form.get("eventId"), "event");
        JsonObject type = byId(event.getAsJsonArray("ticketTypes"), form.get("ticketTypeId"), "ticket type");
        if (!type.has("googleInAppProductId") || !type.get("googleInAppProductId").getAsString().equals(form.get("productId"))) {
            throw new HttpError(400, 400, "product does not match");
        }
        int quantity = Integer.parseInt(form.get("quantity"));
        int owned = 0;
        for (JsonElement t : tickets(user)) {
            if (t.getAsJsonObject().get("eventId").getAsString().equals(form.get("eventId"))) {
                owned += t.getAsJsonObject().get("quantity").getAsInt();
            }
        }
        int reserved = type.get("reservedTickets").getAsInt();
        if (quantity < 1 || reserved + quantity > type.get("totalTickets").getAsInt()
                || owned + quantity > event.get("maxTicketsPerUser").getAsInt()) {
            throw new HttpError(409, 409, "not that many tickets");
        }
        String token = form.get("purchaseToken");
        if (token == null || token.isEmpty() || !usedPurchaseTokens.add(token)) {
            throw new HttpError(409, 409, "purchase token missing or already used");
        }
        type.addProperty("reservedTickets", reserved + quantity);
        JsonObject ticket = new JsonObject();
        ticket.addProperty("eventId", event.get("id").getAsString());
        ticket.addProperty("eventName", event.get("name").getAsString());
        ticket.addProperty("ticketName", type.get("name").getAsString());
        ticket.addProperty("quantity", quantity);
        ticket.addProperty("referrerId", form.get("referrerId"));
        tickets(user).add(ticket);
        return tickets(user);
    }

    /** The ids of one kind the user may play: from active plans, and bought videos. */
    private Set<String> allowedIds(JsonObject user, String kind) {
        Set<String> ids = new LinkedHashSet<>();
        for (JsonObject plan : activePlans(user)) {
            planContent(plan, kind).forEach(item -> ids.add(item.get("id").getAsString()));
        }
        if (kind.equals("vods") || kind.equals("news")) {
            ids.addAll(set(user, "purchases", ""));
        }
        return ids;
    }

    JsonObject userServices(JsonObject user) {
        JsonObject o = new JsonObject();
        String[] fields = {"channels", "radios", "vods", "news", "tritonStations"};
        for (int i = 0; i < KINDS.length; i++) {
            Set<String> allowed = allowedIds(user, KINDS[i]);
            JsonArray items = new JsonArray();
            for (JsonElement e : list(KINDS[i])) {
                if (allowed.contains(e.getAsJsonObject().get("id").getAsString())) {
                    items.add(view(e.getAsJsonObject()));
                }
            }
            o.add(fields[i], items);
        }
        JsonObject categoryVods = new JsonObject();
        for (JsonElement v : o.getAsJsonArray("vods")) {
            for (String category : categoriesOf(v.getAsJsonObject())) {
                if (!categoryVods.has(category)) {
                    categoryVods.add(category, new JsonArray());
                }
                categoryVods.getAsJsonArray(category).add(v);
            }
        }
        o.add("categoryVods", categoryVods);
        o.add("youtubeVideos", list("youtubeVideos"));
        JsonArray services = new JsonArray();
        for (JsonObject s : activeServices(user)) {
            JsonObject service = s.deepCopy();
            service.addProperty("status", true);
            service.add("packagePlan", planView(plan(s.get("packagePlanId").getAsString()), false));
            services.add(service);
        }
        o.add("services", services);
        return o;
    }

    /**
     * {"hasAccess", "message"}: messages "no-services", "no-access", "simultaneous-users-reached"
     * (more devices, told apart by their address, than the plans allow). With startStream the
     * device counts as playing until it ends its streams.
     */
    JsonObject access(JsonObject user, String type, String id, String device, boolean startStream) {
        JsonObject o = new JsonObject();
        String kind;
        switch (type) {
            case "youtube":
                o.addProperty("hasAccess", true);
                return o;
            case "channel":
            case "radio":
            case "triton":
                kind = type + "s";
                break;
            case "program":
                kind = "channels";
                id = program(id).get("channelId").getAsString();
                break;
            default:
                // videoondemand, vod, show, news
                kind = find(id)[0].equals("news") ? "news" : "vods";
        }
        find(id);
        boolean allowed = allowedIds(user, kind).contains(id);
        int maxStreams = 0;
        for (JsonObject plan : activePlans(user)) {
            maxStreams = Math.max(maxStreams, plan.has("maxDevices") ? plan.get("maxDevices").getAsInt() : 1);
        }
        Set<String> streams = streams(user);
        if (allowed && !streams.contains(device) && streams.size() >= Math.max(maxStreams, 1)) {
            allowed = false;
            o.addProperty("message", "simultaneous-users-reached");
        } else if (!allowed) {
            o.addProperty("message", activeServices(user).isEmpty() ? "no-services" : "no-access");
        }
        if (allowed && startStream) {
            streams.add(device);
        }
        o.addProperty("hasAccess", allowed);
        return o;
    }

    /** Access to a stream path; a programme plays only from the user's recordings. */
    JsonObject streamAccess(JsonObject user, String type, String id, String device) {
        if (type.equals("live")) {
            // A user's live stream is open to every signed-in user while it is on.
            JsonObject o = new JsonObject();
            o.addProperty("hasAccess", false);
            o.addProperty("message", "not-live");
            for (JsonElement e : seed.getAsJsonArray("insideLive")) {
                if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
                    o.addProperty("hasAccess", true);
                }
            }
            return o;
        }
        if (type.equals("program") && !set(user, "recordings", "").contains(id)) {
            throw new HttpError(403, 403, "not-recorded");
        }
        return access(user, type.equals("vod") ? "videoondemand" : type, id, device, true);
    }

    // ---------------------------------------------------------------- EPG

    JsonObject program(String id) {
        JsonObject p = id == null ? null : programs.get(id);
        if (p == null) {
            throw new HttpError(404, 404, "unknown programme");
        }
        return p;
    }

    /** Records a programme of a channel the user may watch, within the plans' recording seconds. */
    JsonObject record(JsonObject user, String programId) {
        JsonObject p = program(programId);
        if (!access(user, "program", programId, "", false).get("hasAccess").getAsBoolean()) {
            throw new HttpError(403, 403, "no access to the channel");
        }
        long allowance = 0;
        for (JsonObject plan : activePlans(user)) {
            allowance += plan.has("recordingSecondsAvalable") ? plan.get("recordingSecondsAvalable").getAsLong() : 0;
        }
        Set<String> recordings = set(user, "recordings", "");
        long used = 0;
        for (String id : recordings) {
            used += seconds(program(id));
        }
        if (!recordings.contains(programId) && used + seconds(p) > allowance) {
            throw new HttpError(403, 403, "recording allowance used up");
        }
        recordings.add(programId);
        return p;
    }

    private static long seconds(JsonObject program) {
        return (program.get("endDateTime").getAsLong() - program.get("startDateTime").getAsLong()) / 1000;
    }

    /** The user's recordings, grouped by channel as TvListChannel. */
    JsonArray recordings(JsonObject user) {
        Map<String, JsonObject> byChannel = new LinkedHashMap<>();
        // each channel's programmes in the order they are on
        List<JsonObject> recorded = new ArrayList<>();
        set(user, "recordings", "").forEach(id -> recorded.add(program(id)));
        recorded.sort(Comparator.comparingLong(p -> p.get("startDateTime").getAsLong()));
        for (JsonObject p : recorded) {
            JsonObject channel = byChannel.computeIfAbsent(p.get("channelId").getAsString(), channelId -> {
                JsonObject c = (JsonObject) find(channelId)[1];
                JsonObject o = new JsonObject();
                o.addProperty("id", channelId);
                o.addProperty("name", nameOf(c));
                o.addProperty("image", str(c, "image"));
                o.add("tvPrograms", new JsonArray());
                return o;
            });
            channel.getAsJsonArray("tvPrograms").add(p);
        }
        JsonArray out = new JsonArray();
        byChannel.values().forEach(out::add);
        return out;
    }

    /** The main screen's layout; its featured content is named by id in the seed. */
    JsonObject applicationLayout() {
        JsonObject layout = seed.getAsJsonObject("applicationLayout").deepCopy();
        JsonArray content = new JsonArray();
        for (JsonElement id : layout.remove("contentIds").getAsJsonArray()) {
            Object[] found = find(id.getAsString());
            content.add(featured((String) found[0], (JsonObject) found[1]));
        }
        layout.add("content", content);
        return layout;
    }

    JsonArray appLayouts() {
        JsonArray out = new JsonArray();
        for (JsonElement e : list("appLayouts")) {
            JsonObject layout = e.getAsJsonObject().deepCopy();
            JsonArray categories = new JsonArray();
            // A mixed layout shows its categories as tiles; a content layout lists each one's content.
            JsonArray tiles = new JsonArray();
            if (layout.has("categoryIds")) {
                for (JsonElement id : layout.remove("categoryIds").getAsJsonArray()) {
                    for (JsonElement c : list("categories")) {
                        if (c.getAsJsonObject().get("id").equals(id)) {
                            JsonObject category = c.getAsJsonObject().deepCopy();
                            category.add("content", categoryContent(null, id.getAsString()));
                            categories.add(category);
                            JsonObject tile = new JsonObject();
                            tile.add("id", id);
                            tile.addProperty("type", "category");
                            tile.add("name", category.getAsJsonArray("categoryInfos").get(0).getAsJsonObject().get("name"));
                            tile.add("image", category.get("image"));
                            if (category.has("isPlayerCategory")) {
                                tile.add("isPlayerCategory", category.get("isPlayerCategory"));
                            }
                            tile.addProperty("weight", 2);
                            tiles.add(tile);
                        }
                    }
                }
            }
            layout.add("categories", categories);
            layout.add("content", tiles);
            out.add(layout);
        }
        return out;
    }
}
