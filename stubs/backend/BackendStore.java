/*
 * Answers each request that BackendServer passes to dispatch by matching its path against fixed
 * names and prefixes, then reading and changing the in-memory accounts, catalogue, uploads and
 * logs; dispatch and the public accessors are synchronized, so handlers never run at the same time
 * even though the server uses four worker threads. Accounts are built from the data object given
 * to the constructor. A caller is found by a Bearer token issued by newToken, or by a custKey or
 * userNo matched with or without a leading A, or by a userId. Each change takes a value from
 * stamp(), which is strictly later than the one before, so a sync reply can pick the rows whose
 * stamp sorts after the device's last date. Deleting a purchase, shelf, shelf item or scrap marks
 * it statusCd D with a new stamp rather than removing it, which lets merge replies report the
 * deletion. Purchase lists and scrap syncs come back in pages of chunkSize rows, and paths that
 * match nothing get a 404 with resultCode -404.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Supplier;

import backend.BackendServer.Reply;
import backend.BackendServer.Request;

/**
 * State of the backend stand-in (see {@link BackendServer}): accounts with their registered
 * devices, purchases and bundles, bookshelf cases, scraps, reading records, notices and push
 * settings, plus the subscription-store catalogue with its likes, uploads and served files. Every
 * answer is computed from this state; requests change it and later requests see the change.
 *
 * Dates are server stamps "yyyy-MM-dd HH:mm:ss.SSS" that only grow, so "changed since" is a plain
 * string comparison, as the app compares them.
 */
public final class BackendStore {

    static final String STORE_ID = "keph_aladin";
    static final int LICENCE_REFUSED = -100;

    private final Supplier<String> baseUrl;
    private final int deviceLimit;
    private final int chunkSize;
    private final List<Account> accounts = new ArrayList<>();
    private final Map<String, Account> tokens = new HashMap<>();
    private final JsonArray freeBooks;
    private final JsonArray maxItems;
    private final Map<Integer, String> likes = new HashMap<>();
    private final Set<Integer> uninterested = new HashSet<>();
    private final JsonElement maintenance;
    private final JsonElement appVersion;
    private final JsonElement shelfCovers;
    private final JsonObject ttsModels;
    private final Map<String, byte[]> files = new HashMap<>();
    private final Map<String, String> pendingUploads = new HashMap<>();
    private final List<JsonObject> logs = new ArrayList<>();
    private long lastStamp;

    /** One account: login, devices and everything the app syncs for it. */
    static final class Account {
        String userId;
        String password;
        String custKey;
        String snsToken;
        final List<JsonObject> devices = new ArrayList<>();
        final Map<String, JsonObject> pushSettings = new HashMap<>();
        final List<JsonObject> purchases = new ArrayList<>();
        final Map<String, JsonObject> bundleInfo = new HashMap<>();
        final JsonArray categories = new JsonArray();
        final List<JsonObject> shelves = new ArrayList<>();
        final Set<String> shelfGuids = new HashSet<>();
        String shelfSyncDate = "";
        int caseSeq;
        int itemSeq;
        final Map<String, JsonObject> books = new LinkedHashMap<>();
        final Map<String, Map<String, List<JsonObject>>> scraps = new HashMap<>();
        int scrapSeq;
        int ebookSeq;
        final List<JsonObject> readings = new ArrayList<>();
        final Map<String, String> representative = new HashMap<>();
        final List<JsonObject> notices = new ArrayList<>();
        final List<JsonObject> downloads = new ArrayList<>();

        String userNo() {
            return "A" + custKey;
        }
    }

    BackendStore(JsonObject data, Supplier<String> baseUrl) {
        this.baseUrl = baseUrl;
        this.deviceLimit = intOf(data, "deviceLimit", 5);
        this.chunkSize = intOf(data, "chunkSize", 500);
        this.freeBooks = arrayOf(data, "freeBooks");
        this.maxItems = arrayOf(data, "maxItems");
        this.maintenance = data.get("maintenance");
        this.appVersion = data.get("appVersion");
        this.shelfCovers = data.get("bookshelfCovers");
        this.ttsModels = data.has("ttsModels") ? data.getAsJsonObject("ttsModels") : new JsonObject();
        if (data.has("files")) {
            for (Map.Entry<String, JsonElement> e : data.getAsJsonObject("files").entrySet()) {
                files.put(e.getKey(), e.getValue().getAsString().getBytes(StandardCharsets.UTF_8));
            }
        }
        for (JsonElement e : arrayOf(data, "accounts")) {
            JsonObject a = e.getAsJsonObject();
            Account account = new Account();
            account.userId = str(a, "userId");
            account.password = str(a, "password");
            account.custKey = str(a, "custKey");
            account.snsToken = str(a, "snsToken");
            for (JsonElement d : arrayOf(a, "devices")) account.devices.add(d.getAsJsonObject());
            for (JsonElement p : arrayOf(a, "purchases")) {
                JsonObject purchase = p.getAsJsonObject().deepCopy();
                if (!purchase.has("statusCd")) purchase.addProperty("statusCd", "C");
                purchase.addProperty("_stamp", stamp());
                account.purchases.add(purchase);
            }
            for (JsonElement b : arrayOf(a, "bundles")) {
                account.bundleInfo.put(str(b.getAsJsonObject(), "bundleCode"), b.getAsJsonObject());
            }
            account.categories.addAll(arrayOf(a, "categories"));
            for (JsonElement n : arrayOf(a, "notices")) account.notices.add(n.getAsJsonObject().deepCopy());
            for (JsonElement r : arrayOf(a, "readings")) account.readings.add(r.getAsJsonObject());
            accounts.add(account);
        }
    }

    // ---- dispatch ----

