/*
 * Stand-in for the app's API server: builds the JSON answers of StubServer from its data set
 * (data.json) for one request. Day offsets in the data become dates counted from today, and image
 * URLs point at the host the request came to.
 */
package stubs.server;

import java.time.LocalDate;
import java.time.ZoneId;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Function;
import java.util.function.IntFunction;
import java.util.function.Predicate;
import java.util.stream.IntStream;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

final class Answers {

    // A schedule asked for without a date covers today and the next days.
    private static final int DAYS = 3;

    private final JsonObject data;
    private final String base;
    // The app counts its days in Tashkent time.
    private final LocalDate today = LocalDate.now(ZoneId.of("Asia/Tashkent"));

    Answers(JsonObject data, String base) {
        this.data = data;
        this.base = base;
    }

    JsonObject init(boolean splashAd, boolean adv) {
        JsonObject init = data.getAsJsonObject("init").deepCopy();
        String link = base + "/app/adv";
        init.add("splash", put(new JsonObject(), "show_enabled", splashAd ? 1 : 0, "show_start", day(-1), "show_end", day(30),
                "img_url", img("splash"), "adv_link", link, "android_adv_zone_id", 2));
        init.add("adv", put(new JsonObject(), "adv_enabled", adv ? 1 : 0, "android_adv_enabled", adv ? 1 : 0,
                "android_adv_zone_id", 1, "adv_link", link, "android_adv_width", 640, "android_adv_height", 100));
        init.add("misc", put(new JsonObject(), "menu_icons_url_base", base + "/img/menu/"));
        return init;
    }

    String ad(String zone) {
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<ad><clickUrl>" + base + "/app/adv/click</clickUrl><logUrl>"
                + base + "/app/adv/log?zoneid=" + zone + "</logUrl><creativeUrl>" + img("banner" + zone) + "</creativeUrl></ad>\n";
    }

    JsonElement home() {
        return put(new JsonObject(), "movies_afisha", map(all("movies", m -> !shows("movie", s(m, "movie_id"), 0).isEmpty()), this::movieItem),
                "top_materials", map(all("materials", a -> a.has("_top") && (!a.has("_to") || i(a, "_to") >= 0)), this::event),
                "nearest_materials", map(upcoming(a -> !a.has("_top")), this::event),
                "recent_reviews", map(newest(all("materials", a -> List.of("article", "review").contains(s(a, "type")))), this::review));
    }

    JsonElement movies() {
        return put(new JsonObject(), "movies", map(all("movies", m -> true), this::movieItem), "reviews", map(newest(all("materials",
                a -> s(a, "type").equals("review") && s(a, "link_source").equals("movies"))), this::review));
    }

    JsonElement movie(String id) {
        JsonObject m = find("movies", "movie_id", id);
        return m == null ? JsonNull.INSTANCE : put(images(copy(m), id), "date_premiere", day(i(m, "_premiere")), "permalink", base + "/movies/" + id,
                "photos", photos(m, id), "review", reviewLink(m), "afisha", byDay("", "shows", d -> map(shows("movie", id, d), this::cinemaShow)));
    }

    JsonElement sessions(String date) {
        return byDay(date, "movies", d -> map(all("movies", m -> !shows("movie", s(m, "movie_id"), d).isEmpty()), m -> put(new JsonObject(),
                "movie", one(put(pick(m, "movie_id", "name", "original", "country", "genre", "duration"), "image_small_path", img(s(m, "movie_id")))),
                "shows", map(shows("movie", s(m, "movie_id"), d), this::cinemaShow))));
    }

    JsonElement places(String kind) {
        return map(all("places", c -> s(c, "_kind").equals(kind)), c -> put(pick(c, "object_id", "name", "address", "district", "phone", "guides",
                "description", "location"), "permalink", base + "/catalog/" + s(c, "object_id"), "image_small_path", img(s(c, "object_id"))));
    }

