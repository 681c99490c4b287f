package com.dorsario.component.pickerview.wheel;

/**
 * Range of visible wheel items.
 */
public class ItemsRange {
	// First item number
	private int first ;
	// Items count
	private int count;

	/**
	 * Default constructor
	 */
	public ItemsRange() {
		// The default range is empty: first 0, count 0.
		this(0, 0);
	}

	/**
	 * Constructor
	 *
	 * @param first the number of first item
	 * @param count the count of items
	 */
	public ItemsRange(int first, int count) {
		this.first = first;
		this.count = count;
	}

	/**
	 * @return the number of first item
	 */
	public int getFirst() {
		return first;
	}

	/**
	 * @return the number of last item
	 */
	public int getLast() {
		// Example: first 5 and count 3 give last 7. With count 0, last is first - 1, so contains()
		// is false for every index.
		return getFirst() + getCount() - 1;
	}

	/**
	 * @return the count of items
	 */
	public int getCount() {
		return count;
	}

	/**
	 * Tests whether item is contained inside the range
	 *
	 * @param index the item number
	 * @return true if item is contained
	 */
	public boolean contains(int index) {
		return index >= getFirst() && index <= getLast();
	}
}
