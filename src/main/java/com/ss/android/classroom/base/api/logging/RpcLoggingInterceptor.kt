/*
 * Logs RPC calls in three stages: before the call (method, arguments, modifier, operation type),
 * after it (headers, result) and on failure (the RpcException). Both Boolean hooks always return
 * true, whatever they log.
 */
package com.ss.android.classroom.base.api.logging

import com.bytedance.rpc.RpcException
import com.bytedance.rpc.l
import com.ss.android.classroom.base.log.Logger
import java.lang.reflect.Method

class RpcLoggingInterceptor : com.bytedance.rpc.a.b {

  override fun a(cls: Class<*>, method: Method, args: Array<Any>, modifier: l, operationType: String): Boolean {
    // Each argument is wrapped in parentheses, so arguments 1 and "x" give "[(1)(x)]", and no
    // arguments give "[]".
    var arg = "["
    for (argument in args) {
      arg += "($argument)"
    }
    arg += "]"
    Logger.d(
        TAG,
        "--> Method: ${method.name}" +
            " Parameters: $arg" +
            " Modifier: $modifier" +
            " OperationType: $operationType"
    )
    return true
  }

  override fun a(
      cls: Class<*>,
      method: Method,
      result: Any?,
      resultReset: ThreadLocal<*>,
      headers: MutableMap<String, String>,
      operationType: String
  ): Boolean {
    // Headers {a=1, b=2} become "[(a, 1)(b, 2)]" in the map's iteration order.
    var header = "["
    for ((key, value) in headers) {
      header += "($key, $value)"
    }
    header += "]"
    Logger.d(
        TAG,
        "<-- END HTTP Method: ${method.name} " +
            "Header: $header" +
            " Result: $result" +
            " OperationType: $operationType"
    )
    return true
  }

  override fun a(
      cls: Class<*>,
      method: Method,
      rpcException: RpcException,
      operationType: String
  ) {
    Logger.d(TAG, "<-- FAILED HTTP Method: ${method.name} Error: $rpcException OperationType: $operationType")
  }

  companion object {
    private const val TAG: String = "RpcLoggingInterceptor"
  }
}
