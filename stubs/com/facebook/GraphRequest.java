// Stand-in for the Facebook SDK's GraphRequest (facebook-core): answers on the main looper from the stand-in login —
// "me" gives the logged-in user's id, first_name, last_name and email; deleting "/me/permissions/" logs the token out.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import org.json.JSONException;
import org.json.JSONObject;
import standin.SignInAccounts;

public class GraphRequest {
    public interface Callback {
        void onCompleted(GraphResponse response);
    }

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private final AccessToken accessToken;
    private final String graphPath;
    private final HttpMethod method;
    private final Callback callback;
    private Bundle parameters;

    public GraphRequest(AccessToken accessToken, String graphPath, Bundle parameters, HttpMethod method, Callback callback) {
        this.accessToken = accessToken;
        this.graphPath = graphPath;
        this.parameters = parameters != null ? parameters : new Bundle();
        this.method = method != null ? method : HttpMethod.GET;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, "me", null, HttpMethod.GET,
                response -> callback.onCompleted(response.getJSONObject(), response));
    }

    public void setParameters(Bundle parameters) { this.parameters = parameters; }

    public Bundle getParameters() { return parameters; }

    /**
     * Unlike the SDK, which sends an HTTP request and returns a GraphRequestAsyncTask, this
     * returns nothing, ignores parameters and posts its answer to the main looper.
     */
    public void executeAsync() {
        new Handler(Looper.getMainLooper()).post(() -> {
            GraphResponse response = new GraphResponse(answer());
            if (callback != null) callback.onCompleted(response);
        });
    }

    private JSONObject answer() {
        JSONObject json = new JSONObject();
        try {
            if (method == HttpMethod.DELETE && graphPath.startsWith("/me/permissions")) {
                json.put("success", accessToken != null);
            } else if ("me".equals(graphPath)) {
                String[] account = SignInAccounts.nextFacebook();
                // No token, no account or mismatched ids give a null JSONObject here, not an
                // error.
                if (accessToken == null || account == null || !account[0].equals(accessToken.getUserId())) return null;
                json.put("id", account[0]);
                json.put("first_name", account[1]);
                json.put("last_name", account[2]);
                if (!account[3].isEmpty()) json.put("email", account[3]);
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return json;
    }
}
