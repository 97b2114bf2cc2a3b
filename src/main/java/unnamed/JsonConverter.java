package unnamed;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.reflect.Field;

/**
 * JSON to and from objects, through Gson. A field's key is the name given by its JsonField, else
 * the one the naming style makes of the field name.
 */
public class JsonConverter {

	private final Gson gson;

	public JsonConverter() {
		this(FieldNamingStyle.IDENTITY);
	}

	public JsonConverter(final FieldNameTranslator style) {
		// The wrapper is asked for every field: the annotation is checked first, and the style
		// only runs when there is none.
		gson = new GsonBuilder().setFieldNamingStrategy(new FieldNameTranslator() {
			@Override
			public String translateName(Field f) {
				JsonField jsonField = f.getAnnotation(JsonField.class);
				// A JsonField name is used exactly, without passing through the style.
				return jsonField != null ? jsonField.name() : style.translateName(f);
			}
		}).create();
	}

	public String toJson(Object object) {
		return gson.toJson(object);
	}

	public <T> T fromJson(String json, Class<T> type) {
		return gson.fromJson(json, type);
	}
}
