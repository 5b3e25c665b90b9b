/*
 * Builds an underlined input field: a vertical layout holding a horizontal row (optional left
 * icon, EditText, optional clear button) above a 2-pixel line. Set the width through the
 * constructor or setWidth before init, because every size inside is derived from it. The clear
 * button is shown only while the text is non-empty, unless allowRightShowAllay is set. The
 * EditText is resized each time the button appears or disappears, so the row keeps its total
 * width. Most setters act only after init, since et is null until then.
 */
package com.talnora.krui.view;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.krui.util.EfunViewConstant;

public class CocEditText extends LinearLayout {
	private EditText et;
	private ImageView right;
	LinearLayout.LayoutParams ll;
	private int width;
	private int height;
	private boolean isInit = false;
	private String hintText;
	boolean allowDismiss = false;
	private boolean allowRightShowAllay = false;
	private int leftAndRightWidth = 0;
	private int leftWidth = 0;

	public CocEditText setWidth(int width) {
		this.width = width;
		return this;
	}

	public CocEditText(Context context) {
		super(context);
	}

	public CocEditText(Context context, int width) {
		super(context);
		this.width = width;
	}

	public LinearLayout.LayoutParams init(float efunFloat, String leftDrawable,
			String rightDrawableDown, String rightDrawableUp) {
		// A width of 0 is only logged, and the view then gets zero-size layouts.
		if (width == 0) {
			Log.e("efun", "未设置EfunEditText的width,导致控件不可见");
		}
		isInit = true;
		// Example: width 600 and efunFloat 0.15 give a total height of 90, which becomes a row
		// height of 88 after the 2-pixel line is subtracted.
		height = (int) (width * efunFloat);
		this.setOrientation(LinearLayout.VERTICAL);
		ll = new LinearLayout.LayoutParams(width, height);
		this.setLayoutParams(ll);
		height = height - 2;// 减去底部2像素横线的高度
		LinearLayout child = new LinearLayout(getContext());
		child.setOrientation(LinearLayout.HORIZONTAL);
		child.setGravity(Gravity.CENTER_VERTICAL);
		child.setLayoutParams(new LinearLayout.LayoutParams(width, height));
		this.addView(child);
		// With a row height of 88, h = (int)35.2 = 35 and w = (int)(1365 / 54f) = 25, so the icon
		// is 25 by 35, at a 39:54 width-to-height ratio.
		int h = (int) (height * 0.4);
		int w = (int) (h * 39 / 54f);
		if (leftDrawable != null && !leftDrawable.equals("")) {
			ImageView left = new ImageView(getContext());
			LinearLayout.LayoutParams llTemp = new LinearLayout.LayoutParams(w,
					h);
			left.setLayoutParams(llTemp);
			left.setImageResource(EfunResourceUtil.findDrawableIdByName(
					getContext(), leftDrawable));
			child.addView(left);
			// Reserves w for the left icon plus w for the clear button, which is w by w; without a
			// left icon, only the button's w is reserved.
			leftAndRightWidth = 2 * w;
			leftWidth = w;
		} else {
			leftAndRightWidth = w;
			leftWidth = 0;
		}

		et = new EditText(getContext());
		et.setSingleLine(true);
		// The clear button is created only when both right drawables are non-empty; otherwise the
		// EditText takes everything but the left icon.
		if (rightDrawableDown == null || rightDrawableDown.equals("")
				|| rightDrawableUp == null || rightDrawableUp.equals("")) {
			et.setLayoutParams(new LinearLayout.LayoutParams(
					width - leftWidth, height));
		} else {
			et.setLayoutParams(new LinearLayout.LayoutParams(width
					- leftAndRightWidth, height));
		}
		et.setBackgroundColor(Color.TRANSPARENT);
		child.addView(et);
		et.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			// Runs after every text change and keeps the clear button's visibility and the
			// EditText width in step.
			public void afterTextChanged(Editable s) {
				if (allowRightShowAllay) {
					if (right != null && right.getVisibility() == View.GONE) {
						right.setVisibility(View.VISIBLE);
						et.setLayoutParams(new LinearLayout.LayoutParams(width
								- leftAndRightWidth, height));
					}
				} else {
					// Non-empty text shows the button and shrinks the field; empty text hides it
					// and widens the field again. The visibility checks skip relayout when nothing
					// changes.
					if (s != null && !s.toString().equals("")) {
						if (right != null) {
							try {
								if (right.getVisibility() != View.VISIBLE) {
									right.setVisibility(View.VISIBLE);
									et.setLayoutParams(new LinearLayout.LayoutParams(
											width - leftAndRightWidth, height));
								}
							} catch (Exception e) {

							}
						}
					} else {
						if (right != null) {
							try {
								if (right.getVisibility() != View.GONE) {
									right.setVisibility(View.GONE);
									et.setLayoutParams(new LinearLayout.LayoutParams(
											width - leftWidth, height));
								}
							} catch (Exception e) {

							}
						}
					}
				}
			}
		});
		// Enter hides the soft keyboard only after setDismissSoftInfo(true). Returning false
		// leaves the key event to the EditText's normal handling.
		et.setOnKeyListener(new OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				try {
					if (keyCode == KeyEvent.KEYCODE_ENTER) {
						if (allowDismiss) {
							InputMethodManager imm = (InputMethodManager) getContext()
									.getSystemService(
											Context.INPUT_METHOD_SERVICE);
							imm.hideSoftInputFromWindow( // 隐藏软键盘
									v.getWindowToken(),
									InputMethodManager.HIDE_NOT_ALWAYS);
							imm = (InputMethodManager) getContext()
									.getSystemService(
											Context.INPUT_METHOD_SERVICE);
							imm.isActive();
						}
					}
				} catch (Exception e) {

				}
				return false;
			}
		});
		// The hint is cleared while the field has focus and restored from hintText on blur. If
		// setHint was never called, no hint returns after blur.
		et.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					try {
						et.setHint("");
					} catch (Exception e) {

					}
				} else {
					try {
						et.setHint(hintText);
					} catch (Exception e) {

					}
				}
			}
		});
		if (rightDrawableDown == null || rightDrawableDown.equals("")
				|| rightDrawableUp == null || rightDrawableUp.equals("")) {
		} else {
			// The button starts hidden, and its default click empties the text, which in turn
			// hides it through afterTextChanged. setRightClick replaces this listener.
			right = new ImageView(getContext());
			right.setLayoutParams(new LinearLayout.LayoutParams(w, w));
			right.setBackgroundDrawable(EfunViewConstant.setClickState(getContext(), rightDrawableDown,
					rightDrawableUp));
			right.setVisibility(View.GONE);
			child.addView(right);
			right.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					et.setText("");
				}
			});
		}
		et.setTextSize(14);
		if (leftDrawable != null && !leftDrawable.equals("")) {
			// The left padding is the measured width of one character at text size 14, and the
			// right padding is half of that.
			float curSize = et.getPaint().measureText("口");
			et.setPadding((int) curSize, 0, (int) curSize / 2, 0);
		} else {
			et.setPadding(10, 0, 5, 0);
		}
		et.setTextColor(Color.argb(225, 255, 255, 255));
		et.setHintTextColor(Color.argb(225, 181, 181, 181));
		// This only takes effect if setAllowRightShowAllay(true) ran before init. The width here
		// is width - height, not width - leftAndRightWidth.
		if (allowRightShowAllay) {
			if (right != null && right.getVisibility() == View.GONE) {
				right.setVisibility(View.VISIBLE);
				et.setLayoutParams(new LinearLayout.LayoutParams(width - height,
						height));
			}
		}
		// This 2-pixel underline is the height subtracted from the row earlier.
		ImageView line = new ImageView(getContext());
		line.setLayoutParams(new LinearLayout.LayoutParams(width, 2));
		line.setBackgroundResource(EfunResourceUtil.findDrawableIdByName(
				getContext(), "coc_ui_line_h"));
		this.addView(line);
		return ll;
	}

	public void setDismissSoftInfo(boolean allow) {
		this.allowDismiss = allow;
	}

	public int getWidthByEfun() {
		return width;
	}

	public int getHeightByEfun() {
		// Returns the row height (total minus 2), or 0 before init.
		return height;
	}

	public String getTextView() {
		if (et == null) {
			return null;
		}
		if (et.getText() != null) {
			return et.getText().toString();
		} else {
			return null;
		}
	}

	public void setTextView(String text) {
		if (et != null) {
			et.setText(text);
		}
	}

	/**
	 * Before init, the hint is neither applied nor stored for the focus listener.
	 */
	public void setHint(String text) {
		if (et != null) {
			this.hintText = text;
			et.setHint(text);
		}
	}

	public void setTextColor(int color) {
		if (et != null) {
			et.setTextColor(color);
		}
	}

	public void setSignLine(boolean isSignLine) {
		if (et != null) {
			et.setSingleLine(isSignLine);
		}
	}

	public void setEnableByEfun(boolean f) {
		if (et != null) {
			et.setEnabled(f);
		}
	}

	public void setHintTextColor(int color) {
		if (et != null) {
			et.setHintTextColor(color);
		}
	}

	public void setAllowRightShowAllay(boolean f) {
		this.allowRightShowAllay = f;
	}

	public void setRightClick(OnClickListener click) {
		// Before init, this only logs. After init it is a no-op when no clear button was built.
		if (!isInit) {
			Log.e("efun", "EfunEditText控件请先调用init()然后在调用setRightClick方法");
		} else if (right != null)
			right.setOnClickListener(click);
	}

	public void setDisFource() {
		if (et != null) {
			et.setFocusable(false);
			et.setFocusableInTouchMode(false);
		}
	}

	/**
	 * Switches the field to masked text input.
	 */
	public void isPassword() {
		if (et != null) {
			et.setInputType(InputType.TYPE_CLASS_TEXT
					| InputType.TYPE_TEXT_VARIATION_PASSWORD);
		}
	}

	/**
	 * Drops the child references, so every setter afterwards is a no-op and getTextView returns
	 * null.
	 */
	public void onDestoryByEfun() {
		try {
			et = null;
			right = null;
			ll = null;
			this.destroyDrawingCache();
		} catch (Exception e) {

		}
	}
}
