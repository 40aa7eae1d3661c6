/*
 * Small helpers for display text and images. They map expert type codes to names, build order
 * codes, list pets as text, take file names from URLs and stamp a photo's EXIF time.
 */
package com.cn.calralor.utils;

import android.media.ExifInterface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.cn.calralor.entity.Pet;

import java.io.IOException;
import java.util.List;

public class DogWhereUtil {

    /**
     * 获取达人类型名称
     *
     * @param vipType
     */
    public static String getVipTypeName(String vipType) {

        // Codes "1" to "8" map to names; any other value, including null, gives an empty string.
        return "1".equals(vipType) ? "营养达人"
                : "2".equals(vipType) ? "训犬达人"
                : "3".equals(vipType) ? "医疗达人"
                : "4".equals(vipType) ? "旅行达人"

                : "5".equals(vipType) ? "企业达人"
                : "6".equals(vipType) ? "摄影达人"
                : "7".equals(vipType) ? "公益达人"
                : "8".equals(vipType) ? "明星达人"
                : "";
    }

    /**
     * 获取订单编号
     */
    public static String getOrderCode(String headStr) {
        // Appends the current epoch milliseconds to the prefix, so two calls in the same
        // millisecond with one prefix give the same code.
        return headStr + System.currentTimeMillis();
    }

    /**
     * 获取美容 历史订单  狗名称 内容
     */
    public static String getDogContent(List<Pet> data) {
        if (data != null && data.size() > 0) {
            // Each pet adds "name bloodLine; ". Example: Max/Lab and Bo/Pug give "Max Lab; Bo Pug;
            // ".
            String oriStr = "";
            for (Pet pet : data) {
                oriStr = oriStr + pet.name + " " + pet.bloodLine + "; ";
            }
            SpannableString spanText = new SpannableString(oriStr);

            int start = 0;
            int end = 0;
            // For at most the first three pets, a grey span covers the space before the breed and
            // the breed, plus "; " unless it is the last pet. Example: "Max Lab; Bo Pug; " gives
            // spans 3–9 and 11–15.
            start = end;
            end += data.get(0).name.length();
            start = end;
            end += data.get(0).bloodLine.length();
            end += 3;
            if (data.size() == 1)
                end -= 2;

            spanText.setSpan(new ForegroundColorSpan(0xff949494), start, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE);

            if (data.size() > 1) {
                start = end;
                end += data.get(1).name.length();
                start = end;
                end += data.get(1).bloodLine.length();
                end += 3;
                if (data.size() == 2)
                    end -= 2;
                spanText.setSpan(new ForegroundColorSpan(0xff949494), start, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE);

                if (data.size() > 2) {
                    start = end;
                    end += data.get(2).name.length();
                    start = end;
                    end += data.get(2).bloodLine.length();
                    end += 3;
                    if (data.size() == 3)
                        end -= 2;
                    spanText.setSpan(new ForegroundColorSpan(0xff949494), start, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                }
            }
            return spanText.toString();
        }
        return "";
    }

    /**
     * 获取图片文件名，用于图片文件重命名
     * @param imageUrl
     * @return
     */
    public static String getImageName(String imageUrl) {
        String imageName;
        try {
            if (!TextUtils.isEmpty(imageUrl)) {
                int start = imageUrl.lastIndexOf("/") + 1;
                int end = imageUrl.lastIndexOf(".");
                if (end == -1)
                    end = imageUrl.length();
                imageName = imageUrl.substring(start, end);
            } else
                imageName = String.valueOf(System.currentTimeMillis());
        } catch (Exception e) {
            imageName = String.valueOf(System.currentTimeMillis());
        }

        return imageName;
    }

    public static void updateImageExifTime(String filepath) {
        ExifInterface exif = null;
        try {
            exif = new ExifInterface(filepath);
            // The EXIF date format uses colons in the date part, hence this pattern rather than
            // dashes.
            exif.setAttribute(ExifInterface.TAG_DATETIME, DateUtil.format(System.currentTimeMillis(), "yyyy:MM:dd HH:mm:ss"));
            exif.saveAttributes();
        } catch (IOException ex) {
            // A file that can't be read or written is only logged; the caller is not told.
            ex.printStackTrace();
        }
    }
}
