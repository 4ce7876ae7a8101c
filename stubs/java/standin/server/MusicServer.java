/*
 * Each request runs on a cached thread pool. handle checks the method, serves an image or the
 * policy page, and otherwise passes the decoded query to answer, which dispatches by path. Any
 * Failure thrown along the way becomes a JSON error body with its status code. The catalog is read
 * once in the constructor, and its image names are rewritten before the id indexes are built.
 * Unlike the YouTube Data API, results come in catalog order and carry only the fields built here.
 */
package standin.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.FileInputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/**
 * Stand-in for the app's servers, not the services themselves: one local HTTP server that answers,
 * by path, the music API (/youtube/main2.php), the song-list API (/musicfm/...) with the privacy
 * policy page, the CDN (/home/playlists) and the YouTube Data API v3 search and playlistItems
 * (/youtube/v3/...). Every answer is computed from the request and the catalog file
 * (stubs/data/catalog.json, or the file
 * named by the system property music.catalog). Images named in the catalog ("img/...") are
 * served from /img/ as small solid-colour PNGs, and the catalog's image names are made absolute
 * with this server's base URL. A YouTube video's thumbnail is img/[video id].png; a video marked
 * "deleted" comes in playlistItems with no thumbnails, as a removed video does.
 */
public class MusicServer {

    private static final int HOME_PAGE_SIZE = 6; // hot playlists and recommendations per page
    private static final int ARTIST_PAGE_SIZE = 20;
    private static final int RANK_TOP = 3; // songs sent with each chart
    private static final int IMAGE_SIZE = 16; // pixels
    private static final Gson GSON = new Gson();

    private final HttpServer mServer;
    private final ExecutorService mExecutor;
    private final String mBaseUrl;
    private final JsonObject mCatalog;
    private final Set<String> mImages = new HashSet<>();
    private final Set<String> mKeys = new HashSet<>();
    private final Map<String, JsonObject> mVideos;
    private final Map<String, JsonObject> mArtists;
    private final Map<String, JsonObject> mPlaylists;
    private final Map<String, JsonObject> mCategories;
    private final Map<String, JsonObject> mSongLists;

    /**
     * Starts a server on 127.0.0.1; port 0 takes any free port.
     */
    public static MusicServer start(int port) throws IOException {
        return new MusicServer(port);
    }

    public static void main(String[] args) throws IOException {
        System.out.println(start(args.length > 0 ? Integer.parseInt(args[0]) : 0).baseUrl());
    }

    private MusicServer(int port) throws IOException {
        // The server binds to the loopback address only, so it answers requests from this machine
        // alone, unlike the public services it imitates.
        InetSocketAddress address = new InetSocketAddress(InetAddress.getLoopbackAddress(), port);
        mServer = HttpServer.create(address, 0);
        mBaseUrl = "http://" + address.getAddress().getHostAddress() + ":" + mServer.getAddress().getPort();
        File file = new File(System.getProperty("music.catalog", "stubs/data/catalog.json"));
        try (Reader reader = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
            mCatalog = new JsonParser().parse(reader).getAsJsonObject();
        }
        resolveImages(mCatalog);
        for (JsonElement key : mCatalog.getAsJsonArray("apiKeys")) {
            mKeys.add(key.getAsString());
        }
        mVideos = index("videos", "id");
        for (String id : mVideos.keySet()) {
            mImages.add("img/" + id + ".png");
        }
        mArtists = index("artists", "id");
        mPlaylists = index("playlists", "id");
        mCategories = index("categories", "catId");
        mSongLists = index("songLists", "id");
        mExecutor = Executors.newCachedThreadPool();
        mServer.setExecutor(mExecutor);
        mServer.createContext("/", this::handle);
        mServer.start();
    }

    /**
     * Base URL of this server, e.g. http://127.0.0.1:40123 (no trailing slash).
     */
    public String baseUrl() {
        return mBaseUrl;
    }

    public void stop() {
        mServer.stop(0);
        mExecutor.shutdownNow();
    }

