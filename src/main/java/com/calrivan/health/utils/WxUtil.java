/*
 * Builds WeChat share requests with the Tencent open SDK: a webpage with a thumbnail, plain text,
 * or an image. Each method fills a WXMediaMessage and wraps it in a SendMessageToWX.Req tagged by
 * buildTransaction. It then sets the caller's scene and sends the request through the API object
 * Global returns for WX_APP_ID. Images shrink in 0.9 steps measured by getBitmapsize, and
 * thumbnails become PNG bytes through bmpToByteArray.
 */
package com.calrivan.health.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Build;

import com.calrivan.health.Global;
import com.calrivan.health.R;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import java.io.ByteArrayOutputStream;

public class WxUtil {
    private static final String WX_APP_ID = "YOUR_WX_APP_ID";

    public static void shareWxUrl(int scene, String urlStr, String shareTitle, String shareContext, Bitmap shareImage) {
        Bitmap shareImage2;
        if (shareImage == null) {
            // A null image falls back to the bundled logo resource.
            shareImage2 = BitmapFactory.decodeResource(Global.getInstance().getResources(), R.mipmap.logo_pumpkin);
        } else {
            shareImage2 = shareImage;
        }
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = urlStr;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.description = shareContext;
        msg.title = shareTitle;
        // The thumbnail is forced to 100x100 whatever the aspect ratio, and it is not recycled
        // after compression.
        Bitmap thumb = Bitmap.createScaledBitmap(shareImage2, 100, 100, true);
        msg.thumbData = bmpToByteArray(thumb, false);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("img");
        req.message = msg;
        req.scene = scene;
        Global.getInstance().getWxPayApi(WX_APP_ID).sendReq(req);
    }

    public static void shareWxTxt(int scene, String str) {
        WXTextObject wxTextObject = new WXTextObject();
        wxTextObject.text = str;

        WXMediaMessage msg = new WXMediaMessage(wxTextObject);
        msg.description = str;

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("text");
        req.message = msg;
        req.scene = scene;

        Global.getInstance().getWxPayApi(WX_APP_ID).sendReq(req);
    }

    public static void sharePicture(Bitmap bitmap) {
        shareWxPicture(0, bitmap);
    }

    public static void shareWxPicture(int scene, Bitmap shareImageCopy) {
        if (shareImageCopy == null) {
            return;
        }

        // Allows at most five 0.9 scalings, with times counting from 6 down to 1. A 2000x1500
        // image at 4 bytes per pixel (12000000 bytes) becomes 1800x1350, then 1620x1215 (7873200
        // bytes), and the loop stops. An image still over the limit after five steps is sent as
        // is.
        int times = 6;

        while (getBitmapsize(shareImageCopy) > 8688888) {
            if (times > 1) {
                shareImageCopy = Bitmap.createScaledBitmap(shareImageCopy, (int) (shareImageCopy.getWidth() * 0.9f), (int) (shareImageCopy.getHeight() * 0.9f), true);
                times--;
            } else {
                break;
            }
        }

        WXImageObject imageObject = new WXImageObject(shareImageCopy);

        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imageObject;
        boolean needSlice = false;
        float scale = 200f / shareImageCopy.getWidth();

        // Landscape or square images get width 200, and portrait images get height 200. Images at
        // least twice as tall, judged by integer division, keep only the top width x 2·width
        // region scaled to 100x200; for example, 600x1500 gives 1500/600 = 2, so 600x1200 is
        // cropped at scale 1/6. That crop always fits because the slice case needs height ≥
        // 2·width.
        if (shareImageCopy.getWidth() < shareImageCopy.getHeight()) {
            scale = 200f / shareImageCopy.getHeight();
            if (shareImageCopy.getHeight() / shareImageCopy.getWidth() >= 2) {
                scale = (200f / shareImageCopy.getWidth()) / 2;
                needSlice = true;
            }
        }

        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        Bitmap thumbBmp = Bitmap.createBitmap(shareImageCopy, 0, 0, shareImageCopy.getWidth(), needSlice ? shareImageCopy.getWidth() * 2 : shareImageCopy.getHeight(), matrix, true);

        // Has no step limit, unlike the loop above. A 100x200 thumbnail at 4 bytes per pixel
        // (80000 bytes) takes five steps to fall under 32768 bytes, ending at 57x117.
        while (getBitmapsize(thumbBmp) > 32 * 1024) {
            thumbBmp = Bitmap.createScaledBitmap(thumbBmp, (int) (thumbBmp.getWidth() * 0.9f), (int) (thumbBmp.getHeight() * 0.9f), true);
        }

        msg.thumbData = bmpToByteArray(thumbBmp, true); // 设置缩略图

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("imgshareappdata");
        req.message = msg;
        req.scene = scene;

        System.out.println(getBitmapsize(shareImageCopy) + "size");
        Global.getInstance().getWxPayApi(WX_APP_ID).sendReq(req);
    }

    /**
     * Runs the same bounded shrink as shareWxPicture, with the byte limit and step budget passed
     * in, and returns the last bitmap, which may still exceed size.
     */
    private static Bitmap scaleWxBitmap(int size, int times, Bitmap shareImageCopy) {
        while (getBitmapsize(shareImageCopy) > size) {
            if (times > 1) {
                shareImageCopy = Bitmap.createScaledBitmap(shareImageCopy, (int) (shareImageCopy.getWidth() * 0.9f), (int) (shareImageCopy.getHeight() * 0.9f), true);
                times--;
            } else {
                break;
            }
        }

        return shareImageCopy;
    }

    /**
     * 获取Bitmap的大小
     */
    public static long getBitmapsize(Bitmap bitmap) {
        // API 19 及以上
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // On API 19 and above this is the allocated buffer size, which can be larger than
            // getByteCount when a bitmap reuses a bigger buffer.
            return bitmap.getAllocationByteCount();
        }
        // API 12 及以上
        else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
            return bitmap.getByteCount();
        }
        // 更早的版本
        return bitmap.getRowBytes() * bitmap.getHeight();
    }

    /**
     * 构建一个唯一标志
     */
    private static String buildTransaction(final String type) {
        // Appends the current time in milliseconds to type; a null type yields the timestamp
        // alone.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    public static byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 80 is ignored.
        bmp.compress(Bitmap.CompressFormat.PNG, 80, output);
        // Recycling is possible here because the compressed bytes are already in the stream; the
        // caller must not use bmp afterwards.
        if (needRecycle) {
            bmp.recycle();
        }

        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }
}
