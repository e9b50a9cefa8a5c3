// Stands in for the map data services: search suggestions, reverse geocoding, place info and
// services around a point (api.maps.example /v1/userquery/suggest, /v1/geo/...), and categories,
// comments and photos (apiadmin.maps.example /api/v1/category, /comment, /osmImage). Places and
// roads come from places.json; comments and photos the app sends are kept in memory and listed
// back. Counts of services around a point and rating summaries are computed, not stored.
package ir.norsaria.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import ir.norsaria.stub.server.ApiServer.Call;
import ir.norsaria.stub.server.ApiServer.Reply;

final class Places {

    /** How far "around here" reaches, for the counts and for the around_here list. */
    private static final double AROUND_METERS = 2000;
    /** Reverse geocoding answers nothing when no place or road is this close. */
    private static final double REVERSE_METERS = 3000;

    /** One entry of places.json: a POI (with a service) or a ROAD. */
    private static final class Place {
        final JsonObject data;
        final long id;
        final String name;
        final double lat;
        final double lon;
        final JsonObject service;

        Place(JsonObject data, JsonObject service) {
            this.data = data;
            this.service = service;
            id = data.get("id").getAsLong();
            name = data.get("name").getAsString();
            lat = data.get("lat").getAsDouble();
            lon = data.get("lon").getAsDouble();
        }

        boolean road() {
            return service == null;
        }

        String type() {
            return road() ? "ROAD" : "POI";
        }

        String latin() {
            return road() ? "" : service.get("latin").getAsString();
        }

        int activityCode() {
            return road() ? 0 : service.get("activityCode").getAsInt();
        }

        String address(String part) {
            JsonElement value = data.getAsJsonObject("address").get(part);
            return value == null ? "" : value.getAsString();
        }

        /** The place's own image paths from the data (roads have none). */
        JsonArray images() {
            return data.has("images") ? data.getAsJsonArray("images") : new JsonArray();
        }

        double metersTo(double lat, double lon) {
            return meters(this.lat, this.lon, lat, lon);
        }
    }

    private final List<JsonObject> services = new ArrayList<>();
    private final List<Place> places = new ArrayList<>();
    private final Map<Long, List<JsonObject>> comments = new HashMap<>();
    private final Map<Long, List<JsonObject>> uploads = new HashMap<>();
    private final Accounts accounts;
    private int uploadCount;

    Places(JsonObject data, Accounts accounts) {
        this.accounts = accounts;
        Map<String, JsonObject> byLatin = new HashMap<>();
        for (JsonElement service : data.getAsJsonArray("services")) {
            services.add(service.getAsJsonObject());
            byLatin.put(service.getAsJsonObject().get("latin").getAsString(), service.getAsJsonObject());
        }
        for (JsonElement element : data.getAsJsonArray("places")) {
            JsonObject entry = element.getAsJsonObject();
            Place place = new Place(entry, entry.has("service") ? byLatin.get(entry.get("service").getAsString()) : null);
            places.add(place);
            if (entry.has("comments"))
                for (JsonElement seed : entry.getAsJsonArray("comments")) {
                    JsonObject comment = seed.getAsJsonObject().deepCopy();
                    comment.addProperty("osmId", place.id);
                    comment.addProperty("poiType", place.activityCode());
                    comment.add("images", new JsonArray());
                    commentsOf(place.id).add(comment);
                }
        }
    }

    synchronized Reply handle(Call call) {
        String path = call.path;
        if (path.equals("/api/v1/category/all/list"))
            return Reply.json(200, categories(false));
        if (path.equals("/api/v1/category/listElected"))
            return Reply.json(200, categories(true));
        if (path.startsWith("/v1/userquery/suggest"))
            return call.query.containsKey("bbox") ? poiSearch(call) : suggest(call);
        if (path.startsWith("/v1/geo/reverse/"))
            return reverse(call);
        if (path.startsWith("/v1/geo/info/"))
            return info(call);
        if (path.equals("/v1/geo/around_here"))
            return aroundHere(call);
        if (path.equals("/api/v1/comment/search"))
            return commentSearch(call);
        if (path.equals("/api/v1/comment/insert"))
            return commentInsert(call);
        if (path.equals("/api/v1/osmImage/upsert"))
            return imageUpsert(call);
        if (path.startsWith("/api/v1/osmImage/images/"))
            return imageList(call);
        return message(404, "no such path: " + path);
    }

