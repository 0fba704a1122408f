/*
 * A draggable floating logo is added straight to the WindowManager as an attached-dialog window;
 * it snaps to the left or right screen edge on release and tucks half its icon past that edge
 * after a period with no touches. init builds the layout params, inflates the content, adds the
 * window and leaves it hidden, so a caller must call show() to display it. Touches go through
 * onTouch: down dims the window, move rewrites mWmParams.x/y, and up snaps to an edge, refreshes
 * gravity and arms the hide timer. The Timer thread only posts messages, and mTimerHandler applies
 * the tuck on the thread that built the view. Every path rewrites the shared mWmParams and pushes
 * it with updateViewLayout, and destroy() removes the window and stops the timer.
 */
package com.zalbetro.floatview;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.DisplayCutout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.RequiresApi;

import com.lanvadex.msdk.api.sdk.ZsPlatform;
import com.zalbetro.util.DensityUtil;
import com.zalbetro.util.DisplayCutoutUtil;
import com.zalbetro.util.ResourceUtils;

import java.util.Timer;
import java.util.TimerTask;

public class FloatView extends FrameLayout implements View.OnTouchListener {
	private Context mContext;
	private WindowManager mWindowManager;
	private WindowManager.LayoutParams mWmParams;

	/**
	 * Pixel size of the default display, refreshed on rotation; half the width is the snap
	 * threshold on release.
	 */
	private int mScreenWidth;
	private int mScreenHeight;
	/**
	 * Set once a move passes the 3 px threshold and cleared only on the next ACTION_DOWN, so it is
	 * still true when the click that follows a drag arrives.
	 */
	private boolean mDraging;
	/**
	 * View-local finger offset captured on ACTION_DOWN; subtracting it from raw coordinates keeps
	 * the grab point under the finger while the window moves.
	 */
	private float mTouchStartX;
	private float mTouchStartY;

	private ImageView mIvFloatLogo;
	private FrameLayout mFlFloatLogo;

	/**
	 * Armed by timerForHide and consumed by the first hide message, so the icon is tucked once per
	 * arming; onreset clears it so pending messages are ignored.
	 */
	private boolean mCanHide;
	/**
	 * A single Timer thread, reused for every hide task until destroy() cancels it.
	 */
	private Timer mTimer;
	private TimerTask mTimerTask;
	private final int HANDLER_TYPE_HIDE_LOGO = 100;
	private final int HANDLER_TYPE_CANCEL_ANIM = 101;
	/**
	 * Edge the window last snapped to; it decides the tuck direction, gravity and where the window
	 * goes on rotation.
	 */
	private boolean mIsRight;
	/**
	 * True until the first show(), which does the one-time setup and then clears it.
	 */
	private boolean mShowLoader = true;

	/**
	 * The context must be an Activity, because onTouch casts it to one when snapping left.
	 */
	@RequiresApi(api = Build.VERSION_CODES.P)
	public FloatView(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
		this.mContext = context;

		// 获取WindowManager
		mWindowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics displayMetrics = new DisplayMetrics();
		mWindowManager.getDefaultDisplay().getMetrics(displayMetrics);
		mScreenWidth = displayMetrics.widthPixels;
		mScreenHeight = displayMetrics.heightPixels;

		mWmParams = new WindowManager.LayoutParams();
		// 设置window type
		mWmParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
		// 设置图片格式，效果为背景透明
		mWmParams.format = PixelFormat.RGBA_8888;

		// 设置Window flag
		mWmParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;

		// 调整悬浮窗口至左上角
		mWmParams.gravity = Gravity.LEFT | Gravity.TOP;

		// Replaces the metrics height with Display.getHeight(); the initial y is one eighth of it,
		// e.g. 2400 gives 300.
		mScreenHeight = mWindowManager.getDefaultDisplay().getHeight();

		//设置悬浮框的初始位置
		mWmParams.x = 0;//设置第一次显示时，悬浮框边的距离屏幕左边的水平距离
		mWmParams.y = mScreenHeight/8;//设置第一次显示时，悬浮框距离屏幕顶部的垂直距离

		mWmParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
		mWmParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

		//允许窗口延伸到刘海屏区域
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
			// Lets the window overlap a short-edge cutout, which the left-snap cutout centering in
			// onTouch depends on.
			mWmParams.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
		}

