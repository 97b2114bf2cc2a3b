/*
 * Keeps the nodes in an ArrayList laid out as a heap: the children of slot i sit in 2i+1 and 2i+2,
 * and slot 0 holds the smallest distance. add appends a node and sifts it up; pop and remove fill
 * the emptied slot with the last node and sift that node into place. Nodes are compared only by
 * distance and found only by object identity.
 */
package com.alsadex.modules.map.pathfinding;

import java.util.ArrayList;

/**
 * Binary min-heap of nodes on their distance. A node's distance must not change while it is in
 * the queue: remove it, change it, add it again.
 */
public class PFNodePriorityQueue {

    private final ArrayList<PFNode> mHeap = new ArrayList<PFNode>();

    public int size() {
        return mHeap.size();
    }

    public void add(PFNode node) {
        mHeap.add(node);
        siftUp(mHeap.size() - 1);
    }

    /**
     * Same as add.
     */
    public void addElement(PFNode node) {
        add(node);
    }

    /**
     * Removes and returns the node of smallest distance, null when empty.
     */
    public PFNode pop() {
        if (mHeap.isEmpty()) {
            return null;
        }
        return removeAt(0);
    }

    /**
     * Scans every slot and compares with ==, not equals, so only that very object is removed.
     * Returns false when it is absent.
     */
    public boolean remove(PFNode node) {
        for (int i = 0; i < mHeap.size(); i++) {
            if (mHeap.get(i) == node) {
                removeAt(i);
                return true;
            }
        }
        return false;
    }

    private PFNode removeAt(int index) {
        PFNode removed = mHeap.get(index);
        // The last node leaves the list first. If the removed slot was the last one, nothing is
        // left to repair.
        PFNode last = mHeap.remove(mHeap.size() - 1);
        if (index < mHeap.size()) {
            mHeap.set(index, last);
            // The moved node may be larger than its new children or smaller than its new parent.
            // Sifting both ways puts it back in order, and at most one of the two calls moves it.
            siftDown(index);
            siftUp(index);
        }
        return removed;
    }

    private void siftUp(int index) {
        while (index > 0) {
            // Slots 5 and 6 both have parent (5-1)/2 = (6-1)/2 = 2.
            int parent = (index - 1) / 2;
            // With >=, equal distances stay where they are, so ties never swap.
            if (mHeap.get(index).distance >= mHeap.get(parent).distance) {
                break;
            }
            swap(index, parent);
            index = parent;
        }
    }

    private void siftDown(int index) {
        int size = mHeap.size();
        while (true) {
            int left = 2 * index + 1;
            int right = left + 1;
            int smallest = index;
            if (left < size && mHeap.get(left).distance < mHeap.get(smallest).distance) {
                smallest = left;
            }
            if (right < size && mHeap.get(right).distance < mHeap.get(smallest).distance) {
                smallest = right;
            }
            if (smallest == index) {
                break;
            }
            swap(index, smallest);
            index = smallest;
        }
    }

    private void swap(int i, int j) {
        PFNode tmp = mHeap.get(i);
        mHeap.set(i, mHeap.get(j));
        mHeap.set(j, tmp);
    }
}
