// Stand-in for Novate's RxFileCallBack: only named as a parameter type (NovateClient.downNewApk, which has no caller).
package com.tamic.novate.callback;

public abstract class RxFileCallBack extends ResponseCallback {
}
