package servers;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.simple.JSONValue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Collections;

/**
 * Base of the stand-ins for the cloud servers that can't be reached here: an HTTP server on the
 * loopback address, on a free port, that serves one local folder and refuses a request that
 * carries no Authorization header.
 */
public abstract class LocalServer {
    protected final File root;
    private final HttpServer server;

    protected LocalServer(File root) throws IOException {
        this.root = root;
        // Port 0 lets the system pick a free port, which authority() then reports.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                try {
                    // Only the header's presence is checked, never its value.
                    if (ex.getRequestHeaders().getFirst("Authorization") == null) {
                        send(ex, 401, json("error", "Unauthorized"));
                    } else {
                        serve(ex, ex.getRequestURI().getPath());
                    }
                } finally {
                    ex.close();
                }
            }
        });
        server.start();
    }

    /** The host:port the server listens on, for the client's setting. */
    public String authority() {
        return server.getAddress().getHostString() + ":" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    protected abstract void serve(HttpExchange ex, String path) throws IOException;

    protected static String json(String key, Object value) {
        return JSONValue.toJSONString(Collections.singletonMap(key, value));
    }

    protected static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int len;
        while ((len = in.read(buf)) > 0) {
            out.write(buf, 0, len);
        }
        in.close();
        return out.toByteArray();
    }

    protected static void send(HttpExchange ex, int status, String json) throws IOException {
        ex.getResponseHeaders().set("Content-Type", "application/json");
        send(ex, status, json.getBytes("UTF-8"));
    }

    protected static void send(HttpExchange ex, int status, byte[] body) throws IOException {
        // An empty body is sent as -1, since HttpExchange takes 0 as a chunked body of unknown
        // length.
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        ex.getResponseBody().write(body);
    }
}