    private void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        String type = "application/json; charset=UTF-8";
        byte[] body;
        try {
            URI uri = exchange.getRequestURI();
            String path = uri.getPath();
            if (!"GET".equals(exchange.getRequestMethod())) {
                throw new Failure(405, "Only GET is served");
            }
            if (path.startsWith("/img/") && mImages.contains(path.substring(1))) {
                type = "image/png";
                body = png(path.hashCode() & 0xffffff);
            } else if (path.equals("/musicfm/privacy_policy.html")) {
                type = "text/html; charset=UTF-8";
                body = mCatalog.get("privacyPolicy").getAsString().getBytes(StandardCharsets.UTF_8);
            } else {
                body = answer(path, query(uri.getRawQuery())).toString().getBytes(StandardCharsets.UTF_8);
            }
        } catch (Failure failure) {
            status = failure.code;
            JsonObject error = obj("error", obj("code", failure.code, "message", failure.getMessage()));
            body = error.toString().getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    private JsonObject answer(String path, Map<String, String> q) throws Failure {
        switch (path) {
            case "/youtube/main2.php":
                return musicApi(q);
            case "/youtube/v3/search":
                return search(q);
            case "/youtube/v3/playlistItems":
                return playlistItems(q);
            case "/musicfm/v2/hot_playlists":
                return envelope("song_lists", slice(songLists("hot"), q));
            case "/musicfm/songlist/fm_song_list":
                return envelope("song_lists", songLists("fm"));
            case "/musicfm/songlist/rank_song_list":
                List<JsonObject> charts = new ArrayList<>();
                for (JsonObject info : slice(songLists("rank"), q)) {
                    List<JsonObject> songs = songs(mSongLists.get(info.get("id").getAsString()));
                    charts.add(obj("infos", info, "songs", array(slice(songs, 0, RANK_TOP))));
                }
                return envelope("song_list_vos", charts);
            case "/musicfm/songlist/song_list":
                JsonObject songList = lookup(mSongLists, required(q, "song_list_id"), "song list");
                return envelope("songs", slice(songs(songList), q));
            case "/musicfm/oauth2/login":
            case "/musicfm/songlist/get_my_music":
                // Sign-in is not offered here, so there is never a signed-in user.
                throw new Failure(401, "Not signed in");
            case "/home/playlists":
                return obj("playlists", array(cards("hot")));
            default:
                throw new Failure(404, "No such path: " + path);
        }
    }

    /**
     * main2.php: one of the app's own endpoints, chosen by the tag parameter.
     */
    private JsonObject musicApi(Map<String, String> q) throws Failure {
        String tag = required(q, "tag");
        JsonObject data;
        switch (tag) {
            case "homeScreenData":
                data = page(cards("hot"), intParam(q, "page", -1), HOME_PAGE_SIZE, "hotSongsLists");
                data.add("banners", array(banners("banners")));
                data.add("homeButtons", array(banners("homeButtons")));
                break;
            case "recommendations":
                data = page(cards("recommendations"), intParam(q, "page", -1), HOME_PAGE_SIZE, "recommendations");
                break;
            case "allArtists":
                String key = q.get("searchKey");
                List<JsonObject> artists = new ArrayList<>();
                for (JsonObject artist : mArtists.values()) {
                    if (key == null || contains(artist.get("name").getAsString(), key)
                            || contains(artist.get("searchKey").getAsString(), key)) {
                        artists.add(obj("name", artist.get("name"), "coverUrl", artist.get("coverUrl"),
                                "searchKey", artist.get("searchKey"), "playlistId", "UU" + artist.get("id").getAsString()));
                    }
                }
                data = page(artists, intParam(q, "page", -1), ARTIST_PAGE_SIZE, "artists");
                break;
            case "category":
                String country = required(q, "countryCode").toUpperCase(Locale.ROOT);
                List<JsonObject> categories = new ArrayList<>();
                for (JsonObject category : mCategories.values()) {
                    if (!category.has("countries") || category.getAsJsonArray("countries").contains(new JsonPrimitive(country))) {
                        categories.add(obj("catId", category.get("catId"), "catName", category.get("catName")));
                    }
                }
                data = obj("categories", array(categories));
                break;
            case "categoryList":
                String catId = required(q, "catId");
                lookup(mCategories, catId, "category");
                List<JsonObject> playlists = new ArrayList<>();
                for (JsonObject playlist : mPlaylists.values()) {
                    if (playlist.has("catId") && playlist.get("catId").getAsString().equals(catId)) {
                        playlists.add(card(playlist));
                    }
                }
                data = obj("categories", array(playlists));
                break;
            default:
                throw new Failure(400, "Unknown tag: " + tag);
        }
        return obj("data", data);
    }

    /**
     * YouTube search: videos or playlists whose title and channel title hold every word of q.
     */
    private JsonObject search(Map<String, String> q) throws Failure {
        checkKey(q);
        // YouTube's search treats type as optional and also accepts channel; here type is
        // required, only video or playlist are served, and anything else gives 400.
        String type = required(q, "type");
        String words = q.containsKey("q") ? q.get("q") : "";
        List<JsonObject> items = new ArrayList<>();
        if (type.equals("video")) {
            for (JsonObject video : mVideos.values()) {
                String channel = channelOf(video);
                // Items are kept in catalog order and filtered by case-insensitive word
                // containment, whereas YouTube's search orders results by relevance by default.
                if (matches(video.get("title").getAsString() + " " + channel, words)) {
                    items.add(searchResult("youtube#video", "videoId", video.get("id").getAsString(),
                            video.get("title").getAsString(), channel, thumbnailOf(video)));
                }
            }
        } else if (type.equals("playlist")) {
            for (JsonObject playlist : mPlaylists.values()) {
                if (matches(playlist.get("title").getAsString() + " " + playlist.get("channelTitle").getAsString(), words)) {
                    items.add(searchResult("youtube#playlist", "playlistId", playlist.get("id").getAsString(),
                            playlist.get("title").getAsString(), playlist.get("channelTitle").getAsString(),
                            playlist.get("coverUrl").getAsString()));
                }
            }
        } else {
            throw new Failure(400, "Unsupported type: " + type);
        }
        return listResponse("youtube#searchListResponse", items, q);
    }

    /**
     * YouTube playlistItems: the videos of a catalog playlist, or of an artist's uploads
     * playlist "UU" + artist id.
     */
    private JsonObject playlistItems(Map<String, String> q) throws Failure {
        checkKey(q);
        // Only playlistId selects items here. The YouTube API also accepts an id filter instead of
        // it, but without playlistId this server answers 400.
        String playlistId = required(q, "playlistId");
        String part = q.get("part");
        String owner;
        List<JsonObject> videos = new ArrayList<>();
        JsonObject artist = playlistId.startsWith("UU") ? mArtists.get(playlistId.substring(2)) : null;
        if (artist != null) {
            owner = artist.get("name").getAsString();
            for (JsonObject video : mVideos.values()) {
                if (video.get("channel").equals(artist.get("id"))) {
                    videos.add(video);
                }
            }
        } else {
            JsonObject playlist = lookup(mPlaylists, playlistId, "playlist");
            owner = playlist.get("channelTitle").getAsString();
            videos = videosOf(playlist);
        }
        List<JsonObject> items = new ArrayList<>();
        for (int i = 0; i < videos.size(); i++) {
            JsonObject video = videos.get(i);
            String videoId = video.get("id").getAsString();
            // Item ids are built as playlistId.videoId here, where YouTube gives opaque ids.
            JsonObject item = obj("kind", "youtube#playlistItem", "id", playlistId + "." + videoId);
            // part is matched as a substring and other names are ignored, whereas YouTube rejects
            // an unknown part with an error.
            if (part.contains("snippet")) {
                item.add("snippet", obj("playlistId", playlistId, "position", i, "title", video.get("title"),
                        "channelTitle", owner, "videoOwnerChannelTitle", channelOf(video),
                        "thumbnails", video.has("deleted") ? new JsonObject() : thumbnails(thumbnailOf(video)),
                        "resourceId", obj("kind", "youtube#video", "videoId", videoId)));
            }
            if (part.contains("contentDetails")) {
                item.add("contentDetails", obj("videoId", videoId));
            }
            items.add(item);
        }
        return listResponse("youtube#playlistItemListResponse", items, q);
    }

    private void checkKey(Map<String, String> q) throws Failure {
        String key = q.get("key");
        if (key == null || key.isEmpty()) {
            throw new Failure(403, "The request is missing a valid API key.");
        }
        if (!mKeys.contains(key)) {
            throw new Failure(400, "API key not valid. Please pass a valid API key.");
        }
        required(q, "part");
    }

    /**
     * One YouTube result page: maxResults (0..50, default 5) items from the offset that
     * pageToken names ("" or none: the first page).
     */
    private JsonObject listResponse(String kind, List<JsonObject> items, Map<String, String> q) throws Failure {
        int max = q.containsKey("maxResults") ? intParam(q, "maxResults", 0) : 5;
        if (max > 50) {
            throw new Failure(400, "Invalid value for maxResults: " + max);
        }
        String token = q.get("pageToken");
        int from = 0;
        if (token != null && !token.isEmpty()) {
            // Page tokens are P followed by the item offset; for example, P10 starts at the
            // eleventh item. YouTube's tokens are opaque strings that a client cannot build.
            if (!token.matches("P\\d{1,6}")) {
                throw new Failure(400, "The request specifies an invalid page token.");
            }
            from = Integer.parseInt(token.substring(1));
        }
        JsonObject result = obj("kind", kind);
        if (from + max < items.size()) {
            result.addProperty("nextPageToken", "P" + (from + max));
        }
        if (from > 0) {
            result.addProperty("prevPageToken", "P" + Math.max(0, from - max));
        }
        // totalResults is the exact item count here, while YouTube reports only an estimate for
        // search.
        result.add("pageInfo", obj("totalResults", items.size(), "resultsPerPage", max));
        result.add("items", array(slice(items, from, max)));
        return result;
    }

    private static JsonObject searchResult(String kind, String idName, String id, String title, String channel, String thumbnail) {
        // Snippets carry only the title, channel title and thumbnails. YouTube's snippets also
        // hold fields such as publishedAt, channelId and description.
        return obj("kind", "youtube#searchResult", "id", obj("kind", kind, idName, id),
                "snippet", obj("title", title, "channelTitle", channel, "thumbnails", thumbnails(thumbnail)));
    }

    private static JsonObject thumbnails(String url) {
        String[] names = {"default", "medium", "high"};
        int[] widths = {120, 320, 480};
        int[] heights = {90, 180, 360};
        JsonObject thumbnails = new JsonObject();
        for (int i = 0; i < names.length; i++) {
            // All three sizes share one URL to a 16-pixel image, so the stated widths and heights
            // do not match the file, unlike YouTube's thumbnails.
            thumbnails.add(names[i], obj("url", url, "width", widths[i], "height", heights[i]));
        }
        return thumbnails;
    }

    /**
     * Songs of a server song list: {sid, title, channelTitle, coverUrl} plus the thumbnails.
     */
    private List<JsonObject> songs(JsonObject songList) {
        List<JsonObject> songs = new ArrayList<>();
        for (JsonObject video : videosOf(songList)) {
            JsonObject song = obj("sid", video.get("id"), "title", video.get("title"),
                    "channelTitle", channelOf(video), "coverUrl", thumbnailOf(video));
            for (Map.Entry<String, JsonElement> thumbnail : thumbnails(thumbnailOf(video)).entrySet()) {
                song.add(thumbnail.getKey(), thumbnail.getValue());
            }
            songs.add(song);
        }
        return songs;
    }

    private List<JsonObject> songLists(String type) {
        List<JsonObject> lists = new ArrayList<>();
        for (JsonObject songList : mSongLists.values()) {
            if (songList.get("type").getAsString().equals(type)) {
                lists.add(obj("id", songList.get("id"), "name", songList.get("name"), "coverUrl", songList.get("coverUrl")));
            }
        }
        return lists;
    }

    /**
     * Playlist tiles of a catalog list of playlist ids: {id, coverUrl, playlistTitle,
     * playlistArtist, playlistId}.
     */
    private List<JsonObject> cards(String listName) {
        List<JsonObject> cards = new ArrayList<>();
        for (JsonElement id : mCatalog.getAsJsonArray(listName)) {
            cards.add(card(mPlaylists.get(id.getAsString())));
        }
        return cards;
    }

    private static JsonObject card(JsonObject playlist) {
        return obj("id", playlist.get("id"), "coverUrl", playlist.get("coverUrl"), "playlistTitle", playlist.get("title"),
                "playlistArtist", playlist.get("channelTitle"), "playlistId", playlist.get("id"));
    }

    /**
     * Banners and home buttons: {coverUrl, playlistId, artistName}.
     */
    private List<JsonObject> banners(String listName) {
        List<JsonObject> banners = new ArrayList<>();
        for (JsonElement id : mCatalog.getAsJsonArray(listName)) {
            JsonObject playlist = mPlaylists.get(id.getAsString());
            banners.add(obj("coverUrl", playlist.get("coverUrl"), "playlistId", playlist.get("id"), "artistName", playlist.get("title")));
        }
        return banners;
    }

    private List<JsonObject> videosOf(JsonObject owner) {
        List<JsonObject> videos = new ArrayList<>();
        for (JsonElement id : owner.getAsJsonArray("videos")) {
            videos.add(mVideos.get(id.getAsString()));
        }
        return videos;
    }

    private String channelOf(JsonObject video) {
        return mArtists.get(video.get("channel").getAsString()).get("name").getAsString();
    }

    private String thumbnailOf(JsonObject video) {
        return mBaseUrl + "/img/" + video.get("id").getAsString() + ".png";
    }

    /**
     * One page of a main2.php list; page -1 means the whole list. hasMore is 1 while later pages
     * hold more.
     */
    private static JsonObject page(List<JsonObject> all, int page, int size, String name) {
        int from = page < 0 ? 0 : page * size;
        List<JsonObject> items = slice(all, from, page < 0 ? all.size() : size);
        return obj(name, array(items), "hasMore", from + items.size() < all.size() ? 1 : 0);
    }

    /**
     * The page page_no (from 0) of page_count entries, as the song-list API pages.
     */
    private static List<JsonObject> slice(List<JsonObject> all, Map<String, String> q) throws Failure {
        int count = intParam(q, "page_count", 1);
        return slice(all, intParam(q, "page_no", 0) * count, count);
    }

    private static List<JsonObject> slice(List<JsonObject> all, int from, int count) {
        int start = Math.min(from, all.size());
        return all.subList(start, Math.min(all.size(), start + count));
    }

    private static JsonObject envelope(String name, List<JsonObject> items) {
        return obj("data", obj(name, array(items)));
    }

    /**
     * A JSON object of name/value pairs; values are strings, numbers or JSON elements.
     */
    private static JsonObject obj(Object... pairs) {
        JsonObject object = new JsonObject();
        for (int i = 0; i < pairs.length; i += 2) {
            object.add((String) pairs[i], GSON.toJsonTree(pairs[i + 1]));
        }
        return object;
    }

    private static JsonArray array(List<JsonObject> items) {
        JsonArray array = new JsonArray();
        for (JsonObject item : items) {
            array.add(item);
        }
        return array;
    }

    private static boolean contains(String text, String part) {
        return text.toLowerCase(Locale.ROOT).contains(part.toLowerCase(Locale.ROOT));
    }

    private static boolean matches(String text, String words) {
        for (String word : words.trim().split("\\s+")) {
            if (!contains(text, word)) {
                return false;
            }
        }
        return true;
    }

    private static JsonObject lookup(Map<String, JsonObject> map, String id, String what) throws Failure {
        JsonObject found = map.get(id);
        if (found == null) {
            throw new Failure(404, "No " + what + " with id " + id);
        }
        return found;
    }

    private static String required(Map<String, String> q, String name) throws Failure {
        String value = q.get(name);
        if (value == null || value.isEmpty()) {
            throw new Failure(400, "Required parameter: " + name);
        }
        return value;
    }

    private static int intParam(Map<String, String> q, String name, int min) throws Failure {
        String value = required(q, name);
        try {
            int number = Integer.parseInt(value);
            if (number >= min) {
                return number;
            }
        } catch (NumberFormatException e) {
            // answered below
        }
        throw new Failure(400, "Invalid value for " + name + ": " + value);
    }

    /**
     * Query parameters; a name given twice keeps its first value.
     */
    private static Map<String, String> query(String rawQuery) throws Failure {
        Map<String, String> q = new HashMap<>();
        if (rawQuery == null) {
            return q;
        }
        try {
            for (String pair : rawQuery.split("&")) {
                int eq = pair.indexOf('=');
                String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                if (!q.containsKey(name)) {
                    q.put(name, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        } catch (IllegalArgumentException | IOException e) {
            throw new Failure(400, "Malformed query");
        }
        return q;
    }

    private Map<String, JsonObject> index(String listName, String idName) {
        Map<String, JsonObject> map = new LinkedHashMap<>();
        for (JsonElement element : mCatalog.getAsJsonArray(listName)) {
            map.put(element.getAsJsonObject().get(idName).getAsString(), element.getAsJsonObject());
        }
        return map;
    }

    /**
     * Records every image name ("img/...") of the catalog and makes it absolute.
     */
    private void resolveImages(JsonElement element) {
        if (element.isJsonArray()) {
            for (JsonElement child : element.getAsJsonArray()) {
                resolveImages(child);
            }
        } else if (element.isJsonObject()) {
            for (Map.Entry<String, JsonElement> entry : element.getAsJsonObject().entrySet()) {
                JsonElement value = entry.getValue();
                if (value.isJsonPrimitive() && value.getAsString().startsWith("img/")) {
                    mImages.add(value.getAsString());
                    entry.setValue(new JsonPrimitive(mBaseUrl + "/" + value.getAsString()));
                } else {
                    resolveImages(value);
                }
            }
        }
    }

    /**
     * A square PNG of one colour (RGB, 8 bits per channel, unfiltered rows).
     */
    private static byte[] png(int rgb) throws IOException {
        int rowLength = 1 + IMAGE_SIZE * 3;
        byte[] pixels = new byte[IMAGE_SIZE * rowLength];
        for (int i = 0; i < pixels.length; i++) {
            int x = i % rowLength;
            pixels[i] = x == 0 ? 0 : (byte) (rgb >> (16 - 8 * ((x - 1) % 3)));
        }
        ByteArrayOutputStream compressed = new ByteArrayOutputStream();
        try (DeflaterOutputStream deflater = new DeflaterOutputStream(compressed)) {
            deflater.write(pixels);
        }
        ByteArrayOutputStream header = new ByteArrayOutputStream();
        DataOutputStream headerData = new DataOutputStream(header);
        headerData.writeInt(IMAGE_SIZE);
        headerData.writeInt(IMAGE_SIZE);
        headerData.write(new byte[]{8, 2, 0, 0, 0});
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(out, "IHDR", header.toByteArray());
        chunk(out, "IDAT", compressed.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        DataOutputStream stream = new DataOutputStream(out);
        byte[] typeBytes = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(typeBytes);
        crc.update(data);
        stream.writeInt(data.length);
        stream.write(typeBytes);
        stream.write(data);
        stream.writeInt((int) crc.getValue());
    }

    private static class Failure extends Exception {
        final int code;

        Failure(int code, String message) {
            super(message);
            this.code = code;
        }
    }
}