    JsonElement cinema(String id) {
        JsonObject c = find("places", "object_id", id);
        return c == null || !s(c, "_kind").equals("cinema") ? JsonNull.INSTANCE : put(new JsonObject(), "cinema", images(pick(c, "object_id",
                "name", "address", "district", "phone", "guides", "email", "description"), id), "afisha", byDay("", "shows", d -> map(shows("cinema",
                id, d), x -> put(new JsonObject(), "times", minutes(x), "movie", one(put(pick(find("movies", "movie_id", s(x, "movie")), "movie_id",
                "name", "genre"), "format", s(x, "format")))))));
    }

    JsonElement repertoire(String date) {
        return byDay(date, "plays", d -> map(all("plays", p -> on(p, d)), p -> put(new JsonObject(), "play", pick(p, "play_id", "name", "genre",
                "duration"), "shows", put(new JsonObject(), "theatre_id", s(p, "_theatre"), "theatre", s(find("places", "object_id",
                s(p, "_theatre")), "name"), "times", minutes(p)))));
    }

    JsonElement theatre(String id) {
        JsonObject t = find("places", "object_id", id);
        return t == null || !s(t, "_kind").equals("theatres") ? JsonNull.INSTANCE : put(new JsonObject(), "theatre", pick(t, "object_id", "name",
                "address", "guides", "phone", "district"), "afisha", byDay("", "shows", d -> map(all("plays", p -> s(p, "_theatre").equals(id)
                && on(p, d)), p -> put(new JsonObject(), "play", pick(p, "play_id", "name", "genre", "duration"), "times", minutes(p)))));
    }

    JsonElement play(String id) {
        JsonObject p = find("plays", "play_id", id);
        if (p == null) return JsonNull.INSTANCE;
        JsonObject t = find("places", "object_id", s(p, "_theatre"));
        return put(images(copy(p), id), "theatre_id", s(t, "object_id"), "theatre_name", s(t, "name"), "date_premiere", day(i(p, "_premiere")),
                "permalink", base + "/plays/" + id, "photos", photos(p, id), "review", reviewLink(p), "comments", comments(id));
    }

    JsonElement object(String id) {
        JsonObject c = find("places", "object_id", id);
        if (c == null) return JsonNull.INSTANCE;
        JsonObject rest = new JsonObject();
        for (int day = 1; day <= 7; day++) rest.addProperty(String.valueOf(day), day == i(c, "_closed") ? 1 : 0);
        String kind = s(c, "_kind");
        return put(images(copy(c), id), "permalink", base + "/catalog/" + id, "rest_days", rest, "is_cinema", kind.equals("cinema") ? "1" : "0",
                "is_theatre", kind.equals("theatres") ? "1" : "0", "is_restaurant", kind.equals("restaurants") ? "1" : "0",
                "review", reviewLink(c), "photos", photos(c, id), "comments", comments(id));
    }