    synchronized Reply dispatch(Request r) {
        String p = r.path;
        if (p.contains("api/v5/Content/")) return refuseLicence();
        if (p.equals("Service/AuthService/secure/CheckAuth")) return refuseLicence();
        if (p.startsWith("Service/AuthService/secure/")) return auth(rest(p, "Service/AuthService/secure/"), r);
        if (p.equals("Service/EbookCaseService/secure/ServerTime")) return serverTime();
        if (p.equals("Service/EbookCaseService.svc/secure/RequestEbookCaseImageInfo")) return shelfCovers();
        if (p.startsWith("Service/EbookCaseService/secure/")) return ebookCase(rest(p, "Service/EbookCaseService/secure/"), r);
        if (p.startsWith("Service/PurchaseListService/secure/api/v5/PurchaseList/")) return purchaseList(r);
        if (p.equals("Service/PurchaseListService/secure/api/v2/bundle/item")) return bundleItem(r);
        if (p.equals("Service/PurchaseListService/secure/api/v2/bundle")) return bundles(r);
        if (p.equals("Service/PurchaseListService/secure/GetCategoryInfo")) return categories(r);
        if (p.startsWith("Service/PurchaseListService/secure/")) return purchaseMethod(rest(p, "Service/PurchaseListService/secure/"), r);
        if (p.equals("Service/EbookCalendarService.svc/secure/RequestEbookCalendar")) return calendar(r);
        if (p.equals("Service/EbookCalendarService.svc/secure/RequestEbookCalendarUpdate")) return calendarUpdate(r);
        if (p.equals("Service/NotiService/secure/api/v2/noti")) return notices(r);
        if (p.equals("Service/NotiService.svc/secure/RequestNotiMessageUpdate")) return noticesRead(r);
        if (p.equals("Service/NotiService.svc/secure/RequestNotiMessageDelete")) return noticesDelete(r);
        if (p.equals("Service/ScrapService.svc/secure/RequestImageShareLog")) return logged("shareLog", r, 100);
        if (p.equals("Service/ScrapService/secure/SetOpenReading")) return openReading(r);
        if (p.startsWith("Service/ScrapService/secure/")) return scrap(rest(p, "Service/ScrapService/secure/"), r);
        if (p.equals("Service/LicenseService/secure/api/Content/download")) return downloadComplete(r);
        if (p.startsWith("Service/LicenseService/secure/")) return refuseLicence();
        if (p.equals("Service/LogService/log/error")) return loggedError(r);
        if (p.endsWith("/presigned-url")) return presign(r);
        if (p.endsWith("/verify") && p.startsWith("Service/")) return verify(r);
        if (p.startsWith("upload/") && r.method.equals("PUT")) return upload(rest(p, "upload/"), r);
        if (p.equals("Service/ImageService/secure/models/onnx-url")) return ttsModel(r);
        if (p.startsWith("files/") && r.method.equals("GET")) return file(rest(p, "files/"));
        if (p.equals("product.aspx")) return product(r);
        if (p.equals("mservice/applogin.aspx")) return webLogin(r);
        if (p.equals("m/mservice/applogin.aspx")) return snsLogin(r);
        if (p.equals("m/mservice/AppLog.aspx")) return logged("appLog", r, 1);
        if (p.equals("m/mservice/appmng.aspx")) return appVersion == null ? notFound() : Reply.ok(appVersion);
        if (p.equals("eviewer/status.json")) return maintenance == null || maintenance.isJsonNull() ? notFound() : Reply.ok(maintenance);
        if (p.startsWith("api/appviewer/")) return max(rest(p, "api/appviewer/"), r);
        return notFound();
    }

    // ---- accounts and devices (AuthService) ----

    private Reply auth(String method, Request r) {
        JsonObject body = r.json();
        switch (method) {
            case "api/v2/auth": {
                Account account = byUserId(str(body, "userId"));
                // After an SNS sign-in the app sends the token applogin.aspx issued as the password.
                String password = str(body, "password");
                boolean snsToken = account != null && password != null && tokens.get(password) == account;
                if (account == null || !snsToken && (account.password == null || !account.password.equals(password))) {
                    // Like every answer of the sign-in, it names the store (the app signs that store's user out).
                    JsonObject refused = result(-104, "아이디 또는 비밀번호가 일치하지 않습니다.");
                    refused.addProperty("storeId", STORE_ID);
                    return Reply.ok(refused);
                }
                return Reply.ok(registerDevice(account, body, 1));
            }
            case "api/v2/device": {
                Account account = byToken(r);
                if (account == null) return Reply.ok(result(-105, "다시 로그인해 주세요."));
                return Reply.ok(registerDevice(account, body, 100));
            }
            case "api/v2/device/update":
            case "api/v2/device/delete": {
                // The device-limit flow removes a device before any login succeeded, so the
                // account may be named by userId/userNo instead of a token.
                Account account = accountOf(r, body);
                if (account == null) return Reply.ok(result(-105, "다시 로그인해 주세요."));
                String deviceId = str(deviceInfo(body), "deviceId");
                JsonObject device = findDevice(account, deviceId);
                if (device == null) return Reply.ok(result(-102, "등록되지 않은 기기입니다."));
                if (method.equals("api/v2/device/update")) {
                    device.addProperty("deviceName", str(deviceInfo(body), "deviceName"));
                } else {
                    account.devices.remove(device);
                    account.pushSettings.remove(deviceId);
                }
                JsonObject response = authResponse(account, 100, null);
                return Reply.ok(response);
            }
            case "UpdatePushSetting": {
                Account account = accountOf(r, body);
                if (account == null) return Reply.ok(result(-105, "다시 로그인해 주세요."));
                JsonObject setting = new JsonObject();
                setting.add("pushRent", body.get("pushRent"));
                setting.add("pushReading", body.get("pushReading"));
                setting.add("pushReport", body.get("pushReport"));
                account.pushSettings.put(str(deviceInfo(body), "deviceId"), setting);
                return Reply.ok(result(100, "success"));
            }
            case "RequestAppHistory":
                return logged("history", r, 100);
            default:
                return notFound();
        }
    }

    /** Registers the request's device unless the account already has deviceLimit others. */
    private JsonObject registerDevice(Account account, JsonObject body, int okCode) {
        JsonObject info = deviceInfo(body);
        String deviceId = str(info, "deviceId");
        JsonObject device = findDevice(account, deviceId);
        if (device == null) {
            if (account.devices.size() >= deviceLimit) {
                return authResponse(account, -103, "등록 가능한 기기 수를 초과했습니다.");
            }
            device = new JsonObject();
            device.addProperty("deviceId", deviceId);
            device.addProperty("deviceName", str(info, "deviceName"));
            device.addProperty("deviceType", str(info, "deviceType"));
            device.addProperty("regDate", stamp());
            account.devices.add(device);
        }
        if (body.has("pushToken")) device.add("_pushToken", body.get("pushToken"));
        JsonObject response = authResponse(account, okCode, "Success");
        String token = newToken(account);
        response.addProperty("authToken", token);
        response.addProperty("token", token);
        return response;
    }

    private JsonObject authResponse(Account account, int code, String message) {
        JsonObject response = result(code, message);
        response.addProperty("userId", account.userId);
        response.addProperty("userNo", account.userNo());
        response.addProperty("storeId", STORE_ID);
        response.add("licenseToken", JsonNull.INSTANCE);
        response.addProperty("isNeedUpdate", false);
        JsonArray list = new JsonArray();
        for (JsonObject d : account.devices) list.add(clean(d));
        response.add("deviceList", list);
        // Subscription status: never a paying member here.
        JsonObject max = new JsonObject();
        max.addProperty("isMaxUser", false);
        max.addProperty("maxUserStatus", "0");
        max.addProperty("maxExpireDate", "");
        max.addProperty("maxGradePeriod", "");
        max.addProperty("maxPassId", "");
        max.addProperty("ttsAuth", "N");
        response.add("customerMax", max);
        return response;
    }

