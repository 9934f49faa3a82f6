/*
 * Stand-in for the in-house common utility SDK (not served): a Thread that is given its name.
 */
package com.bytedance.common.utility.concurrent;

public class NamedThread extends Thread {
    public NamedThread(String name) {
        super(name);
    }
}
