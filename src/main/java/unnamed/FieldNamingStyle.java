package unnamed;

import java.lang.reflect.Field;
import java.util.Locale;

/**
 * Defines naming styles for field names.
 */
public enum FieldNamingStyle implements FieldNameTranslator {
	/**
	 * The same name is used for fields names.
	 */
	IDENTITY() {
		@Override
		public String translateName(Field f) {
				return f.getName();
		}
	},

	/**
	 * Upper cases first character of the name and uses camel case.
	 */
	UPPER_CAMEL_CASE {
		@Override
		public String translateName(Field f) {
				return capitalizeLeadingLetter(f.getName());
		}
	},

	/**
	 * Upper cases first letter of the name and separates words with spaces.
	 */
	UPPER_CAMEL_CASE_WITH_SPACES() {
		@Override
		public String translateName(Field f) {
			String camelCaseName = splitWords(f.getName(), " ");
			return capitalizeLeadingLetter(camelCaseName);
		}
	},

	/**
	 * Lower-cases the name and separate the words by underscore.
	 */
	LOWER_CASE_WITH_UNDERSCORES() {
		@Override
		public String translateName(Field f) {
			return splitWords(f.getName(), "_").toLowerCase(Locale.ENGLISH);
		}
	},

	/**
	 * Lower-cases the name and separate the words by dashes.
	 */
	LOWER_CASE_WITH_DASHES() {
		@Override
		public String translateName(Field f) {
			return splitWords(f.getName(), "-").toLowerCase(Locale.ENGLISH);
		}
	};

	/**
	 * Puts the separator before every upper-case letter except at the very start, e.g. "stopName"
	 * with "_" gives "stop_Name".
	 */
	private static String splitWords(String s, String separator) {
		StringBuilder builder = new StringBuilder();
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			// Checking the builder length keeps a leading capital from getting a separator in
			// front of it.
			boolean isWordBoundary = Character.isUpperCase(c) && builder.length() != 0;
			if (isWordBoundary) {
				builder.append(separator);
			}
			builder.append(c);
		}
		return builder.toString();
	}

	/**
	 * Upper-cases the first letter and keeps any non-letter characters before it, e.g. "_name"
	 * gives "_Name".
	 */
	private static String capitalizeLeadingLetter(String name) {
		// Capitalize the first letter in the field name
		StringBuilder fieldNameBuilder = new StringBuilder();
		int index = 0;
		// An empty name throws here, because charAt(0) has no character to read.
		char firstCharacter = name.charAt(index);

		// Stops one short of the end, so a name with no letters leaves its last character in
		// firstCharacter.
		while (index < name.length() - 1) {
			if (Character.isLetter(firstCharacter)) {
				break;
			}

			fieldNameBuilder.append(firstCharacter);
			firstCharacter = name.charAt(++index);
		}

		if (index == name.length()) {
			return fieldNameBuilder.toString();
		}

		// When the first letter is already upper case, the name is returned unchanged.
		if (!Character.isUpperCase(firstCharacter)) {
			String modifiedTarget = modifyString(Character.toUpperCase(firstCharacter), name, ++index);
			return fieldNameBuilder.append(modifiedTarget).toString();
		}
		return name;
	}

	/**
	 * Joins the upper-cased letter with the rest of the string from the index, or returns just the
	 * letter when nothing follows.
	 */
	private static String modifyString(char firstCharacter, String srcString, int indexOfSubstring) {
		return (indexOfSubstring < srcString.length())
				? firstCharacter + srcString.substring(indexOfSubstring) : String.valueOf(firstCharacter);
	}
}
