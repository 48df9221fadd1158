/*
 * Retrofit declarations of twelve POST calls, each sending its argument as a Gson-converted JSON
 * body and giving back the raw HTTP response. Eleven of them share one path, so on the wire they
 * differ only in their bodies, while getSSNode has its own path. NetworkRepository builds the
 * implementation against a base URL and wraps each call.
 */
package app.mox.networks;

import app.mox.model.CommonRequestModel;
import app.mox.model.PremiumModel;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Because each path starts with "/", Retrofit resolves it against the host of the base URL and
 * drops any path the base URL has. Wrapping the body in Response makes a non-2xx status arrive as
 * a normal value, so only failures such as I/O errors reach onError.
 */
public interface NetworkInterface {
    @POST("/generateThisRandomAlphanumaricStringEverytime")
    Observable<Response<ResponseBody>> getInit(@Body CommonRequestModel mCommonRequestModel);

    @POST("/generateThisRandomAlphanumaricStringEverytime")
    Observable<Response<ResponseBody>> vpnuserpassAPI(@Body CommonRequestModel mCommonRequestModel);

    @POST("/generateThisRandomAlphanumaricStringEverytime")
    Observable<Response<ResponseBody>> standardVPNUserPassAPI(@Body CommonRequestModel mCommonRequestModel);

    @POST("/generateThisRandomAlphanumaricStringEverytime")
    Observable<Response<ResponseBody>> claimTrailAPI(@Body CommonRequestModel mCommonRequestModel);

    @POST("/generateThisRandomAlphanumaricStringEverytime")
    Observable<Response<ResponseBody>> rewardedVPNUserPassAPI(@Body CommonRequestModel mCommonRequestModel);

    /**
     * setPremiumAPI is the one call whose body is a PremiumModel rather than a CommonRequestModel.
     */
    @POST("/generateThisRandomAlphanumaricStringEverytime")
    Observable<Response<ResponseBody>> setPremiumAPI(@Body PremiumModel mPremiumModel);

    @POST("/getSSNode")
    Observable<Response<ResponseBody>> getSSNode(@Body CommonRequestModel mCommonRequestModel);

    @POST("/generateThisRandomAlphanumaricStringEverytime")
    Observable<Response<ResponseBody>> keepAliveCallAPI(@Body CommonRequestModel mCommonRequestModel);

    @POST("/generateThisRandomAlphanumaricStringEverytime")
    Observable<Response<ResponseBody>> successConnectCallAPI(@Body CommonRequestModel mCommonRequestModel);

    @POST("/generateThisRandomAlphanumaricStringEverytime")
    Observable<Response<ResponseBody>> failedConnectCallAPI(@Body CommonRequestModel mCommonRequestModel);

    @POST("/generateThisRandomAlphanumaricStringEverytime")
    Observable<Response<ResponseBody>> disconnectCallAPI(@Body CommonRequestModel mCommonRequestModel);

    @POST("/generateThisRandomAlphanumaricStringEverytime")
    Observable<Response<ResponseBody>> faqsAPI(@Body CommonRequestModel mCommonRequestModel);

}