    JsonElement material(String id) {
        JsonObject a = find("materials", "material_id", id);
        if (a == null) return JsonNull.INSTANCE;
        JsonObject out = put(images(copy(a), id), "body", s(a, "body").replace("{base}", base), "section_name", section(a),
                "date_published", published(a), "permalink", base + "/materials/" + id, "userpic", img(id + "-author"),
                "event_place", s(find("places", "object_id", s(a, "place_id")), "name"), "comments", comments(id));
        if (a.has("_from")) {
            String time = s(a, "_time").isEmpty() ? "00:00" : s(a, "_time");
            out.add("dates", one(put(new JsonObject(), "date_start", day(i(a, "_from")) + " " + time + ":00",
                    "date_end", i(a, "_from") == i(a, "_to") ? "" : day(i(a, "_to")) + " 00:00:00")));
        }
        String link = s(a, "link_id");
        JsonObject m = find("movies", "movie_id", link), p = find("plays", "play_id", link), c = find("places", "object_id", link);
        if (s(a, "link_source").equals("movies") && m != null) out.add("movie", put(pick(m, "movie_id", "name", "original", "genre", "country",
                "duration"), "date_premiere", day(i(m, "_premiere")), "image_url", img(link), "photos", photos(m, link),
                "has_afisha", IntStream.range(0, 7).anyMatch(d -> !shows("movie", link, d).isEmpty()) ? "1" : "0"));
        if (s(a, "link_source").equals("plays") && p != null) out.add("play", put(pick(p, "play_id", "name", "author", "director", "actors",
                "genre", "duration"), "theatre_id", s(p, "_theatre"), "date_premiere", day(i(p, "_premiere")), "image_url", img(link),
                "photos", photos(p, link)));
        if (s(a, "link_source").equals("catalog") && c != null) {
            List<String> cuisines = new ArrayList<>();
            if (c.has("restaurant"))
                for (JsonElement e : c.getAsJsonObject("restaurant").getAsJsonArray("cuisines")) cuisines.add(s(e.getAsJsonObject(), "name"));
            out.add("object", put(pick(c, "object_id", "name", "address", "district", "phone", "email", "website"), "cuisine",
                    String.join(", ", cuisines), "image_small_path", img(link)));
        }
        List<JsonObject> more = newest(all("materials", b -> s(b, "_section").equals(s(a, "_section")) && !b.equals(a)));
        out.add("more_materials", put(new JsonObject(), "items", map(more.subList(0, Math.min(3, more.size())), b -> put(pick(b, "material_id",
                "name"), "sectionname", section(b), "image_small_path", img(s(b, "material_id"))))));
        return out;
    }

    // The paged list of a drawer section: the materials of the asked types, newest first.
    JsonElement articles(String types, int skip, int count) {
        List<JsonObject> list = newest(all("materials", a -> List.of(types.split(",")).contains(s(a, "type"))));
        return map(list.subList(Math.min(skip, list.size()), Math.min(skip + count, list.size())), a -> put(images(pick(a, "material_id", "name",
                "intro", "type", "link_source", "link_id"), s(a, "material_id")), "date_published", published(a), "section_name", section(a),
                "permalink", base + "/materials/" + s(a, "material_id")));
    }

    JsonElement anons(String type) {
        JsonArray top = new JsonArray(), nearest = new JsonArray();
        JsonObject group = null;
        for (JsonObject a : upcoming(a -> s(a, "_section").equals(type))) {
            if (a.has("_top")) top.add(event(a));
            String date = day(Math.max(i(a, "_from"), 0));
            if (group == null || !s(group, "events_date").equals(date))
                nearest.add(group = put(new JsonObject(), "events_date", date, "events", new JsonArray()));
            group.getAsJsonArray("events").add(event(a));
        }
        return put(new JsonObject(), "top_material", top, "nearest", nearest);
    }

    // The day's page: for each asked section, the films on screen that day and the events going on.
    JsonElement calendar(String types, String date) {
        int d = days(date)[0];
        JsonObject out = new JsonObject();
        for (String type : types.split(",")) out.add(type, put(new JsonObject(), "top_materials", new JsonArray(), "materials", new JsonArray()));
        for (JsonObject m : all("movies", m -> types.contains("cinema"))) {
            List<String> cinemas = new ArrayList<>();
            for (JsonObject x : shows("movie", s(m, "movie_id"), d)) cinemas.add(s(find("places", "object_id", s(x, "cinema")), "name"));
            if (!cinemas.isEmpty()) out.getAsJsonObject("cinema").getAsJsonArray("top_materials").add(put(pick(m, "name"), "material_id", "",
                    "type", "news_redirect", "link_source", "movies", "link_id", s(m, "movie_id"), "event_place", String.join(", ", cinemas),
                    "image_url", img(s(m, "movie_id")), "section", section("cinema"), "date_start", day(d)));
        }
        for (JsonObject a : all("materials", a -> a.has("_from") && i(a, "_from") <= d && d <= i(a, "_to") && out.has(s(a, "_section"))))
            out.getAsJsonObject(s(a, "_section")).getAsJsonArray(a.has("_top") ? "top_materials" : "materials").add(event(a));
        return out;
    }

