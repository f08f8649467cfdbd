package zhl.common.request;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * Stand-in for the network library's executor and the book server behind it. It answers later, on
 * the main looper, from the request's JSON file in the folder that the system property
 * book.server.dir names: no such file is a response that is not a success.
 */
public class RequestExecutor {
    public static void execute(Request request, RequestListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> answer(request, listener));
    }

    private static void answer(Request request, RequestListener listener) {
        File file = new File(System.getProperty("book.server.dir"), request.fileName);
        if(!file.exists()) {
            listener.onResponse(request, new Response(false, null));
            return ;
        }
        Object data;
        try {
            data = new Gson().fromJson(Files.readString(file.toPath()), request.dataType);
        } catch(IOException | JsonParseException e) {
            listener.onError(request, e.getMessage());
            return ;
        }
        listener.onResponse(request, new Response(true, data));
    }
}
