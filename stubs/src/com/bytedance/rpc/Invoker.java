// Stand-in for the in-house RPC SDK (not served): an invoker turns a service call into what the method
// returns (e.g. an Observable), running the call through the Caller it is given.
package com.bytedance.rpc;

public interface Invoker {
    Object invoke(Caller callback, Invocation invocation);

    /** Runs the call and answers the decoded response. */
    interface Caller {
        Object call(Invocation invocation) throws Exception;
    }
}
