// Stand-in for Aliyun HttpDns: no HTTP DNS service here, so no host has an address from it and
// callers fall back to the system resolver.
package com.alibaba.sdk.android.httpdns;

import java.util.ArrayList;

public class HttpDnsService {
    public void setPreResolveHosts(ArrayList<String> hosts) {
    }

    public String getIpByHostAsync(String host) {
        return null;
    }
}
