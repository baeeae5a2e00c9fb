/* Stand-in for the game framework's growable array, under its renamed name. */
package com.badlogic.gdx.utils;

import java.util.Arrays;
import java.util.Iterator;
import java.util.NoSuchElementException;

public class a_2<T> implements Iterable<T> {
	public Object[] items = new Object[16];
	/** The size. */
	public int b;

	public void a(T item) {
		if (b == items.length) {
			items = Arrays.copyOf(items, b * 2);
		}
		items[b++] = item;
	}

	@SuppressWarnings("unchecked")
	public T a(int index) {
		if (index >= b) {
			throw new IndexOutOfBoundsException(index + " of " + b);
		}
		return (T) items[index];
	}

	/** Removes the item, found by identity or by equals; false if absent. */
	public boolean b(T item, boolean identity) {
		for (int i = 0; i < b; i++) {
			if (identity ? items[i] == item : item.equals(items[i])) {
				System.arraycopy(items, i + 1, items, i, --b - i);
				items[b] = null;
				return true;
			}
		}
		return false;
	}

	/** Walks by index, so a removal while walking does not throw. */
	@Override
	public Iterator<T> iterator() {
		return new Iterator<T>() {
			int index;

			@Override
			public boolean hasNext() {
				return index < b;
			}

			@Override
			public T next() {
				if (index >= b) {
					throw new NoSuchElementException();
				}
				return a(index++);
			}
		};
	}
}
