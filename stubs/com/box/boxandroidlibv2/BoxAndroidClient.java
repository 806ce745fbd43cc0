package com.box.boxandroidlibv2;

import com.box.boxandroidlibv2.jsonparsing.AndroidBoxResourceHub;
import com.box.boxjavalibv2.BoxClient;
import com.box.boxjavalibv2.BoxConfigBuilder;
import com.box.boxjavalibv2.IBoxConfig;
import com.box.boxjavalibv2.jsonparsing.BoxJSONParser;
import com.box.boxjavalibv2.jsonparsing.IBoxJSONParser;
import com.box.boxjavalibv2.jsonparsing.IBoxResourceHub;

/**
 * Stand-in for Box's Android library client (not served): a real BoxClient that parses into the
 * Android DAO classes. Given no config, it takes the API address from the setting
 * "box.api.authority" (host:port, plain http), so that it reaches a local Box server.
 */
public class BoxAndroidClient extends BoxClient {

    public BoxAndroidClient(String clientId, String clientSecret, IBoxResourceHub hub, IBoxJSONParser parser, IBoxConfig config) {
        super(clientId, clientSecret, hub, parser, config != null ? config : configFromSetting());
    }

    private static IBoxConfig configFromSetting() {
        BoxConfigBuilder builder = new BoxConfigBuilder();
        String authority = System.getProperty("box.api.authority");
        if (authority != null) {
            builder.apiUrlScheme("http");
            builder.apiUrlAuthority(authority);
            builder.setUploadUrlScheme("http");
            builder.setUploadUrlAuthority(authority);
            builder.setDownloadUrlScheme("http");
            builder.setDownloadUrlAuthority(authority);
        }
        return builder.build();
    }

    @Override
    protected IBoxResourceHub createResourceHub() {
        return new AndroidBoxResourceHub();
    }

    @Override
    protected IBoxJSONParser createJSONParser(IBoxResourceHub hub) {
        return new BoxJSONParser(hub);
    }
}
