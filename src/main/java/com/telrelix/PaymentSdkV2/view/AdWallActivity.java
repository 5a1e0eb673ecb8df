/*
 * Shows a full-screen wall of ad rows built from the ad lists that AdwallLogic supplies, and loads
 * each row's banner or icon image with Universal Image Loader. The first rows are filled when the
 * activity is created. Each pull on the PullScrollView schedules up to six more rows after two
 * seconds, and each finished image load of those rows posts a message to the handler, which ends
 * the pull once the batch is counted. Clicking a row asks AdwallLogic to run that ad's action, and
 * the outcome comes back through FreeResult, which updates the diamond count, shows a toast and,
 * for finished share or earn ads, hides the row and appends one more. Shows and clicks are counted
 * in preferences.
 */
package com.telrelix.PaymentSdkV2.view;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telrelix.PaymentSdkV2.Logic.PaymentLogic;
import com.telrelix.PaymentSdkV2.PaymentCb;
import com.telrelix.PaymentSdkV2.adwall.AdResultCb;
import com.telrelix.PaymentSdkV2.adwall.AdwallCfgData.AdItem;
import com.telrelix.PaymentSdkV2.adwall.AdwallLogic;
import com.telrelix.PaymentSdkV2.common.Constant;
import com.telrelix.PaymentSdkV2.util.ImageUtil;
import com.telrelix.PaymentSdkV2.util.PreferenceUtil;
import com.telrelix.PaymentSdkV2.view.PullScrollView.OnRefreshListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;

/**
 * 广告墙界面
 */