    synchronized List<JsonObject> comments(long osmId) {
        return copies(commentsOf(osmId));
    }

    synchronized List<JsonObject> images(long osmId) {
        return copies(uploadsOf(osmId));
    }

    synchronized void addImage(long osmId, String user) {
        JsonObject image = new JsonObject();
        image.addProperty("image", "data:image/jpeg;base64,AA==");
        JsonObject body = new JsonObject();
        body.add("images", new JsonArray());
        body.getAsJsonArray("images").add(image);
        storeImages(byId(String.valueOf(osmId)), body, user);
    }

    /** The name of the road nearest to a point, "" when none is within REVERSE_METERS. */
    synchronized String roadNear(double lat, double lon) {
        Place road = nearest(lat, lon, true);
        return road == null ? "" : road.name;
    }

    // --- categories ---

    /** PoiCategory[] for the services some place in the data has; elected: only those marked so. */
    private JsonArray categories(boolean elected) {
        JsonArray list = new JsonArray();
        for (JsonObject service : services) {
            if (elected && !service.get("elected").getAsBoolean())
                continue;
            boolean used = false;
            for (Place place : places)
                used |= place.service == service;
            if (!used)
                continue;
            JsonObject category = new JsonObject();
            category.addProperty("id", service.get("categoryId").getAsInt());
            category.addProperty("name", service.get("name").getAsString());
            category.addProperty("icon", service.get("latin").getAsString());
            category.addProperty("activityCode", service.get("activityCode").getAsInt());
            category.addProperty("activityName", service.get("name").getAsString());
            list.add(category);
        }
        return list;
    }

    // --- search ---

    /** userquery/suggest/{query}[?coord=lat,lon]: SuggestionResponse, name matches, by distance when coord is given. */
    private Reply suggest(Call call) {
        String query = call.tail("/v1/userquery/suggest/");
        List<Place> found = new ArrayList<>();
        if (!norm(query).isEmpty())
            for (Place place : places)
                if (matches(place, query))
                    found.add(place);
        double[] from = latLon(call.param("coord"));
        if (from != null)
            found.sort(Comparator.comparingDouble(p -> p.metersTo(from[0], from[1])));
        else
            found.sort(Comparator.comparing((Place p) -> !norm(p.name).startsWith(norm(query))).thenComparingLong(p -> p.id));
        JsonArray result = new JsonArray();
        for (Place place : found) {
            JsonObject item = new JsonObject();
            item.addProperty("id", place.id);
            item.addProperty("priority", result.size());
            item.addProperty("name", place.name);
            item.addProperty("description", shortAddress(place));
            item.addProperty("score", 1.0 / (1 + result.size()));
            item.addProperty("type", place.type());
            item.addProperty("icon", icon(place));
            item.add("servicesAroundHere", servicesAround(place.lat, place.lon));
            item.add("address", addressInfo(place));
            item.add("coord", coord(place.lat, place.lon));
            result.add(item);
        }
        // The app puts its "search in businesses" row at index total_size - 1: after the matches.
        return Reply.json(200, response(meta(result.size(), norm(query).isEmpty() ? 0 : result.size() + 1, "suggest"), result));
    }

