/*
 * Null-tolerant helpers for arrays, collections and iterables: emptiness and size checks, joining,
 * lookup by equality, and a first-match search driven by a caller-supplied Finder.
 */
package com.alsadex.utils;

import android.text.TextUtils;

import java.util.Collection;
import java.util.Iterator;

public class CollectionsUtils {
	
	public static <T> boolean isEmpty(final T[] data) {
		return data == null || data.length == 0;
	}

	public static boolean isEmpty(final Collection<?> data) {
		return data == null || data.isEmpty();
	}

	/**
	 * Returns null only for a null input; null elements and elements whose toString is empty are
	 * skipped, so join(",", [a, null, "", b]) gives "a,b" and the separator never doubles.
	 */
	public static <T> String join(final String sep, final Iterable<T> elements) {
		if (elements == null)
			return null;
		final StringBuilder sb = new StringBuilder();
		for (final T e : elements) {
			if (e != null) {
				final String s = e.toString();
				if (!TextUtils.isEmpty(s)) {
					if (sb.length() > 0) {
						sb.append(sep);
					}
					sb.append(s);
				}
			}
		}
		return sb.toString();
	}

	/**
	 * The same iterator is handed out on every call, so the result can be looped over only once.
	 */
	public static <T> Iterable<T> asIterable(final Iterator<T> iterator) {
		return new Iterable<T>() {
			@Override
			public Iterator<T> iterator() {
				return iterator;
			}
		};
	}

	/**
	 * False when either argument is null; null entries in the array never match.
	 */
	public static boolean contains(final String[] array, final String s) {
		boolean found = false;
		if (array != null && s != null) {
			for (final String item : array) {
				if (s.equals(item)) {
					found = true;
					break;
				}
			}
		}
		return found;
	}

	public static boolean moreThanOneElement(final Collection<?> collection) {
		return collection != null && collection.size() > 1;
	}

	public static interface Finder<T, V> {
		boolean find(final T item, final V context);
	}

	/**
	 * Returns the first item the finder accepts, or null for an empty, null or unmatched
	 * collection.
	 */
	public static <T, V> T find(final Collection<T> collection, final V context, final Finder<T, V> finder) {
		if (!isEmpty(collection)) {
			for (final T item : collection) {
				if (finder.find(item, context)) {
					return item;
				}
			}
		}
		return null;
	}
}
