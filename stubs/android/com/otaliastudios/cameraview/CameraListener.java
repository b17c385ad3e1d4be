// Stand-in for CameraView 1.x's CameraListener (com.otaliastudios.cameraview): gets a taken picture (JPEG).
package com.otaliastudios.cameraview;

public abstract class CameraListener {
    public void onPictureTaken(byte[] jpeg) {
    }
}
