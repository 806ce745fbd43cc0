package servers;

import com.dropbox.client2.session.AccessTokenPair;
import com.dropbox.client2.session.AppKeyPair;
import com.dropbox.client2.session.WebAuthSession;

import org.apache.http.HttpHost;
import org.apache.http.HttpRequest;
import org.apache.http.client.HttpClient;
import org.apache.http.conn.routing.HttpRoute;
import org.apache.http.conn.routing.HttpRoutePlanner;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.HttpContext;

/**
 * Stand-in for a linked Dropbox session (sign-in is not rebuilt here): its HTTP client sends every
 * request of DropboxAPI to the server at the setting "dropbox.api.authority" (host:port, plain
 * http), such as the local DropboxServer.
 */
public class DropboxSession extends WebAuthSession {
    private HttpClient client;

    public DropboxSession() {
        super(new AppKeyPair("app-key", "app-secret"), AccessType.DROPBOX, new AccessTokenPair("token-key", "token-secret"));
    }

    @Override
    public synchronized HttpClient getHttpClient() {
        if (client == null) {
            String[] authority = System.getProperty("dropbox.api.authority").split(":");
            final HttpHost server = new HttpHost(authority[0], Integer.parseInt(authority[1]), "http");
            DefaultHttpClient http = new DefaultHttpClient();
            http.setRoutePlanner(new HttpRoutePlanner() {
                @Override
                public HttpRoute determineRoute(HttpHost target, HttpRequest request, HttpContext context) {
                    return new HttpRoute(server);
                }
            });
            client = http;
        }
        return client;
    }
}
