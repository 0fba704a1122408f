// Stand-in for the WeChat OpenSDK base request (com.tencent.mm.opensdk.modelbase): only what a login needs.
package com.tencent.mm.opensdk.modelbase;

public class BaseReq {
    public String transaction;
}
