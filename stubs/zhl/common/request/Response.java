package zhl.common.request;

/**
 * Stand-in for the network library's response.
 */
public class Response {
    private final boolean success;
    private final Object data;

    Response(boolean success, Object data) {
        this.success = success;
        this.data = data;
    }

    public boolean isSuccess() {
        return success;
    }

    public Object getData() {
        return data;
    }
}
