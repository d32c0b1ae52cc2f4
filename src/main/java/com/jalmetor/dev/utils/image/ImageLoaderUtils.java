/*
 * Wraps Glide so screens load images into ImageViews with the app's shared placeholder and error
 * drawables. Every method requests a bitmap except displayGif, and most apply centerCrop or
 * circleCrop with DiskCacheStrategy.RESOURCE, which keeps only the transformed result on disk.
 * Overloads differ by the lifecycle owner passed to Glide.with (a Context, a Fragment or the
 * view's own context). They also differ by what is loaded: a URL, a File, a resource id, or an
 * Object resolved to one of these.
 */
package com.jalmetor.dev.utils.image;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.jalmetor.dev.R;

import java.io.File;

/**
 * 封装Glide加载图片的方法
 * 包含一些基本的图片加载方法
 */

public class ImageLoaderUtils {
    /**
     * 直接 设置url 来加载图片
     *
     * @param imageView
     * @param url
     */
    public static void display(ImageView imageView, String url, int placeholderResId, int errorResId) {
        // A null view throws IllegalArgumentException before any Glide call, since the view's own
        // context is needed to start the request.
        if (imageView == null)
            throw new IllegalArgumentException("argument error");
        // Placeholder and error drawables come from the caller, and no disk-cache strategy is set,
        // so Glide's default applies.
        Glide.with(imageView.getContext())
                .asBitmap()
                .load(url)
                .apply(new RequestOptions()
                        .centerCrop()
                        .placeholder(placeholderResId)
                        .error(errorResId))
                .into(imageView);
    }

    /**
     * The same resource shows while loading and on failure, and with no crop the view's scale type
     * decides the fit.
     */
    public static void display(Context context, ImageView imageView, String url, int errorResId) {
        Glide.with(context)
                .asBitmap()
                .load(url)
                .apply(new RequestOptions().placeholder(errorResId).error(errorResId))
                .into(imageView);
    }

