// Stand-in for the in-house RPC SDK (not served): RPC log levels.
package com.bytedance.rpc.log;

public enum LogLevel {
    VERBOSE,
    DEBUG,
    INFO,
    WARN,
    ERROR
}
