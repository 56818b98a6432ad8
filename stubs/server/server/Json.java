package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The replacement server's JSON, through Gson: objects are Maps, arrays Lists, numbers Longs or
 * Doubles. Written text escapes ' as \u0027, since some replies go whole into a
 * javascript:f('...') call.
 */
final class Json {
	private static final Gson GSON = new GsonBuilder().serializeNulls()
			.setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create();

	static Map<String, Object> obj(Object... keysAndValues) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		for (int k = 0; k < keysAndValues.length; k += 2) {
			m.put((String) keysAndValues[k], keysAndValues[k + 1]);
		}
		return m;
	}

	static String write(Object v) {
		return GSON.toJson(v);
	}

	/** Parses one JSON value; throws on malformed text. */
	static Object parse(String text) {
		return GSON.fromJson(text, Object.class);
	}
}
