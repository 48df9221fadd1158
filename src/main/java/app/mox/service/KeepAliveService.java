/*
 * Sends a periodic keep-alive POST. The first start command schedules a Timer task at a fixed
 * rate. Each run builds a JSON body from stored session values and device data, picks the proxy
 * for the current hour or else the base URL, and queues a Volley request. The server's reply and
 * any error are only written to the log, and onDestroy cancels the timer.
 */
package app.mox.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import app.mox.Application;
import app.mox.requestHandler.ApiUtils;
import app.mox.vpn.R;
import app.utils.UserDefaults;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class KeepAliveService extends Service {
    /**
     * One Timer thread per service instance. The runs of callKeepAliveAPI happen on this thread,
     * while Volley delivers the results to the main thread.
     */
    public final Timer timer = new Timer();
    private boolean timerStarted = false;

    public void callKeepAliveAPI() {
        UserDefaults defaults = new UserDefaults(getApplicationContext());
        JSONObject postObject = new JSONObject();
        ApiUtils util = new ApiUtils();
        try {
            postObject.put("action", "keepAliveCall");
            postObject.put("requestKey", defaults.getRequestKey());
            postObject.put("deviceID", util.getDeviceID(getApplicationContext()));
            postObject.put("brandName", getString(R.string.brandName).toLowerCase());
            postObject.put("deviceType", util.getDeviceType());
            postObject.put("devicePlatform", util.getDevicePlatform());
            postObject.put("deviceVersion", util.getDeviceVersion());
            postObject.put("appVersion", util.getAppVersion(getApplicationContext()));
            // Both appVersion and versionCode carry the version name returned by getAppVersion.
            postObject.put("versionCode", util.getAppVersion(getApplicationContext()));
            postObject.put("brandCode", util.getBrandCode());
            postObject.put("userRequestSourceIPv4", defaults.getUserRequestSourceIPv4());
            postObject.put("intPkAppLegSessionID", defaults.getIntPkAppLegSessionID());
            postObject.put("intPkBrandsStatusID", defaults.getIntPkBrandsStatusID());
            postObject.put("nodeIP", defaults.getNodeIP());
            postObject.put("username", defaults.getUserName());
        } catch (JSONException jsonException) {
            jsonException.printStackTrace();
        }
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        String BASE_URL = Application.getInstance().defaults.getBase_url();
        // one proxy per hour of the day, falling back to the base url
        if (Application.getInstance().defaults.getProxyArrayList().size()>0 && Application.getInstance().defaults.getProxyArrayList().size() > hour) {
            BASE_URL = Application.getInstance().defaults.getProxyArrayList().get(hour);
        }
        // Unlike Retrofit, Volley uses this string as is, so a base URL ending in "/" yields a
        // double slash before the path.
        String apiUrl = BASE_URL + "/generateThisRandomAlphanumaricStringEverytime";
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, (apiUrl), postObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                handleKeepAliveResponse(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                handleKeepAliveError(error);
            }
        });
        // The settings are a 2000 ms timeout, one retry and a multiplier of 1. The retry's timeout
        // grows by 2000 × 1 to 4000 ms, so an unanswered call fails after about 6000 ms.
        request.setRetryPolicy(new DefaultRetryPolicy(2000, 1, 1f));
        Application.getInstance().addToRequestQueue(request);
    }

    /**
     * The response is not parsed or stored.
     */
    public static void handleKeepAliveResponse(final JSONObject responseJSONObj) {
        Log.wtf("-thisKeepAlive", "keepAliveCall response : " + responseJSONObj);
    }

    public static void handleKeepAliveError(final VolleyError error) {
        Log.wtf("-thisKeepAlive", "keepAliveCall error : " + error);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A cancelled Timer cannot be scheduled again. A recreated service is a new instance with
        // its own Timer and with timerStarted cleared.
        timer.cancel();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The system may restart the service, and a running one may be started again: the periodic
        // task is added only on the first start.
        if (!timerStarted) {
            timerStarted = true;
            startBgTimer();
        }
        // START_STICKY asks the system to recreate the service after its process is killed. The
        // intent may then be null, but this method does not read it.
        return START_STICKY;
    }

    public void startBgTimer() {
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                callKeepAliveAPI();
            }
        }, 1, Application.getInstance().defaults.getKeepAliveApiCallDelayMS());
    }
}
