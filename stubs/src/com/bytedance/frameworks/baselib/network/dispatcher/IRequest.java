// Stand-in for the in-house network base library (not served): a background request and its
// priority.
package com.bytedance.frameworks.baselib.network.dispatcher;

public interface IRequest extends Runnable {
    enum Priority {
        LOW, NORMAL, HIGH
    }
}
