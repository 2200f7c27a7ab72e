package parser;

import json.JsonMapper;

/**
 * Reads a platform answer's JSON body as the given class; without a class the body is ignored.
 */
public final class ResponseParser {
    public final Class<?> resultClass;

    public ResponseParser(final Class<?> resultClass) {
        this.resultClass = resultClass;
    }

    public Object parse(final byte[] body) {
        if (resultClass == null || body == null || body.length == 0) {
            return null;
        }
        return JsonMapper.deserialize(body, resultClass);
    }
}
