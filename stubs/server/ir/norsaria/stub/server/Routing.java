// Stands in for the routing host route.navapp.example, a Directions-v5 service
// (GET /directions/v5/{user}/{profile}/{lon,lat;lon,lat}[.json]): it answers one route that is a
// straight line from origin to destination, its distance by haversine and its duration at
// 40 km/h, with a depart and an arrive step named after the nearest roads in places.json.
package ir.norsaria.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import ir.norsaria.stub.server.ApiServer.Call;
import ir.norsaria.stub.server.ApiServer.Reply;

final class Routing {

    private static final double METERS_PER_SECOND = 40 / 3.6;

    private Routing() {
    }

    static Reply directions(Call call, Places places) {
        // {user}/{profile}/{coordinates}; any waypoints between the first and last are passed straight through.
        String[] parts = call.tail("/directions/v5/").split("/");
        String[] points = parts[parts.length - 1].replaceFirst("\\.json$", "").split(";");
        if (parts.length != 3 || points.length < 2) {
            JsonObject error = new JsonObject();
            error.addProperty("code", "InvalidInput");
            error.addProperty("message", "expected /directions/v5/{user}/{profile}/{lon,lat;lon,lat}");
            return Reply.json(422, error);
        }
        // A coordinate pair that does not parse as two numbers throws here rather than getting the
        // InvalidInput reply above; out-of-range values are not checked at all.
        double[] from = lonLat(points[0]);
        double[] to = lonLat(points[points.length - 1]);
        double distance = Places.meters(from[1], from[0], to[1], to[0]);
        double duration = distance / METERS_PER_SECOND;
        double bearing = bearing(from, to);
        String fromRoad = places.roadNear(from[1], from[0]);
        String toRoad = places.roadNear(to[1], to[0]);
        String format = call.param("geometries").isEmpty() ? "polyline" : call.param("geometries");

        JsonObject depart = step(fromRoad, distance, duration, geometry(format, from, to),
                maneuver("depart", from, 0, bearing, fromRoad.isEmpty() ? "حرکت کنید" : "از " + fromRoad + " حرکت کنید"));
        JsonObject arrive = step(toRoad, 0, 0, geometry(format, to, to),
                maneuver("arrive", to, bearing, 0, "به مقصد رسیدید"));
        // Both steps are always filled in here, whatever the query says, whereas a real Directions
        // v5 service leaves each leg's steps array empty unless the request sets steps=true.
        JsonArray steps = new JsonArray();
        steps.add(depart);
        steps.add(arrive);

        JsonObject leg = new JsonObject();
        leg.addProperty("distance", distance);
        leg.addProperty("duration", duration);
        leg.addProperty("weight", duration);
        leg.addProperty("summary", fromRoad.equals(toRoad) ? fromRoad
                : fromRoad.isEmpty() || toRoad.isEmpty() ? fromRoad + toRoad : fromRoad + ", " + toRoad);
        leg.add("steps", steps);
        JsonArray legs = new JsonArray();
        legs.add(leg);

        JsonObject route = new JsonObject();
        route.addProperty("distance", distance);
        route.addProperty("duration", duration);
        route.addProperty("weight", duration);
        route.addProperty("weight_name", "duration");
        route.add("geometry", geometry(format, from, to));
        route.add("legs", legs);
        JsonArray routes = new JsonArray();
        routes.add(route);

        // Only the origin and destination appear here, even when waypoints were given between
        // them, whereas a real Directions v5 service answers one waypoint for each coordinate in
        // the request.
        JsonArray waypoints = new JsonArray();
        waypoints.add(waypoint(fromRoad, from));
        waypoints.add(waypoint(toRoad, to));

        JsonObject answer = new JsonObject();
        answer.addProperty("code", "Ok");
        answer.add("routes", routes);
        answer.add("waypoints", waypoints);
        return Reply.json(200, answer);
    }

    private static JsonObject step(String name, double distance, double duration, JsonElement geometry, JsonObject maneuver) {
        JsonObject step = new JsonObject();
        step.addProperty("distance", distance);
        step.addProperty("duration", duration);
        step.addProperty("weight", duration);
        step.addProperty("name", name);
        step.addProperty("mode", "driving");
        step.addProperty("driving_side", "right");
        step.add("geometry", geometry);
        step.add("maneuver", maneuver);
        return step;
    }

    private static JsonObject maneuver(String type, double[] at, double before, double after, String instruction) {
        JsonObject maneuver = new JsonObject();
        maneuver.addProperty("type", type);
        maneuver.add("location", point(at));
        maneuver.addProperty("bearing_before", Math.round(before));
        maneuver.addProperty("bearing_after", Math.round(after));
        maneuver.addProperty("instruction", instruction);
        return maneuver;
    }

    private static JsonObject waypoint(String name, double[] at) {
        JsonObject waypoint = new JsonObject();
        waypoint.addProperty("name", name);
        waypoint.add("location", point(at));
        return waypoint;
    }

    /** The line from a to b as the `geometries` parameter asks: polyline (1e5), polyline6 (1e6) or geojson. */
    private static JsonElement geometry(String format, double[] a, double[] b) {
        if (format.equals("geojson")) {
            JsonArray coordinates = new JsonArray();
            coordinates.add(point(a));
            coordinates.add(point(b));
            JsonObject line = new JsonObject();
            line.addProperty("type", "LineString");
            line.add("coordinates", coordinates);
            return line;
        }
        double factor = format.equals("polyline6") ? 1e6 : 1e5;
        StringBuilder encoded = new StringBuilder();
        long lat = Math.round(a[1] * factor), lon = Math.round(a[0] * factor);
        encode(lat, encoded);
        encode(lon, encoded);
        encode(Math.round(b[1] * factor) - lat, encoded);
        encode(Math.round(b[0] * factor) - lon, encoded);
        return new JsonPrimitive(encoded.toString());
    }

    /** One signed value in the encoded-polyline algorithm. */
    private static void encode(long value, StringBuilder out) {
        long v = value < 0 ? ~(value << 1) : value << 1;
        while (v >= 0x20) {
            out.append((char) ((0x20 | (v & 0x1f)) + 63));
            v >>= 5;
        }
        out.append((char) (v + 63));
    }

    /** Initial compass bearing from a to b, in degrees. */
    private static double bearing(double[] a, double[] b) {
        double lat1 = Math.toRadians(a[1]), lat2 = Math.toRadians(b[1]), dLon = Math.toRadians(b[0] - a[0]);
        double y = Math.sin(dLon) * Math.cos(lat2);
        double x = Math.cos(lat1) * Math.sin(lat2) - Math.sin(lat1) * Math.cos(lat2) * Math.cos(dLon);
        return (Math.toDegrees(Math.atan2(y, x)) + 360) % 360;
    }

    /** [lon, lat] as Directions writes locations. */
    private static JsonArray point(double[] lonLat) {
        JsonArray point = new JsonArray();
        point.add(lonLat[0]);
        point.add(lonLat[1]);
        return point;
    }

    /** "lon,lat" → {lon, lat}. */
    private static double[] lonLat(String text) {
        String[] parts = text.split(",");
        return new double[]{Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim())};
    }
}
