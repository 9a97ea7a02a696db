// Stand-in for the Baidu pass (account) HTTP library: the priority of a request
package com.baidu.pass.http;

public enum ReqPriority {
    LOW, NORMAL, HIGH, IMMEDIATE
}
