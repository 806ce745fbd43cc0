package servers;

import com.sun.net.httpserver.HttpExchange;

import org.json.simple.JSONObject;
import org.json.simple.JSONValue;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for Box's server (not reachable here): serves one local folder as a Box account through
 * the REST calls boxjavalibv2 makes: list a folder's items, create a folder, download a file,
 * upload a file and upload a new version. The root folder's id is "0".
 */
public class BoxServer extends LocalServer {
    /**
     * Ids are list positions, handed out the first time a file is seen, so root is 0 and ids last
     * only while this server runs.
     */
    private final List<File> ids = new ArrayList<File>();

    public BoxServer(File root) throws IOException {
        super(root);
        ids.add(root);
    }

    private synchronized String id(File f) {
        if (!ids.contains(f)) {
            ids.add(f);
        }
        return String.valueOf(ids.indexOf(f));
    }

    private synchronized File byId(String id) {
        try {
            return ids.get(Integer.parseInt(id));
        } catch (RuntimeException e) {
            return null;
        }
    }

    private Map<String, Object> item(File f) {
        Map<String, Object> item = new LinkedHashMap<String, Object>();
        item.put("type", f.isDirectory() ? "folder" : "file");
        item.put("id", id(f));
        item.put("name", f.getName());
        item.put("size", f.length());
        return item;
    }

    private static String collection(List<Map<String, Object>> entries) {
        Map<String, Object> c = new LinkedHashMap<String, Object>();
        c.put("total_count", entries.size());
        c.put("entries", entries);
        return JSONValue.toJSONString(c);
    }

    @Override
    protected void serve(HttpExchange ex, String path) throws IOException {
        String[] p = path.split("/");
        boolean get = ex.getRequestMethod().equals("GET");
        // The id is the second-to-last path segment, as in /2.0/folders/5/items; paths of three
        // segments or fewer give null.
        File f = p.length > 3 ? byId(p[p.length - 2]) : null;
        if (get && path.matches("/2\\.0/folders/[^/]+/items") && f != null && f.isDirectory()) {
            List<Map<String, Object>> entries = new ArrayList<Map<String, Object>>();
            File[] children = f.listFiles();
            Arrays.sort(children);
            for (File child : children) {
                entries.add(item(child));
            }
            send(ex, 200, collection(entries));
        } else if (!get && path.equals("/2.0/folders")) {
            JSONObject body = (JSONObject) JSONValue.parse(new String(read(ex.getRequestBody()), "UTF-8"));
            // An existing folder of that name is not refused with 409 here, unlike Box.
            File parent = byId((String) ((Map) body.get("parent")).get("id"));
            File folder = new File(parent, (String) body.get("name"));
            folder.mkdir();
            send(ex, 201, JSONValue.toJSONString(item(folder)));
        } else if (get && path.matches("/2\\.0/files/[^/]+/content") && f != null && f.isFile()) {
            send(ex, 200, read(new FileInputStream(f)));
        } else if (!get && path.matches("/api/2\\.0/files(/[^/]+)?/content")) {
            Map<String, String> parts = parts(ex);
            if (p.length == 6) {
                // a new version of the file with that id
                if (f == null || !f.isFile()) {
                    send(ex, 404, json("code", "not_found"));
                    return;
                }
            } else {
                JSONObject metadata = (JSONObject) JSONValue.parse(parts.get("metadata"));
                f = new File(byId(parts.get("parent_id")), (String) metadata.get("name"));
                if (f.exists()) {
                    send(ex, 409, json("code", "item_name_in_use"));
                    return;
                }
            }
            FileOutputStream out = new FileOutputStream(f);
            // The file's bytes arrive in the part named filename and are turned back from one char
            // each.
            out.write(parts.get("filename").getBytes("ISO-8859-1"));
            out.close();
            List<Map<String, Object>> entries = new ArrayList<Map<String, Object>>();
            entries.add(item(f));
            send(ex, 201, collection(entries));
        } else {
            send(ex, 404, json("code", "not_found"));
        }
    }

    // The parts of a multipart body by name, their bytes kept one char each.
    private static Map<String, String> parts(HttpExchange ex) throws IOException {
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        String boundary = "--" + type.replaceAll(".*boundary=([^;]+).*", "$1");
        String body = new String(read(ex.getRequestBody()), "ISO-8859-1");
        Map<String, String> parts = new HashMap<String, String>();
        for (String part : body.split(Pattern.quote(boundary))) {
            int head = part.indexOf("\r\n\r\n");
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(part);
            if (head >= 0 && name.find()) {
                parts.put(name.group(1), part.substring(head + 4, part.length() - 2));
            }
        }
        return parts;
    }
}
