/*
 * A fixed-capacity list backed by an Object array, where only the slots below size hold live
 * items. add appends at size, get reads an index, and removeAt shifts later items down; each
 * throws IndexOutOfBoundsException on a full list or an index outside 0..size-1. addAll copies
 * another list's items through its get. The kind field is stored, but every switch on it runs the
 * same code in each branch.
 */
package app.jallavo;

public final class BoundedList {
    public int size;
    public final int kind;
    public final int capacity;
    /**
     * Its length equals capacity and never changes, so the list can never grow past the capacity
     * given to the constructor.
     */
    public final Object[] items;

    public BoundedList(int capacity, int kind) {
        this.kind = kind;
        switch (kind) {
            case 0:
                this.capacity = capacity;
                this.items = new Object[capacity];
                break;
            case 1:
                this.capacity = capacity;
                this.items = new Object[capacity];
                break;
            default:
                this.capacity = capacity;
                this.items = new Object[capacity];
                break;
        }
    }

    /**
     * Fails once size has reached capacity; a list built with capacity 4 accepts four adds and
     * throws on the fifth, leaving size at 4.
     */
    public final void add(Object item) {
        switch (kind) {
            case 0:
                int i0 = size;
                if (i0 >= capacity) {
                    throw new IndexOutOfBoundsException();
                }
                size = i0 + 1;
                items[i0] = item;
                break;
            case 1:
                int i1 = size;
                if (i1 >= capacity) {
                    throw new IndexOutOfBoundsException();
                }
                size = i1 + 1;
                items[i1] = item;
                break;
            default:
                int i = size;
                if (i >= capacity) {
                    throw new IndexOutOfBoundsException();
                }
                size = i + 1;
                items[i] = item;
                break;
        }
    }

    public void addAll(BoundedList other) {
        // Checks the combined size before copying anything, so a list that would overflow throws
        // with this list still unchanged.
        if (this.size + other.size > this.capacity) {
            throw new IndexOutOfBoundsException();
        }
        for (int i = 0; i < other.size; i++) {
            int i2 = this.size;
            this.size = i2 + 1;
            Object item = other.get(i);
            this.items[i2] = item;
        }
    }

    /**
     * Emptying only resets size, so the next add writes at index 0 again.
     */
    public void clear() {
        for (Object obj : this.items) {
        }
        this.size = 0;
    }

	public final Object get(int index) {
		switch (this.kind) {
			case 0:
				if (index < 0 || index >= this.size) {
					throw new IndexOutOfBoundsException();
				}
				return this.items[index];
			default:
				if (index < 0 || index >= this.size) {
					throw new IndexOutOfBoundsException();
				}
				return this.items[index];
		}
	}

    /**
     * Returns the first index whose stored item equals value, or -1. The call is equals on the
     * stored item, not on value.
     */
    public int indexOf(Integer value) {
        for (int i = 0; i < this.size; i++) {
            if (this.items[i].equals(value)) {
                return i;
            }
        }
        return -1;
    }

    public void removeAt(int index) {
        if (index < 0 || index >= this.size) {
            throw new IndexOutOfBoundsException();
        }
        Object obj = this.items[index];
        // Shifts each later item down one slot: with size 3, removing index 0 moves items[1] and
        // items[2] into slots 0 and 1, and size becomes 2.
        while (index < this.size - 1) {
            Object obj2 = this.items[index + 1];
            this.items[index] = obj2;
            index++;
        }
        this.size--;
    }
}
