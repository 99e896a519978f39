// Stand-in for the Tencent XG push SDK (not served by any registry): registering hands back a device
// token made on this device; no push server sends anything.
package com.tencent.android.tpush;

public interface XGIOperateCallback {

    void onSuccess(Object data, int flag);

    void onFail(Object data, int errCode, String msg);
}
