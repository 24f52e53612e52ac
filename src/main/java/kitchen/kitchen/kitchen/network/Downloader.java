/*
 * Downloads a JSON array of catalogue items from the configured server and turns each element into
 * a Map, with ListOfUrls naming the path. loadMaps starts an asynchronous GET. The handler parses
 * into a private list and appends it to the caller's list only when every element was read, so a
 * bad element never leaves a half-filled list. A parse error is passed to the handler's own
 * onFailure, so the listener sees the same single failure call for HTTP and JSON errors.
 */
package kitchen.kitchen.kitchen.network;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import cz.msebera.android.httpclient.Header;
import kitchen.kitchen.kitchen.datamodel.Map;

/**
 * Fetches one of the server's JSON lists and adds its items to the list it is handed.
 */
public class Downloader {

    /**
     * The lists on the server, each with its path.
     */
    public enum ListOfUrls {
        SKINPACKS_EN("/skinpacks_en.json"),
        SKINPACKS_RU("/skinpacks_ru.json"),
        TEXTURES("/textures_en.json"),
        TEXTURES_RU("/textures_ru.json"),
        SKINS("/skins.json");

        private final String path;

        ListOfUrls(String path) {
            this.path = path;
        }
    }

    /**
     * The server's address: the system property kitchen.server, read each time an address is built.
     */
    public static String server() {
        // The default applies when the property is unset. Because it is read on every call,
        // changing the property affects the next loadMaps.
        return System.getProperty("kitchen.server", "http://203.0.113.10");
    }

    /**
     * Calls loadingFinished on the main thread once every item is in the list, or onFailure when the
     * list can't be downloaded or read.
     */
    public void loadMaps(final ArrayList<Map> list, ListOfUrls listOfUrls, final LoadingListener listener) throws IOException {
        // The address is the server followed by the enum's path; for SKINS that is the server plus
        // /skins.json.
        new AsyncHttpClient().get(server() + listOfUrls.path, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // Items are collected here first, so the caller's list stays as it was if any
                // element fails.
                ArrayList<Map> maps = new ArrayList<>();
                try {
                    JSONArray items = new JSONArray(new String(responseBody, StandardCharsets.UTF_8));
                    for (int i = 0; i < items.length(); i++) {
                        JSONObject item = items.getJSONObject(i);
                        // name, category and type use getString, so a missing one throws
                        // JSONException and fails the whole list. The other fields use optString
                        // and optBoolean, which give an empty string or false when the key is
                        // absent.
                        maps.add(new Map(item.getString("name"), item.optString("img"), item.optString("map"),
                                item.optString("map_backup"), item.optString("description"), item.getString("category"),
                                item.getString("type"), item.optString("map_data"), item.optBoolean("premium")));
                    }
                } catch (JSONException e) {
                    // The return keeps a list that failed parsing from also reaching
                    // loadingFinished.
                    onFailure(statusCode, headers, responseBody, e);
                    return;
                }
                list.addAll(maps);
                listener.loadingFinished();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                listener.onFailure();
            }
        });
    }
}
