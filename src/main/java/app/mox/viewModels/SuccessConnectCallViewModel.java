/*
 * Runs the repository's successConnectCallAPI request off the main thread and reports each outcome
 * through one LiveData. The LiveData carries ApiResponse.success with the response or
 * ApiResponse.error with the throwable. A screen gets and observes that LiveData through
 * getResponse, then calls getSuccessConnectCall. Each call starts its own request, and overlapping
 * calls land on the same LiveData in the order they finish.
 */
package app.mox.viewModels;

import android.annotation.SuppressLint;
import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.mox.model.CommonRequestModel;
import app.mox.networks.ApiResponse;
import app.mox.networks.NetworkRepository;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class SuccessConnectCallViewModel extends AndroidViewModel {
    /**
     * Holds the Disposable of every request started here, so onCleared can cancel them together;
     * clear, unlike dispose, leaves the container able to take new ones.
     */
    private final CompositeDisposable mDisposables = new CompositeDisposable();
    /**
     * Shared by all requests of this ViewModel, so an observer sees only the latest outcome, not
     * one per call.
     */
    private MutableLiveData<ApiResponse> apiResponseMutableLiveData;

    public SuccessConnectCallViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * Call getResponse first: both callbacks write to the LiveData field, which stays null until
     * then.
     */
    @SuppressLint("CheckResult")
    public void getSuccessConnectCall(CommonRequestModel commonRequestModel) {
        // Runs on the io scheduler; results return to the main thread because setValue must run
        // there. Silence past 180 seconds reaches the error callback as a TimeoutException.
        mDisposables.add(NetworkRepository.getInstance()
                .successConnectCallAPI(commonRequestModel)
                .subscribeOn(Schedulers.io())
                .timeout(180, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        response -> apiResponseMutableLiveData.setValue(ApiResponse.success(response)),
                        throwable -> apiResponseMutableLiveData.setValue(ApiResponse.error(throwable))));
    }

    /**
     * Created on first call and reused afterwards.
     */
    public LiveData<ApiResponse> getResponse() {
        if (apiResponseMutableLiveData==null)
            apiResponseMutableLiveData =new MutableLiveData<>();
        return apiResponseMutableLiveData;
    }

    @Override
    protected void onCleared() {
        // Cancels requests still in flight once the owner is gone, so no callback writes to the
        // LiveData after that point.
        mDisposables.clear();
    }
}