    /**
     * userquery/suggest/{query}?bbox=neLat,neLng,swLat,swLng&type=poi and userquery/suggest/?act={categoryId}&bbox=...:
     * PoiListResponse with the POIs inside the box that match the text or the category, nearest the box's centre first.
     */
    private Reply poiSearch(Call call) {
        String query = call.tail("/v1/userquery/suggest/");
        String act = call.param("act");
        String[] box = call.param("bbox").split(",");
        double lat1 = Double.parseDouble(box[0]), lon1 = Double.parseDouble(box[1]);
        double lat2 = Double.parseDouble(box[2]), lon2 = Double.parseDouble(box[3]);
        double centreLat = (lat1 + lat2) / 2, centreLon = (lon1 + lon2) / 2;
        List<Place> found = new ArrayList<>();
        for (Place place : places) {
            if (place.road() || place.lat < Math.min(lat1, lat2) || place.lat > Math.max(lat1, lat2)
                    || place.lon < Math.min(lon1, lon2) || place.lon > Math.max(lon1, lon2))
                continue;
            if (!act.isEmpty() && !act.equals(place.service.get("categoryId").getAsString()))
                continue;
            if (!norm(query).isEmpty() && !matches(place, query))
                continue;
            found.add(place);
        }
        found.sort(Comparator.comparingDouble(p -> p.metersTo(centreLat, centreLon)));
        return poiList(found, found.size(), "poi");
    }

    /** A place matches when every word of the query is in its name, its service's name or its city. */
    private boolean matches(Place place, String query) {
        String text = norm(place.name + " " + (place.road() ? "" : place.service.get("name").getAsString()) + " " + place.address("city"));
        for (String word : norm(query).split(" "))
            if (!text.contains(word))
                return false;
        return true;
    }

    /** Folds Arabic letter forms, Persian and Arabic digits, half-spaces and case. */
    private static String norm(String s) {
        StringBuilder out = new StringBuilder();
        for (char c : s.toCharArray()) {
            if (c == 'ي') c = 'ی';
            else if (c == 'ك') c = 'ک';
            else if (c == '\u200c') c = ' ';
            else if (c >= '۰' && c <= '۹') c = (char) ('0' + c - '۰');
            else if (c >= '٠' && c <= '٩') c = (char) ('0' + c - '٠');
            out.append(c);
        }
        return out.toString().toLowerCase(Locale.ROOT).trim().replaceAll("\\s+", " ");
    }

    // --- geo ---

    /** geo/reverse/{lat},{lon}: GeoInfoResponse with the nearest place or road, empty when none is near. */
    private Reply reverse(Call call) {
        double[] at = latLon(call.tail("/v1/geo/reverse/"));
        Place place = at == null ? null : nearest(at[0], at[1], false);
        List<Place> found = new ArrayList<>();
        if (place != null)
            found.add(place);
        return poiList(found, found.size(), "reverse");
    }

    /** geo/info/{id}: GeoInfoResponse with that place. */
    private Reply info(Call call) {
        Place place = byId(call.tail("/v1/geo/info/"));
        if (place == null) {
            JsonObject meta = meta(0, 0, "info");
            meta.addProperty("status", "ERROR");
            meta.addProperty("error_code", 404);
            meta.addProperty("message", "مکان پیدا نشد");
            return Reply.json(404, response(meta, new JsonArray()));
        }
        List<Place> found = new ArrayList<>();
        found.add(place);
        return poiList(found, 1, "info");
    }

    /** geo/around_here?coord=lat,lon&filter={latin service}&count=N: PoiListResponse, nearest first. */
    private Reply aroundHere(Call call) {
        double[] at = latLon(call.param("coord"));
        List<Place> found = at == null ? new ArrayList<>() : around(at[0], at[1], call.param("filter"));
        int count = call.param("count").isEmpty() ? 10 : Integer.parseInt(call.param("count"));
        return poiList(found.subList(0, Math.min(count, found.size())), found.size(), "around_here");
    }