    JsonElement search(String query) {
        String q = query.toLowerCase();
        Predicate<JsonObject> match = o -> s(o, "name").toLowerCase().contains(q);
        JsonArray out = map(all("materials", match), a -> put(pick(a, "intro"), "id", s(a, "material_id"), "title", s(a, "name"),
                "type", "materials", "material_type", s(a, "type")));
        out.addAll(map(all("movies", match), m -> put(pick(m, "original", "genre", "country"), "id", s(m, "movie_id"), "title", s(m, "name"),
                "type", "movies", "section", section("cinema"))));
        out.addAll(map(all("plays", match), p -> put(pick(p, "genre"), "id", s(p, "play_id"), "title", s(p, "name"), "type", "plays",
                "section", section("theatres"), "note", s(find("places", "object_id", s(p, "_theatre")), "name"))));
        out.addAll(map(all("places", match), c -> put(pick(c, "address", "district"), "id", s(c, "object_id"), "title", s(c, "name"),
                "type", "catalog", "section", section(s(c, "_kind")))));
        return out;
    }

    private JsonObject movieItem(JsonObject m) {
        return put(pick(m, "movie_id", "name", "original", "genre", "country", "format", "duration"), "date_premiere", day(i(m, "_premiere")),
                "image_url", img(s(m, "movie_id")));
    }

    private JsonObject review(JsonObject a) {
        String id = s(a, "material_id");
        return put(images(pick(a, "material_id", "name", "intro", "type", "link_source", "link_id"), id), "date_published", published(a),
                "section_name", section(a), "image_url", img(id), "genre", s(find("movies", "movie_id", s(a, "link_id")), "genre"));
    }

    private JsonObject event(JsonObject a) {
        String id = s(a, "material_id");
        return put(pick(a, "material_id", "name", "intro", "type", "link_source", "link_id", "place_id", "author"),
                "date_start", day(a.has("_from") ? Math.max(i(a, "_from"), 0) : i(a, "_published")), "date_end", a.has("_to") ? day(i(a, "_to")) : "",
                "date_published", published(a), "section_name", section(a), "section", section(a),
                "event_place", s(find("places", "object_id", s(a, "place_id")), "name"), "image_url", img(id));
    }

    private JsonObject cinemaShow(JsonObject x) {
        return put(pick(x, "format", "lang", "subtitle_lang"), "cinema_id", s(x, "cinema"), "cinema",
                s(find("places", "object_id", s(x, "cinema")), "name"), "formatted_times", x.get("_times"), "times", minutes(x));
    }

    private JsonObject reviewLink(JsonObject o) {
        return put(new JsonObject(), "material_id", s(o, "_review"), "intro", s(find("materials", "material_id", s(o, "_review")), "intro"));
    }

    private JsonArray photos(JsonObject o, String id) {
        JsonArray out = new JsonArray();
        for (int n = 1; n <= i(o, "_photos"); n++)
            out.add(put(new JsonObject(), "image_small_path", img(id + "-" + n), "image_big_path", img(id + "-" + n)));
        return out;
    }

    private JsonArray comments(String id) {
        return map(all("comments", c -> s(c, "_to").equals(id)), c -> put(pick(c, "comment_id", "user_name", "comment"),
                "date_added", day(-i(c, "_ago")) + " 12:00:00", "avatar", img("user" + s(c, "comment_id"))));
    }

    // One entry a day that has shows: {"show_date": day, key: shows}.
    private JsonArray byDay(String date, String key, IntFunction<JsonArray> shows) {
        JsonArray out = new JsonArray();
        for (int d : days(date)) {
            JsonArray list = shows.apply(d);
            if (list.size() > 0) out.add(put(new JsonObject(), "show_date", day(d), key, list));
        }
        return out;
    }

