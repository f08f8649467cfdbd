package zhl.common.request;

import java.lang.reflect.Type;

/**
 * Stand-in for the network library's request: its type, and for the book server's stand-in the
 * file that answers it and the type that its data is read into.
 */
public class Request {
    private final int type;
    final String fileName;
    final Type dataType;

    Request(int type, String fileName, Type dataType) {
        this.type = type;
        this.fileName = fileName;
        this.dataType = dataType;
    }

    public int getType() {
        return type;
    }
}
