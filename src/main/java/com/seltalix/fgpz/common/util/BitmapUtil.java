package com.seltalix.fgpz.common.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

public class BitmapUtil {

    /**
     * @param options   解析图片的配置信息
     * @param reqWidth  所需图片压缩尺寸最小宽度
     * @param reqHeight 所需图片压缩尺寸最小高度
     * @return
     * @Title: calculateInSampleSize
     * @Description: (计算缩放比例inSampleSize：若原图宽高都不超过所需尺寸则为1，
     * 否则取高度比例与宽度比例(四舍五入)中较小的一个。inSampleSize＝n时图片每边缩小至原来的1/n。)
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int inSampleSize = 1;
        int height = options.outHeight;
        int width = options.outWidth;

        // Stays 1 unless the image exceeds the request on some side.
        if (height > reqHeight || width > reqWidth) {
            int heightRatio = Math.round((float) height / (float) reqHeight);
            int widthRatio = Math.round((float) width / (float) reqWidth);
            // Takes the smaller ratio, so neither side falls below the request. For 4000x3000
            // asking 1000x1000: heightRatio 3, widthRatio 4, result 3. Rounding can give 1, as
            // 1400/1000 rounds to 1.
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }
        return inSampleSize;
    }

    //质量压缩

    /**
     * @param image
     * @return
     * @Title: compressImage
     * @Description: (以JPEG质量压缩图片，直到压缩后的数据不超过100kb，再重新解码为Bitmap)
     */
    public static Bitmap compressImage(Bitmap image) {

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        int options = 100;
        // Integer KB division lets up to 103423 bytes pass, since 103423 / 1024 is 100.
        // Stops after quality 0 even when the data is still over 100 KB.
        while (baos.toByteArray().length / 1024 > 100 && options >= 0) {  //循环判断如果压缩后图片是否大于100kb
            baos.reset();//重置baos即清空baos
            image.compress(Bitmap.CompressFormat.JPEG, options, baos);//这里压缩options%
            options -= 10;//每次都减少10
        }
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());//把压缩后的数据baos存放到ByteArrayInputStream中
        return BitmapFactory.decodeStream(isBm, null, null);
    }

    /**
     * 压缩图片尺寸
     *
     * @param srcPath   图片地址
     * @param reqWidth  所需图片压缩尺寸最小宽度
     * @param reqHeight 所需图片压缩尺寸最小高度
     * @return
     * @throws
     */
    public static Bitmap getSmallBitmap(String srcPath, int reqWidth, int reqHeight) {//可以直接指定想要得到的图片的尺寸

        final BitmapFactory.Options options = new BitmapFactory.Options();
        // Only reads outWidth and outHeight into options, without decoding pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(srcPath, options);//把配置项加载到Options上去
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);//计算缩放比例

        // Must be reset, or the second decode also skips the pixels.
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(srcPath, options);//按照配置项重新生成一个解码后的图片
    }

    /**
     * 压缩图片尺寸
     *
     * @param srcPath 图片地址
     * @return
     * @throws
     */
    public static Bitmap getSmallBitmap(String srcPath, int sample) {//可以直接指定想要得到图片的压缩比例

        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(srcPath, options);//把配置项加载到Options上去
        options.inSampleSize = sample;//设置缩放比例

        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(srcPath, options);//按照配置项重新生成一个解码后的图片

    }
}
