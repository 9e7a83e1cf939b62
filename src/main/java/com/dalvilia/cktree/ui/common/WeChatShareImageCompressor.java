/*
 * Encodes a caller's Bitmap into bytes under two size caps: 4MB for full image data and 32KB for a
 * thumbnail. Each path tries lower JPEG quality first, then repeated 0.85 shrinking, and stops as
 * soon as the bytes fit. Transparent images are drawn onto white before encoding. Intermediate
 * bitmaps are recycled, but the caller's bitmap never is, so it stays usable.
 */
package com.dalvilia.cktree.ui.common;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public final class WeChatShareImageCompressor {

    // 微信限制：图片数据上限 4MB、缩略图上限 32KB
    private static final int WECHAT_IMAGE_DATA_LIMIT_BYTES = 4 * 1024 * 1024; // 4MB
    private static final int WECHAT_THUMB_LIMIT_BYTES = 32 * 1024;           // 32KB
    // 压缩步进
    private static final float SCALE_FACTOR = 0.85f;
    private static final int QUALITY_STEP = 10;
    private static final int MIN_QUALITY = 35;
    private static final int IMAGE_DATA_INITIAL_QUALITY = 95;
    private static final int THUMB_INITIAL_QUALITY = 85;
    private static final int THUMB_MAX_SIDE = 150;

    private WeChatShareImageCompressor() {
    }

    /**
     * 按0.85缩放尺寸（不小于1像素）
     */
    static int scaleDimension(int value) {
        // Rounds to nearest, e.g. 100 becomes 85, then 72, then 61. The floor of 1 keeps the size
        // valid for createScaledBitmap.
        return Math.max(1, Math.round(value * SCALE_FACTOR));
    }

    /**
     * 判断 32KB 上限是否超过
     */
    static boolean exceedsThumbLimit(int bytes) {
        return bytes > WECHAT_THUMB_LIMIT_BYTES;
    }

    // region 图片数据压缩

    /**
     * 将 Bitmap 以 JPEG 质量 {@code quality} 压缩为字节数组
     */
    private static byte[] compressBitmapToJpegBytes(Bitmap bitmap, int quality) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Draws onto white first because JPEG stores no alpha; any copy made here is freed right
        // after encoding.
        Bitmap workingBitmap = fillTransparentPixels(bitmap);
        workingBitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        // 只回收中间产物，不回收调用方传入的 bitmap
        if (workingBitmap != bitmap) {
            workingBitmap.recycle();
        }
        byte[] imageData = baos.toByteArray();
        try {
            baos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return imageData;
    }

    /**
     * 将 Bitmap 以 PNG 格式压缩（透明像素先填白色）
     */
    private static byte[] compressBitmapToPngBytes(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        Bitmap workingBitmap = fillTransparentPixels(bitmap);
        workingBitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        if (workingBitmap != bitmap) {
            workingBitmap.recycle();
        }
        byte[] imageData = baos.toByteArray();
        try {
            baos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return imageData;
    }

    /**
     * 将 Bitmap 压缩为微信图片数据可用的字节数组（尽量≤4MB）
     * <p>
     * 先用 PNG；
     * 若体积超限 -> 改用JPEG逐档降质；
     * 若最低质量仍超限 -> 等比例缩放后再试。
     *
     * @param bitmap 源图
     * @return 压缩后的字节数组
     */
    public static byte[] compressForImageData(Bitmap bitmap) {
        // Null input returns null, so callers must check the result.
        if (bitmap == null) return null;
        // 优先 PNG
        byte[] data = compressBitmapToPngBytes(bitmap);

        // PNG 超限则降级 JPEG
        int quality = IMAGE_DATA_INITIAL_QUALITY;
        // Quality is used before it is lowered, so attempts run at 95, 85, 75, 65, 55 and 45. If
        // all of them are too big, quality is left at 35, which every scaling pass then uses.
        while (data.length > WECHAT_IMAGE_DATA_LIMIT_BYTES && quality > MIN_QUALITY) {
            data = compressBitmapToJpegBytes(bitmap, quality);
            quality -= QUALITY_STEP;
        }
        // 若最低质量仍超限，则等比例缩放（缩放时也用 JPEG）
        Bitmap scaled = bitmap;
        // Entered only when the JPEG loop ended still over 4MB; a PNG or JPEG result that already
        // fits skips it.
        while (data.length > WECHAT_IMAGE_DATA_LIMIT_BYTES
                && scaled.getWidth() > 1 && scaled.getHeight() > 1) {
            Bitmap newScaled = Bitmap.createScaledBitmap(
                    scaled,
                    scaleDimension(scaled.getWidth()),
                    scaleDimension(scaled.getHeight()),
                    true);
            // Each pass scales the previous result, so that result is freed here unless it is the
            // caller's bitmap.
            if (scaled != bitmap) {
                scaled.recycle();
            }
            scaled = newScaled;
            data = compressBitmapToJpegBytes(scaled, quality);
        }
        // 只回收中间产物，不回收调用方的 bitmap
        if (scaled != bitmap) {
            scaled.recycle();
        }
        return data;
    }
    // endregion

    // region 缩略图压缩（透明像素用白色填充）

    /**
     * 为微信缩略图生成尽量≤32KB 的 JPEG 数据
     * 先把长边压到 150px，再逐步降质，必要时再缩小尺寸。
     *
     * @param bitmap 原始图片
     * @return 已压缩的字节数组
     */
    public static byte[] compressForThumb(Bitmap bitmap) {
        if (bitmap == null) return null;
        // Shrinks the image so its long side is at most 150, e.g. 600x400 becomes 150x100; smaller
        // images come back unchanged.
        Bitmap thumb = scaleToMaxSide(bitmap, THUMB_MAX_SIDE);
        int quality = THUMB_INITIAL_QUALITY;
        byte[] data = compressBitmapToJpegBytes(thumb, quality);

        // Here quality is lowered before each encode, so after 85 the attempts are 75, 65, 55, 45
        // and 35, one step lower than the image-data path reaches.
        while (exceedsThumbLimit(data.length) && quality > MIN_QUALITY) {
            quality -= QUALITY_STEP;
            data = compressBitmapToJpegBytes(thumb, quality);
        }
        // 若仍超限再缩小尺寸
        while (exceedsThumbLimit(data.length)
                && thumb.getWidth() > 1 && thumb.getHeight() > 1) {
            Bitmap newThumb = Bitmap.createScaledBitmap(
                    thumb,
                    scaleDimension(thumb.getWidth()),
                    scaleDimension(thumb.getHeight()),
                    true);
            if (thumb != bitmap) {
                thumb.recycle();
            }
            thumb = newThumb;
            // Scaling passes always encode at the minimum quality of 35.
            data = compressBitmapToJpegBytes(thumb, MIN_QUALITY);
        }
        // 只回收中间产物，不回收调用方的 bitmap
        if (thumb != bitmap) {
            thumb.recycle();
        }
        return data;
    }
    // endregion

    // region 透明填充

    /**
     * 非透明图片直接返回；有透明通道的，填白色背景
     */
    private static Bitmap fillTransparentPixels(Bitmap source) {
        if (!source.hasAlpha()) {
            return source;
        }
        // RGB_565 has no alpha channel; the source is drawn over the white fill at the origin, so
        // its transparent areas come out white.
        Bitmap output = Bitmap.createBitmap(
                source.getWidth(), source.getHeight(), Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(output);
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(source, 0f, 0f, null);
        return output;
    }
    // endregion

    // region 缩放工具

    private static Bitmap scaleToMaxSide(Bitmap source, int maxSide) {
        int w = source.getWidth();
        int h = source.getHeight();
        int longSide = Math.max(w, h);
        if (longSide <= maxSide) {
            return source;
        }
        // The ratio comes from the long side, so the aspect ratio is kept; each side is rounded
        // and never drops below 1.
        float ratio = maxSide * 1.0f / longSide;
        int nw = Math.max(1, Math.round(w * ratio));
        int nh = Math.max(1, Math.round(h * ratio));
        return Bitmap.createScaledBitmap(source, nw, nh, true);
    }
    // endregion

}
