/*
 * Decodes image files into Bitmaps scaled near a requested size and turned upright from their EXIF
 * orientation. decodeFile first reads only the image bounds and gets a power-of-two sample factor
 * from calculateInSampleSize. It then decodes with that factor and rotates the result by the angle
 * that getRotationDegrees derives from the tag readExif reads. Calls share no state.
 */
package app.core;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.util.Log;

import java.io.IOException;

@SuppressWarnings({"UnusedAssignment"})
public class BitmapLoadUtils {


    // The factor starts at 1 and doubles while both halved dimensions divided by it still exceed
    // the request. For example, 4000x3000 asked for 1000x1000 has halves 2000 and 1500; factor 2
    // gives 1000 and 750, so the result is 2. Images already within the request keep 1.
    public static int calculateInSampleSize(BitmapFactory.Options options,
                                             int reqWidth, int reqHeight, boolean isInsizeMaxtexture) {
        // Raw height and width of image
        int height = options.outHeight;
        int width = options.outWidth;
        int inSampleSize = 1;
        if (height > reqHeight || width > reqWidth) {

            final int halfHeight = height / 2;
            final int halfWidth = width / 2;

            // Calculate the largest inSampleSize value that is a power of 2 and keeps both
            // half height and half width larger than the requested height and width.
            while ((halfHeight / inSampleSize) > reqHeight
                    && (halfWidth / inSampleSize) > reqWidth) {
                inSampleSize *= 2;
            }
            // The factor keeps doubling until neither full dimension divided by it is above the
            // value from GlCapabilities. This only applies when the image was larger than the
            // request.
            if (isInsizeMaxtexture) {
                int maxTexture = GlCapabilities.queryMaxTextureSize();
                //再算一次
                while (((height / inSampleSize) > maxTexture)
                        || ((width / inSampleSize) > maxTexture)) {
                    inSampleSize *= 2;
                }
            }
        }
        return inSampleSize;
    }


    // Same decode, without the max-texture cap on the sample factor.
    public static Bitmap decodeSampledFile(final String filename, int width, int height) {
        return decodeFile(filename, width, height, false);
    }

    public static Bitmap decodeFile(final String filename, int width, int height, boolean isInsizeMaxTexture) {
        if (null == filename) {
            return null;
        }
        Bitmap tempBitmap = null;
        // First decode with inJustDecodeBounds=true to check dimensions
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, this call fills outWidth and outHeight without allocating
        // pixels.
        BitmapFactory.decodeFile(filename, options);
        // Calculate inSampleSize
        options.inSampleSize = calculateInSampleSize(options, width, height, isInsizeMaxTexture);
        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;
        //decode bitmap可能出现OOM，捕获后加大采样率重试
        boolean bitmapDecodeSuccessed = false;
        // Each failed attempt doubles inSampleSize, so the loop ends only once a decode completes
        // without OutOfMemoryError.
        while (!bitmapDecodeSuccessed) {
            try {
                tempBitmap = BitmapFactory.decodeFile(filename, options);
                bitmapDecodeSuccessed = true;
            } catch (OutOfMemoryError e) {
                Log.w("BitmapLoadUtils", "BitmapLoadUtils decode OutOfMemoryError");
                options.inSampleSize *= 2;
            }
        }
        ExifInterface exif = readExif(filename);
        // Without EXIF data the bitmap is returned unrotated.
        if (null == exif) {
            return tempBitmap;
        }
        int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
        int rotationAngle = getRotationDegrees(orientation);
        tempBitmap = rotateBitmap(tempBitmap, rotationAngle);
        return tempBitmap;
    }


    // Returns null, after printing the IOException, when the file's EXIF cannot be read.
    public static ExifInterface readExif(String filePath) {
        ExifInterface ei = null;
        try {
            ei = new ExifInterface(filePath);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return ei;
    }


    /**
     * Bitmap的旋转
     */
    public static Bitmap rotateBitmap(Bitmap bitmap, int rotation) {
        // Rotates about the bitmap's centre. A zero angle or a null bitmap is returned as given,
        // and on OutOfMemoryError the unrotated bitmap is returned.
        if (rotation != 0 && bitmap != null) {
            final Matrix m = new Matrix();
            m.setRotate(rotation, ((float) bitmap.getWidth()) / 2, ((float) bitmap.getHeight()) / 2);
            try {
                final Bitmap bmp = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                        bitmap.getHeight(), m, true);
                // The source is recycled once a new bitmap exists, so callers must use only the
                // returned reference.
                if (bitmap != bmp) {
                    bitmap.recycle();
                    bitmap = bmp;
                }
            } catch (OutOfMemoryError ex) {
            }
        }
        return bitmap;
    }


    /**
     * 将Exif方向值转换为旋转角度。
     *
     * @return 0,90,180或270中的一个
     */
    public static int getRotationDegrees(int exitOri) {
        int rotationAngle = 0;
        // EXIF values 6, 3 and 8 give 90, 180 and 270; every other value gives 0.
        if (exitOri == 6) {
            rotationAngle = 90;
        } else if (exitOri == 3) {
            rotationAngle = 180;
        } else if (exitOri == 8) {
            rotationAngle = 270;
        }

        return rotationAngle;
    }

}
