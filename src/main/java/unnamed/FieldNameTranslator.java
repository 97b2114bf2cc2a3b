package unnamed;

import com.google.gson.FieldNamingStrategy;

/**
 * Turns a Java field into its JSON key; a Gson naming strategy, so JsonConverter can use one.
 */
public interface FieldNameTranslator extends FieldNamingStrategy {
}
