/*
 * Keeps a first-in first-out queue of ChainItem nodes, linked through each item's own next field.
 * offer appends at the tail, poll takes from the head, and iterate walks from head to tail, each
 * under the chain's lock. Because the link lives in the item, an item can be in only one chain at
 * a time.
 */
package org.webrtc;

import androidx.annotation.Nullable;

public class Chain<T extends ChainItem> {
    public interface OnIterateListener<T extends ChainItem> {
        boolean onIterate(T item);
    }

    @Nullable
    private T header;

    @Nullable
    private T tail;

    private int size;

    public synchronized void offer(T item) {
        T tail = this.tail;
        this.tail = item;
        // An empty chain has no tail, so the new item becomes the head as well.
        if (tail == null) {
            this.header = item;
        } else {
            tail.next = item;
        }
        size++;
    }

    @Nullable
    public synchronized T poll() {
        if (this.header == null) {
            return null;
        }
        T item = this.header;
        this.header = (T)this.header.next;
        if (this.header == null) {
            this.tail = null;
        }
        item.next = null;
        size--;
        return item;
    }

    public synchronized void clear() {
        T item = this.header;
        while (item != null) {
            T temp = (T)item.next;
            item.next = null;
            item = temp;
        }
        this.tail = null;
        this.header = null;
        size = 0;
    }

    public synchronized int size() {
        return size;
    }

    public synchronized boolean iterate(OnIterateListener<T> onIterateListener) {
        boolean result = false;
        T item = this.header;
        while (item != null) {
            // Stops at the first item the listener accepts and returns true; an empty chain or no
            // match returns false.
            result = onIterateListener.onIterate(item);
            if (result) {
                break;
            }
            item = (T) item.next;
        }
        return result;
    }
}
