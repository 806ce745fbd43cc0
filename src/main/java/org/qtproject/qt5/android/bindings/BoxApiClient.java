/*
 * Runs a short-lived activity that signs the user in to Box and then closes. onCreate first tries
 * the OAuth data saved as JSON in the boxAuth preferences. If there is none, it starts the
 * library's OAuth activity and waits for its result. Either way, authenticate builds the shared
 * client stored on QtActivity, saves the tokens, keeps them saved as the client refreshes them,
 * and starts a file listing when the ACTIVITY extra is listfiles. getPTMobileFolderId is a static
 * helper that BoxFileSearch calls to find or create a folder at the top of the account.
 */
package org.qtproject.qt5.android.bindings;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.Toast;

import com.box.boxandroidlibv2.BoxAndroidClient;
import com.box.boxandroidlibv2.activities.OAuthActivity;
import com.box.boxandroidlibv2.dao.BoxAndroidCollection;
import com.box.boxandroidlibv2.dao.BoxAndroidFolder;
import com.box.boxandroidlibv2.dao.BoxAndroidOAuthData;
import com.box.boxandroidlibv2.jsonparsing.AndroidBoxResourceHub;
import com.box.boxjavalibv2.authorization.OAuthRefreshListener;
import com.box.boxjavalibv2.dao.BoxItem;
import com.box.boxjavalibv2.dao.BoxTypedObject;
import com.box.boxjavalibv2.dao.IAuthData;
import com.box.boxjavalibv2.exceptions.AuthFatalFailureException;
import com.box.boxjavalibv2.exceptions.BoxServerException;
import com.box.boxjavalibv2.jsonparsing.BoxJSONParser;
import com.box.boxjavalibv2.jsonparsing.IBoxJSONParser;
import com.box.boxjavalibv2.jsonparsing.IBoxResourceHub;
import com.box.boxjavalibv2.requests.requestobjects.BoxFolderRequestObject;
import com.box.restclientv2.exceptions.BoxRestException;
import com.netacad.PacketTracerM.R;

import org.apache.commons.lang.StringUtils;

public class BoxApiClient extends Activity {
    private static final String CLIENT_ID = "YOUR_BOX_CLIENT_ID";
    private static final String CLIENT_SECRET = "YOUR_BOX_CLIENT_SECRET";
    private String activity;
    private WebView m_webView;


    public IBoxResourceHub getResourceHub() {
        return new AndroidBoxResourceHub();
    }

    /**
     * Lists the root folder (id 0) and looks for a folder whose name equals path with every slash
     * removed, so /PT_Mobile/ matches PT_Mobile. The loop does not stop at a match, so the last
     * matching folder wins. If none is found or the listing fails, it creates PT_Mobile under the
     * root and returns that id. If creation also fails, it returns 0, the root itself. It makes
     * network calls, and its caller in BoxFileSearch runs it in doInBackground.
     */
    static String getPTMobileFolderId(String path) {
        String ptMobileId = "0";
        try {
            BoxAndroidCollection rootDir = (BoxAndroidCollection) QtActivity.getBoxClient().getFoldersManager().getFolderItems("0", null);
            for (BoxTypedObject entry : rootDir.getEntries()) {
                BoxItem item = (BoxItem) entry;
                if (entry instanceof BoxAndroidFolder) {
                    String folderName = item.getName();
                    PTJLog.d("folder", folderName);
                    if (folderName.equals(path.replace("/", ""))) {
                        ptMobileId = entry.getId();
                        PTJLog.d("folder is there", ptMobileId);
                    }
                }

            }
        } catch (BoxServerException e) {
            e.printStackTrace();
        } catch (BoxRestException e) {
            e.printStackTrace();
        } catch (AuthFatalFailureException e) {
            e.printStackTrace();
        }
        if (ptMobileId.equals("0")) {
            //create folder under the root
            try {
                BoxFolderRequestObject request = BoxFolderRequestObject.createFolderRequestObject("PT_Mobile", "0");
                //Returns a Full Folder that has been created under the root folder
                ptMobileId = QtActivity.getBoxClient().getFoldersManager().createFolder(request).getId();
                return ptMobileId;
            } catch (BoxServerException e) {
                e.printStackTrace();
            } catch (BoxRestException e) {
                e.printStackTrace();
            } catch (AuthFatalFailureException e) {
                e.printStackTrace();
            }
            PTJLog.i("getPTMobileFolderId", "Unable to create PT_Mobile folder");
        }
        return ptMobileId;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        PTJLog.d("tag", "onCreate");

        super.onCreate(savedInstanceState);

        setContentView(R.layout.main);

        m_webView = QtActivity.androidQtActivity().findViewById(R.id.webview);

        // The preferences are kept as static state on QtActivity so other classes reuse them. They
        // are set here only if they are not already there.
        if (QtActivity.getBoxSharedPreferences() == null) {
            QtActivity.setBoxSharedPreferences(getSharedPreferences("boxAuth", MODE_PRIVATE));
        }

        Intent intent = getIntent();
        // Read before authentication, because authenticate later checks this value to decide
        // whether to list files.
        activity = intent.getStringExtra("ACTIVITY");

        //check if already authenticated
        if (!authenticateFromSavedAuth()) {
            // need to call OAuth Activity,
            startAuthenticationFromUI();
        } else {
            PTJLog.d("tag", "finish");
            finish();

        }
    }