public class AdWallActivity extends Activity implements OnClickListener,
		AdResultCb {
	// Debug
	private final static String TAG = AdWallActivity.class.getSimpleName();

	// 动画控制
	private static final int INIT_LOADING_ITEM_COUNT = 6;
	/**
	 * Static, so the value is shared by every instance of this activity. It is set in addAdItems,
	 * when the last ad item is added, and cleared when a new wall is created.
	 */
	private static int mEndLoadingItemCount = 0;
	/**
	 * Static. It counts finished loads in the current batch and goes back to 0 when the batch
	 * target is reached or a new wall is created.
	 */
	private static int mCurrentLoadingItemCount = 0;

	// 显示参数
	private int screenHeight;
	private int screenWidth;
	/**
	 * Read once in initArgs for the first display; FreeResult later writes fresh counts straight
	 * to the view without updating this field.
	 */
	private int diamondNum;

	/**
	 * Static. Set once the last item of itemList has been added; a new wall clears it.
	 */
	private static boolean loadingEndFlag = false;

	/** True from a pull until its batch has loaded; loads of replacement rows are not counted. */
	private boolean mRefreshing = false;

	/**
	 * Created without a Looper, so it runs on the thread that builds the activity; messages from
	 * the image listeners and from onRefresh are handled there in order. It handles two message
	 * codes: READY_LOADING_ITEM_MSG adds a batch of rows, and LOADING_ITEM_OK_MSG counts one
	 * finished load, but only while mRefreshing is set.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);

			// 上拉刷新处理
			if (msg.what == LOADING_ITEM_OK_MSG && mRefreshing) {

				// 首次加载6个图片
				mCurrentLoadingItemCount++;
				if (Constant.isDebug)
					Log.d("test", " handle msg : "
							+ mCurrentLoadingItemCount);
				// A batch is complete after 6 finished loads, or after fewer once the end is
				// reached. For example, with 10 items and a final batch starting at index 6,
				// mEndLoadingItemCount is 4, so the fourth finished load ends the refresh.
				if ((mCurrentLoadingItemCount == INIT_LOADING_ITEM_COUNT)
						|| (loadingEndFlag && (mCurrentLoadingItemCount == mEndLoadingItemCount))) {
					// Ends the pull state of the scroll view.
					doRefreshLoadingImages();
					// The counter is reset so the next pull counts its own batch from zero.
					mCurrentLoadingItemCount = 0;
					mRefreshing = false;
				}
			} else if (msg.what == READY_LOADING_ITEM_MSG) {
				// 拉动刷新Item
				addAdItems(INIT_LOADING_ITEM_COUNT);
			}
		};
	};

	/**
	 * The two message codes only need to differ; READY_LOADING_ITEM_MSG is derived as 7.
	 */
	private static int LOADING_ITEM_OK_MSG = 8;
	private static int READY_LOADING_ITEM_MSG = LOADING_ITEM_OK_MSG - 1;

	/**
	 * Fired by the PullScrollView when the user pulls; the rows themselves are added later by the
	 * handler.
	 */
	private OnRefreshListener mOnRefreshListener = new OnRefreshListener() {

		@Override
		public void onRefresh() {
			// Set before the delayed message, so every load finished by the coming batch is
			// counted toward ending the refresh.
			mRefreshing = true;
			Message message = mHandler.obtainMessage(READY_LOADING_ITEM_MSG);
			mHandler.sendMessageDelayed(message, 2000);
		}

	};

	// UniversalImageLoader JAR 为了广告图片
	private DisplayImageOptions mDisplayImageOptions;
	private ImageLoader mImageLoader;

	// 加载动画 和 加载更多 变量
	private PullScrollView mScrollView;
	/**
	 * Code here takes child i as the row for itemList.get(i) and treats the last child as not
	 * being an ad row, so the row count is getChildCount() - 1.
	 */
	private LinearLayout mWallLayout;
	/**
	 * Found only once addAdItems has added the last item and the more button with it.
	 */
	private Button mMoreButton;

	// 广告墙条目数据
	private ArrayList<AdItem> itemList;

	// UI
	private TextView mDiamondView;

	private ImageView mCloseView;
	private ImageView mAddView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// initArgs must run before setContentView, because the layout is built from the lists and
		// screen size it reads; findViews and initViews need that layout in place.
		super.onCreate(savedInstanceState);
		// 去除标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 去掉状态栏
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		initArgs();
		// These fields are static and outlive earlier walls, so a new wall clears them before any
		// rows load.
		loadingEndFlag = false;
		mEndLoadingItemCount = 0;
		mCurrentLoadingItemCount = 0;
		// Receives both lists and the initial batch size of 6 along with the screen size.
		setContentView(LayoutView.getNewAdWallLayout(this, nativeItemList,
				itemList, INIT_LOADING_ITEM_COUNT, screenHeight, screenWidth));
		findViews();
		initViews();
	}

	@Override
	protected void onStart() {
		// Lifecycle steps go to the AdwallLogic fetched with this activity as both context and
		// AdResultCb, the callback whose FreeResult receives ad results.
		AdwallLogic.getInstance(this, this).doStart();
		super.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		AdwallLogic.getInstance(this, this).doResume();
	}

	@Override
	protected void onStop() {
		super.onStop();
		AdwallLogic.getInstance(this, this).doStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Whenever a payment callback is registered, leaving the wall reports result 2 with "-1"
		// and an empty string to it.
		PaymentCb cb = PaymentLogic.getPaymentCb();
		if (cb != null) {
			Log.e(TAG, "result callback is not null!");
			cb.PaymentResult(2, new String[] {
					"-1", "" });
		}
	}

	/**
	 * Used only to build the initial layout.
	 */
	private ArrayList<AdItem> nativeItemList;

	/**
	 * 初始化图片加载类
	 */
	private void initArgs() {
		// 屏幕适配
		screenHeight = getWindowManager().getDefaultDisplay().getHeight();
		// Default display size in pixels; every layout call takes these values.
		screenWidth = getWindowManager().getDefaultDisplay().getWidth();

		diamondNum = AdwallLogic.getInstance(this, this)
				.getDiamondNum(this);

		// Rows are matched to this list by position, so its order decides which ad each row shows.
		itemList = AdwallLogic.getInstance(this, this)
				.getAdItemList(this);
		nativeItemList = AdwallLogic.getInstance(this, this)
				.getNativeAdItemList();

		// Logging only; nothing in these loops changes the lists.
		for (AdItem adItem : itemList) {
			if (Constant.isDebug)
				Log.d("test", "itemList size ; " + itemList.size() + "adItem : "
						+ adItem.adId + " is Loading ok : "
						+ adItem.isImageLoadingOk + " adItemUrl : "
						+ adItem.bannerUrl);
		}

		for (AdItem adItem : nativeItemList) {
			if (Constant.isDebug)
				Log.d("test", "nativeItemList aditem : " + adItem.toString());
		}

		// 加载图片
		mImageLoader = ImageLoader.getInstance();
		// Stub, empty-URI and error drawables come from assets; images are cached in memory and on
		// disk, and RGB_565 uses 2 bytes per pixel instead of the 4 of ARGB_8888.
		mDisplayImageOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(
						ImageUtil.getDrawableFromAssetsFile(this,
								"imgs/ui/ic_stub.png"))
				.showImageForEmptyUri(
						ImageUtil.getDrawableFromAssetsFile(this,
								"imgs/ui/ic_empty.png"))
				.showImageOnFail(
						ImageUtil.getDrawableFromAssetsFile(this,
								"imgs/ui/ic_error.png")).cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();

	}

	/**
	 * 找到所有的View
	 */
	private void findViews() {
		// 钻石数目
		mDiamondView = findViewById(LayoutView.AD_WALL_VIEW_DIAMOND_ID);
		mCloseView = findViewById(LayoutView.AD_WALL_VIEW_CLOSE_ID);
		mAddView = findViewById(LayoutView.AD_WALL_VIEW_ADD_ID);

		// 滚动栏
		mScrollView = findViewById(LayoutView.AD_WALL_SCROLL_VIEW_ID);
		// 这里获取以下滚动Layout，用来填充条目布局
		mWallLayout = findViewById(LayoutView.AD_WALL_LAYOUT_VIEW_ID);
	}

	/**
	 * 初始化所有View
	 */
	private void initViews() {
		// 设置钻石数目
		mDiamondView.setText(String.valueOf(diamondNum));

		// 点击退出 listener
		mCloseView.setOnClickListener(this);
		// 点击充值事件监听
		mAddView.setOnClickListener(this);

		// 设置广告墙条目的点击事件
		int childCount = mWallLayout.getChildCount();
		// Skips the last child, which is not an ad row; itemList must hold at least childCount - 1
		// items or get(i) throws.
		for (int i = 0; i < (childCount - 1); i++) {
			final View currentView = mWallLayout.getChildAt(i);
			// Final copies let each listener keep its own row's item.
			final AdItem adItem = itemList.get(i);
			currentView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// doFree gets the item plus a saved image path, which is an empty string for
					// ads that are not shares.
					AdwallLogic.getInstance(AdWallActivity.this,
							AdWallActivity.this).doFree(adItem,
							doSaveShareImage(adItem));
					// false records a click, where true records a show.
					doCountViews(adItem, false);
				}
			});

		}

		if (Constant.isDebug)
			Log.e("test", "child count : " + mWallLayout.getChildCount());

		// 首次动态设置图片
		updateAdItems();

		// 上拉刷新监听器
		mScrollView.setOnRefreshListener(mOnRefreshListener);
	}

	/**
	 * 更新广告条目
	 */
	private void updateAdItems() {
		// Covers up to the first 6 rows; with fewer items, the extra indices are skipped.
		int itemsCount = INIT_LOADING_ITEM_COUNT;
		for (int i = 0; i < itemsCount; i++) {
			if (i < itemList.size())
				initLoadingUpdateImage(itemList.get(i), mWallLayout.getChildAt(i));
		}
	}

	/**
	 * 用来标志一些广告 更新动画 视图状态
	 * 
	 * @param adItem
	 * @param currentView
	 */
	private void initLoadingUpdateImage(final AdItem adItem,
			final View currentView) {
		// 广告图片url
		String url = "";
		// 正常显示的是 广告图片
		ImageView imageView = currentView.findViewById(LayoutView.AD_WALL_BANNER_IMAGE_VIEW_ID);
		// A banner image view takes priority; an icon view is the fallback, and with neither,
		// imageView stays null and no load happens.
		if (imageView != null)
			url = adItem.bannerUrl;
		else {
			// 否则 显示为图标
			imageView = currentView.findViewById(LayoutView.AD_WALL_ICON_IMAGE_VIEW_ID);
			if (imageView != null)
				url = adItem.iconUrl;
			else if (Constant.isDebug)
				Log.e(TAG, " no image view !!!!!");
		}

		if (Constant.isDebug)
			Log.e("test", " update url : " + url);

		doLoadingUpdateImage(adItem, imageView, currentView, url);
	}

	/**
	 * 开始加载图片，已加载过的图片直接同步读取
	 * 
	 * @param imageView
	 * @param currentView
	 * @param url
	 */
	private void doLoadingUpdateImage(final AdItem adItem,
			final ImageView imageView, final View currentView, final String url) {
		// Either view can be missing from a row; updatePriceView checks both for null.
		final ImageView typeView = currentView.findViewById(LayoutView.AD_WALL_PRICE_TYPE_VIEW_ID);
		final TextView priceView = currentView.findViewById(LayoutView.AD_WALL_PRICE_DIAMON_PRICE_ID);
		if ((url != null) && (imageView != null)) {
			// The flag is set by an earlier finished load, so the image is read synchronously,
			// which the memory and disk caches can answer.
			if (adItem.isImageLoadingOk) {
				try {
					imageView.setImageBitmap(mImageLoader.loadImageSync(url,
							mDisplayImageOptions));
				} catch (Exception e) {
					if (Constant.isDebug)
						e.printStackTrace();
				}
				// 设置条目值
				currentView.setTag(adItem.adId);

				updatePriceView(adItem.actionType, adItem.price, typeView,
						priceView);

				// Only icon rows carry title and description views.
				if (adItem.showType == Constant.AdShowType.AD_SHOW_TYPE_ICON) {
					TextView titleView = currentView.findViewById(LayoutView.AD_WALL_ICON_GAME_TITLE);
					TextView descView = currentView.findViewById(LayoutView.AD_WALL_ICON_GAME_DESC);
					// 设置条目标题和描述
					titleView.setText(adItem.iconTitle);
					descView.setText(adItem.iconDesc);
				}

				// A row whose image is already loaded counts as shown right away.
				doCountViews(adItem, true);
			} else {
				try {
					// Loads without binding a view; the listener sets the bitmap, tag, texts and
					// price itself.
					mImageLoader.loadImage(url, mDisplayImageOptions,
							new ImageLoadingListener() {
								@Override
								public void onLoadingCancelled(String arg0,
										View arg1) {
								}

								@Override
								public void onLoadingComplete(String arg0,
										View arg1, Bitmap arg2) {
									if (Constant.isDebug)
										Log.e("test", " doLoadingUpdateImage  complete :  "
												+ adItem.adId);
									// Marks the item so a later call takes the synchronous path
									// above.
									adItem.isImageLoadingOk = true;
									try {
										// Fetches the bitmap again through the cached synchronous
										// path instead of using the one passed in.
										imageView
												.setImageBitmap(mImageLoader
														.loadImageSync(url,
																mDisplayImageOptions));
									} catch (Exception e) {
										if (Constant.isDebug)
											e.printStackTrace();
									}
									// 设置条目值
									currentView.setTag(adItem.adId);

									if (adItem.showType == Constant.AdShowType.AD_SHOW_TYPE_ICON) {
										TextView titleView = currentView.findViewById(LayoutView.AD_WALL_ICON_GAME_TITLE);
										TextView descView = currentView.findViewById(LayoutView.AD_WALL_ICON_GAME_DESC);
										// 设置条目标题和描述
										titleView.setText(adItem.iconTitle);
										descView.setText(adItem.iconDesc);
									}

									updatePriceView(adItem.actionType,
											adItem.price, typeView, priceView);
									doCountViews(adItem, true);
								}

								// On failure the row keeps the error drawable and gets no tag,
								// price or show count, so FreeResult cannot hide it.
								@Override
								public void onLoadingFailed(String arg0,
										View arg1, FailReason arg2) {

								}

								@Override
								public void onLoadingStarted(String imageUri,
										View view) {
									if (Constant.isDebug)
										Log.e("test", " doLoadingUpdateImage  started :  "
												+ adItem.adId);
								}
							});
				} catch (Exception e) {
					if (Constant.isDebug)
						e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 更新 价格视图
	 * 
	 * @param actionType
	 * @param diamondPrice
	 * @param typeView
	 * @param priceView
	 */
	private void updatePriceView(int actionType, int diamondPrice,
			ImageView typeView, TextView priceView) {
		if (priceView != null)
			priceView.setText(String.valueOf(diamondPrice));
		if (typeView != null) {
			// Unknown action types leave the type icon as it was.
			switch (actionType) {
			case Constant.AdActionType.AD_ACTION_TYPE_WATCH:
				typeView.setImageDrawable(ImageUtil.getDrawableFromAssetsFile(
						this, "imgs/ui/adwall_action_watch_img.png"));
				break;
			case Constant.AdActionType.AD_ACTION_TYPE_SHARE:
				typeView.setImageDrawable(ImageUtil.getDrawableFromAssetsFile(
						this, "imgs/ui/adwall_action_share_img.png"));
				break;
			case Constant.AdActionType.AD_ACTION_TYPE_EARN:
				typeView.setImageDrawable(ImageUtil.getDrawableFromAssetsFile(
						this, "imgs/ui/adwall_action_earn_img.png"));
				break;
			default:
				break;
			}
		}
	}

	/**
	 * 在内存中 加入条目,加入布局 非复用 调用图片加载动画
	 * 
	 * @param num
	 *            ： 加入条目的数目
	 */
	private void addAdItems(int num) {
		// The index of the next item equals the current row count, since the last child is not a
		// row; with 6 rows and that child, 7 children give beginNum 6 and a batch covers items 6
		// to 11. A row hidden by doHideView stays a child, so a replacement continues after the
		// last row added.
		int beginNum = mWallLayout.getChildCount() - 1;
		for (int i = beginNum; i < (beginNum + num); i++) {
			// Indices past the end of the list add nothing, so a batch near the end may add fewer
			// than num rows.
			if (i < itemList.size()) {
				LayoutView.addChildLayout(this, mScrollView, null,
						itemList.get(i), screenHeight, screenWidth);
				// 最后一个条目
				if (i == (itemList.size() - 1)) {
					LayoutView.addMoreButton(this, mScrollView, screenHeight,
							screenWidth);
					mMoreButton = findViewById(LayoutView.AD_WALL_VIEW_MORE_BUTTON_ID);
					// 加载更多监听器
					mMoreButton.setOnClickListener(this);
					loadingEndFlag = true;
					mEndLoadingItemCount = itemList.size() - beginNum;
					// 已经加载到最下面了 不用在拉动
					mScrollView.setRefreshable(false);
				}
				// Expects addChildLayout to have appended the new row to mWallLayout at index i.
				final View currentView = mWallLayout.getChildAt(i);
				final AdItem adItem = itemList.get(i);
				currentView.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						AdwallLogic.getInstance(AdWallActivity.this,
								AdWallActivity.this).doFree(adItem,
								doSaveShareImage(adItem));
						doCountViews(adItem, false);
					}
				});
				loadingDisplayImage(adItem, currentView);
			}
		}
	}

	/**
	 * 缓慢打开图片 UniversalImageLoader
	 * 
	 * @param adItem
	 * @param currentView
	 */
	private void loadingDisplayImage(final AdItem adItem,
			final View currentView) {
		// 广告图片url
		String url = "";
		// 正常显示的是 广告图片
		ImageView imageView = currentView.findViewById(LayoutView.AD_WALL_BANNER_IMAGE_VIEW_ID);
		if (imageView != null)
			url = adItem.bannerUrl;
		else {
			// 否则 显示为图标
			imageView = currentView.findViewById(LayoutView.AD_WALL_ICON_IMAGE_VIEW_ID);
			if (imageView != null)
				url = adItem.iconUrl;
			else if (Constant.isDebug)
				Log.e(TAG, " no image view !!!!!");
		}

		if (Constant.isDebug)
			Log.e("test", "  display url  :  " + url);

		// Unlike doLoadingUpdateImage, this binds the load to the view, so the library sets the
		// bitmap itself.
		if ((url != null) && (imageView != null)) {
			try {
				mImageLoader.displayImage(url, imageView, mDisplayImageOptions,
						new ImageLoadingListener() {

							@Override
							public void onLoadingCancelled(String arg0,
									View arg1) {
								// A cancelled or failed load keeps the row hidden but still posts
								// a finish message, so the batch count can reach its target.
								currentView.setVisibility(View.GONE);
								sendLoadingFinishMsg();
							}

							@Override
							public void onLoadingComplete(String arg0,
									View arg1, Bitmap arg2) {
								if (Constant.isDebug)
									Log.e("test", " adItem : " + adItem.adId
											+ "   adLoading ok : "
											+ adItem.isImageLoadingOk);
								// Set before the message is sent, so the item is marked loaded by
								// the time the handler counts it.
								adItem.isImageLoadingOk = true;
								sendLoadingFinishMsg();
								currentView.setVisibility(View.VISIBLE);
								doCountViews(adItem, true);
							}

							@Override
							public void onLoadingFailed(String arg0,
									View arg1, FailReason arg2) {
								currentView.setVisibility(View.GONE);
								sendLoadingFinishMsg();
							}

							@Override
							public void onLoadingStarted(String imageUri,
									View view) {

								if (Constant.isDebug)
									Log.d("test", " adItem : " + adItem.adId
											+ "   adLoading ok : "
											+ adItem.isImageLoadingOk);

								// The row stays hidden until its image arrives, so only rows that
								// load ever become visible.
								currentView.setVisibility(View.GONE);
							}
						});
			} catch (Exception e) {
				if (Constant.isDebug)
					e.printStackTrace();
			}
		}
	}

	/**
	 * 发送 单条广告加载完成消息
	 */
	private void sendLoadingFinishMsg() {
		// Counted by the handler only while a pull refresh is in progress.
		Message message = mHandler.obtainMessage(LOADING_ITEM_OK_MSG);
		mHandler.sendMessage(message);
	}

	/**
	 * :关闭广告墙 进入sdk打开自己广告 点击事件监听
	 */
	@Override
	public void onClick(View v) {
		// The close view finishes the wall and the more button hands off to AdwallLogic; other ids
		// fall through with no action.
		switch (v.getId()) {
		case LayoutView.AD_WALL_VIEW_MORE_BUTTON_ID:
			AdwallLogic.getInstance(this, this).doOtherAdwall(this);
			break;
		case LayoutView.AD_WALL_VIEW_CLOSE_ID:

			// 直接退出
			finish();
			break;
		}
	}

	/**
	 * 下拉刷新
	 */
	protected void doRefreshLoadingImages() {
		if (Constant.isDebug)
			Log.e("test", " mWallLayout child num : "
					+ mWallLayout.getChildCount());

		mScrollView.onRefreshComplete();
	}

	@Override
	public void FreeResult(final int resultCode,
			final ArrayList<String> cbParam) {
		// The work is posted to the UI thread because it changes views and shows toasts.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// With no parameters there is no ad id to act on, so the result is ignored.
				if ((cbParam == null) || cbParam.isEmpty())
					return;
				String adId = cbParam.get(0);
				// These two ids are handled before looking up an item; only the first one, with
				// result 3, updates the diamond count.
				if (adId.equals(String.valueOf(Constant.ADIds.TAP_JOY_AD_ID))
						|| adId.equals(String
								.valueOf(Constant.ADIds.CURRENT_GAME_SHARE))) {
					// tapjoy success
					if (adId.equals(String
							.valueOf(Constant.ADIds.TAP_JOY_AD_ID))
							&& (resultCode == 3)) {
						mDiamondView.setText(String
								.valueOf(AdwallLogic.getInstance(
										AdWallActivity.this,
										AdWallActivity.this)
										.getDiamondNum(AdWallActivity.this)));
						Toast.makeText(AdWallActivity.this, "TapJoy Success！",
								Toast.LENGTH_LONG).show();
					}
				} else {
					// Going by the toasts, result 3 is success, 0 is failure and -1 is no video or
					// a cancelled share.
					AdItem adItem = AdwallLogic.getInstance(
							AdWallActivity.this, AdWallActivity.this)
							.getAdItem(adId);
					switch (adItem.actionType) {
					case Constant.AdActionType.AD_ACTION_TYPE_WATCH:
						if (resultCode == 3) {
							if (Constant.isDebug)
								Log.d(TAG, "TAPJOY doFree is success ");
							// 成功 获取钻石数目
							mDiamondView.setText(String
									.valueOf(AdwallLogic.getInstance(
											AdWallActivity.this,
											AdWallActivity.this)
											.getDiamondNum(AdWallActivity.this)));
							Toast.makeText(AdWallActivity.this, "播放成功！",
									Toast.LENGTH_LONG).show();
						} else if (resultCode == 0) {
							if (Constant.isDebug)
								Log.d(TAG, "TAPJOY doFree  is failed ");
							Toast.makeText(AdWallActivity.this, "播放失败！",
									Toast.LENGTH_LONG).show();
						} else if(resultCode == -1) {
							Toast.makeText(AdWallActivity.this, "暂时没有视频！",
									Toast.LENGTH_LONG).show();
						}
						break;
					case Constant.AdActionType.AD_ACTION_TYPE_SHARE:
						if (resultCode == 3) {
							// 更新钻石数目，视图隐藏
							mDiamondView.setText(String
									.valueOf(AdwallLogic.getInstance(
											AdWallActivity.this,
											AdWallActivity.this)
											.getDiamondNum(AdWallActivity.this)));
							// A finished share hides its row and appends one replacement row.
							doHideView(adId);
							Toast.makeText(AdWallActivity.this, "分享成功！",
									Toast.LENGTH_LONG).show();
						} else if (resultCode == 0) {
							Toast.makeText(AdWallActivity.this, "分享失败！",
									Toast.LENGTH_LONG).show();
						} 
						else if (resultCode == -1){
							Toast.makeText(AdWallActivity.this, "取消分享！",
									Toast.LENGTH_LONG).show();
						}
						break;
					// For earn ads only success is handled; other result codes do nothing.
					case Constant.AdActionType.AD_ACTION_TYPE_EARN:
						if (resultCode == 3) {
							// 成功 视图隐藏，
							mDiamondView.setText(String
									.valueOf(AdwallLogic.getInstance(
											AdWallActivity.this,
											AdWallActivity.this)
											.getDiamondNum(AdWallActivity.this)));
							doHideView(adId);
							Toast.makeText(AdWallActivity.this, "下载成功！",
									Toast.LENGTH_LONG).show();
						}
						break;
					}
				}
			}
		});
	}

	/**
	 * 隐藏已完成的广告条目
	 * 
	 * @param adId
	 *            ： 点击时的tag码
	 */
	private void doHideView(final String adId) {
		// Rows get their tag only after their image loads, so rows without one never match; only
		// the first match is hidden.
		int childCount = mWallLayout.getChildCount();
		for (int i = 0; i < childCount; i++) {
			View view = mWallLayout.getChildAt(i);
			if (view != null) {
				if (adId.equals(view.getTag())) {
					view.setVisibility(View.GONE);
					// 自动加入一条广告
					addAdItems(1);
					break;
				}
			}
		}
	}

	/**
	 * 添加展示计数，系统 ,同时保存结果 到本地
	 * 
	 * @param adItem
	 *            : 广告item
	 * @param isShow
	 *            ：是显示还是点击
	 */
	private void doCountViews(AdItem adItem, boolean isShow) {
		// The key is the image URL with the absUrl prefix cut off, e.g. absUrl "a/" and bannerUrl
		// "a/b.png" give "b.png"; the URL must be at least as long as absUrl. Show types other
		// than banner and icon are not counted.
		switch (adItem.showType) {
		case Constant.AdShowType.AD_SHOW_TYPE_BANNER:
			PreferenceUtil.getInstance(this).updateCountViews(
					adItem.bannerUrl.substring(adItem.absUrl.length()), isShow);
			break;
		case Constant.AdShowType.AD_SHOW_TYPE_ICON:
			PreferenceUtil.getInstance(this).updateCountViews(
					adItem.iconUrl.substring(adItem.absUrl.length()), isShow);
			break;
		default:
			break;
		}

	}

	/**
	 * 保存图片，仅仅为分享预备
	 * 
	 * @param adItem
	 * @return 保存的图片路径，非分享广告返回空串
	 */
	private String doSaveShareImage(AdItem adItem) {
		// Only share ads need a saved image; other ads pass an empty path to doFree.
		if (adItem.actionType != Constant.AdActionType.AD_ACTION_TYPE_SHARE)
			return "";

		String imageUrl = "";
		switch (adItem.showType) {
		case Constant.AdShowType.AD_SHOW_TYPE_BANNER:
			imageUrl = adItem.bannerUrl;
			break;

		case Constant.AdShowType.AD_SHOW_TYPE_ICON:
			imageUrl = adItem.iconUrl;
			break;
		default:
			break;
		}
		// If the synchronous load throws, the bitmap stays null and is still passed on to be
		// saved.
		Bitmap bitmap = null;
		try {
			bitmap = mImageLoader.loadImageSync(imageUrl, mDisplayImageOptions);
		} catch (Exception e) {
			if (Constant.isDebug)
				e.printStackTrace();
		}

		return ImageUtil.saveBitmapToSd(bitmap);
	}
}
