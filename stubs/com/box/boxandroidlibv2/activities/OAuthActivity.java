package com.box.boxandroidlibv2.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.box.boxandroidlibv2.dao.BoxAndroidOAuthData;
import com.box.boxjavalibv2.dao.BoxOAuthToken;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for Box's sign-in activity (a sign-in service is not rebuilt here): it signs in at once
 * and answers RESULT_OK with a new token under "boxAndroidClient_oauth".
 */
public class OAuthActivity extends Activity {

    public static Intent createOAuthActivityIntent(Context context, String clientId, String clientSecret, boolean allowShowRedirect, String redirectUrl) {
        return new Intent(context, OAuthActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Map<String, Object> token = new HashMap<String, Object>();
        token.put(BoxOAuthToken.FIELD_ACCESS_TOKEN, UUID.randomUUID().toString());
        token.put(BoxOAuthToken.FIELD_REFRESH_TOKEN, UUID.randomUUID().toString());
        token.put(BoxOAuthToken.FIELD_TOKEN_TYPE, "bearer");
        token.put(BoxOAuthToken.FIELD_EXPIRES_IN, 3600);
        setResult(RESULT_OK, new Intent().putExtra("boxAndroidClient_oauth", new BoxAndroidOAuthData(token)));
        finish();
    }
}
