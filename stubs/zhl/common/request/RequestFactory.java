package zhl.common.request;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.fep.aphone.entity.BookPageEntity;
import com.pelbelor.fep.aphone.entity.BookVersionEntity;
import com.pelbelor.fep.aphone.entity.ContentEntity;
import com.pelbelor.fep.aphone.entity.ResourceFileEn;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * Stand-in for the network library's book requests: 101 pages, 102 resources, 103 contents and
 * 104 version of one book.
 */
public class RequestFactory {
    public static Request create(int type, int gradeId, int volume, int bookType, int exerciseType) {
        String fileName = type + "_" + gradeId + "_" + volume + "_" + bookType + "_" + exerciseType + ".json";
        return new Request(type, fileName, dataType(type));
    }

    private static Type dataType(int type) {
        switch (type) {
            case 101:
                return TypeToken.getParameterized(ArrayList.class, BookPageEntity.class).getType();
            case 102:
                return TypeToken.getParameterized(ArrayList.class, ResourceFileEn.class).getType();
            case 103:
                return TypeToken.getParameterized(ArrayList.class, ContentEntity.class).getType();
            default:
                return BookVersionEntity.class;
        }
    }
}
