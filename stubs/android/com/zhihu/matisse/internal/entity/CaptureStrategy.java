// Stand-in for Matisse's CaptureStrategy (com.zhihu.matisse.internal.entity): where a camera shot goes.
package com.zhihu.matisse.internal.entity;

public class CaptureStrategy {
    public final String authority;

    public CaptureStrategy(boolean isPublic, String authority) {
        this.authority = authority;
    }
}