		// 获取浮动窗口视图所在布局
		addView(createView(context));
		// The window is added before hide(); the hide message finds mCanHide false, so nothing is
		// tucked yet.
		mWindowManager.addView(FloatView.this, mWmParams);

		mTimer = new Timer();
		hide();

	}
	/**
	 * 重写此方法主要是为了检测屏幕的旋转
	 */
	@Override
	protected void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		System.out.println("屏幕重绘");
		DisplayMetrics displayMetrics = new DisplayMetrics();
		mWindowManager.getDefaultDisplay().getMetrics(displayMetrics);
		mScreenWidth = displayMetrics.widthPixels;
		mScreenHeight = displayMetrics.heightPixels;
		// Saved so a left-docked window keeps its place across rotation.
		int xTmp = mWmParams.x;
		int yTmp = mWmParams.y;

		// Both orientations act alike: a right-docked window is pinned to the new screen width
		// (e.g. x becomes 2400 after turning to a 2400 px-wide landscape), a left-docked one keeps
		// x and y.
		switch(newConfig.orientation)
		{
			case Configuration.ORIENTATION_LANDSCAPE://横屏
				if(mIsRight)
				{
					mWmParams.x = mScreenWidth;
					mWmParams.y = yTmp;
				}
			   else
				{
					mWmParams.x = xTmp;
					mWmParams.y = yTmp;
				}
				break;
			case Configuration.ORIENTATION_PORTRAIT://竖屏
				if(mIsRight)
				{
					mWmParams.x = mScreenWidth;
					mWmParams.y = yTmp;
				}
				else
				{
					mWmParams.x = xTmp;
					mWmParams.y = yTmp;
				}
				break;
		}
		mWindowManager.updateViewLayout(this, mWmParams);

	}

	private View createView(Context context) {
		View layoutContent = LayoutInflater.from(context).inflate(
				//主类资源不允许直接使用 R 获取，故使用这个工具类来替代
				ResourceUtils.getLayoutId(context, "miya_float_view"), null);
		mFlFloatLogo = layoutContent
				.findViewById(ResourceUtils.getId(context, "pj_float_view"));
		mIvFloatLogo = layoutContent
				.findViewById(ResourceUtils.getId(context,
						"pj_float_view_icon_imageView"));
		// The touch listener returns false, so the view still processes the click after onTouch
		// has run.
		layoutContent.setOnTouchListener(this);
		layoutContent.setOnClickListener(new OnClickListener() {


			@Override
			public void onClick(View v) {
				System.out.println("我点击了悬浮窗---");
				// The click that ends a drag opens no menu.
				if (!mDraging) {
					FloatViewOpenDialog floatViewOpenDialog = new FloatViewOpenDialog(mContext);
					floatViewOpenDialog.setCanceledOnTouchOutside(true);
					floatViewOpenDialog.show();
				}
				// Both branches set the icon back to x 0, undoing any tuck whether or not a drag
				// just ended.
				if (!mDraging) {
					if (mIsRight) {
						//当前悬浮窗口靠右
						mIvFloatLogo.setX(0);
					} else {
						//当前悬浮窗口靠左
						mIvFloatLogo.setX(0);
					}
				} else {
					if (mIsRight) {
						mIvFloatLogo.setX(0);
					} else {
						mIvFloatLogo.setX(0);
					}
				}

			}
		});

		// Measured with unspecified specs so getMeasuredWidth() is available before layout, for
		// the half-width tuck math.
		layoutContent
				.measure(MeasureSpec.makeMeasureSpec(0,
								MeasureSpec.UNSPECIFIED),
						MeasureSpec.makeMeasureSpec(0,
								MeasureSpec.UNSPECIFIED));
		return layoutContent;
	}
	/**
	 * 处理悬浮窗的触摸拖动
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Any touch cancels a pending auto-hide; ACTION_UP re-arms it through timerForHide.
		removeTimerTask();

		// Raw screen coordinates, the same space as mWmParams.x/y.
		int x = (int) event.getRawX();
		int y = (int) event.getRawY();
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:

				mTouchStartX = event.getX();
				mTouchStartY = event.getY();

				// A right-docked icon whose X is more than half its width is pulled back by half a
				// width; a left-docked icon is reset to 0.
				if (mIsRight) {//当靠右时
					if (mIvFloatLogo.getX() > mIvFloatLogo.getMeasuredWidth() / 2) {
						//当x坐标大于图标宽度的一半时，将图标左移半个宽度
						mIvFloatLogo.setX(mIvFloatLogo.getX() - mIvFloatLogo.getMeasuredWidth() / 2);
					} else {
						mIvFloatLogo.setX(mIvFloatLogo.getX());
					}
				} else {//当靠左时
					mIvFloatLogo.setX(0);
				}

				mWmParams.alpha = 0.7f;
				mWindowManager.updateViewLayout(FloatView.this,mWmParams);

				// Each gesture starts as a potential click until the move threshold is passed.
				mDraging = false;
				break;
			case MotionEvent.ACTION_MOVE:
				float moveX = event.getX();
				float moveY = event.getY();
				// 如果移动量大于3才移动; once dragging, the window follows every move, since the
				// view-local coordinates stay near the start point while the window follows the finger.
				if (mDraging || Math.abs(mTouchStartX - moveX) > 3
						|| Math.abs(mTouchStartY - moveY) > 3) {
					mDraging = true;
					// 更新浮动窗口位置参数
					mWmParams.x = (int) (x - mTouchStartX);
					mWmParams.y = (int) (y - mTouchStartY);
					System.out.println("拖动悬浮窗x===" + mWmParams.x
							+ "    拖动悬浮窗y===" + mWmParams.y);
					// 刷新
					mWindowManager.updateViewLayout(FloatView.this,
							mWmParams);

					return false;
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:

				//当手指抬起时，将图标吸附到屏幕边缘
				System.out.println("取消按钮触发");
				// Example on a 1080 px wide screen: x 540 snaps right to x 1080, and x 539 snaps
				// left.
				if (mWmParams.x >= mScreenWidth / 2) {
					//当活动到屏幕的右侧时
					mWmParams.x = mScreenWidth;
					mIsRight = true;
					System.out.println("悬浮拉动距离超过一半屏幕");
				} else if (mWmParams.x < mScreenWidth / 2) {
					//当活动到屏幕的左侧时

					mIsRight = false;
					mWmParams.x = 0;

					// 50dp in pixels, used as the window's size for cutout centering below.
					int floatViewWidth = DensityUtil.dp2px(mContext,50);
					System.out.println("悬浮窗宽="+floatViewWidth);
					System.out.println("悬浮拉动距离小于一半屏幕");
					System.out.println("p屏幕的宽度--" + mScreenWidth);
					System.out.println("p屏幕的高度--" + mScreenHeight);




					// Throws ClassCastException if the view was built with a non-Activity context.
					Activity activity = (Activity)mContext;
					//如果是刘海屏
					if (DisplayCutoutUtil.hasNotchScreen(activity)) {
						//版本低于Android 9.0
						if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
							//如果是小米刘海屏
							if (DisplayCutoutUtil.isXiaoMiNotch()) {
								System.out.println("小米刘海屏的高"+DisplayCutoutUtil.getXiaoMiNotchHeight(mContext));
								System.out.println("小米刘海屏的宽"+DisplayCutoutUtil.getXiaoMiNotchWidth(mContext));

								mWmParams.x = 0;
								mWmParams.y = floatViewWidth/2;
							} else if (DisplayCutoutUtil.hasNotchAtHuawei(mContext)) {
								//如果是华为刘海屏
								System.out.println("华为刘海屏的高"+DisplayCutoutUtil.getNotchSizeAtHuawei(mContext));

								mWmParams.x = 0;
								mWmParams.y = floatViewWidth/2;

							} else if (DisplayCutoutUtil.hasNotchAtOPPO(mContext)) {
								//如果是oppo刘海屏
								System.out.println("oppo刘海屏的左上角和右下角的坐标"+DisplayCutoutUtil.getOppoScreenValue());
								mWmParams.x = 0;
								mWmParams.y = floatViewWidth/2;
							} else if (DisplayCutoutUtil.hasNotchAtVivo(mContext)) {
								//如果是vivo刘海屏
								System.out.println("vivo刘海屏的高"+DisplayCutoutUtil.getNotchSizeAtVivo(mContext));
								mWmParams.x = 0;
								mWmParams.y = floatViewWidth/2;

							}else
							{
								mWmParams.x = 0;
								mWmParams.y = floatViewWidth/2;

							}
						}
						else   //版本不低于Android 9.0
						{
							//getDisplayCutout()会得到DisplayCutout对象，来查看有关显示哪些边缘以及它们的尺寸
							View parentView = activity.getWindow().getDecorView();
							if (null != parentView) {
								Log.d("hwj", "**controlView**" + Build.VERSION.SDK_INT);
								Log.d("hwj", "**controlView**" + Build.VERSION_CODES.P);
							   //WindowInsets中包含了所有安全区域（安全边距，底边手机功能区域，刘海区域）相关数据
								WindowInsets windowInset = parentView.getRootWindowInsets();
								// getRootWindowInsets may be null before the decor view is
								// attached, so the cutout read is skipped then.
								if (null != windowInset && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
									//获取DisplayCutout，通过它获取裁剪区域的相关数据（刘海区域边界Rect，安全区域Left，安全区域Top，安全区域right，安全区域bottom）
									DisplayCutout cutout = windowInset.getDisplayCutout();
									//返回对应边上所有相交区域的列表，单位是px（像素）
									System.out.println("每个Rects都是显示屏上非功能区域的边界矩形"+cutout.getBoundingRects().get(0));
									System.out.println("-----返回安全区域距离屏幕底部的距离，单位是px**"+cutout.getBoundingRects().get(0).bottom);
									System.out.println("-----返回安全区域距离屏幕左边的距离，单位是px**"+cutout.getBoundingRects().get(0).left);
									System.out.println("-----返回安全区域距离屏幕右边的距离，单位是px**"+cutout.getBoundingRects().get(0).right);
									System.out.println("-----返回安全区域距离屏幕顶部的距离，单位是px**"+cutout.getBoundingRects().get(0).top);
										//返回安全区域距离屏幕底部的距离，单位是px
										System.out.println("返回安全区域距离屏幕底部的距离，单位是px**"+cutout.getSafeInsetBottom());
											//返回安全区域距离屏幕左边的距离，单位是px
											System.out.println("返回安全区域距离屏幕左边的距离，单位是px**"+cutout.getSafeInsetLeft());
										//返回安全区域距离屏幕右边的距离，单位是px
									    System.out.println("返回安全区域距离屏幕右边的距离，单位是px**"+cutout.getSafeInsetRight());
											//返回安全区域距离屏幕顶部的距离，单位是px
											System.out.println("返回安全区域距离屏幕顶部的距离，单位是px**"+cutout.getSafeInsetTop());

									// If y lies between (top - floatViewWidth) and bottom of the
									// first cutout rect, the window moves to the safe left inset
									// and is centered on the rect. Example: rect top 0, bottom
									// 100, floatViewWidth 150 gives y = 0 + 50 - 75 = -25.
									if(cutout.getBoundingRects().size()>=1){
										//当悬浮框处于刘海屏区域时，以悬浮框的中心点对齐刘海区域的中心
										if (mWmParams.y > (cutout.getBoundingRects().get(0).top - floatViewWidth)
												&& mWmParams.y < cutout.getBoundingRects().get(0).bottom) {
											mWmParams.x = cutout.getSafeInsetLeft();
											mWmParams.y = cutout.getBoundingRects().get(0).top + ((cutout.getBoundingRects().get(0).bottom - cutout.getBoundingRects().get(0).top) / 2) - floatViewWidth / 2;
											System.out.println("设置x轴为安全左边距="+x+"  设置y为安全边距="+mWmParams.y);
										} else { //当悬浮框不在刘海区域时
											mWmParams.x = 0;
											System.out.println("设置x轴为0");
										}
									}
								}
							}
						}
					}else { //不是刘海屏
						// Without a cutout only x is snapped; y stays where the drag left it.
						mWmParams.x =0;
						System.out.println("不是刘海屏");

					}

				}



				if (ZsPlatform.isHoli_Red) {
					if(mIsRight)
					{
						mIvFloatLogo.setImageResource(ResourceUtils
								.getDrawableId(mContext, "miya_sdk_img_floatview"));
					}
					else
					{
						mIvFloatLogo.setImageResource(ResourceUtils
								.getDrawableId(mContext, "miya_sdk_img_floatview"));
					}
				}else {
					mIvFloatLogo.setImageResource(ResourceUtils.getDrawableId(mContext, "miya_sdk_img_floatview"));
				}

				// Aligns the icon and its container to the docked side before the timer later
				// tucks it.
				refreshFloatMenu(mIsRight);
				timerForHide();
				// Pushes the snapped x/y; the alpha set on ACTION_DOWN stays at 0.7.
				mWindowManager.updateViewLayout(FloatView.this, mWmParams);



				// Cleared so a stale offset is not reused if a move arrives without a fresh
				// ACTION_DOWN.
				mTouchStartX = mTouchStartY = 0;

				break;
		}

		// Returning false on every action keeps the view's click handling, and so onClick,
		// working.
		return false;
	}

	/**
	 * Cancels only the current task; mTimer stays alive for the next timerForHide call.
	 */
	private void removeTimerTask() {
		if (mTimerTask != null) {
			mTimerTask.cancel();
			mTimerTask = null;
		}
	}

	/**
	 * Exceptions are swallowed, so calling destroy() on a window already removed does not throw.
	 */
	private void removeFloatView() {
		try {
			mWindowManager.removeView(FloatView.this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 隐藏
	 *
	 */
	public void hide() {
		setVisibility(View.GONE);
		Message message = mTimerHandler.obtainMessage();
		message.what = HANDLER_TYPE_HIDE_LOGO;
		mTimerHandler.sendMessage(message);

		removeTimerTask();
	}
   /**
	重置悬浮窗位置
	*/
	public void onreset() {
		mWmParams.x = 0;//悬浮框距离屏幕左边的水平距离
		mWmParams.y = mScreenHeight/8;//悬浮框距离屏幕顶部的垂直距离
		mWmParams.alpha = 0.7f;
		mCanHide = false;
		mIvFloatLogo.setX(0);
		mWindowManager.updateViewLayout(FloatView.this, mWmParams);

	}
	/**
	 * 显示
	 */
	public void show() {
		if (getVisibility() != View.VISIBLE) {
			setVisibility(View.VISIBLE);
			if (mShowLoader) {
				mIvFloatLogo.setImageResource(ResourceUtils
						.getDrawableId(mContext, "miya_sdk_img_floatview"));

				mWmParams.alpha = 0.7f;

				if (mIsRight) {
					mIvFloatLogo.setX(mIvFloatLogo.getX());
				} else {
					mIvFloatLogo.setX(0);


				}

				mWindowManager.updateViewLayout(FloatView.this, mWmParams);

				timerForHide();
				mShowLoader = false;
				mTimerHandler.sendEmptyMessage(HANDLER_TYPE_CANCEL_ANIM);
			}
		}

		if (getVisibility() == View.VISIBLE) {
			if (ZsPlatform.isHoli_Red) {
				if(mIsRight)
				{
					mIvFloatLogo.setImageResource(ResourceUtils
							.getDrawableId(mContext, "miya_sdk_img_floatview"));
				}
				else
				{
					mIvFloatLogo.setImageResource(ResourceUtils
							.getDrawableId(mContext, "miya_sdk_img_floatview"));
				}
			}
			else {
				mIvFloatLogo.setImageResource(ResourceUtils.getDrawableId(mContext, "miya_sdk_img_floatview"));
			}
			mWindowManager.updateViewLayout(FloatView.this, mWmParams);
		}

	}

	/**
	 * 刷新菜单
	 */
	private void refreshFloatMenu(boolean isRight) {
		if (isRight) {
			android.widget.FrameLayout.LayoutParams llParams = (android.widget.FrameLayout.LayoutParams) mIvFloatLogo
					.getLayoutParams();
			llParams.setMargins(0, 0, 0, 0);
			llParams.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
			mIvFloatLogo.setLayoutParams(llParams);

			android.widget.FrameLayout.LayoutParams flParams = (android.widget.FrameLayout.LayoutParams) mFlFloatLogo
					.getLayoutParams();
			flParams.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
			mFlFloatLogo.setLayoutParams(flParams);
		} else {
			android.widget.FrameLayout.LayoutParams llParams = (android.widget.FrameLayout.LayoutParams) mIvFloatLogo
					.getLayoutParams();
			llParams.setMargins(0, 0, 0, 0);
			llParams.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
			mIvFloatLogo.setLayoutParams(llParams);

			android.widget.FrameLayout.LayoutParams flParams = (android.widget.FrameLayout.LayoutParams) mFlFloatLogo
					.getLayoutParams();
			flParams.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
			mFlFloatLogo.setLayoutParams(flParams);
		}
	}

	/**
	 * 隐藏定时
	 */
	private void timerForHide() {

		mCanHide = true;

		if (mTimerTask != null) {
			try {
				mTimerTask.cancel();
				mTimerTask = null;
			} catch (Exception e) {
			}
		}

		// The task runs on the Timer thread, so it only posts a message and never touches views.
		mTimerTask = new TimerTask() {
			@Override
			public void run() {
				Message message = mTimerHandler.obtainMessage();
				message.what = HANDLER_TYPE_HIDE_LOGO;
				mTimerHandler.sendMessage(message);
			}
		};

		if (mCanHide) {
			mTimer.schedule(mTimerTask, 200 * 30, 200 * 15);
		}
	}

	/**
	 * The no-argument Handler binds to the looper of the thread that built this view, so tuck
	 * updates run there and not on the Timer thread.
	 */
	final Handler mTimerHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == HANDLER_TYPE_HIDE_LOGO) {
				if (mCanHide) {
					mCanHide = false;
					if (mIsRight) {
						// Example with a 120 px icon: right-docked X goes from 0 to 60, and
						// left-docked X becomes -60, leaving half the icon past the edge.
						mIvFloatLogo.setX(mIvFloatLogo.getMeasuredWidth()/2
								+ mIvFloatLogo.getX());
					} else {
						mIvFloatLogo.setX(-mIvFloatLogo.getMeasuredWidth()/2);
					}
					mWmParams.alpha = 0.7f;
					System.out.println("更新悬浮窗位置==  x="+mWmParams.x+"   y="+mWmParams.y);
					mWindowManager.updateViewLayout(FloatView.this,mWmParams);
					refreshFloatMenu(mIsRight);
				}
			}else if (msg.what == HANDLER_TYPE_CANCEL_ANIM) {
				mShowLoader = false;
			}
			super.handleMessage(msg);
		}

	};

	/**
	 * hide() queues a message before the window is removed; the removeMessages call at the end
	 * drops it, so the handler never updates a detached view.
	 */
	public void destroy() {
		hide();
		removeFloatView();
		removeTimerTask();
		if (mTimer != null) {
			mTimer.cancel();
			mTimer = null;
		}
		try {
			mTimerHandler.removeMessages(HANDLER_TYPE_HIDE_LOGO);
		} catch (Exception e) {
		}
	}
}