    /** POIs of a service within AROUND_METERS of a point, nearest first; the place at the point itself is left out. */
    private List<Place> around(double lat, double lon, String latin) {
        List<Place> found = new ArrayList<>();
        for (Place place : places) {
            double d = place.metersTo(lat, lon);
            if (!place.road() && place.latin().equals(latin) && d >= 1 && d <= AROUND_METERS)
                found.add(place);
        }
        found.sort(Comparator.comparingDouble(p -> p.metersTo(lat, lon)));
        return found;
    }

    private Place nearest(double lat, double lon, boolean roadsOnly) {
        Place best = null;
        for (Place place : places)
            if ((!roadsOnly || place.road()) && place.metersTo(lat, lon) <= REVERSE_METERS
                    && (best == null || place.metersTo(lat, lon) < best.metersTo(lat, lon)))
                best = place;
        return best;
    }

    private Place byId(String id) {
        for (Place place : places)
            if (String.valueOf(place.id).equals(id.trim()))
                return place;
        return null;
    }

    // --- comments and photos ---

    /** comment/search?osmid=&hascomment=true: CommentListResponse, newest first. */
    private Reply commentSearch(Call call) {
        List<JsonObject> list = new ArrayList<>(commentsOf(Long.parseLong(call.param("osmid").trim())));
        list.sort(Comparator.comparingLong((JsonObject c) -> c.get("createdTime").getAsLong()).reversed());
        JsonArray result = new JsonArray();
        for (JsonObject comment : list) {
            if (call.param("hascomment").equals("true") && ApiServer.str(comment, "comment").isEmpty())
                continue;
            JsonObject item = new JsonObject();
            item.add("createdTime", comment.get("createdTime"));
            item.add("rate", comment.get("rate"));
            item.add("userNickName", comment.get("user"));
            item.add("comment", comment.get("comment"));
            item.add("imageUrls", comment.get("images"));
            result.add(item);
        }
        JsonObject answer = new JsonObject();
        answer.add("result", result);
        return Reply.json(200, answer);
    }

    /** comment/insert (PoiSubmission): stores the rating, comment and photos; ErrorMessage answer. */
    private Reply commentInsert(Call call) {
        JsonObject body = call.json();
        Place place = byId(ApiServer.str(body, "osmId"));
        if (place == null)
            return message(404, "مکان پیدا نشد");
        int rate = body.has("rate") && !body.get("rate").isJsonNull() ? body.get("rate").getAsInt() : 0;
        if (rate < 1 || rate > 5)
            return message(400, "امتیاز باید بین ۱ تا ۵ باشد");
        String user = accounts.displayName(call);
        JsonObject comment = new JsonObject();
        comment.addProperty("osmId", place.id);
        comment.addProperty("rate", rate);
        comment.addProperty("comment", ApiServer.str(body, "comment"));
        comment.add("images", storeImages(place, body, user));
        comment.add("poiType", body.get("poiType"));
        comment.addProperty("user", user);
        comment.addProperty("createdTime", System.currentTimeMillis());
        commentsOf(place.id).add(comment);
        return message(200, "نظر شما ثبت شد");
    }

    /** osmImage/upsert (OsmImageRequest): stores the photos; ErrorMessage answer. */
    private Reply imageUpsert(Call call) {
        JsonObject body = call.json();
        Place place = byId(ApiServer.str(body, "osmId"));
        if (place == null)
            return message(404, "مکان پیدا نشد");
        if (!body.has("images") || body.getAsJsonArray("images").size() == 0)
            return message(400, "تصویری فرستاده نشده است");
        storeImages(place, body, accounts.displayName(call));
        return message(200, "تصویر شما ثبت شد");
    }

