/*
 * Decodes an image file at reduced size, optionally swaps the bitmap through a rotation step keyed
 * on an angle obtained for the file, and writes it to a target file with the chosen format and
 * quality. Builder collects the settings, and build() copies them into an immutable
 * ImageCompressor. save() drives the path: decodeSampled reads the file twice (readBounds for
 * dimensions, then a real decode using the power-of-two sample size and RGB_565 config from
 * calculateOptions), rotateIfNeeded may replace the bitmap, and Bitmap.compress writes the output.
 * BitmapHolder pairs the bitmap with its angle and is recycled once saving ends, whether it
 * succeeded or not.
 */
package com.ss.android.ex.base.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;

import com.bytedance.common.utility.b_2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public final class ImageCompressor {

  /**
   * Hook slot that the outer class's methods pass to PatchProxy.proxy; Builder and BitmapHolder
   * each declare their own.
   */
  public static ChangeQuickRedirect patchRedirect;

  private final File sourceFile;
  private final File targetFile;

  /**
   * Requested upper bound for calculateOptions; zero or negative leaves width unbounded.
   */
  private final int maxWidth;

  /**
   * Same as maxWidth for height; zero or negative leaves height unbounded.
   */
  private final int maxHeight;

  private final Bitmap.CompressFormat compressFormat;

  /**
   * When false, save() writes the bitmap exactly as decoded and the stored angle is ignored.
   */
  private final boolean autoRotate;

  /**
   * Passed straight to Bitmap.compress, which expects 0 to 100 and ignores it for lossless formats
   * such as PNG.
   */
  private final int quality;

  /**
   * Values are copied, so changing the Builder after build() does not affect this compressor.
   */
  private ImageCompressor(Builder builder) {
    this.sourceFile = builder.sourceFile;
    this.targetFile = builder.targetFile;
    this.maxWidth = builder.maxWidth;
    this.maxHeight = builder.maxHeight;
    this.compressFormat = builder.compressFormat;
    this.autoRotate = builder.autoRotate;
    this.quality = builder.quality;
  }

  /**
   * @return 是否保存成功
   */
  public final boolean save() {
    // When the PatchProxy hook reports the call as supported, its result replaces the body below;
    // the other hooked methods follow the same pattern.
    PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{}, this, patchRedirect, false, 14813);
    if (patchProxyResult.isSupported) {
      return (boolean) patchProxyResult.result;
    }
    // Null means the source is missing, is not a regular file, or could not be decoded, so nothing
    // is written.
    BitmapHolder bitmapHolder = decodeSampled();
    if (bitmapHolder == null) {
      return false;
    }
    if (autoRotate) {
      // Reassigned so the finally block recycles whichever bitmap is current; when a new bitmap
      // was produced, rotateIfNeeded has already recycled the old one.
      bitmapHolder = rotateIfNeeded(bitmapHolder);
    }
    BufferedOutputStream outputStream = null;
    try {
      // Creates or truncates the target; a failure such as a missing parent directory, or a null
      // target, goes to the catch and yields false.
      outputStream = new BufferedOutputStream(new FileOutputStream(targetFile));
      // compress returns false when encoding fails; returning from inside the try still runs the
      // finally block.
      if (!bitmapHolder.bitmap.compress(compressFormat, quality, outputStream)) {
        return false;
      }
    } catch (Exception e) {
      return false;
    } finally {
      // Runs on every exit after a successful decode, including success, so the bitmap is released
      // once written; the stream may still be null here if opening failed.
      ResourceReleaser.recycle2(bitmapHolder);
      ResourceReleaser.close2(outputStream);
    }
    return true;
  }

  private BitmapHolder decodeSampled() {
    PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{}, this, patchRedirect, false, 14814);
    if (patchProxyResult.isSupported) {
      return (BitmapHolder) patchProxyResult.result;
    }
    // The requested bounds only steer the power-of-two sample size, so the result can stay larger
    // than maxWidth or maxHeight.
    Bitmap bitmap = decodeSampledBitmap(sourceFile, maxWidth, maxHeight);
    if (bitmap == null) {
      return null;
    }
    // Angle value that b_2.a returns for the file path, stored with the bitmap for rotateIfNeeded.
    int degrees = b_2.a(sourceFile.getAbsolutePath());
    return new BitmapHolder(bitmap, degrees);
  }

  /**
   * @return 如果旋转成功会创建持有新 Bitmap 的 BitmapHolder，并把原来持有的 Bitmap 释放；
   * 否则继续使用原来的 Bitmap，不需要旋转时直接返回原来的 BitmapHolder
   */
  private static BitmapHolder rotateIfNeeded(BitmapHolder bitmapHolder) {
    PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{bitmapHolder}, null, patchRedirect, true, 14815);
    if (patchProxyResult.isSupported) {
      return (BitmapHolder) patchProxyResult.result;
    }
    // Zero means nothing to do, and the same holder is returned untouched.
    if (bitmapHolder.degrees != 0) {
      Bitmap bitmap = b_2.a(bitmapHolder.bitmap, bitmapHolder.degrees);
      // In both branches degrees becomes 0, so calling rotateIfNeeded again on the returned holder
      // is a no-op.
      if (bitmapHolder.bitmap == bitmap || bitmap == null) {
        return new BitmapHolder(bitmapHolder.bitmap, 0);
      }
      // The old bitmap is recycled only when a distinct new one exists, so the caller never ends
      // up holding a recycled bitmap.
      ResourceReleaser.recycle2(bitmapHolder);
      return new BitmapHolder(bitmap, 0);
    }
    return bitmapHolder;
  }

  /**
   * Defaults are no size limit, JPEG, no rotation and quality 100; build() checks nothing, and a
   * null source or target makes save() return false.
   */
  public static final class Builder {

    public static ChangeQuickRedirect patchRedirect;

    private File sourceFile;
    private File targetFile;

    /**
     * -1 means unbounded; calculateOptions treats any value of zero or below the same way.
     */
    private int maxWidth = -1;

    private int maxHeight = -1;

    private Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.JPEG;

    private boolean autoRotate = false;

    private int quality = 100;

    public final Builder setSourceFile(@NonNull File sourceFile) {
      this.sourceFile = sourceFile;
      return this;
    }

    public final Builder setTargetFile(@NonNull File targetFile) {
      this.targetFile = targetFile;
      return this;
    }

    public final Builder setMaxWidth(int maxWidth) {
      this.maxWidth = maxWidth;
      return this;
    }

    /**
     * IntRange is only a lint hint; the value is stored unchecked.
     */
    public final Builder setQuality(@IntRange(from = 0, to = 100) int quality) {
      this.quality = quality;
      return this;
    }

    public final ImageCompressor build() {
      PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{}, this, patchRedirect, false, 14819);
      if (patchProxyResult.isSupported) {
        return (ImageCompressor) patchProxyResult.result;
      }
      return new ImageCompressor(this);
    }
  }

  /**
   * Implements Recyclable so the holder can be passed to ResourceReleaser.recycle2 together with
   * its angle.
   */
  private static final class BitmapHolder implements Recyclable {

    public static ChangeQuickRedirect patchRedirect;

    private final Bitmap bitmap;
    private final int degrees;

    private BitmapHolder(Bitmap bitmap, int degrees) {
      this.bitmap = bitmap;
      this.degrees = degrees;
    }

    @Override
    public boolean isRecycled() {
      PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{}, this, patchRedirect, false, 14820);
      if(patchProxyResult.isSupported) {
        return (boolean) patchProxyResult.result;
      }
      // A holder without a bitmap counts as already recycled.
      return bitmap == null || bitmap.isRecycled();
    }

    @Override
    public void recycle() {
      if (PatchProxy.proxy(new Object[]{}, this, patchRedirect, false, 14821).isSupported) {
        return;
      }
      // Null-safe, so recycling a holder without a bitmap does nothing.
      if (bitmap != null) {
        bitmap.recycle();
      }
    }
  }

  private static Bitmap decodeSampledBitmap(File imageFile, int reqWidth, int reqHeight) {
    PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{imageFile, reqWidth, reqHeight}, null, patchRedirect, true, 14816);
    if (patchProxyResult.isSupported) {
      return (Bitmap) patchProxyResult.result;
    }
    // Missing paths and directories return null before any stream is opened.
    if (imageFile == null || !imageFile.exists() || !imageFile.isFile()) {
      return null;
    }
    BufferedInputStream inputStream = null;
    try {
      // readBounds uses and closes its own stream, so a fresh stream is opened for the pixel
      // decode.
      BitmapFactory.Options bounds = readBounds(imageFile);
      BitmapFactory.Options options = calculateOptions(bounds, reqWidth, reqHeight);
      inputStream = new BufferedInputStream(new FileInputStream(imageFile));
      // decodeStream can itself return null for unreadable data, and that null passes straight
      // back.
      return BitmapFactory.decodeStream(inputStream, null, options);
    } catch (Exception e) {
      return null;
    } finally {
      ResourceReleaser.close2(inputStream);
    }
  }

  private static BitmapFactory.Options readBounds(@NonNull File imageFile) throws IOException {
    PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{imageFile}, null, patchRedirect, true, 14817);
    if (patchProxyResult.isSupported) {
      return (BitmapFactory.Options) patchProxyResult.result;
    }
    BitmapFactory.Options result = null;
    BufferedInputStream inputStream = null;
    try {
      inputStream = new BufferedInputStream(new FileInputStream(imageFile));
      BitmapFactory.Options options = new BitmapFactory.Options();
      // With inJustDecodeBounds only outWidth and outHeight are filled; no pixels are allocated
      // and decodeStream returns null by design.
      options.inJustDecodeBounds = true;
      BitmapFactory.decodeStream(inputStream, null, options);
      result = options;
    } finally {
      ResourceReleaser.close2(inputStream);
    }
    return result;
  }

  private static BitmapFactory.Options calculateOptions(BitmapFactory.Options bounds,
      int reqWidth, int reqHeight) {
    PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{bounds, reqWidth, reqHeight}, null, patchRedirect, true, 14818);
    if (patchProxyResult.isSupported) {
      return (BitmapFactory.Options) patchProxyResult.result;
    }
    BitmapFactory.Options options = new BitmapFactory.Options();
    options.inPurgeable = true;
    // RGB_565 uses 2 bytes per pixel and drops alpha, half the memory of ARGB_8888, but
    // transparent areas lose their transparency.
    options.inPreferredConfig = Bitmap.Config.RGB_565;
    // With no bound in either direction, inSampleSize keeps its default and the image decodes at
    // full size.
    if (reqWidth <= 0 && reqHeight <= 0) {
      return options;
    }
    int width = bounds.outWidth;
    int height = bounds.outHeight;
    if (reqWidth > 0 && reqHeight <= 0) {
      // Width only: halve until the next halving would drop below the request, e.g. 4000 wide with
      // reqWidth 1000 goes 2000 (ratio 2), 1000 (ratio 4), then 500 < 1000, so inSampleSize is 4
      // and the result is 1000 wide; the loop always ends because halving reaches 0, and an
      // unknown width of -1 stops at once with 1.
      int ratio = 1;
      do {
        width >>= 1;
        if (width < reqWidth) {
          options.inSampleSize = ratio;
          break;
        }
        ratio <<= 1;
      } while (true);
    } else if (reqWidth <= 0) {
      // Reached only with reqHeight above zero, since the case with both bounds at zero or below
      // returned earlier; the steps mirror the width case using height.
      int ratio = 1;
      do {
        height >>= 1;
        if (height < reqHeight) {
          options.inSampleSize = ratio;
          break;
        }
        ratio <<= 1;
      } while (true);
    } else {
      // Both bounds: stop only when both halves fall below, e.g. 4000x3000 with 1000x1000 passes
      // ratios 2 and 4, then width 500 < 1000 and 375 < 1000 give inSampleSize 4, a 1000x750
      // bitmap.
      int ratio = 1;
      do {
        width >>= 1;
        if (width < reqWidth && height >> 1 < reqHeight) {
          options.inSampleSize = ratio;
          break;
        }
        height >>= 1;
        ratio <<= 1;
      } while (true);
    }
    return options;
  }

}
