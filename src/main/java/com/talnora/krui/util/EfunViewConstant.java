/*
 * Static helpers for the login screens: building pressed and normal drawables from resource names,
 * scaling sizes by the screen diagonal, sizing a dialog box from the screen, fitting input text to
 * that box, and hiding the keyboard or system bars. getSreen and getTextSize share the cached
 * textSize field, which checkTextSize fills only while it is still 0. Once it holds a nonzero
 * value, later calls reuse it whatever width they pass. The class extends View, but every helper
 * is static.
 */
package com.talnora.krui.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextPaint;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.talnora.core.tools.EfunResourceUtil;

import java.io.InputStream;
import java.lang.ref.SoftReference;

public final class EfunViewConstant extends View {
	static InputStream is_icon = null;
	static BitmapDrawable bd = null;
	/**
	 * 获取drawable
	 * 
	 * @param ctx
	 * @param res
	 * @return
	 */
	public static BitmapDrawable getBitmapDrawable(Context ctx, int res) {
		// RGB_565 stores two bytes per pixel instead of four and drops the alpha channel.
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		opt.inPurgeable = true;
		opt.inInputShareable = true;

		// Opening the id as a raw stream decodes the image file's own pixels, skipping the
		// density-folder scaling that normal resource loading applies.
		InputStream is_icon = ctx.getResources().openRawResource(res);

		Bitmap bm = BitmapFactory.decodeStream(is_icon, null, opt);
		// A failure to close is ignored, because the bitmap has already been decoded.
		try {
			is_icon.close();
		} catch (Exception e) {
		}
		// bm is still strongly held here, so get() returns that same bitmap, and the drawable then
		// keeps it strongly.
		SoftReference<Bitmap> soft = new SoftReference<Bitmap>(bm);

		return new BitmapDrawable(ctx.getResources(), soft.get());
	}

	public EfunViewConstant(Context context) {
		super(context);
	}
	private static int textSize = 0;
	/**
	 * 设置点击事件
	 * 
	 * @param context
	 * @param down
	 * @param up
	 * @return
	 */
	public static StateListDrawable setClickState(Context context,
			String down, String up) {
		// StateListDrawable uses the first entry whose set the view's state contains, so the order
		// decides the image. A pressed enabled view matches the first entry and shows up; a
		// focused enabled one matches the second and shows up; an enabled idle view falls to the
		// third and shows down; the empty set catches everything else with down. Each call decodes
		// five bitmaps: up three times and down twice.
		StateListDrawable state = new StateListDrawable();
		state.addState(View.PRESSED_ENABLED_STATE_SET,
				getBitmapDrawable(context, EfunResourceUtil
						.findDrawableIdByName(context, up)));// 按下
		state.addState(View.ENABLED_FOCUSED_STATE_SET,
				getBitmapDrawable(context, EfunResourceUtil
						.findDrawableIdByName(context, up))); // 普通
		state.addState(View.ENABLED_STATE_SET,
				getBitmapDrawable(context, EfunResourceUtil
						.findDrawableIdByName(context, down))); // 弹开
		state.addState(View.FOCUSED_STATE_SET,
				getBitmapDrawable(context, EfunResourceUtil
						.findDrawableIdByName(context, up))); // 弹开
		state.addState(View.EMPTY_STATE_SET,
				getBitmapDrawable(context, EfunResourceUtil
						.findDrawableIdByName(context, down))); // 弹开

		return state;
	}
	
	
	/**
	 * Scales pxValue by the diagonal in pixels divided by 160 times density, which is roughly the
	 * diagonal in inches. For 1080x1920 at density 3: sqrt(1080²+1920²) ≈ 2202.9, and 2202.9 / 480
	 * ≈ 4.59, so pxValue 10 gives 45 after truncation.
	 */
	public static int setTextSize(Context context,float pxValue) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        float height = dm.heightPixels;
        float width = dm.widthPixels;
        float density = dm.density;              
        double smallSize = Math.sqrt(height * height + width * width)
        						/ (160 * density);

