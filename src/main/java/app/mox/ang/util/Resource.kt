package app.mox.ang.util

//: This class represents a resource in one of the states Loading, Success or Error
sealed class Resource<T: Any>(val data: T? = null, val message: String? = null) {
    class Success<T: Any>(data: T): Resource<T>(data)
    class Loading<T: Any>(): Resource<T>()
    /**
     * Error can still carry the last known data alongside its message.
     */
    class Error<T: Any>(message: String, data: T? = null): Resource<T>(data, message)
}
