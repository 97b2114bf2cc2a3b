package unnamed;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Gives the JSON key of a field when it differs from the field's name (see JsonConverter).
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface JsonField {
	/**
	 * Runtime retention is needed because JsonConverter reads the annotation through reflection.
	 */
	String name();
}
