/*
 * Wraps one call result with its status: success sets only data, and error sets only error. The
 * private constructor leaves these two factories as the only way to build one.
 */
package app.mox.networks;

/**
 * One answer of a call: the raw Retrofit response on success, the throwable on error.
 */
public class ApiResponse {
    public final Status status;
    public final Object data;
    public final Throwable error;

    private ApiResponse(Status status, Object data, Throwable error) {
        this.status = status;
        this.data = data;
        this.error = error;
    }

    public static ApiResponse success(Object data) {
        return new ApiResponse(Status.SUCCESS, data, null);
    }

    public static ApiResponse error(Throwable error) {
        return new ApiResponse(Status.ERROR, null, error);
    }
}