    public static void display(Context context, ImageView imageView, String url) {
        // URLs containing app-img-cdn get a processing query appended that asks for WebP at
        // quality 90, e.g. a/app-img-cdn/b.jpg becomes
        // a/app-img-cdn/b.jpg?x-oss-process=image/format,webp/quality,q_90; other and null URLs
        // load unchanged.
        if (url != null && url.contains("app-img-cdn")) {
            url += "?x-oss-process=image/format,webp/quality,q_90";
        }
        Glide.with(context)
                .asBitmap()
                .load(url)
                .apply(new RequestOptions()
                        .centerCrop()
                        .placeholder(R.drawable.red_zhuang_gray_picture)
                        .error(R.drawable.red_zhuang_gray_picture)
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE))
                .into(imageView);
    }
    /**
     * Decodes an animated GIF rather than a bitmap; the request follows the fragment's lifecycle,
     * and the URL is not rewritten.
     */
    public static void displayGif(Fragment fragment, ImageView imageView, String url) {
        Glide.with(fragment)
                .asGif()
                .load(url)
                .apply(new RequestOptions()
                        .centerCrop()
                        .placeholder(R.drawable.red_zhuang_gray_picture)
                        .error(R.drawable.red_zhuang_gray_picture)
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE))
                .into(imageView);
    }

    /**
     * Same rewrite and options as the Context version, but Glide pauses and clears the request
     * along with the fragment.
     */
    public static void display(Fragment fragment, ImageView imageView, String url) {
        if (url != null && url.contains("app-img-cdn")) {
            url += "?x-oss-process=image/format,webp/quality,q_90";
        }
        Glide.with(fragment)
                .asBitmap()
                .load(url)
                .apply(new RequestOptions()
                        .centerCrop()
                        .placeholder(R.drawable.red_zhuang_gray_picture)
                        .error(R.drawable.red_zhuang_gray_picture)
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE))
                .into(imageView);
    }

    /**
     * Identical to display(Fragment, ImageView, String) except that no centerCrop is applied.
     */
    public static void display1(Fragment fragment, ImageView imageView, String url) {
        if (url != null && url.contains("app-img-cdn")) {
            url += "?x-oss-process=image/format,webp/quality,q_90";
        }
        Glide.with(fragment)
                .asBitmap()
                .load(url)
                .apply(new RequestOptions()
                        .placeholder(R.drawable.red_zhuang_gray_picture)
                        .error(R.drawable.red_zhuang_gray_picture)
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE))
                .into(imageView);
    }

    //set background
    public static void displayBg(Context context, ImageView imageView, String url) {
        // Only the error image differs from the similar loaders: a failed load shows
        // R.drawable.beijing instead of the gray placeholder.
        if (imageView == null)
            throw new IllegalArgumentException("argument error");
        Glide.with(context)
                .asBitmap()
                .load(url)
                .apply(new RequestOptions()
                        .centerCrop()
                        .placeholder(R.drawable.red_zhuang_gray_picture)
                        .error(R.drawable.beijing)
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE))
                .into(imageView);
    }
    /**
     * Loads like display(Context, ImageView, String) but without the app-img-cdn rewrite.
     */
    public static void displayPic(Context context, ImageView imageView, String url, int type) {
        if (imageView == null)
            throw new IllegalArgumentException("argument error");
        Glide.with(context)
                .asBitmap()
                .load(url)
                .apply(new RequestOptions()
                        .centerCrop()
                        .placeholder(R.drawable.red_zhuang_gray_picture)
                        .error(R.drawable.red_zhuang_gray_picture)
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE))
                .into(imageView);
    }
    public static void displayTransRound(Context context, ImageView imageView, Object value, int type) {
        if (imageView == null)
            throw new IllegalArgumentException("argument error");
        // value resolves as follows: null gives the gray placeholder drawable, an Integer is used
        // as a resource id, and anything else is loaded by its toString, e.g. a File becomes its
        // path; circleCrop then masks the result to a circle.
        Glide.with(context)
                .asBitmap()
                .load(value == null ? R.drawable.red_zhuang_gray_picture : value instanceof Integer ?
                        (Integer) value : value.toString())
                .apply(new RequestOptions()
                        .circleCrop()
                        .placeholder(R.drawable.red_zhuang_gray_picture)
                        .error(R.drawable.red_zhuang_gray_picture)
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE))

                .into(imageView);
    }

    /**
     * 直接 设置url 来加载图片
     *
     * @param imageView
     * @param url
     */


    public static void display(ImageView imageView, File url) {
        // The File is passed to Glide directly, so the image decodes from local storage.
        if (imageView == null)
            throw new IllegalArgumentException("argument error");
        Glide.with(imageView.getContext())
                .asBitmap()
                .load(url)
                .apply(new RequestOptions()
                        .centerCrop()
                        .placeholder(R.drawable.red_zhuang_gray_picture)
                        .error(R.drawable.red_zhuang_gray_picture)
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE))
                .into(imageView);
    }


    //加载大图广告
    public static void displayBigAdPhoto(ImageView imageView, String url) {
        if (imageView == null)
            throw new IllegalArgumentException("argument error");
        // PREFER_ARGB_8888 asks Glide to decode with full 32-bit color.
        Glide.with(imageView.getContext())
                .asBitmap()
                .load(url)
                .apply(new RequestOptions()
                        .centerCrop()
                        .format(DecodeFormat.PREFER_ARGB_8888)
                        .placeholder(R.drawable.red_zhuang_gray_picture)
                        .error(R.drawable.red_zhuang_gray_picture)
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE))
                .into(imageView);
    }



    /**
     * 直接 设置url 来加载图片
     *
     * @param imageView
     * @param value     可以是url ， 可以是resID
     */
    public static void display(ImageView imageView, Object value) {
        if (imageView == null)
            throw new IllegalArgumentException("argument error");
        // Same Object resolution as displayTransRound, but with centerCrop and ARGB_8888 decoding
        // instead of a circle.
        Glide.with(imageView.getContext())
                .asBitmap()
                .load(value == null ? R.drawable.red_zhuang_gray_picture : value instanceof Integer ?
                        (Integer) value : value.toString())
                .apply(new RequestOptions()
                        .centerCrop()
                        .format(DecodeFormat.PREFER_ARGB_8888)
                        .placeholder(R.drawable.red_zhuang_gray_picture)
                        .error(R.drawable.red_zhuang_gray_picture)
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE))
                .into(imageView);
    }

    public static void displayRound(Context context, ImageView imageView, Object value) {
        if (imageView == null)
            throw new IllegalArgumentException("argument error");
        // No placeholder is set, and a failed load shows icon_redzhuang rather than the gray
        // picture.
        Glide.with(context)
                .asBitmap()
                .load(value == null ? R.drawable.red_zhuang_gray_picture : value instanceof Integer ?
                        (Integer) value : value.toString())
                .apply(new RequestOptions()
                        .circleCrop()
                        .error(R.drawable.icon_redzhuang)
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE))
                .into(imageView);
    }
    //加载高清图片
    public static void display1(ImageView imageView, Object value) {
        if (imageView == null)
            throw new IllegalArgumentException("argument error");
        // Options and value handling match display(ImageView, Object).
        Glide.with(imageView.getContext())
                .asBitmap()
                .load(value == null ? R.drawable.red_zhuang_gray_picture : value instanceof Integer ?
                        (Integer) value : value.toString())
                .apply(new RequestOptions()
                        .centerCrop()
                        .format(DecodeFormat.PREFER_ARGB_8888)
                        .placeholder(R.drawable.red_zhuang_gray_picture)
                        .error(R.drawable.red_zhuang_gray_picture)
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE))
                .into(imageView);
    }
    //加载资源文件drawable下的图片
    public static void displayResource(Context context, ImageView imageView, int resourceId) {
        // No options are applied, so Glide's default caching is used and the view's scale type
        // decides the fit.
        Glide.with(context)
                .asBitmap()
                .load(resourceId)
                .into(imageView);
    }
    /**
     * Fragment variant, so the request is tied to the fragment's lifecycle.
     */
    public static void displayResource(Fragment fragment, ImageView imageView, int resourceId) {
        Glide.with(fragment)
                .asBitmap()
                .load(resourceId)
                .into(imageView);
    }


}
