// Stand-in for the missing Wukong SDK class (not served by any registry): the signed login an IM
// account server hands out (domain, open id and its signature).
package com.alibaba.wukong.auth;

public class ALoginParam {

    public String domain;
    public long openId;
    public String nonce;
    public long timestamp;
    public String signature;
}
