package app.mox.service;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import org.json.JSONObject;

// Shared callback implementation: one instance serves both Volley callbacks of the keep-alive call.
public final class DispatchAdapter
        implements Response.Listener, Response.ErrorListener {

    /**
     * Picks the branch in each method that switches on it; methods without a switch ignore it.
     * Kinds not listed in a switch fall to that switch's default branch.
     */
    public final int kind;

    public DispatchAdapter(int kind) {
        this.kind = kind;
    }

    /**
     * Both Volley callbacks ignore kind; the response must be a JSONObject or the cast throws.
     */
    @Override public final void onErrorResponse(VolleyError e) { KeepAliveService.handleKeepAliveError(e); }

    @Override public final void onResponse (Object r) { KeepAliveService.handleKeepAliveResponse((JSONObject) r); }

}