    // "HH:mm" show times as minutes since midnight, e.g. "19:30" gives "1170".
    private static JsonArray minutes(JsonObject o) {
        JsonArray out = new JsonArray();
        for (JsonElement t : o.getAsJsonArray("_times")) {
            String[] hm = t.getAsString().split(":");
            out.add(String.valueOf(Integer.parseInt(hm[0]) * 60 + Integer.parseInt(hm[1])));
        }
        return out;
    }

    private List<JsonObject> shows(String key, String id, int d) {
        return all("sessions", x -> s(x, key).equals(id) && on(x, d));
    }

    // Events not over yet, by the next day they are on.
    private List<JsonObject> upcoming(Predicate<JsonObject> test) {
        List<JsonObject> list = all("materials", a -> a.has("_to") && i(a, "_to") >= 0 && test.test(a));
        list.sort(Comparator.comparingInt(a -> Math.max(i(a, "_from"), 0)));
        return list;
    }

    private static List<JsonObject> newest(List<JsonObject> list) {
        list.sort(Comparator.comparingInt(a -> -i(a, "_published")));
        return list;
    }

    private static boolean on(JsonObject o, int d) {
        return o.getAsJsonArray("_days").contains(new JsonPrimitive(d));
    }

    private int[] days(String date) {
        return date.isEmpty() ? IntStream.range(0, DAYS).toArray() : new int[] {(int) ChronoUnit.DAYS.between(today, LocalDate.parse(date))};
    }

    private String day(int offset) {
        return today.plusDays(offset).toString();
    }

    private String published(JsonObject a) {
        return day(i(a, "_published")) + " 10:00:00";
    }

    private String section(JsonObject a) {
        return section(s(a, "_section"));
    }

    private String section(String code) {
        return s(data.getAsJsonObject("sections"), code);
    }

    private String img(String name) {
        return base + "/img/" + name + ".png";
    }

    private JsonObject images(JsonObject o, String id) {
        return put(o, "image_path", img(id), "image_big_path", img(id), "image_small_path", img(id));
    }

    private List<JsonObject> all(String name, Predicate<JsonObject> test) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray(name)) if (test.test(e.getAsJsonObject())) out.add(e.getAsJsonObject());
        return out;
    }

    private JsonObject find(String name, String key, String id) {
        List<JsonObject> found = all(name, o -> s(o, key).equals(id));
        return found.isEmpty() ? null : found.get(0);
    }

    // The data's own keys start with "_" and stay out of the answers.
    private static JsonObject copy(JsonObject o) {
        JsonObject out = new JsonObject();
        for (String key : o.keySet()) if (!key.startsWith("_")) out.add(key, o.get(key).deepCopy());
        return out;
    }

    private static JsonObject pick(JsonObject o, String... keys) {
        JsonObject out = new JsonObject();
        for (String key : keys) if (o.has(key)) out.add(key, o.get(key).deepCopy());
        return out;
    }

    private static JsonObject put(JsonObject o, Object... pairs) {
        for (int n = 0; n < pairs.length; n += 2) {
            Object v = pairs[n + 1];
            o.add((String) pairs[n], v instanceof JsonElement ? (JsonElement) v : v instanceof Number ? new JsonPrimitive((Number) v)
                    : new JsonPrimitive(String.valueOf(v)));
        }
        return o;
    }

    private static JsonArray map(List<JsonObject> list, Function<JsonObject, JsonElement> f) {
        JsonArray out = new JsonArray();
        for (JsonObject o : list) out.add(f.apply(o));
        return out;
    }

    private static JsonArray one(JsonElement e) {
        JsonArray out = new JsonArray();
        out.add(e);
        return out;
    }

    // A missing object or key reads as "".
    private static String s(JsonObject o, String key) {
        return o == null || !o.has(key) || o.get(key).isJsonNull() ? "" : o.get(key).getAsString();
    }

    private static int i(JsonObject o, String key) {
        return o.has(key) ? o.get(key).getAsInt() : 0;
    }
}