    /**
     * Returns true only when saved OAuth data parses, after using it to authenticate. It does not
     * check whether the tokens still work.
     */
    private boolean authenticateFromSavedAuth() {
        PTJLog.d("tag", "authenticateFromSavedAuth");

        BoxAndroidOAuthData auth = loadSavedAuth();
        if (auth != null) {
            PTJLog.d("tag", "auth is not null");
            authenticate(auth);
            return true;
        } else {
            PTJLog.d("tag", "auth is null");
            return false;
        }


    }

    /* (non-Javadoc)
     * @see android.app.Activity#onActivityResult(int, int, android.content.Intent)
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the one startAuthenticationFromUI uses for the OAuth activity.
        if (requestCode == 1) {
            if (resultCode == RESULT_CANCELED) {
                // callback to main activity when auth dialog is cancelled by users
                m_webView.loadUrl("javascript:failToAuthenticateWithBox();");
                finish();
                return;
            } else {
                // Every result code other than cancel goes to onAuthenticated, which treats
                // anything but RESULT_OK as failure.
                onAuthenticated(resultCode, data);
            }

        }
    }

    private void startAuthenticationFromUI() {
        PTJLog.d("tag", "startAuthenticationFromUI");
        Intent intent = OAuthActivity.createOAuthActivityIntent(this, CLIENT_ID, CLIENT_SECRET, false, "");
        startActivityForResult(intent, 1);

    }

    private void onAuthenticated(int resultCode, Intent data) {
        PTJLog.d("tag", "onAuthenticated");
        if (RESULT_OK != resultCode) {
            // The message shown comes from the result's exception extra.
            Toast.makeText(BoxApiClient.this, "fail:" + data.getStringExtra("exception"), Toast.LENGTH_LONG).show();
            finish();
            return;
        }

        BoxAndroidOAuthData oauth = data.getParcelableExtra("boxAndroidClient_oauth");
        // Store the oauth data after authenticating so we can use it when the
        // biding resumes.
        authenticate(oauth);

    }

    private void authenticate(final BoxAndroidOAuthData oauth) {
        PTJLog.d("tag", "authenticating");
        // Replaces any earlier client, so every later caller of QtActivity.getBoxClient sees this
        // account.
        QtActivity.setBoxClient(new BoxAndroidClient(CLIENT_ID,
                CLIENT_SECRET, null, null, null));
        QtActivity.getBoxClient().authenticate(oauth);
        saveAuth(oauth);

        // Re-saves the tokens whenever the client refreshes them, so the next onCreate restores
        // current data rather than expired tokens.
        QtActivity.getBoxClient().addOAuthRefreshListener(
                new OAuthRefreshListener() {

                    @Override
                    public void onRefresh(IAuthData newAuthData) {
                        BoxApiClient.this.saveAuth((BoxAndroidOAuthData) newAuthData);
                    }
                }
        );


        // Compared with equals, so the ACTIVITY extra must be set by the caller;
        // BoxApiJsInterface.startBoxApiClient always sets it.
        if (activity.equals("listfiles")) {
            BoxFileListing list = new BoxFileListing(QtActivity.getBoxClient());
            list.execute();
        }

        finish();
    }

    /**
     * Serializes the OAuth data to JSON under authdatastring, the key that loadSavedAuth and
     * BoxApiJsInterface read. Any failure is only printed, and the previous value stays in place.
     */
    private void saveAuth(BoxAndroidOAuthData oauth) {

        PTJLog.d("tag", "saveAuth");
        String oauthstring = "";

        try {
            IBoxJSONParser parser = new BoxJSONParser(getResourceHub());
            oauthstring = parser.convertBoxObjectToJSONString(oauth);

            SharedPreferences.Editor e = QtActivity.getBoxSharedPreferences().edit();
            e.putString("authdatastring", oauthstring);
            e.commit();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private BoxAndroidOAuthData loadSavedAuth() {
        PTJLog.d("tag", "loadSavedAuth");

        // The empty default makes a missing key fall through to the null return.
        String oauthstring = QtActivity.getBoxSharedPreferences().getString("authdatastring", "");

        if (StringUtils.isNotEmpty(oauthstring)) {
            PTJLog.d("tag", "authString is not empty");
            try {
                IBoxJSONParser parser = new BoxJSONParser(getResourceHub());
                BoxAndroidOAuthData auth = parser.parseIntoBoxObject(oauthstring, BoxAndroidOAuthData.class);
                PTJLog.d("tag", "loadSavedAuth is done, return auth");
                return auth;
            } catch (Exception e) {
                // Unparseable data also ends in null, which sends onCreate to the OAuth screen.
                e.printStackTrace();
            }
        }
        PTJLog.d("tag", "authString is empty");
        return null;
    }

    /**
     * Returns false when no client has been created yet.
     */
    private boolean authenticated() {
        PTJLog.d("tag", "authenticated");
        if (QtActivity.getBoxClient() == null) {
            return false;
        }
        return QtActivity.getBoxClient().isAuthenticated();

    }
}
