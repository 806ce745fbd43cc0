package servers;

import com.sun.net.httpserver.HttpExchange;

import org.json.simple.JSONValue;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for Dropbox's server (not reachable here): serves one local folder through the 1.x API
 * that dropbox-client uses: metadata with its listing, file download with its x-dropbox-metadata
 * header, and files_put, which overwrites.
 */
public class DropboxServer extends LocalServer {
    /**
     * Only metadata, files and files_put are answered; dropbox and sandbox roots both map to the
     * one folder.
     */
    private static final Pattern CALL = Pattern.compile("/1/(metadata|files|files_put)/(?:dropbox|sandbox)(/.*)?");

    public DropboxServer(File root) throws IOException {
        super(root);
    }

    private Map<String, Object> entry(File f, boolean list) {
        Map<String, Object> e = new LinkedHashMap<String, Object>();
        String path = f.getAbsolutePath().substring(root.getAbsolutePath().length());
        e.put("path", path.isEmpty() ? "/" : path);
        e.put("is_dir", f.isDirectory());
        e.put("bytes", f.length());
        e.put("size", f.length() + " bytes");
        // The rev is the modification time in hex, not a revision Dropbox keeps, so an unchanged
        // file keeps its rev.
        e.put("rev", Long.toHexString(f.lastModified()));
        e.put("root", "dropbox");
        if (list && f.isDirectory()) {
            List<Object> contents = new ArrayList<Object>();
            File[] children = f.listFiles();
            Arrays.sort(children);
            for (File child : children) {
                contents.add(entry(child, false));
            }
            e.put("contents", contents);
        }
        return e;
    }

    @Override
    protected void serve(HttpExchange ex, String path) throws IOException {
        Matcher m = CALL.matcher(path);
        if (!m.matches()) {
            send(ex, 404, json("error", "Unknown call"));
            return;
        }
        // files_put skips the existence check below, so it creates missing parents and overwrites
        // without looking at any revision.
        File f = new File(root, m.group(2) == null ? "" : m.group(2));
        if (m.group(1).equals("files_put")) {
            f.getParentFile().mkdirs();
            FileOutputStream out = new FileOutputStream(f);
            out.write(read(ex.getRequestBody()));
            out.close();
            send(ex, 200, JSONValue.toJSONString(entry(f, false)));
        } else if (!f.exists() || (m.group(1).equals("files") && !f.isFile())) {
            send(ex, 404, json("error", "Path not found"));
        } else if (m.group(1).equals("files")) {
            ex.getResponseHeaders().set("x-dropbox-metadata", JSONValue.toJSONString(entry(f, false)));
            send(ex, 200, read(new FileInputStream(f)));
        } else {
            send(ex, 200, JSONValue.toJSONString(entry(f, true)));
        }
    }
}
