/* Stand-in for the snap-scrolling layout manager library (not served): where a smooth scroll leaves its target item. */
package com.nshmura.snappysmoothscroller;

public enum SnapType {
    START, END, CENTER, VISIBLE
}
