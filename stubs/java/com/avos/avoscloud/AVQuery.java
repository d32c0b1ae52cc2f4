/* Stand-in for LeanCloud's AVQuery (service not rebuilt): filters the objects the in-process stand-in keeps (AVUser.getQuery: the users who signed in). */
package com.avos.avoscloud;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public abstract class AVQuery<T extends AVUser> {

    private final Map<String, Collection<?>> containedIn = new LinkedHashMap<>();

    abstract List<T> all();

    /** Only objects whose key ("objectId", "username"...) has one of these values. */
    public AVQuery<T> whereContainedIn(String key, Collection<?> values) {
        containedIn.put(key, values);
        return this;
    }

    /** The matching objects, at once (callers run it off the main thread). */
    public List<T> find() throws AVException {
        List<T> found = new ArrayList<>();
        for (T o : all()) {
            JSONObject json = o.toJSONObject();
            boolean match = true;
            for (Map.Entry<String, Collection<?>> e : containedIn.entrySet()) match &= e.getValue().contains(json.opt(e.getKey()));
            if (match) found.add(o);
        }
        return found;
    }
}
