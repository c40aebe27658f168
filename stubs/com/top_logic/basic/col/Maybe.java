/* Stand-in for the maker's basic library: an optional value. */
package com.top_logic.basic.col;

import java.util.NoSuchElementException;

/**
 * A value that may be absent.
 */
public final class Maybe<T> {

	private static final Maybe<?> NONE = new Maybe<>(null);

	private final T _value;

	private Maybe(T aValue) {
		_value = aValue;
	}

	/**
	 * A {@link Maybe} holding the given value.
	 */
	public static <T> Maybe<T> some(T aValue) {
		return new Maybe<>(aValue);
	}

	/**
	 * The empty {@link Maybe}.
	 */
	@SuppressWarnings("unchecked")
	public static <T> Maybe<T> none() {
		return (Maybe<T>) NONE;
	}

	/**
	 * Whether a value is held.
	 */
	public boolean hasValue() {
		return this != NONE;
	}

	/**
	 * The held value.
	 * 
	 * @throws NoSuchElementException
	 *         When empty.
	 */
	public T get() {
		if (!hasValue()) {
			throw new NoSuchElementException("No value.");
		}
		return _value;
	}

}
