/*
 * Immutable outcome of a network request, built only through the two factories. A success carries
 * the result and a null message, and a failure carries the message and a null result, so callers
 * check isSuccess first.
 */
package io.github.pelrorio.wynninvmanager2.net;

/**
 * Outcome of a request: the result on success, otherwise the error message to show.
 */
public class NetRespond<T> {
    private final boolean success;
    private final T result;
    private final String errorMessage;

    private NetRespond(boolean success, T result, String errorMessage) {
        this.success = success;
        this.result = result;
        this.errorMessage = errorMessage;
    }

    /**
     * A null result still counts as a success.
     */
    public static <T> NetRespond<T> success(T result) {
        return new NetRespond<>(true, result, null);
    }

    public static <T> NetRespond<T> failure(String errorMessage) {
        return new NetRespond<>(false, null, errorMessage);
    }

    public boolean isSuccess() {
        return success;
    }

    public T getResult() {
        return result;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
