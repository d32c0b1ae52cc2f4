package com.jalmetor.dev.net.http.datareq.util;

/**
 * Together with {@code JSONStringer} this makes an efficient JSON text
 * serializer.
 */

public interface JSONString {

    /**
     * Return a JSON string. Note that this method should return completed JSON
     * text; not, for example, a comma-separated sequence of digits.
     *
     * @return a string in valid JSON (JavaScript Object Notation) format.
     */
    String toJSONString( );

}
