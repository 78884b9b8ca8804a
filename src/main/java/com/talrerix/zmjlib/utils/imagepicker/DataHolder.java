package com.talrerix.zmjlib.utils.imagepicker;

import java.util.HashMap;
import java.util.Map;

/**
 * Hands large data, such as the image list of a folder, from one screen to the next by key, in
 * place of an Intent extra.
 */
public class DataHolder {

    private static DataHolder mInstance;
    private Map<String, Object> data = new HashMap<>();

    public static DataHolder getInstance() {
        if (mInstance == null) {
            mInstance = new DataHolder();
        }
        return mInstance;
    }

    public void save(String id, Object object) {
        data.put(id, object);
    }

    public Object retrieve(String id) {
        return data.get(id);
    }
}