    /** osmImage/images/{osmid}: AddressResponse, the place's own images then the uploaded ones. */
    private Reply imageList(Call call) {
        Place place = byId(call.tail("/api/v1/osmImage/images/"));
        JsonArray result = new JsonArray();
        if (place != null) {
            for (JsonElement address : place.images()) {
                JsonObject item = new JsonObject();
                item.add("address", address);
                item.addProperty("user", "");
                result.add(item);
            }
            for (JsonObject upload : uploadsOf(place.id)) {
                JsonObject item = new JsonObject();
                item.add("address", upload.get("address"));
                item.add("user", upload.get("user"));
                result.add(item);
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("result", result);
        return Reply.json(200, answer);
    }

    /** Keeps each images[{image: data URI}] of a request; returns the addresses given to them. */
    private JsonArray storeImages(Place place, JsonObject body, String user) {
        JsonArray addresses = new JsonArray();
        if (!body.has("images") || body.get("images").isJsonNull())
            return addresses;
        for (JsonElement image : body.getAsJsonArray("images")) {
            String data = ApiServer.str(image.getAsJsonObject(), "image");
            byte[] bytes = Base64.getMimeDecoder().decode(data.substring(data.indexOf(',') + 1));
            JsonObject upload = new JsonObject();
            upload.addProperty("osmId", place.id);
            upload.addProperty("name", ApiServer.str(body, "name"));
            upload.addProperty("note", ApiServer.str(body, "note"));
            upload.add("poiType", body.get("poiType"));
            upload.addProperty("address", "uploads/" + place.id + "/" + (++uploadCount) + ".jpg");
            upload.addProperty("user", user);
            upload.addProperty("type", data.startsWith("data:") ? data.substring(5, data.indexOf(';')) : "");
            upload.addProperty("bytes", bytes.length);
            uploadsOf(place.id).add(upload);
            addresses.add(upload.get("address"));
        }
        return addresses;
    }

    private List<JsonObject> commentsOf(long osmId) {
        return comments.computeIfAbsent(osmId, id -> new ArrayList<>());
    }

    private List<JsonObject> uploadsOf(long osmId) {
        return uploads.computeIfAbsent(osmId, id -> new ArrayList<>());
    }

    // --- the PoiModel shape ---

    private Reply poiList(List<Place> found, long total, String type) {
        JsonArray result = new JsonArray();
        for (Place place : found)
            result.add(poi(place));
        return Reply.json(200, response(meta(result.size(), total, type), result));
    }

    /** A place as the app's PoiModel. */
    private JsonObject poi(Place place) {
        JsonObject poi = new JsonObject();
        poi.addProperty("id", place.id);
        poi.addProperty("name", place.name);
        poi.addProperty("icon", icon(place));
        JsonObject contact = place.data.getAsJsonObject("contact");
        if (contact == null) {
            contact = new JsonObject();
            contact.add("telephone", new JsonArray());
            contact.addProperty("website", "");
            contact.addProperty("telegram", "");
        }
        poi.add("contact_info", contact);
        poi.addProperty("activity_code", place.activityCode());
        poi.addProperty("poi_type", place.activityCode());
        poi.addProperty("type", place.type());
        poi.addProperty("LocationType", place.type());
        JsonArray images = place.images().deepCopy();
        for (JsonObject upload : uploadsOf(place.id))
            images.add(upload.get("address"));
        poi.add("images", images);
        poi.addProperty("image", images.size() > 0 ? images.get(0).getAsString() : "");
        poi.addProperty("image_count", images.size());
        poi.add("coordinate", coord(place.lat, place.lon));
        poi.add("around_here", new JsonArray());
        poi.add("address_info", addressInfo(place));
        poi.addProperty("address", shortAddress(place));
        poi.addProperty("osm_address", place.address("verbose_local_address"));
        poi.addProperty("long_address", place.address("ostan") + "، " + place.address("shahrestan") + "، "
                + place.address("bakhsh") + "، " + place.address("city") + "، " + place.address("local_address"));
        poi.add("services_around_here", servicesAround(place.lat, place.lon));
        poi.addProperty("description", place.data.has("description") ? place.data.get("description").getAsString() : "");
        if (!place.road())
            poi.add("user_data", userData(place));
        return poi;
    }

    private static String icon(Place place) {
        return place.road() ? "road" : place.latin();
    }

    private static String shortAddress(Place place) {
        return place.address("city") + "، " + place.address("local_address");
    }

    private static JsonObject addressInfo(Place place) {
        JsonObject info = place.data.getAsJsonObject("address").deepCopy();
        info.add("coord", coord(place.lat, place.lon));
        info.addProperty("name", place.name);
        info.addProperty("type", place.type());
        info.add("localities", new JsonArray());
        info.add("simple_route", new JsonArray());
        return info;
    }

    /** How many POIs of each service are around a point (ServicesAroundHere). */
    private JsonObject servicesAround(double lat, double lon) {
        JsonObject counts = new JsonObject();
        for (JsonObject service : services) {
            String latin = service.get("latin").getAsString();
            counts.addProperty(latin, around(lat, lon, latin).size());
        }
        return counts;
    }

    /** The rating summary (RateSummary) computed from the place's stored comments. */
    private JsonObject userData(Place place) {
        List<JsonObject> list = commentsOf(place.id);
        int[] stars = new int[6];
        int withText = 0;
        double sum = 0;
        for (JsonObject comment : list) {
            int rate = comment.get("rate").getAsInt();
            stars[rate]++;
            sum += rate;
            if (!ApiServer.str(comment, "comment").isEmpty())
                withText++;
        }
        JsonObject data = new JsonObject();
        data.addProperty("osmId", place.id);
        data.addProperty("rateCount", list.size());
        data.addProperty("commentCount", withText);
        data.addProperty("rate", list.isEmpty() ? 0 : Math.round(sum / list.size() * 10) / 10.0);
        for (int star = 1; star <= 5; star++)
            data.addProperty("star" + star, list.isEmpty() ? 0 : 100.0 * stars[star] / list.size());
        JsonArray latest = new JsonArray();
        SimpleDateFormat day = new SimpleDateFormat("yyyy/MM/dd", Locale.ROOT);
        for (int i = list.size() - 1; i >= 0 && latest.size() < 3; i--) {
            JsonObject comment = list.get(i);
            JsonObject item = new JsonObject();
            item.add("user", comment.get("user"));
            item.add("comment", comment.get("comment"));
            item.add("rate", comment.get("rate"));
            item.addProperty("date", day.format(new Date(comment.get("createdTime").getAsLong())));
            item.add("images", comment.get("images"));
            latest.add(item);
        }
        data.add("comments", latest);
        return data;
    }

    // --- small helpers ---

    private static JsonObject meta(int size, long total, String type) {
        JsonObject meta = new JsonObject();
        meta.addProperty("error_code", 0);
        meta.addProperty("message", "");
        meta.addProperty("size", size);
        meta.addProperty("hint_position", 0);
        meta.addProperty("status", "SUCCESS");
        meta.addProperty("type", type);
        meta.addProperty("total_size", total);
        meta.addProperty("zoom", 16);
        return meta;
    }

    private static JsonObject response(JsonObject meta, JsonArray result) {
        JsonObject answer = new JsonObject();
        answer.add("meta", meta);
        answer.add("result", result);
        return answer;
    }

    private static JsonObject coord(double lat, double lon) {
        JsonObject coord = new JsonObject();
        coord.addProperty("lat", lat);
        coord.addProperty("lon", lon);
        return coord;
    }

    /** "lat,lon" → {lat, lon}, null when it is not two numbers. */
    private static double[] latLon(String text) {
        String[] parts = text.split(",");
        if (parts.length != 2)
            return null;
        try {
            return new double[]{Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim())};
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static Reply message(int status, String text) {
        JsonObject body = new JsonObject();
        body.addProperty("message", text);
        return Reply.json(status, body);
    }

    private static List<JsonObject> copies(List<JsonObject> list) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject item : list)
            out.add(item.deepCopy());
        return out;
    }

    /** Great-circle distance in metres (haversine). */
    static double meters(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(a));
    }
}
