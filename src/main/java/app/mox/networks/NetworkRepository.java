/*
 * Builds a Retrofit client for NetworkInterface and exposes one wrapper per call. The base URL is
 * picked once, at construction, either from the proxy list by hour of day or from the default base
 * URL. The HTTP logging level depends on whether the app is debuggable. Callers get an instance
 * through getInstance and subscribe to the returned Observables themselves, because the wrappers
 * add no threading, retries or error handling.
 */
package app.mox.networks;

import android.annotation.SuppressLint;
import android.content.pm.ApplicationInfo;

import androidx.lifecycle.LifecycleObserver;

import app.mox.Application;
import app.mox.model.CommonRequestModel;
import app.mox.model.PremiumModel;

import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

import io.reactivex.Observable;

import java.util.Calendar;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class NetworkRepository implements LifecycleObserver {
    private NetworkInterface mNetworkInterface;
    private static NetworkRepository mNetworkRepository;

    public NetworkRepository() {
        setUpNetworkRepo();
    }

    /**
     * Makes a new repository on every call instead of reusing the stored one, so each caller gets
     * a client built from the proxy list, base URL and hour at that moment. With five proxies, an
     * instance got at 04:59 keeps proxy 4 even when used after 05:00, while one got at 05:00 uses
     * the base URL.
     */
    public static synchronized NetworkRepository getInstance() {
        mNetworkRepository = null;
        mNetworkRepository = new NetworkRepository();
        return mNetworkRepository;
    }

    /**
     * Runs once per instance, from the constructor, and the Retrofit service it creates is the
     * only state the wrappers use.
     */
    private void setUpNetworkRepo() {
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        String BASE_URL = Application.getInstance().defaults.getBase_url();
        // one proxy per hour of the day, falling back to the base url
        if (Application.getInstance().defaults.getProxyArrayList().size() > 0 && Application.getInstance().defaults.getProxyArrayList().size() > hour) {
            // The hour runs 0 to 23. With five proxies, hours 0 to 4 use proxies 0 to 4 and hours
            // 5 to 23 use the base URL. An empty list always means the base URL.
            // KeepAliveService.callKeepAliveAPI repeats this rule, so change both together.
            BASE_URL = Application.getInstance().defaults.getProxyArrayList().get(hour);
        }
        OkHttpClient.Builder mBuilder = new OkHttpClient.Builder();
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        // BODY logs the headers and the full request and response bodies of every call, so only a
        // debuggable build logs them.
        boolean debuggable = (Application.getInstance().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        interceptor.setLevel(debuggable ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE);
        OkHttpClient client = mBuilder.addInterceptor(interceptor).build();
        // Retrofit.Builder.baseUrl throws if the chosen URL is not a valid HTTP or HTTPS URL, and
        // the constructor then fails. The Rx adapter lets the interface return Observables, and
        // the Gson converter serialises the request models into the JSON bodies.
        mNetworkInterface = new Retrofit.Builder().baseUrl(BASE_URL).addCallAdapterFactory(RxJava2CallAdapterFactory.create()).addConverterFactory(GsonConverterFactory.create()).client(client).build().create(NetworkInterface.class);
    }

    /**
     * Each wrapper returns the service's cold Observable as is: nothing is sent until it is
     * subscribed to, and every new subscription sends the request again.
     */
    @SuppressLint("CheckResult")
    public Observable<Response<ResponseBody>> claimTrailAPI(CommonRequestModel mCommonRequestModel) {
        return mNetworkInterface.claimTrailAPI(mCommonRequestModel);
    }

    @SuppressLint("CheckResult")
    public Observable<Response<ResponseBody>> disconnectCallAPI(CommonRequestModel mCommonRequestModel) {
        return mNetworkInterface.disconnectCallAPI(mCommonRequestModel);

    }

    @SuppressLint("CheckResult")
    public Observable<Response<ResponseBody>> failedConnectCallAPI(CommonRequestModel mCommonRequestModel) {
        return mNetworkInterface.failedConnectCallAPI(mCommonRequestModel);

    }

    @SuppressLint("CheckResult")
    public Observable<Response<ResponseBody>> faqsAPI(CommonRequestModel mCommonRequestModel) {
        return mNetworkInterface.faqsAPI(mCommonRequestModel);
    }

    /**
     * The wrapper name getInitAPI differs from the interface method getInit that it forwards to.
     */
    @SuppressLint("CheckResult")
    public Observable<Response<ResponseBody>> getInitAPI(CommonRequestModel mCommonRequestModel) {
        return mNetworkInterface.getInit(mCommonRequestModel);
    }

    @SuppressLint("CheckResult")
    public Observable<Response<ResponseBody>> getSSNode(CommonRequestModel mCommonRequestModel) {
        return mNetworkInterface.getSSNode(mCommonRequestModel);

    }

    @SuppressLint("CheckResult")
    public Observable<Response<ResponseBody>> keepAliveCallAPI(CommonRequestModel mCommonRequestModel) {
        return mNetworkInterface.keepAliveCallAPI(mCommonRequestModel);

    }

    @SuppressLint("CheckResult")
    public Observable<Response<ResponseBody>> rewardedVPNUserPassAPI(CommonRequestModel mCommonRequestModel) {
        return mNetworkInterface.rewardedVPNUserPassAPI(mCommonRequestModel);

    }

    @SuppressLint("CheckResult")
    public Observable<Response<ResponseBody>> setPremiumAPI(PremiumModel mPremiumModel) {
        return mNetworkInterface.setPremiumAPI(mPremiumModel);

    }

    @SuppressLint("CheckResult")
    public Observable<Response<ResponseBody>> standardVPNUserPassAPI(CommonRequestModel mCommonRequestModel) {
        return mNetworkInterface.standardVPNUserPassAPI(mCommonRequestModel);

    }

    @SuppressLint("CheckResult")
    public Observable<Response<ResponseBody>> successConnectCallAPI(CommonRequestModel mCommonRequestModel) {
        return mNetworkInterface.successConnectCallAPI(mCommonRequestModel);

    }

    /**
     * Likewise, vpnUserPassAPI forwards to vpnuserpassAPI, whose spelling differs.
     */
    @SuppressLint("CheckResult")
    public Observable<Response<ResponseBody>> vpnUserPassAPI(CommonRequestModel mCommonRequestModel) {
        return mNetworkInterface.vpnuserpassAPI(mCommonRequestModel);
    }

}
