package nskobfuscated.state

import nskobfuscated.error.ErrorInfo
import nskobfuscated.errors.ErrorMapper

/**
 * The state of a load: [Loading], [Success] or [Error]. The callers name the same three states
 * under other names too: [PaymentResultTypes], [Loaded] and [Bare] are a success, [Empty] and
 * [Failure] an error.
 */
sealed interface Resource<out T> {

    val data: T?

    sealed interface PaymentResultTypes<out T> : Resource<T> {
        override val data: T
        val dataValue: T get() = data
    }

    sealed interface Loaded<out T> : Resource<T> {
        override val data: T
    }

    sealed interface Bare<out T> : Resource<T> {
        override val data: T
    }

    sealed interface Empty<out T> : Resource<T> {
        val throwable: Throwable?
        val errorInfo: ErrorInfo
        val error: ErrorInfo get() = errorInfo
        val message: String? get() = errorInfo.message
    }

    sealed interface Failure<out T> : Empty<T>

    class Loading<out T>(override val data: T? = null) : Resource<T>

    class Success<out T>(override val data: T, val payload: T? = null) :
        PaymentResultTypes<T>, Loaded<T>, Bare<T> {
        val value: T get() = data
    }

    class Error<out T>(
        override val throwable: Throwable?,
        override val errorInfo: ErrorInfo = ErrorMapper.map(throwable),
        override val data: T? = null,
    ) : Failure<T>

    fun getDataOrNull(): T? = data

    val isLoading: Boolean get() = this is Loading

    /** Loading is over, with data or an error. */
    val isFinished: Boolean get() = this !is Loading

    val isSuccess: Boolean get() = this is Success

    val isData: Boolean get() = this is Success

    val hasData: Boolean get() = this is Success

    val isEmpty: Boolean get() = this is Empty

    /** A payment screen's reset after a cancelled or closed payment: a loading that is over, with its payload. */
    object PaymentResultLoading {
        fun <T> create(payload: T): Resource<T> = Success(payload)
    }

    companion object {
        fun <T> loading(payload: T? = null): Resource<T> = Loading(payload)

        fun <T> initial(): Resource<T> = Loading()

        fun <T> success(data: T, payload: T? = null): Resource<T> = Success(data, payload)

        fun <T> data(data: T): Resource<T> = Success(data)

        fun <T> error(
            throwable: Throwable?,
            payload: T? = null,
            errorInfo: ErrorInfo? = null,
            error: ErrorInfo? = null,
            errorMessage: String? = null,
            data: T? = payload,
        ): Resource<T> {
            val info = errorInfo ?: error ?: ErrorMapper.map(throwable)
            return Error(
                throwable,
                if (errorMessage != null) ErrorInfo(info.code, info.description, errorMessage) else info,
                data,
            )
        }

        fun <T> error(message: String?, code: Int? = null, data: T? = null): Resource<T> =
            Error(Throwable(message), ErrorInfo(code, message, message), data)
    }
}

/** The data, or null (a property beside Resource's getDataOrNull(), hence not a member). */
val <T> Resource<T>.dataOrNull: T? get() = data