    /** A JWT-shaped token whose payload names the customer, as the app reads it. */
    private String newToken(Account account) {
        Base64.Encoder b64 = Base64.getEncoder();
        JsonObject payload = new JsonObject();
        payload.addProperty("customer_id", account.custKey);
        payload.addProperty("sub", account.userId);
        payload.addProperty("jti", UUID.randomUUID().toString());
        String token = b64.encodeToString("{\"alg\":\"none\",\"typ\":\"JWT\"}".getBytes(StandardCharsets.UTF_8)) + "."
                + b64.encodeToString(payload.toString().getBytes(StandardCharsets.UTF_8)) + "."
                + UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, account);
        return token;
    }

    // ---- bookshelf cases (EbookCaseService) ----

    private Reply serverTime() {
        JsonObject response = result(100, "success");
        response.addProperty("serverTime", stamp());
        return Reply.ok(response);
    }

    private Reply shelfCovers() {
        if (shelfCovers == null) return Reply.ok(new JsonObject());
        return Reply.ok(shelfCovers);
    }

    private Reply ebookCase(String method, Request r) {
        JsonObject body = r.json();
        switch (method) {
            case "RequestEbookCase":
                return shelfSync(body);
            case "RequestEbookCaseError":
                return logged("shelfError", r, 100);
            case "RequestEbookFreeBookList":
                return Reply.ok(freeBooks);
            case "RequestEbookFreeBookAdd":
                return addFreeBook(body);
            default:
                return notFound();
        }
    }

    /**
     * syncType F uploads the whole shelf list, U and R apply per-shelf/per-item statusCd (C, U, D)
     * (the app rebuilds all its shelves from the reply to R), S only reads. T asks whether the sync
     * with this guid already arrived. A deleted shelf or item stays as a tombstone (statusCd D and its
     * change date), answered only to a merge (any type but F and R) since the device's lastSyncDate.
     */
    private Reply shelfSync(JsonObject body) {
        Account account = byCustKey(str(body, "custKey"));
        if (account == null) return Reply.ok(result(-105, "다시 로그인해 주세요."));
        String syncType = str(body, "syncType");
        String guid = str(body, "guid");
        if ("T".equals(syncType)) {
            return Reply.ok(result(account.shelfGuids.contains(guid) ? -201 : -203,
                    account.shelfGuids.contains(guid) ? "already applied" : "not applied"));
        }
        JsonArray cases = arrayOf(body, "ebookCaseList");
        if ("F".equals(syncType)) {
            account.shelves.clear();
            for (JsonElement e : cases) {
                JsonObject c = e.getAsJsonObject().deepCopy();
                c.addProperty("statusCd", "C");
                applyShelf(account, c);
            }
        } else if ("U".equals(syncType) || "R".equals(syncType)) {
            for (JsonElement e : cases) applyShelf(account, e.getAsJsonObject().deepCopy());
        }
        if (guid != null && !guid.isEmpty()) account.shelfGuids.add(guid);
        if ("F".equals(syncType) || "U".equals(syncType) || "R".equals(syncType)) account.shelfSyncDate = stamp();
        JsonObject response = result(100, "success");
        response.addProperty("lastSyncDate", account.shelfSyncDate);
        JsonArray list = new JsonArray();
        String since = str(body, "lastSyncDate");
        // The app merges the reply to U (and to S, sent for a U with nothing to send), taking "D" shelves and items
        // out; it rebuilds from the reply to F and R, which list no deletions.
        boolean merge = since != null && !since.isEmpty() && !"F".equals(syncType) && !"R".equals(syncType);
        for (JsonObject shelf : account.shelves) {
            boolean changed = since != null && String.valueOf(str(shelf, "syncDate")).compareTo(since) > 0;
            boolean deleted = "D".equals(str(shelf, "statusCd"));
            if (deleted && !(merge && changed)) continue;
            JsonObject out = clean(shelf);
            JsonArray items = new JsonArray();
            for (JsonElement e : shelf.getAsJsonArray("ebookCaseItemList")) {
                JsonObject item = e.getAsJsonObject();
                if (!"D".equals(str(item, "statusCd")) || merge && String.valueOf(str(item, "syncDate")).compareTo(since) > 0) items.add(item.deepCopy());
            }
            out.add("ebookCaseItemList", items);
            // A shelf changed since the device's last sync (by this request or by another device) goes back
            // as changed ("U"), so the app's "U" merge takes it in (a shelf made here takes the server's id).
            if (changed && !deleted) out.addProperty("statusCd", "U");
            list.add(out);
        }
        response.add("ebookCaseList", list);
        return Reply.ok(response);
    }

    private void applyShelf(Account account, JsonObject sent) {
        String status = str(sent, "statusCd");
        String caseSeq = str(sent, "caseSeq");
        JsonObject shelf = null;
        for (JsonObject s : account.shelves) {
            if (caseSeq != null && !"0".equals(caseSeq) && caseSeq.equals(str(s, "caseSeq")) && !"D".equals(str(s, "statusCd"))) shelf = s;
        }
        if ("D".equals(status)) {
            // A deleted shelf becomes a tombstone under the id its device sent, its books taken off with it.
            if (shelf != null) {
                String now = stamp();
                if (sent.has("bookshelfId")) shelf.add("bookshelfId", sent.get("bookshelfId"));
                shelf.addProperty("statusCd", "D");
                shelf.addProperty("syncDate", now);
                for (JsonElement e : shelf.getAsJsonArray("ebookCaseItemList")) {
                    JsonObject item = e.getAsJsonObject();
                    if (!"D".equals(str(item, "statusCd"))) { item.addProperty("statusCd", "D"); item.addProperty("syncDate", now); }
                }
            }
            return;
        }
        JsonArray sentItems = arrayOf(sent, "ebookCaseItemList");
        // A shelf sent unchanged ("S") keeps its fields and change date (another device's rename stays); its items apply.
        boolean unchanged = shelf != null && "S".equals(status);
        if (shelf == null) {
            shelf = sent;
            shelf.addProperty("caseSeq", String.valueOf(++account.caseSeq));
            shelf.add("ebookCaseItemList", new JsonArray());
            account.shelves.add(shelf);
        } else if (!unchanged) {
            for (String key : new String[]{"name", "sort", "caseType", "imageType", "imageSeq", "imageUrl", "itemId",
                    "categoryId", "categoryId2", "fontColor", "bookshelfId", "isDefaultDownload"}) {
                if (sent.has(key)) shelf.add(key, sent.get(key));
            }
        }
        shelf.addProperty("statusCd", "S");
        if (!unchanged) shelf.addProperty("syncDate", stamp());
        JsonArray items = shelf.getAsJsonArray("ebookCaseItemList");
        for (JsonElement e : sentItems) applyShelfItem(account, shelf, items, e.getAsJsonObject());
        shelf.addProperty("itemLastSyncDate", stamp());
    }

    private void applyShelfItem(Account account, JsonObject shelf, JsonArray items, JsonObject sent) {
        String status = str(sent, "statusCd");
        JsonObject found = null;
        for (JsonElement e : items) {
            JsonObject item = e.getAsJsonObject();
            if (str(item, "itemId") != null && str(item, "itemId").equals(str(sent, "itemId"))) found = item;
        }
        if ("D".equals(status)) {
            // A book taken off stays as a tombstone with its itemSeq (a later placement elsewhere has a higher one).
            if (found != null && !"D".equals(str(found, "statusCd"))) { found.addProperty("statusCd", "D"); found.addProperty("syncDate", stamp()); }
            return;
        }
        if (found != null && "D".equals(str(found, "statusCd"))) { items.remove(found); found = null; }
        if (found == null) {
            found = new JsonObject();
            found.addProperty("itemId", str(sent, "itemId"));
            found.addProperty("itemSeq", String.valueOf(++account.itemSeq));
            items.add(found);
        }
        found.addProperty("itemCode", str(sent, "itemCode"));
        found.addProperty("caseSeq", str(shelf, "caseSeq"));
        found.addProperty("statusCd", "S");
        found.addProperty("syncDate", stamp());
    }

    private Reply addFreeBook(JsonObject body) {
        Account account = byCustKey(str(body, "custKey"));
        if (account == null) return Reply.ok(result(-105, "다시 로그인해 주세요."));
        String itemId = str(body, "itemId");
        JsonObject free = null;
        for (JsonElement e : freeBooks) if (String.valueOf(itemId).equals(str(e.getAsJsonObject(), "itemId"))) free = e.getAsJsonObject();
        if (free == null) return Reply.ok(result(-1, "무료 도서가 아닙니다."));
        for (JsonObject p : account.purchases) {
            if (itemId.equals(str(p, "itemId")) && !"D".equals(str(p, "statusCd"))) return Reply.ok(result(-2, "이미 받은 도서입니다."));
        }
        JsonObject purchase = free.deepCopy();
        purchase.remove("authorName");
        purchase.remove("thumbnailUrl");
        purchase.addProperty("author", str(free, "authorName"));
        purchase.addProperty("cover", str(free, "thumbnailUrl"));
        purchase.addProperty("orderNo", "F" + itemId);
        purchase.addProperty("saleType", 0);
        purchase.addProperty("payDate", stamp());
        purchase.addProperty("statusCd", "C");
        purchase.addProperty("_stamp", stamp());
        account.purchases.add(purchase);
        JsonObject response = result(100, "success");
        response.addProperty("custKey", account.custKey);
        response.addProperty("itemId", itemId);
        return Reply.ok(response);
    }

    // ---- purchases and bundles (PurchaseListService) ----

    private Reply purchaseList(Request r) {
        Account account = byToken(r);
        if (account == null) return Reply.json(401, result(-105, "다시 로그인해 주세요."));
        JsonObject body = r.json();
        String since = str(body, "syncDate");
        List<JsonObject> changed = new ArrayList<>();
        for (JsonObject p : account.purchases) {
            boolean fresh = since == null || since.isEmpty();
            if (fresh ? !"D".equals(str(p, "statusCd")) : str(p, "_stamp").compareTo(since) > 0) changed.add(p);
        }
        JsonObject response = chunk(changed, intOf(body, "chunkRowNumber", 0), "ebookList");
        response.addProperty("custKey", Long.parseLong(account.custKey));
        response.addProperty("deviceId", str(body, "deviceId"));
        response.addProperty("isSyncChunk", response.get("chunkRowNumber").getAsInt() > 0);
        return Reply.ok(response);
    }

    private Reply bundles(Request r) {
        Account account = byToken(r);
        if (account == null) return Reply.json(401, result(-105, "다시 로그인해 주세요."));
        JsonObject body = r.json();
        JsonObject response = chunk(bundleList(account, null), intOf(body, "chunkRowNumber", 0), "bundleList");
        response.addProperty("custKey", Long.parseLong(account.custKey));
        response.addProperty("deviceId", str(body, "deviceId"));
        return Reply.ok(response);
    }

    private Reply bundleItem(Request r) {
        Account account = byToken(r);
        if (account == null) return Reply.json(401, result(-105, "다시 로그인해 주세요."));
        JsonObject body = r.json();
        Set<String> codes = new HashSet<>();
        JsonElement list = body.get("bundleList");
        if (list != null && list.isJsonPrimitive()) list = JsonParser.parseString(list.getAsString());
        if (list != null && list.isJsonArray()) {
            for (JsonElement e : list.getAsJsonArray()) codes.add(str(e.getAsJsonObject(), "bundleCode"));
        }
        JsonObject response = new JsonObject();
        response.addProperty("chunkRowNumber", "0");
        response.addProperty("custKey", account.custKey);
        response.addProperty("deviceId", str(body, "deviceId"));
        response.addProperty("resultCode", "100");
        response.addProperty("syncDate", stamp());
        JsonArray out = new JsonArray();
        for (JsonObject b : bundleList(account, codes)) out.add(b);
        response.add("bundleList", out);
        return Reply.ok(response);
    }

    /** Bundles are the account's purchases grouped by bundle code; data may add isFinished etc. */
    private List<JsonObject> bundleList(Account account, Set<String> only) {
        Map<String, JsonObject> byCode = new LinkedHashMap<>();
        for (JsonObject p : account.purchases) {
            if ("D".equals(str(p, "statusCd")) || !p.has("bundle") || !p.get("bundle").isJsonObject()) continue;
            JsonObject bundle = p.getAsJsonObject("bundle");
            String code = str(bundle, "bundleCode");
            if (only != null && !only.contains(code)) continue;
            JsonObject info = byCode.get(code);
            if (info == null) {
                info = new JsonObject();
                info.addProperty("bundleCode", code);
                info.addProperty("bundleName", str(bundle, "bundleName"));
                info.addProperty("sortOrder", byCode.size());
                info.addProperty("bundleCount", 0);
                info.addProperty("isFinished", false);
                info.addProperty("itemId", str(p, "itemId"));
                info.addProperty("coverUrl", str(p, "cover"));
                info.addProperty("coverName", str(p, "coverName"));
                info.addProperty("author", str(p, "author"));
                info.addProperty("lastOrderDate", str(p, "payDate"));
                JsonObject extra = account.bundleInfo.get(code);
                if (extra != null) for (Map.Entry<String, JsonElement> e : extra.entrySet()) info.add(e.getKey(), e.getValue());
                byCode.put(code, info);
            }
            info.addProperty("bundleCount", info.get("bundleCount").getAsInt() + 1);
            String payDate = str(p, "payDate");
            if (payDate != null && payDate.compareTo(str(info, "lastOrderDate")) > 0) info.addProperty("lastOrderDate", payDate);
        }
        return new ArrayList<>(byCode.values());
    }

    /** One page of rows from start: chunkRowNumber is the next start row, 0 when none remain. */
    private JsonObject chunk(List<JsonObject> rows, int start, String listKey) {
        int from = Math.max(0, Math.min(start, rows.size()));
        int to = Math.min(rows.size(), from + chunkSize);
        JsonArray page = new JsonArray();
        for (JsonObject row : rows.subList(from, to)) page.add(clean(row));
        JsonObject response = result(100, "success");
        response.addProperty("syncDate", stamp());
        response.add(listKey, page);
        response.addProperty("chunkRowNumber", to < rows.size() ? to : 0);
        response.addProperty("totalCount", rows.size());
        response.addProperty("remainCount", rows.size() - to);
        return response;
    }

    private Reply categories(Request r) {
        JsonObject body = r.json();
        Account account = byCustKey(str(body, "custKey"));
        if (account == null) return Reply.ok(result(-105, "다시 로그인해 주세요."));
        JsonObject response = result(100, "success");
        response.addProperty("custKey", account.custKey);
        response.addProperty("deviceId", str(body, "deviceId"));
        response.add("cateList", account.categories);
        return Reply.ok(response);
    }

    /** UpdateDeleteList (expired rentals) and UpdateDisplay(List) (hidden books) drop purchases. */
    private Reply purchaseMethod(String method, Request r) {
        JsonObject body = r.json();
        Account account = byCustKey(str(body, "custKey"));
        if (account == null) return Reply.ok(result(-105, "다시 로그인해 주세요."));
        List<JsonObject> targets = new ArrayList<>();
        switch (method) {
            case "UpdateDeleteList":
                for (JsonElement e : arrayOf(body, "ebookList")) targets.add(e.getAsJsonObject());
                break;
            case "UpdateDisplay":
                if (body.has("ebook")) targets.add(body.getAsJsonObject("ebook"));
                break;
            case "UpdateDisplayList":
                for (JsonElement e : arrayOf(body, "ebookList")) {
                    JsonObject req = e.getAsJsonObject();
                    if (req.has("ebook")) targets.add(req.getAsJsonObject("ebook"));
                }
                break;
            default:
                return notFound();
        }
        int changed = 0;
        for (JsonObject t : targets) {
            for (JsonObject p : account.purchases) {
                if (same(p, t, "itemId") && same(p, t, "orderNo") && !"D".equals(str(p, "statusCd"))) {
                    p.addProperty("statusCd", "D");
                    p.addProperty("_stamp", stamp());
                    changed++;
                }
            }
        }
        JsonObject response = result(changed > 0 ? 100 : -1, changed > 0 ? "success" : "대상 도서가 없습니다.");
        response.addProperty("custKey", account.custKey);
        response.addProperty("serverTime", stamp());
        return Reply.ok(response);
    }

    // ---- licence (always refused) and download reports ----

    private Reply refuseLicence() {
        return Reply.ok(result(LICENCE_REFUSED, "License issue refused"));
    }

    private Reply downloadComplete(Request r) {
        JsonObject body = r.json();
        Account account = accountOf(r, body);
        if (account == null) return Reply.ok(result(-105, "다시 로그인해 주세요."));
        for (JsonElement e : arrayOf(body, "downloadList")) account.downloads.add(e.getAsJsonObject());
        return Reply.ok(result(100, "success"));
    }

    // ---- scraps (ScrapService) ----

    private static final String[][] SCRAP_TYPES = {
            {"scrapBookmarkList", "bookmarkSeq", "bookmarkLastSyncDate"},
            {"scrapHighlightList", "highlightSeq", "highlightLastSyncDate"},
            {"scrapMemoList", "memoSeq", "memoLastSyncDate"},
            {"scrapPdfList", "annotationID", "pdfLastSyncDate"},
    };

    private static final String[] READING_FIELDS = {"lastReadType", "lastReadPercent", "lastReadChapterNo",
            "lastReadStartPath", "lastReadStartOffSet", "firstReadDate", "isCompleteReading",
            "completeReadingDate", "completeReadingCount"};

    private Reply scrap(String method, Request r) {
        JsonObject body = r.json();
        Account account = byCustKey(str(body, "custKey"));
        switch (method) {
            case "RequestScrapSync":
            case "RequestFavorSync": {
                if (account == null) return Reply.ok(result(-105, "다시 로그인해 주세요."));
                JsonArray out = new JsonArray();
                for (JsonElement e : arrayOf(body, "scrapEbookList")) out.add(syncBook(account, e.getAsJsonObject(), body));
                JsonObject response = result(100, "success");
                response.addProperty("custKey", account.custKey);
                response.add("scrapEbookList", out);
                return Reply.ok(response);
            }
            case "PostSyncMemo": {
                // Turns the account's memos into highlights, as the app does locally; 0 = done.
                if (account == null) return Reply.ok(result(-105, "다시 로그인해 주세요."));
                for (Map<String, List<JsonObject>> types : account.scraps.values()) {
                    List<JsonObject> memos = types.computeIfAbsent("scrapMemoList", k -> new ArrayList<>());
                    List<JsonObject> highlights = types.computeIfAbsent("scrapHighlightList", k -> new ArrayList<>());
                    for (JsonObject memo : memos) {
                        if ("D".equals(str(memo, "statusCd"))) continue;
                        JsonObject highlight = memo.deepCopy();
                        highlight.remove("memoSeq");
                        highlight.addProperty("highlightSeq", String.valueOf(++account.scrapSeq));
                        highlight.addProperty("_stamp", stamp());
                        highlight.addProperty("lastSyncDate", str(highlight, "_stamp"));
                        highlights.add(highlight);
                        memo.addProperty("statusCd", "D");
                        memo.addProperty("_stamp", stamp());
                    }
                }
                return Reply.ok(result(0, "success"));
            }
            default:
                return notFound();
        }
    }

    /**
     * Applies one book's sent changes, then answers what changed since the device's dates. A sent
     * reading position keeps the device that sent it and the time, in the app's date form.
     */
    private JsonObject syncBook(Account account, JsonObject sent, JsonObject request) {
        String ebookId = str(sent, "ebookId");
        JsonObject book = account.books.get(ebookId);
        if (book == null) {
            book = new JsonObject();
            book.addProperty("ebookId", ebookId);
            book.addProperty("ebookSeq", String.valueOf(++account.ebookSeq));
            book.addProperty("favor", "-1");
            account.books.put(ebookId, book);
        }
        if ("U".equals(str(sent, "statusCd"))) {
            for (String key : READING_FIELDS) if (sent.has(key) && !sent.get(key).isJsonNull()) book.add(key, sent.get(key));
            String favor = str(sent, "favor");
            if (favor != null && !favor.equals("-1")) book.addProperty("favor", favor);
            book.addProperty("lastSyncDate", stamp().replace(' ', 'T'));
            book.addProperty("lastSyncDeviceId", str(request, "deviceId"));
            book.addProperty("lastSyncDeviceName", str(request, "deviceName"));
        }
        Map<String, List<JsonObject>> types = account.scraps.computeIfAbsent(ebookId, k -> new HashMap<>());
        for (String[] type : SCRAP_TYPES) {
            List<JsonObject> stored = types.computeIfAbsent(type[0], k -> new ArrayList<>());
            for (JsonElement e : arrayOf(sent, type[0])) applyScrap(account, stored, e.getAsJsonObject(), type[1]);
        }
        // Everything newer than the device's per-type dates, paged by scrapTotalCount/RemainCount.
        List<Object[]> changed = new ArrayList<>();
        for (String[] type : SCRAP_TYPES) {
            String since = str(sent, type[2]);
            for (JsonObject item : types.get(type[0])) {
                boolean fresh = since == null || since.isEmpty();
                if (fresh ? !"D".equals(str(item, "statusCd")) : str(item, "_stamp").compareTo(since) > 0) {
                    changed.add(new Object[]{type[0], item});
                }
            }
        }
        int total = changed.size();
        int from = 0;
        if (intOf(sent, "scrapTotalCount", 0) > 0) from = Math.max(0, intOf(sent, "scrapTotalCount", 0) - intOf(sent, "scrapRemainCount", 0));
        int to = Math.min(total, from + chunkSize);
        JsonObject out = clean(book);
        out.addProperty("statusCd", "S");
        out.addProperty("isSyncChunk", true);
        out.addProperty("scrapTotalCount", total);
        out.addProperty("scrapRemainCount", total - to);
        String now = stamp();
        for (String[] type : SCRAP_TYPES) {
            out.add(type[0], new JsonArray());
            out.addProperty(type[2], now);
        }
        for (Object[] c : changed.subList(Math.min(from, total), to)) {
            out.getAsJsonArray((String) c[0]).add(clean((JsonObject) c[1]));
        }
        return out;
    }

    private void applyScrap(Account account, List<JsonObject> stored, JsonObject sent, String idKey) {
        String status = str(sent, "statusCd");
        String id = str(sent, idKey);
        JsonObject found = null;
        for (JsonObject item : stored) if (id != null && id.equals(str(item, idKey)) && !"0".equals(id)) found = item;
        if ("S".equals(status)) return;
        String now = stamp();
        if ("D".equals(status)) {
            if (found != null) {
                found.addProperty("statusCd", "D");
                found.addProperty("_stamp", now);
                found.addProperty("lastSyncDate", now);
            }
            return;
        }
        if (found == null) {
            found = sent.deepCopy();
            if (!idKey.equals("annotationID") || id == null || id.isEmpty()) {
                found.addProperty(idKey, String.valueOf(++account.scrapSeq));
            }
            found.addProperty("_day", now.substring(0, 10).replace("-", ""));
            stored.add(found);
        } else {
            for (Map.Entry<String, JsonElement> e : sent.entrySet()) found.add(e.getKey(), e.getValue());
        }
        found.addProperty("statusCd", "S");
        found.addProperty("_stamp", now);
        found.addProperty("lastSyncDate", now);
    }

    // ---- reading records and calendar ----

    private Reply openReading(Request r) {
        JsonObject body = r.json();
        Account account = byCustKey(str(body, "custKey"));
        if (account == null) return Reply.ok(result(-105, "다시 로그인해 주세요."));
        for (JsonElement e : arrayOf(body, "readingList")) account.readings.add(e.getAsJsonObject());
        return Reply.ok(result(100, "success"));
    }

    /** A month of reading: each reading record is one 30-second tick of readingType ticks. */
    private Reply calendar(Request r) {
        JsonObject body = r.json();
        Account account = byCustKey(str(body, "custKey"));
        if (account == null) return Reply.ok(result(-105, "다시 로그인해 주세요."));
        int year = intOf(body, "year", 0);
        int month = intOf(body, "month", 0);
        String prefix = String.format("%04d%02d", year, month);
        Map<String, JsonObject> days = new LinkedHashMap<>();
        for (JsonObject reading : account.readings) {
            String day = digits(str(reading, "readingDate"));
            if (day.length() < 8 || !day.startsWith(prefix)) continue;
            day = day.substring(0, 8);
            String itemId = str(reading, "itemId");
            JsonObject entry = days.get(day + "/" + itemId);
            if (entry == null) {
                entry = new JsonObject();
                entry.addProperty("itemId", itemId);
                entry.addProperty("date", Integer.parseInt(day));
                JsonObject purchase = purchaseOf(account, itemId);
                entry.addProperty("title", purchase == null ? null : str(purchase, "title"));
                entry.addProperty("coverUrl", purchase == null ? null : str(purchase, "cover"));
                entry.addProperty("readingSecond", 0);
                JsonObject book = account.books.get(str(reading, "ebookId"));
                entry.addProperty("isCompleteReading", book != null && "true".equals(str(book, "isCompleteReading")));
                entry.addProperty("lastReadPercent", intOf(book, "lastReadPercent", 0));
                entry.addProperty("highlightCount", highlightsOn(account, str(reading, "ebookId"), day));
                entry.add("ebookCalendarHighlightHistoryList", new JsonArray());
                days.put(day + "/" + itemId, entry);
            }
            entry.addProperty("readingSecond", entry.get("readingSecond").getAsInt() + 30 * intOf(reading, "readingType", 1));
        }
        JsonArray orders = new JsonArray();
        for (JsonObject p : account.purchases) {
            String date = digits(str(p, "payDate"));
            if (!date.startsWith(prefix) || "D".equals(str(p, "statusCd"))) continue;
            JsonObject order = new JsonObject();
            order.addProperty("itemId", str(p, "itemId"));
            order.addProperty("title", str(p, "title"));
            order.addProperty("coverUrl", str(p, "cover") == null ? "" : str(p, "cover"));
            order.addProperty("orderDate", str(p, "payDate"));
            orders.add(order);
        }
        JsonObject response = result(100, "success");
        response.addProperty("year", year);
        response.addProperty("month", month);
        response.addProperty("repItemId", account.representative.get(prefix));
        JsonArray history = new JsonArray();
        for (JsonObject entry : days.values()) history.add(entry);
        response.add("ebookCalendarHistoryList", history);
        response.add("ebookOrderList", orders);
        return Reply.ok(response);
    }

    private Reply calendarUpdate(Request r) {
        JsonObject body = r.json();
        Account account = byCustKey(str(body, "custKey"));
        if (account == null) return Reply.ok(result(-105, "다시 로그인해 주세요."));
        String key = String.format("%04d%02d", intOf(body, "year", 0), intOf(body, "month", 0));
        if (body.has("isRepresentation") && !body.get("isRepresentation").getAsBoolean()) account.representative.remove(key);
        else account.representative.put(key, str(body, "itemId"));
        JsonObject response = result(100, "success");
        for (String field : new String[]{"year", "month", "day", "itemId"}) response.add(field, body.get(field));
        return Reply.ok(response);
    }

    private int highlightsOn(Account account, String ebookId, String day) {
        Map<String, List<JsonObject>> types = account.scraps.get(ebookId);
        if (types == null || !types.containsKey("scrapHighlightList")) return 0;
        int count = 0;
        for (JsonObject h : types.get("scrapHighlightList")) if (day.equals(str(h, "_day")) && !"D".equals(str(h, "statusCd"))) count++;
        return count;
    }

    // ---- notices (NotiService) ----

    private Reply notices(Request r) {
        JsonObject body = r.json();
        Account account = accountOf(r, body);
        if (account == null) return Reply.ok(result(-105, "다시 로그인해 주세요."));
        JsonObject response = result(100, "success");
        JsonArray list = new JsonArray();
        for (JsonObject n : account.notices) list.add(n);
        response.add("notiMessageList", list);
        return Reply.ok(response);
    }

    private Reply noticesRead(Request r) {
        JsonObject body = r.json();
        Account account = accountOf(r, body);
        if (account == null) return Reply.ok(result(-105, "다시 로그인해 주세요."));
        for (JsonElement e : arrayOf(body, "notiMessageList")) {
            for (JsonObject n : account.notices) if (same(n, e.getAsJsonObject(), "notiId")) n.addProperty("isRead", true);
        }
        return notices(r);
    }

    private Reply noticesDelete(Request r) {
        JsonObject body = r.json();
        Account account = accountOf(r, body);
        if (account == null) return Reply.ok(result(-105, "다시 로그인해 주세요."));
        for (JsonElement e : arrayOf(body, "notiMessageList")) {
            account.notices.removeIf(n -> same(n, e.getAsJsonObject(), "notiId"));
        }
        return notices(r);
    }

    // ---- uploads, logs, served files ----

    private Reply presign(Request r) {
        JsonObject body = r.json();
        String name = str(body, "fileName");
        if (name == null || name.isEmpty() || intOf(body, "fileSize", -1) < 0) return Reply.ok(result(-1, "잘못된 요청입니다."));
        String key = UUID.randomUUID() + "/" + name;
        pendingUploads.put(key, str(body, "contentType"));
        JsonObject response = result(1, "success");
        response.addProperty("uploadUrl", baseUrl.get() + "upload/" + key);
        response.addProperty("s3Key", key);
        return Reply.ok(response);
    }

    private Reply upload(String key, Request r) {
        String type = pendingUploads.get(key);
        if (type == null || (r.contentType != null && !r.contentType.startsWith(type))) return new Reply(403, "text/plain", new byte[0]);
        files.put("uploads/" + key, r.body);
        pendingUploads.remove(key);
        return new Reply(200, "text/plain", new byte[0]);
    }

    private Reply verify(Request r) {
        JsonObject body = r.json();
        String key = str(body, "s3Key");
        if (key == null || !files.containsKey("uploads/" + key)) return Reply.ok(result(-1, "업로드된 파일이 없습니다."));
        JsonObject response = result(1, "success");
        response.addProperty("url", baseUrl.get() + "files/uploads/" + key);
        return Reply.ok(response);
    }

    private Reply file(String name) {
        byte[] bytes = files.get(name);
        if (bytes == null) return notFound();
        return new Reply(200, "application/octet-stream", bytes);
    }

    private Reply ttsModel(Request r) {
        JsonObject body = r.json();
        String file = str(ttsModels, str(body, "modelName"));
        if (file == null || !files.containsKey(file)) return Reply.ok(result(-1, "모델이 없습니다."));
        JsonObject response = result(1, "success");
        response.addProperty("downloadUrl", baseUrl.get() + "files/" + file);
        return Reply.ok(response);
    }

    private Reply logged(String kind, Request r, int code) {
        JsonObject entry = new JsonObject();
        entry.addProperty("kind", kind);
        entry.addProperty("at", stamp());
        entry.addProperty("body", r.text().isEmpty() ? BackendServer.GSON.toJson(r.query) : r.text());
        logs.add(entry);
        JsonObject response = result(code, "success");
        response.addProperty("Result", code);
        return Reply.ok(response);
    }

    /** An error log (the reader's typo report) is taken: the app reads a body that says true. */
    private Reply loggedError(Request r) {
        logged("error", r, 100);
        JsonObject response = result(100, "success");
        response.addProperty("Result", true);
        return Reply.ok(response);
    }

    /** Entries the app logged (errors, share logs, app logs, history), oldest first. */
    public synchronized List<JsonObject> logs() {
        return new ArrayList<>(logs);
    }

    /** The push settings an account's devices sent (UpdatePushSetting), by device id. */
    public synchronized Map<String, JsonObject> pushSettings(String userId) {
        Account account = byUserId(userId);
        return account == null ? new HashMap<>() : new HashMap<>(account.pushSettings);
    }

    /** An account's notices as stored, with the read flags its devices sent. */
    public synchronized List<JsonObject> notices(String userId) {
        Account account = byUserId(userId);
        return account == null ? new ArrayList<>() : new ArrayList<>(account.notices);
    }

    // ---- item info and web/SNS login ----

    private Reply product(Request r) {
        String itemId = r.query.get("ItemId");
        JsonObject found = null;
        for (JsonElement e : maxItems) if (String.valueOf(itemId).equals(str(e.getAsJsonObject(), "itemId"))) found = e.getAsJsonObject();
        for (Account a : accounts) {
            for (JsonObject p : a.purchases) {
                if (found == null && (String.valueOf(itemId).equals(str(p, "itemId"))
                        || String.valueOf(r.query.get("UUID")).equals(str(p, "ebookId")))) found = p;
            }
        }
        JsonObject response = new JsonObject();
        if (found == null) {
            response.addProperty("Result", -1);
            response.addProperty("ErrMsg", "상품 정보가 없습니다.");
            return Reply.ok(response);
        }
        JsonObject item = new JsonObject();
        item.addProperty("ItemId", intOf(found, "itemId", 0));
        item.addProperty("Title", str(found, "title"));
        item.addProperty("Cover", str(found, "cover") != null ? str(found, "cover") : str(found, "coverUrl"));
        item.addProperty("Author", str(found, "author"));
        response.addProperty("Result", 1);
        response.addProperty("ErrMsg", "");
        response.add("Item", item);
        return Reply.ok(response);
    }

    /** WebViewStart hands out a UID; AppWebCoupling needs a licence-derived key, so it is refused. */
    private Reply webLogin(Request r) {
        JsonObject response = new JsonObject();
        if ("WebViewStart".equals(r.query.get("method"))) {
            String uid = UUID.randomUUID().toString().replace("-", "");
            response.addProperty("UID", uid);
            response.addProperty("Result", "1");
            response.addProperty("ErrMsg", "");
            return Reply.ok(response);
        }
        if ("AppWebCoupling".equals(r.form.get("method"))) {
            response.addProperty("Result", LICENCE_REFUSED);
            response.addProperty("ErrMsg", "License issue refused");
            response.add("CoupleToken", JsonNull.INSTANCE);
            return Reply.ok(response);
        }
        return notFound();
    }

    /** Google/Kakao/Naver login: the SDK's access token must be the one an account links. */
    private Reply snsLogin(Request r) {
        String method = r.query.get("method");
        String token = null;
        for (Map.Entry<String, String> e : r.query.entrySet()) if (e.getKey().endsWith("Access_Token")) token = e.getValue();
        JsonObject response = new JsonObject();
        Account account = null;
        for (Account a : accounts) if (token != null && !token.isEmpty() && token.equals(a.snsToken)) account = a;
        if (method == null || !method.endsWith("Login") || account == null) {
            response.addProperty("Result", -1);
            response.addProperty("ErrMsg", "연결된 계정이 없습니다.");
            return Reply.ok(response);
        }
        JsonObject login = new JsonObject();
        login.addProperty("Custkey", account.custKey);
        login.addProperty("Token", newToken(account));
        login.addProperty("Email", account.userId);
        login.addProperty("authToken", newToken(account));
        login.addProperty("isMaxUser", false);
        login.addProperty("maxUserStatus", "0");
        response.addProperty("Result", 1);
        response.addProperty("ErrMsg", "");
        response.add("LoginResult", login);
        return Reply.ok(response);
    }

    // ---- subscription store (api/appviewer) ----

    private Reply max(String path, Request r) {
        String[] parts = path.split("/");
        if (path.equals("items") && r.method.equals("GET")) {
            String word = r.query.getOrDefault("pageM.filter.searchWord", "");
            List<JsonObject> found = new ArrayList<>();
            for (JsonElement e : maxItems) {
                JsonObject item = e.getAsJsonObject();
                if (word.isEmpty() || String.valueOf(str(item, "title")).contains(word) || String.valueOf(str(item, "author")).contains(word)) found.add(item);
            }
            return Reply.ok(page(found, r));
        }
        if (path.equals("tagsearch")) {
            String tag = r.query.getOrDefault("tag", "");
            List<JsonObject> found = new ArrayList<>();
            for (JsonElement e : maxItems) {
                JsonObject item = e.getAsJsonObject();
                for (JsonElement t : arrayOf(item, "tags")) if (t.getAsString().equals(tag)) found.add(item);
            }
            return Reply.ok(page(found, r));
        }
        if (path.equals("ai/tag")) {
            Set<String> tags = new java.util.LinkedHashSet<>();
            for (JsonElement e : maxItems) for (JsonElement t : arrayOf(e.getAsJsonObject(), "tags")) tags.add(t.getAsString());
            List<JsonObject> list = new ArrayList<>();
            for (String t : tags) {
                JsonObject tag = new JsonObject();
                tag.addProperty("name", t);
                list.add(tag);
            }
            return Reply.ok(paged(list, list.size()));
        }
        if (path.equals("ai/recommend")) {
            JsonArray list = new JsonArray();
            int start = Math.max(0, intQuery(r, "start", 0));
            int count = intQuery(r, "returnCount", 30);
            List<JsonObject> candidates = new ArrayList<>();
            for (JsonElement e : maxItems) if (!uninterested.contains(intOf(e.getAsJsonObject(), "itemId", 0))) candidates.add(e.getAsJsonObject());
            for (JsonObject item : candidates.subList(Math.min(start, candidates.size()), Math.min(candidates.size(), start + count))) {
                JsonObject rec = new JsonObject();
                rec.add("item", listItem(item));
                list.add(rec);
            }
            return Reply.ok(simple(true, null, list));
        }
        if (parts.length == 2 && parts[0].equals("items")) {
            // Adding to the subscription library needs a paying member: always refused here.
            return Reply.ok(simple(false, "MAX 회원만 이용할 수 있습니다.", null));
        }
        if (parts.length == 2 && parts[0].equals("uninterestitem")) {
            uninterested.add(Integer.parseInt(parts[1]));
            return Reply.ok(simple(true, null, null));
        }
        JsonObject item = maxItem(parts[0]);
        if (item == null) return Reply.json(404, simple(false, "상품 정보가 없습니다.", null));
        int itemId = intOf(item, "itemId", 0);
        if (parts.length == 1) {
            JsonObject detail = item.deepCopy();
            for (String nested : new String[]{"tags", "overview", "authors", "categories", "series"}) detail.remove(nested);
            return Reply.ok(simple(true, null, detail));
        }
        switch (parts[1]) {
            case "likes": {
                if (r.method.equals("POST")) {
                    if (r.text().trim().equals("true")) likes.put(itemId, stamp());
                    else likes.remove(itemId);
                    return Reply.ok(simple(true, null, null));
                }
                JsonObject like = new JsonObject();
                like.addProperty("itemId", itemId);
                like.addProperty("likeDate", likes.get(itemId));
                return Reply.ok(simple(true, null, like));
            }
            case "authors":
                return Reply.ok(simple(true, null, arrayOf(item, "authors")));
            case "categories":
                return Reply.ok(simple(true, null, arrayOf(item, "categories")));
            case "overview":
                return Reply.ok(simple(true, null, item.has("overview") ? item.get("overview") : new JsonObject()));
            case "series": {
                JsonObject series = new JsonObject();
                JsonArray seriesItems = new JsonArray();
                String seriesId = str(item, "seriesId");
                for (JsonElement e : maxItems) {
                    JsonObject other = e.getAsJsonObject();
                    if (seriesId != null && !seriesId.isEmpty() && seriesId.equals(str(other, "seriesId"))) seriesItems.add(listItem(other));
                }
                JsonObject info = new JsonObject();
                info.addProperty("seriesId", seriesId);
                info.addProperty("seriesName", str(item, "seriesName"));
                series.add("series", info);
                series.add("items", seriesItems);
                return Reply.ok(simple(true, null, series));
            }
            default:
                return notFound();
        }
    }

    private JsonObject page(List<JsonObject> found, Request r) {
        int size = Math.max(1, intQuery(r, "pageM.pageSize", 30));
        int index = Math.max(1, intQuery(r, "pageM.pageIndex", 1));
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject item : found.subList(Math.min(found.size(), (index - 1) * size), Math.min(found.size(), index * size))) list.add(listItem(item));
        return paged(list, found.size());
    }

    private JsonObject paged(List<JsonObject> list, int total) {
        JsonArray array = new JsonArray();
        for (JsonObject o : list) array.add(o);
        JsonObject data = new JsonObject();
        data.addProperty("total", total);
        data.add("list", array);
        return simple(true, null, data);
    }

    private JsonObject listItem(JsonObject item) {
        JsonObject out = item.deepCopy();
        for (String nested : new String[]{"tags", "overview", "authors", "categories", "series", "orgItem"}) out.remove(nested);
        return out;
    }

    private JsonObject maxItem(String id) {
        for (JsonElement e : maxItems) if (id.equals(str(e.getAsJsonObject(), "itemId"))) return e.getAsJsonObject();
        return null;
    }

    private static JsonObject simple(boolean ok, String errMsg, JsonElement data) {
        JsonObject response = new JsonObject();
        response.addProperty("result", ok);
        response.addProperty("errMsg", errMsg);
        response.addProperty("resultCode", ok ? 1 : -1);
        response.add("data", data == null ? JsonNull.INSTANCE : data);
        return response;
    }

    // ---- helpers ----

    private Account byToken(Request r) {
        String header = r.authorization;
        if (header == null || !header.startsWith("Bearer ")) return null;
        return tokens.get(header.substring("Bearer ".length()).trim());
    }

    private Account byCustKey(String key) {
        if (key == null) return null;
        String k = key.startsWith("A") ? key.substring(1) : key;
        for (Account a : accounts) if (k.equals(a.custKey)) return a;
        return null;
    }

    private Account byUserId(String userId) {
        for (Account a : accounts) if (userId != null && userId.equals(a.userId)) return a;
        return null;
    }

    private Account accountOf(Request r, JsonObject body) {
        Account account = byToken(r);
        if (account == null) account = byCustKey(str(body, "custKey"));
        if (account == null) account = byCustKey(str(body, "userNo"));
        if (account == null) account = byUserId(str(body, "userId"));
        return account;
    }

    private static JsonObject findDevice(Account account, String deviceId) {
        for (JsonObject d : account.devices) if (deviceId != null && deviceId.equals(str(d, "deviceId"))) return d;
        return null;
    }

    private static JsonObject deviceInfo(JsonObject body) {
        return body.has("deviceInfo") && body.get("deviceInfo").isJsonObject() ? body.getAsJsonObject("deviceInfo") : new JsonObject();
    }

    private static JsonObject purchaseOf(Account account, String itemId) {
        for (JsonObject p : account.purchases) if (itemId != null && itemId.equals(str(p, "itemId"))) return p;
        return null;
    }

    private static JsonObject result(int code, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("resultCode", code);
        o.addProperty("resultMessage", message);
        return o;
    }

    private static Reply notFound() {
        return Reply.json(404, result(-404, "not found"));
    }

    /** Copy without the store's own bookkeeping fields (those starting with "_"). */
    private static JsonObject clean(JsonObject o) {
        JsonObject copy = new JsonObject();
        for (Map.Entry<String, JsonElement> e : o.entrySet()) if (!e.getKey().startsWith("_")) copy.add(e.getKey(), e.getValue().deepCopy());
        return copy;
    }

    private static String rest(String path, String prefix) {
        return path.substring(prefix.length());
    }

    private static boolean same(JsonObject a, JsonObject b, String key) {
        String x = str(a, key);
        return x != null && x.equals(str(b, key));
    }

    static String str(JsonObject o, String key) {
        if (o == null || key == null || !o.has(key) || o.get(key).isJsonNull()) return null;
        JsonElement e = o.get(key);
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static int intOf(JsonObject o, String key, int fallback) {
        try {
            String s = str(o, key);
            return s == null ? fallback : (int) Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static int intQuery(Request r, String key, int fallback) {
        try {
            return r.query.containsKey(key) ? Integer.parseInt(r.query.get(key)) : fallback;
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static JsonArray arrayOf(JsonObject o, String key) {
        return o != null && o.has(key) && o.get(key).isJsonArray() ? o.getAsJsonArray(key) : new JsonArray();
    }

    private static String digits(String s) {
        return s == null ? "" : s.replaceAll("[^0-9]", "");
    }

    /** A server time stamp, strictly later than the previous one. */
    private String stamp() {
        long now = Math.max(System.currentTimeMillis(), lastStamp + 1);
        lastStamp = now;
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(new Date(now));
    }
}
