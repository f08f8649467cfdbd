package zhl.common.request;

/**
 * Stand-in for the network library's callback.
 */
public interface RequestListener {
    void onResponse(Request request, Response response);

    void onError(Request request, String errorMsg);
}