    return (int) (pxValue * smallSize);
}
	
	/** 获取屏幕高宽 **/
	public static int[] getSreen(Context context) {
		//获取屏幕宽高
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		int screenWidth = wm.getDefaultDisplay().getWidth();
		int screenHeight = wm.getDefaultDisplay().getHeight();
		// The shorter side times scale gives one dimension, and aspect derives the other.
		// Landscape 1920x1080: height (int)(1080·0.8695652) = 939, width (int)(939/1.1120448) =
		// 844. Portrait 1080x1920: width 939, height (int)(939·1.1120448) = 1044.
		float scale = 0.8695652f;
		float aspect = 1.1120448f;
		//横屏
		if (screenWidth > screenHeight) {
			screenHeight = (int) (screenHeight * scale);
			screenWidth = (int) (screenHeight / aspect);
		} else {
			screenWidth = (int) (screenWidth * scale);
			screenHeight = (int) (screenWidth * aspect);
		}
		int[] screen  = {screenWidth, screenHeight};
		// Seeds the shared textSize from the computed width on the first call, passing 0 as
		// viewWidth.
		checkTextSize(context, screen[0], 0);
		return screen;
	}
	private static void checkTextSize(Context context, int screenWidth, int viewWidth) { 
		// Runs only while nothing is cached, so the first successful result holds for later calls
		// even if the width differs.
		if (textSize == 0) {
			int fitHeight = 0;
			//根据布局宽度按比例算出输入文本框的高度
			if (screenWidth > 0) {
				// With width 939: (int)(939·0.85·0.17634173·0.7) = 98, and the 80% step below
				// makes the target 78. The second formula, without 0.85, applies only when the
				// first truncates to 0 on a tiny positive width. A width of 0 or less leaves
				// fitHeight at 0, so nothing is cached.
				fitHeight = (int) (screenWidth * 0.85f * 0.17634173f * 7f / 10f);
			}
			if (screenWidth > 0 && fitHeight == 0) {
				fitHeight = (int) (screenWidth * 0.17634173f * 7f / 10f);
			}
			
			//由于布局可能会有PADDING，所以取输入框的宽高的80%作为输入框文字大小的高度
			//计算输入文本框文字需要的高度
			if (fitHeight > 0) {
				fitHeight = (int) (fitHeight * 0.8); 
				EditText et = new EditText(context);
				float size = et.getTextSize();
				TextPaint paint = et.getPaint();
				paint.setTextSize(size);
				Paint.FontMetrics fm = paint.getFontMetrics();
				// Line height is measured from the top of the tallest glyph to the descent,
				// rounded up, plus 2 pixels of margin.
				int textHeight = (int) (Math.ceil(fm.descent - fm.top) + 2);
				if (textHeight > fitHeight) {
					// The size stays above 0 and below fitHeight, so fonts whose height doesn't follow
					// the size still end the loops.
					for (; textHeight > fitHeight && size > 2; ) {
						size = size - 2;
						paint.setTextSize(size);
						fm = paint.getFontMetrics();
						textHeight = (int) (Math.ceil(fm.descent - fm.top) + 2);
					}
					textSize =(int) size;
				} else if (textHeight < fitHeight) {
					for (; textHeight < fitHeight && size < fitHeight;) {
						size = size + 2;
						paint.setTextSize(size);
						fm = paint.getFontMetrics();
						textHeight = (int) (Math.ceil(fm.descent - fm.top) + 2);
					}
					// The loop stops at the first size that reaches the target or reaches
					// fitHeight, so stepping back by 2 gives the last size that was still under
					// target.
					textSize =(int) size-2;
				} else {
					textSize =(int) size;
				}
			}
		}
	}
	/**
	 * 获取输入框内文字的大小
	 * @param context
	 * @param screenWidth
	 * @param viewWidth
	 * @return
	 */
	public static int getTextSize(Context context, int screenWidth, int viewWidth) {
		// A cached value of 0 or less is recomputed; with a non-positive screenWidth it stays 0,
		// and this returns 0.
		if (textSize <= 0) {
			checkTextSize(context, screenWidth, viewWidth);
		}
		return textSize;
	}
	/**
	 * 关闭软键盘
	 * 
	 * @param context
	 * @param v
	 * 
	 */
	public static void dismissSoftInput(Context context, View v) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);
		// isActive() with no arguments reports whether the input method is active at all, not for
		// v in particular.
		boolean isOpen = imm.isActive();
		if (isOpen) { // 隐藏
			// The keyboard hides unless it was shown with SHOW_FORCED.
			imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	/**
	 * 关闭虚拟键盘，沉浸式
	 * @param ctx
	 */
	public static void closeSoftwarKeyboard(Activity ctx){
		try {	
				// Hides the navigation and status bars and lays content out behind them.
				// IMMERSIVE_STICKY lets a swipe show the bars briefly before they hide again, and
				// LAYOUT_STABLE keeps the layout from shifting when they appear.
				ctx.getWindow().getDecorView()
						.setSystemUiVisibility(			
							 View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION

							| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION

							| View.SYSTEM_UI_FLAG_FULLSCREEN

							| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
							
							| View.SYSTEM_UI_FLAG_LAYOUT_STABLE
							
							| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN); 	
		} catch (Exception e) {
			// Any exception or error is only printed, so a failure leaves the bars as they were
			// and the caller carries on.
			e.printStackTrace();
		} catch (Error e) {
			e.printStackTrace();
		}
	}
}
