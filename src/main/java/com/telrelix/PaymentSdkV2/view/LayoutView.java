/*
 * Builds in code, with no XML, the view trees for an ad wall screen and a diamond dialog, sizing
 * every child from the display height and width passed in. getNewAdWallLayout stacks a top bar
 * from getTopLayout over a scrolling list, and addChildLayout adds one banner or icon card per ad
 * item to that list. Each card overlays a price badge from getPriceLayout at one of nine numbered
 * positions. Images are read from the app's assets, and banner and icon bitmaps go through a
 * downsampling decoder. Callers find children afterwards by the integer id constants; card ids
 * repeat once per card, so a lookup on a card's own FrameLayout (tagged with its ad id) finds that
 * card's child.
 */
package com.telrelix.PaymentSdkV2.view;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.graphics.Color;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ScrollView;
import android.widget.TextView;

import com.telrelix.PaymentSdkV2.adwall.AdwallCfgData.AdItem;
import com.telrelix.PaymentSdkV2.common.Constant;
import com.telrelix.PaymentSdkV2.util.ImageUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * Holds no state: every method is static and builds a new view tree for the given Context on each
 * call.
 */
public class LayoutView{

	/** 整个界面的scrollView ID **/
	public final static int AD_WALL_SCROLL_VIEW_ID = 0;
	
	/** 创建的LinerLayout的ID **/
	public final static int AD_WALL_LAYOUT_VIEW_ID = 73;
	
	/** 顶部关闭按钮**/
	public final static int AD_WALL_VIEW_CLOSE_ID = 7;
	
	/** 顶部钻石数量文本 **/
	public final static int AD_WALL_VIEW_DIAMOND_ID = 6;
	
	/** 顶部钻石加号图标 **/
	public final static int AD_WALL_VIEW_ADD_ID = 8;
	
	/** 每个banner广告图片 **/
	public final static int AD_WALL_BANNER_IMAGE_VIEW_ID = 80;
	
	/** 每个icon广告的图标 **/
	public final static int AD_WALL_ICON_IMAGE_VIEW_ID = 81;
	
	/** 每个icon广告的名字 **/
	public final static int AD_WALL_ICON_GAME_TITLE = 112;
	
	/** 每个icon广告的描述 **/
	public final static int AD_WALL_ICON_GAME_DESC = 113;
	
	/** 横幅或游戏广告价格布局中的动作类型图标 **/
	public final static int AD_WALL_PRICE_TYPE_VIEW_ID = 96;
	
	/** 横幅或游戏广告价格布局中的钻石数量 **/
	public final static int AD_WALL_PRICE_DIAMON_PRICE_ID = 97;
	
	/**
	 * Set on the button that addMoreButton appends to the end of the ad list.
	 */
	public final static int AD_WALL_VIEW_MORE_BUTTON_ID = 9;
	
	/**
	 * Ids from here down are used only inside getDialogLayout: close image, the plus button in the
	 * diamond strip (given the FREE id), and the buy button.
	 */
	public final static int DIALOG_VIEW_CLOSE_ID = 1;
	public final static int DIALOG_VIEW_FREE_ID = 2;
	public final static int DIALOG_VIEW_BUY_ID = 3;
	
	/**
	 * Id of the dialog's diamond count text, which is created with no text; the caller fills it in
	 * by this id.
	 */
	public final static int DIALOG_VIEW_DIAMOND_ID = 4;
	
	/**
	 * Id of the dialog's message text inside its scroll view; it is also created empty.
	 */
	public final static int DIALOG_VIEW_MESSAGE_ID = 5;
	
	/**
	 * 得到广告墙的整体布局
	 * @param context
	 * @param nativeItemList
	 * @param itemList
	 * @param itemNum 最多显示的广告个数
	 * @param displayHeight
	 * @param displayWidth
	 * @return
	 */
	public static LinearLayout getNewAdWallLayout(Context context , ArrayList<AdItem> nativeItemList,ArrayList<AdItem> itemList , int itemNum, int displayHeight,int displayWidth){
		// The root fills its parent and is vertical, so the top bar sits above the list area added
		// after it.
		LinearLayout linearLayout = new LinearLayout(context);
		LayoutParams linearParams = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
		linearLayout.setLayoutParams(linearParams);
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		// getTopLayout sizes itself from the longer of the two sides, so the bar keeps the same
		// proportions in either orientation.
		FrameLayout topLayout = getTopLayout(context, displayHeight, displayWidth);
		
		LinearLayout bottomLayout = new LinearLayout(context);
		LayoutParams bottomParams = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
		bottomLayout.setLayoutParams(bottomParams);
		bottomLayout.setOrientation(LinearLayout.VERTICAL);
		bottomLayout.setBackgroundColor(Color.rgb(87, 206, 248));
		// setBackgroundDrawable replaces the colour set on the line above, so the asset image is
		// what shows behind the list.
		bottomLayout.setBackgroundDrawable(ImageUtil.getDrawableFromAssetsFile(context, "imgs/ui/adwall_bottom_layout_back.png"));
		PullScrollView scrollView = new PullScrollView(context);
		scrollView.setId(AD_WALL_SCROLL_VIEW_ID);
		LayoutParams scrollParams = new LayoutParams(LayoutParams.MATCH_PARENT , LayoutParams.WRAP_CONTENT);
		scrollView.setLayoutParams(scrollParams);
		// The cast requires the scroll view's first child to be a LinearLayout, otherwise it
		// throws ClassCastException. The id lets callers find the list container later.
		LinearLayout child = (LinearLayout) scrollView.getChildAt(0);
		child.setId(LayoutView.AD_WALL_LAYOUT_VIEW_ID);
		// The card count is capped at itemNum: 10 items with itemNum 6 give 6 cards, and 4 items
		// with itemNum 6 give 4. An itemNum of zero or less gives none. A null or empty itemList
		// skips the loop and leaves an empty list under the top bar.
		if(itemList != null && !itemList.isEmpty()){
			int size = 0;
			if(itemList.size() >= itemNum){
				size = itemNum;
			}else{
				size = itemList.size();
			}

			for (int i = 0; i < size; i++) {
				AdItem adItem = itemList.get(i);
				// nativeItemList is read at the same index, so it must be non-null and at least as
				// long as the cap, or get throws. Its entries may be null, and addChildLayout then
				// uses the server item with a default asset image.
				AdItem nativeAdItem = nativeItemList.get(i);
				addChildLayout(context, scrollView,nativeAdItem,adItem,displayHeight,displayWidth);
			}
		}
		
		bottomLayout.addView(scrollView);
		
		// Added in this order, the top bar comes first and the list area fills the rest of the
		// vertical root.
		linearLayout.addView(topLayout);
		linearLayout.addView(bottomLayout);
		return linearLayout;
	}
	
	
	/**
	 * 给LinearLayout添加每个item  包括banner 或者 icon 根据不同的showType来判断生成的具体某个布局
	 * @param context
	 * @param scrollView 父布局
	 * @param nativeAdItem 本地广告数据，为空时使用服务器数据和默认图片
	 * @param serverAdItem 服务器广告数据
	 */
	public static void addChildLayout(Context context ,PullScrollView scrollView,AdItem nativeAdItem, AdItem serverAdItem,int displaySHeight,int displayWidth ){
		// The card type always comes from the server item, even when the native item supplies the
		// image and text. A showType that matches neither case adds nothing to the list.
		switch (serverAdItem.showType) {
		case Constant.AdShowType.AD_SHOW_TYPE_BANNER:
			
			// 3.5 is kept whenever either dimension string is empty. Otherwise width over height
			// is used, so "640" and "160" give 4.0.
			float bannerAspectRatio = 3.5f;
			if(nativeAdItem != null){
				if(nativeAdItem.bannerWidth.equals("") || nativeAdItem.bannerHeight.equals("")){
	            	//default value
	            }else{
	    			// Float.valueOf throws NumberFormatException on non-numeric text, and a null
	    			// string fails earlier at equals. A height of "0" gives an Infinity ratio, and
	    			// the banner height then casts to 0.
	    			bannerAspectRatio = Float.valueOf(nativeAdItem.bannerWidth) / Float.valueOf(nativeAdItem.bannerHeight);
	            }
				
				// bannerUrl is opened through AssetManager, so for a native item it has to be a
				// path inside the assets folder, not a web address.
				scrollView.addChild(getBannerLayout(context,nativeAdItem.adId,displaySHeight, displayWidth, bannerAspectRatio,nativeAdItem.bannerUrl,nativeAdItem.actionType,nativeAdItem.pricePosition,nativeAdItem.price));
			}else{
				if(serverAdItem.bannerWidth.equals("") || serverAdItem.bannerHeight.equals("")){
	            	//default value
	            }else{
	            	bannerAspectRatio = Float.valueOf(serverAdItem.bannerWidth) / Float.valueOf(serverAdItem.bannerHeight);
	            }
				// With no native item the server item's own dimensions set the aspect ratio, but
				// the image is always the bundled placeholder banner.
				scrollView.addChild(getBannerLayout(context,serverAdItem.adId,displaySHeight, displayWidth, bannerAspectRatio,"imgs/ui/banner_big.png",serverAdItem.actionType,serverAdItem.pricePosition,serverAdItem.price));
			}
			break;
		case Constant.AdShowType.AD_SHOW_TYPE_ICON:
			
			// Icon cards always use a fixed 3.5 ratio; the item's banner dimensions are not read
			// here.
			float gameAspectRatio =  3.5f;
			if(nativeAdItem != null){
				// iconUrl is opened as an asset path, like bannerUrl above.
				scrollView.addChild(getGameLayout(context,nativeAdItem.adId,displaySHeight,displayWidth, gameAspectRatio,nativeAdItem.iconUrl, nativeAdItem.iconTitle, nativeAdItem.iconDesc,nativeAdItem.actionType,nativeAdItem.pricePosition,nativeAdItem.price));
			}else{
				scrollView.addChild(getGameLayout(context,serverAdItem.adId,displaySHeight,displayWidth, gameAspectRatio,"imgs/ui/icon.png", serverAdItem.iconTitle,  serverAdItem.iconDesc,serverAdItem.actionType ,serverAdItem.pricePosition,serverAdItem.price));
			}
			break;
		default:
			break;
		}
		
	}
	
	/**
	 * 加载更多 按钮
	 * @param context
	 * @param scrollView
	 */
	public static void addMoreButton(Context context , PullScrollView scrollView , int displayHeight,int displayWidth){
		// addChild appends, so the button lands after any cards already in the list; call this
		// after the cards are added.
		Button button = getMoreButton(context, displayHeight, displayWidth);
		button.setId(AD_WALL_VIEW_MORE_BUTTON_ID);
		scrollView.addChild(button);
	}
	
	/**
	 * 更多按钮
	 * @param context
	 * @return
	 */
	public static Button getMoreButton(Context context ,int displayHeight,int displayWidth){
		// The longer side drives every size. At 1280x720 the button is 256 wide, with a top margin
		// of 64, a bottom margin of 25 and text of 42 px.
		if(displayHeight < displayWidth){
			displayHeight = displayWidth;
		}
		Button button = new Button(context);
		LayoutParams params = new LayoutParams(displayHeight / 5 , LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.CENTER_HORIZONTAL;
		params.setMargins(0, displayHeight / 20, 0, displayHeight / 50);
		button.setLayoutParams(params);
		button.setBackgroundDrawable(ImageUtil.getDrawableFromAssetsFile(context, "imgs/ui/adwall_more_button_back.png"));
		button.setText("MORE");
		button.setTextSize(TypedValue.COMPLEX_UNIT_PX,displayHeight / 30);
		button.setTextColor(context.getResources().getColor(android.R.color.white));
		return button;
	}
	
	
	/**
	 * 广告墙的上层顶部View
	 * @param context
	 * @return
	 */
	public static FrameLayout getTopLayout(Context context , int displaySHeight, int displaySWidth){
		// The longer side is used for all sizes. At 1280x720 the background strip is 1280/12 = 106
		// px high and the diamond strip is 512 wide.
		if(displaySHeight < displaySWidth){
			displaySHeight = displaySWidth;
		}
		FrameLayout frameLayout = new FrameLayout(context);
		LayoutParams frameParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		frameLayout.setLayoutParams(frameParams);
		
		ImageView backView = new ImageView(context);
		// backView only sets the bar's height and look. The row added after it is drawn on top of
		// it, because a FrameLayout paints later children over earlier ones.
		FrameLayout.LayoutParams backParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,displaySHeight / 12);
		backView.setLayoutParams(backParams);
		backView.setImageDrawable(ImageUtil.getDrawableFromAssetsFile(context, "imgs/ui/portrait_top_layout_back.png"));
		backView.setScaleType(ImageView.ScaleType.FIT_XY);
		
		LinearLayout layout = new LinearLayout(context);
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		layoutParams.gravity = Gravity.CENTER_VERTICAL;
		layout.setLayoutParams(layoutParams);
		layout.setOrientation(LinearLayout.HORIZONTAL);
		
		LinearLayout DiamondLayout = new LinearLayout(context);
		LayoutParams DiamondLayoutParams = new LayoutParams(displaySHeight * 2 / 5, LayoutParams.WRAP_CONTENT);
		DiamondLayoutParams.setMargins(displaySHeight / 50, 0, displaySHeight / 80, 0);
		DiamondLayout.setLayoutParams(DiamondLayoutParams);
		DiamondLayout.setPadding(displaySHeight / 80, 0, 0, 0);
		DiamondLayout.setOrientation(LinearLayout.HORIZONTAL);
		DiamondLayout.setBackgroundDrawable(ImageUtil.getDrawableFromAssetsFile(context, "imgs/ui/adwall_diamond_background.png"));
		
		ImageView diamondImgView = new ImageView(context);
		LayoutParams diamondImgLayoutParams = new LayoutParams(displaySHeight / 15, displaySHeight / 15);
		diamondImgLayoutParams.gravity = Gravity.CENTER_VERTICAL;
		diamondImgView.setLayoutParams(diamondImgLayoutParams);
		diamondImgView.setImageDrawable(ImageUtil.getDrawableFromAssetsFile(context, "imgs/ui/diamond_big_img.png"));
		diamondImgView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		TextView diamondNumView = new TextView(context);
		diamondNumView.setId(AD_WALL_VIEW_DIAMOND_ID);
		// A width of 0 with weight 1 gives the count text whatever is left of the 2/5-wide strip
		// after the diamond and plus icons.
		LayoutParams diamondNumViewLayoutParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT);
		diamondNumViewLayoutParams.gravity = Gravity.CENTER_VERTICAL;
		diamondNumViewLayoutParams.weight = 1;
		diamondNumView.setLayoutParams(diamondNumViewLayoutParams);
		diamondNumView.setTextSize(TypedValue.COMPLEX_UNIT_PX, displaySHeight / 30);
		diamondNumView.setTextColor(context.getResources().getColor(android.R.color.white));
		
		ImageView addImgView = new ImageView(context);
		addImgView.setId(AD_WALL_VIEW_ADD_ID);
		LayoutParams addImgViewLayoutParams = new LayoutParams(displaySHeight / 16, displaySHeight / 16);
		addImgViewLayoutParams.gravity = Gravity.CENTER_VERTICAL;
		addImgView.setLayoutParams(addImgViewLayoutParams);
		addImgView.setImageDrawable(ImageUtil.getDrawableFromAssetsFile(context, "imgs/ui/adwall_add_img.png"));
		// The plus icon starts GONE, so it takes no space until a caller finds it by
		// AD_WALL_VIEW_ADD_ID and shows it.
		addImgView.setVisibility(View.GONE);
		DiamondLayout.addView(diamondImgView);
		DiamondLayout.addView(diamondNumView);
		DiamondLayout.addView(addImgView);
		
		LinearLayout imgLayout = new LinearLayout(context);
		LayoutParams imgLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		imgLayoutParams.setMargins(displaySHeight / 50, 0, 0, 0);
		imgLayout.setLayoutParams(imgLayoutParams);
		// The right gravity on the full-width container pushes the close icon to the far end of
		// the row.
		imgLayout.setGravity(Gravity.RIGHT);
		ImageView closeImgView = new ImageView(context);
		closeImgView.setId(AD_WALL_VIEW_CLOSE_ID);
		LayoutParams closeImgViewLayoutParams = new LayoutParams(displaySHeight / 15, displaySHeight / 15);
		closeImgView.setLayoutParams(closeImgViewLayoutParams);
		closeImgView.setImageDrawable(ImageUtil.getDrawableFromAssetsFile(context, "imgs/ui/adwall_close_img.png"));
		closeImgView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		imgLayout.addView(closeImgView);
		
		layout.addView(DiamondLayout);
		layout.addView(imgLayout);
		
		
		frameLayout.addView(backView);
		frameLayout.addView(layout);
		return frameLayout;
	}
	
	/**
	 * Banner广告的Layout
	 * @param context
	 * @return
	 */
	public static FrameLayout getBannerLayout(Context context,String adId,int displaySHeight,int displaySWidth ,float aspectRatio ,String bannerUrl , int actionType, int pricePosition ,int price){
		if(Constant.isDebug){
			Log.e(" getBannerLayout ", displaySHeight + "" + "   :   " + displaySWidth);
		}
		FrameLayout frameLayout = new FrameLayout(context);
		// The ad id is stored as the card's tag, so a handler given this view can read back which
		// ad it belongs to.
		frameLayout.setTag(adId);
		// The card wraps its content, so its size comes from the image and badge inside it. The
		// top margin spaces consecutive cards apart.
		LayoutParams frameLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		frameLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
		//外层LinearLayout设置Margins，内层FrameLayout整体居中
		frameLayoutParams.setMargins(0, displaySHeight / 80 , 0, 0);
		frameLayout.setLayoutParams(frameLayoutParams);
		
		ImageView imageView = new ImageView(context);
		imageView.setId(AD_WALL_BANNER_IMAGE_VIEW_ID);
		int layoutHeight = 0;
		int layoutWidth = 0;
		if(isLandscape(displaySHeight,displaySWidth)){
			// Integer multiply, then float divide. In landscape at 1280x720 the banner is 1194
			// wide and 1194.67 / 3.5 = 341 high. In portrait at 720x1280 it is 684 wide and 195
			// high. Only the width drives the size, and aspectRatio sets the height.
			layoutWidth = (int) (displaySWidth * 14 / 15f);
			layoutHeight = (int) (displaySWidth * 14 / 15f / aspectRatio);
		}else{
			layoutWidth = (int) (displaySWidth * 19 / 20f);
			layoutHeight = (int) (displaySWidth * 19 / 20f / aspectRatio);
		}
		FrameLayout.LayoutParams imageViewParams = new FrameLayout.LayoutParams(layoutWidth,layoutHeight);
		imageViewParams.gravity = Gravity.CENTER;
		imageView.setLayoutParams(imageViewParams);
		imageView.setAdjustViewBounds(true);
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		// The display width is the target size for downsampling, so the decoded bitmap is not much
		// larger than the screen.
		imageView.setImageBitmap(getImageFromAssetsFile(context,bannerUrl, displaySWidth));
		//动作位置和动作类型
		int w = 0;
		int m = 0;
		if(isLandscape(displaySHeight,displaySWidth)){
			m = displaySWidth  * 1 / 150;
			w = displaySWidth * 14 / 150;
		}else{
			m = displaySWidth * 19 / 400;
			w = displaySWidth * 19 / 130;
		}
		LinearLayout priceTypeLayout = null;
		switch (actionType) {
		case Constant.AdActionType.AD_ACTION_TYPE_WATCH:
			priceTypeLayout = getPriceLayout(context, w ,"imgs/ui/adwall_action_watch_img.png",price);
			break;
		case Constant.AdActionType.AD_ACTION_TYPE_SHARE:
			priceTypeLayout = getPriceLayout(context, w ,"imgs/ui/adwall_action_share_img.png",price);
			break;
		case Constant.AdActionType.AD_ACTION_TYPE_EARN:
			priceTypeLayout = getPriceLayout(context, w ,"imgs/ui/adwall_action_earn_img.png",price);
			break;
		default:
			// no badge for another action type: an empty layout stands in its place
			priceTypeLayout = new LinearLayout(context);
			break;
		}
		// Position codes form a 3x3 grid: 1 to 3 run down the right column, 4 to 6 down the
		// centre, and 7 to 9 down the left. Any other code sets no gravity and leaves
		// FrameLayout's default top-left placement.
		FrameLayout.LayoutParams priceTypeLayoutParams = new FrameLayout.LayoutParams(w,w);
		switch(pricePosition){
		case 1:
			priceTypeLayoutParams.gravity = Gravity.TOP | Gravity.RIGHT;
			break;
		case 2:
			priceTypeLayoutParams.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
			break;
		case 3:
			priceTypeLayoutParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
			break;
		case 4:
			priceTypeLayoutParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
			break;
		case 5:
			priceTypeLayoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL ;
			break;
		case 6:
			priceTypeLayoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
			break;
		case 7:
			priceTypeLayoutParams.gravity = Gravity.LEFT | Gravity.TOP;
			break;
		case 8:
			priceTypeLayoutParams.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
			break;
		case 9:
			priceTypeLayoutParams.gravity = Gravity.BOTTOM | Gravity.LEFT;
			break;
		default:
			break;
		}
		// The badge is fixed at w by w, so whatever getPriceLayout stacks inside it must fit in
		// that square.
		priceTypeLayoutParams.setMargins(m, m, m, m);
		priceTypeLayout.setLayoutParams(priceTypeLayoutParams);
		
		// The image is added before the badge so the badge is drawn over the image.
		frameLayout.addView(imageView);
		frameLayout.addView(priceTypeLayout);
		
		
		return frameLayout;
	}
	
	/**
	 * 游戏广告的Layout
	 * @param context
	 * @return
	 */
	public static FrameLayout getGameLayout(Context context,String adId,int displaySHeight,int displaySWidth ,float aspectRatio , String fileUrl ,String gameName , String gameDsc,int actionType ,int pricePosition ,int price){
		FrameLayout frameLayout = new FrameLayout(context);
		frameLayout.setTag(adId);
		LayoutParams frameLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		//外层LinearLayout设置Margins，内层FrameLayout整体居中
		frameLayoutParams.setMargins(0, displaySHeight / 80 ,0, 0);
		frameLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
		frameLayout.setLayoutParams(frameLayoutParams);
		// The colour fills the whole card, since this card has no image background.
		frameLayout.setBackgroundColor(Color.rgb(54, 91, 133));
		
		LinearLayout gameInfoLayout = new LinearLayout(context);
		int layoutWidth = 0;
		int layoutHeight = 0;
		int w = 0;
		int m = 0;
		// The row is sized with the same width and aspect formula as a banner, so icon cards and
		// banner cards line up in width. m and w are taken from the same branch.
		if(isLandscape(displaySHeight,displaySWidth)){
			layoutWidth = (int) (displaySWidth * 14 / 15f);
			layoutHeight = (int) (displaySWidth * 14 / 15f / aspectRatio);
			m = displaySWidth  * 1 / 150;
			w = displaySWidth * 14 / 150;
			FrameLayout.LayoutParams gameInfoLayoutParams = new FrameLayout.LayoutParams(layoutWidth,layoutHeight);
			gameInfoLayoutParams.gravity = Gravity.CENTER;
			gameInfoLayout.setLayoutParams(gameInfoLayoutParams);
			gameInfoLayout.setOrientation(LinearLayout.HORIZONTAL);
		}else{
			layoutWidth = (int) (displaySWidth * 19 / 20f);
			layoutHeight = (int) (displaySWidth * 19 / 20f / aspectRatio);
			m = displaySWidth * 19 / 400;
			w = displaySWidth * 19 / 130;
			FrameLayout.LayoutParams gameInfoLayoutParams = new FrameLayout.LayoutParams(layoutWidth,layoutHeight);
			gameInfoLayoutParams.gravity = Gravity.CENTER;
			gameInfoLayout.setLayoutParams(gameInfoLayoutParams);
			gameInfoLayout.setOrientation(LinearLayout.HORIZONTAL);
		}
		
		ImageView imageView = new ImageView(context);
		imageView.setId(AD_WALL_ICON_IMAGE_VIEW_ID);
		int imgWidth = 0;
		int imgHeight = 0;
		// The icon is square: in landscape 720/5 = 144 px of the height, and in portrait 720/7 =
		// 102 px of the width.
		if(isLandscape(displaySHeight,displaySWidth)){
			imgWidth = displaySHeight / 5;
			imgHeight = imgWidth;
		}else{
			imgWidth = displaySWidth / 7;
			imgHeight = imgWidth;
		}
		
		LayoutParams imageViewParams = new LayoutParams(imgWidth, imgHeight);
		imageViewParams.gravity = Gravity.CENTER_VERTICAL;
		// The left margin comes from the longer side, so 1280/80 = 16 px in either orientation.
		imageViewParams.leftMargin = (displaySHeight > displaySWidth)?(displaySHeight / 80):(displaySWidth / 80);
		imageView.setLayoutParams(imageViewParams);
		imageView.setImageBitmap(getImageFromAssetsFile(context, fileUrl, displaySWidth));
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		imageView.setAdjustViewBounds(true);
		
		LinearLayout gameInfo = new LinearLayout(context);
		// A width of 0 with weight 1 gives the text column the rest of the row after the icon.
		LayoutParams gameInfoParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT);
		gameInfoParams.weight = 1;
		gameInfoParams.leftMargin = displaySHeight / 80;
		gameInfoParams.gravity = Gravity.CENTER_VERTICAL;
		gameInfo.setLayoutParams(gameInfoParams);
		gameInfo.setOrientation(LinearLayout.VERTICAL);
		
		TextView gameNameView = new TextView(context);
		gameNameView.setId(AD_WALL_ICON_GAME_TITLE);
		LayoutParams gameNameParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT );
		gameNameView.setLayoutParams(gameNameParams);
		gameNameView.setText(gameName);
		// Both branches pick the longer side, so at 1280x720 the title is 32 px and, below, the
		// description 28 px in either orientation.
		if(isLandscape(displaySHeight,displaySWidth)){
			gameNameView.setTextSize(TypedValue.COMPLEX_UNIT_PX,displaySWidth / 40);
		}else{
			gameNameView.setTextSize(TypedValue.COMPLEX_UNIT_PX,displaySHeight / 40);
		}
		gameNameView.setTextColor(context.getResources().getColor(android.R.color.white));
		// Title and description are single-line, so the pair keeps a steady height inside the
		// fixed-height row.
		gameNameView.setSingleLine(true);
		TextView gameDscView = new TextView(context);
		gameDscView.setId(AD_WALL_ICON_GAME_DESC);
		LayoutParams gameDscParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT );
		gameDscView.setLayoutParams(gameDscParams);
		gameDscView.setText(gameDsc);
		if(isLandscape(displaySHeight,displaySWidth)){
			gameDscView.setTextSize(TypedValue.COMPLEX_UNIT_PX, displaySWidth / 45);
		}else{
			gameDscView.setTextSize(TypedValue.COMPLEX_UNIT_PX, displaySHeight / 45);
		}
		gameDscView.setTextColor(context.getResources().getColor(android.R.color.white));
		gameDscView.setSingleLine(true);
		
		gameInfo.addView(gameNameView);
		gameInfo.addView(gameDscView);
		
		LinearLayout priceTypeLayout = null;
		switch (actionType) {
		case Constant.AdActionType.AD_ACTION_TYPE_WATCH:
			priceTypeLayout = getPriceLayout(context, w ,"imgs/ui/adwall_action_watch_img.png",price);
			break;
		case Constant.AdActionType.AD_ACTION_TYPE_SHARE:
			priceTypeLayout = getPriceLayout(context, w ,"imgs/ui/adwall_action_share_img.png",price);
			break;
		case Constant.AdActionType.AD_ACTION_TYPE_EARN:
			priceTypeLayout = getPriceLayout(context, w ,"imgs/ui/adwall_action_earn_img.png",price);
			break;
		default:
			// no badge for another action type: an empty layout stands in its place
			priceTypeLayout = new LinearLayout(context);
			break;
		}
		FrameLayout.LayoutParams priceTypeLayoutParams = new FrameLayout.LayoutParams(w,w);
		switch(pricePosition){
		case 1:
			priceTypeLayoutParams.gravity = Gravity.TOP | Gravity.RIGHT;
			break;
		case 2:
			priceTypeLayoutParams.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
			break;
		case 3:
			priceTypeLayoutParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
			break;
		case 4:
			priceTypeLayoutParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
			break;
		case 5:
			priceTypeLayoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL ;
			break;
		case 6:
			priceTypeLayoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
			break;
		case 7:
			priceTypeLayoutParams.gravity = Gravity.LEFT | Gravity.TOP;
			break;
		case 8:
			priceTypeLayoutParams.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
			break;
		case 9:
			priceTypeLayoutParams.gravity = Gravity.BOTTOM | Gravity.LEFT;
			break;
		default:
			break;
		}
		priceTypeLayoutParams.setMargins(m, m, m, m);
		priceTypeLayout.setLayoutParams(priceTypeLayoutParams);
		
		gameInfoLayout.addView(imageView);
		gameInfoLayout.addView(gameInfo);
		
		
		// The badge is added after the info row so it is drawn over the row.
		frameLayout.addView(gameInfoLayout);
		frameLayout.addView(priceTypeLayout);
		return frameLayout;
	}
	
	
	/**
	 * banner 广告 和  游戏 广告  的价格布局
	 * @param context
	 * @param length
	 * @param images
	 * @param price
	 * @return
	 */
	public static LinearLayout getPriceLayout(Context context , int length ,String images , int price){
		// Builds the badge column: the action icon on top, then a diamond beside the price. Every
		// size derives from length. At a length of 119 the top padding is 11, the icon is 119x39,
		// the diamond is 55x55 and the text is 39 px. Their heights add up to 105, which fits the
		// 119-square badge the caller sets.
		LinearLayout linearLayout = new LinearLayout(context);
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		linearLayout.setGravity(Gravity.CENTER);
		linearLayout.setBackgroundDrawable(ImageUtil.getDrawableFromAssetsFile(context, "imgs/ui/adwall_price_background.png"));
		linearLayout.setPadding(0, length / 10, 0, 0);
		ImageView priceTypeImageView = new ImageView(context);
		priceTypeImageView.setId(AD_WALL_PRICE_TYPE_VIEW_ID);
		LayoutParams typeParams = new LayoutParams(length, length  / 3);
		priceTypeImageView.setLayoutParams(typeParams);
		priceTypeImageView.setImageDrawable(ImageUtil.getDrawableFromAssetsFile(context, images));
		priceTypeImageView.setAdjustViewBounds(true);
		priceTypeImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		LinearLayout diamondNumLayout = new LinearLayout(context);
		LayoutParams diamondNumLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		diamondNumLayout.setLayoutParams(diamondNumLayoutParams);
		diamondNumLayout.setOrientation(LinearLayout.HORIZONTAL);
		diamondNumLayout.setGravity(Gravity.CENTER);
		
		ImageView diamondImageView = new ImageView(context);
		LayoutParams diamondImageViewParams = new LayoutParams(length * 7 / 15,length * 7 / 15);
		diamondImageView.setLayoutParams(diamondImageViewParams);
		diamondImageView.setImageDrawable(ImageUtil.getDrawableFromAssetsFile(context, "imgs/ui/diamond_big_img.png"));
		diamondImageView.setAdjustViewBounds(true);
		diamondImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		TextView diamondNumTextView = new TextView(context);
		diamondNumTextView.setId(AD_WALL_PRICE_DIAMON_PRICE_ID);
		LayoutParams diamondNumTextViewParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		diamondNumTextView.setLayoutParams(diamondNumTextViewParams);
		// The price is shown as a plain decimal number, so 0 or a negative value appears as is.
		diamondNumTextView.setText(String.valueOf(price));
		diamondNumTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, length / 3);
		diamondNumTextView.setTextColor(context.getResources().getColor(android.R.color.white));
		
		diamondNumLayout.addView(diamondImageView);
		diamondNumLayout.addView(diamondNumTextView);
		
		linearLayout.addView(priceTypeImageView);
		linearLayout.addView(diamondNumLayout);		
		return linearLayout;
	}
	
	/**
	 * 得到自定义弹出框的布局
	 * @return
	 */
	public static FrameLayout getDialogLayout(Context context ,int displaySHeight ,int displaySWidth){
		
		// Unlike the ad wall, the dialog uses the shorter side, so at 1280x720 every size below
		// comes from 720.
		if(displaySWidth > displaySHeight){
			displaySWidth = displaySHeight;
		}
		
		FrameLayout frameLayout = new FrameLayout(context);
		LayoutParams frameLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		frameLayoutParams.gravity = Gravity.CENTER;
		frameLayout.setLayoutParams(frameLayoutParams);
		frameLayout.setBackgroundColor(Color.TRANSPARENT);
		
		ImageView dialogBackView = new ImageView(context);
		// At 720 the background image is 576x480 and is pushed down 48 px by its top margin. The
		// content column is 576x576 and is centred over it.
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(displaySWidth * 4 / 5, displaySWidth * 2 / 3);
		params.setMargins(0, displaySWidth / 15, 0, 0);
		params.gravity = Gravity.CENTER;
		dialogBackView.setLayoutParams(params);
		dialogBackView.setImageDrawable(ImageUtil.getDrawableFromAssetsFile(context, "imgs/ui/dialog_back_img.png"));
		dialogBackView.setAdjustViewBounds(true);
		dialogBackView.setScaleType(ImageView.ScaleType.FIT_XY);
		LinearLayout layout = new LinearLayout(context);
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(displaySWidth * 4 / 5, displaySWidth * 4 / 5);
		layoutParams.gravity = Gravity.CENTER;
		layout.setLayoutParams(layoutParams);
		layout.setGravity(Gravity.CENTER);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setPadding(0, displaySWidth / 40, 0, displaySWidth / 50);
		
		LinearLayout topLayout = new LinearLayout(context);
		LinearLayout.LayoutParams topLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		topLayout.setLayoutParams(topLayoutParams);
		topLayout.setOrientation(LinearLayout.HORIZONTAL);
		topLayout.setBackgroundDrawable(ImageUtil.getDrawableFromAssetsFile(context, "imgs/ui/portrait_top_layout_back.png"));
		topLayout.setPadding(0, displaySWidth / 60, 0, displaySWidth / 60);
		LinearLayout diamondLayout = new LinearLayout(context);
		LinearLayout.LayoutParams diamondLayoutParams = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT);
		// The diamond strip and the close area split the top row 3 to 1 by weight, since both
		// widths are 0.
		diamondLayoutParams.weight = 3;
		diamondLayoutParams.setMargins(displaySWidth / 25, 0,displaySWidth / 25, 0 );
		diamondLayout.setLayoutParams(diamondLayoutParams);
		diamondLayout.setPadding(displaySWidth / 40, 0,0, 0 );
		diamondLayout.setOrientation(LinearLayout.HORIZONTAL);
		diamondLayout.setBackgroundDrawable(ImageUtil.getDrawableFromAssetsFile(context, "imgs/ui/adwall_diamond_background.png"));
		
		ImageView diamondImageView = new ImageView(context);
		LinearLayout.LayoutParams diamondImageViewLayoutParams = new LinearLayout.LayoutParams(displaySWidth / 10,displaySWidth / 10);
		diamondImageViewLayoutParams.gravity = Gravity.CENTER_VERTICAL;
		diamondImageView.setLayoutParams(diamondImageViewLayoutParams);
		diamondImageView.setImageDrawable(ImageUtil.getDrawableFromAssetsFile(context, "imgs/ui/diamond_big_img.png"));
		diamondImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		TextView diamondTextView = new TextView(context);
		diamondTextView.setId(DIALOG_VIEW_DIAMOND_ID);
		LinearLayout.LayoutParams diamondTextViewLayoutParams = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT);
		diamondTextViewLayoutParams.gravity = Gravity.CENTER_VERTICAL;
		diamondTextViewLayoutParams.weight = 1;
		diamondTextView.setLayoutParams(diamondTextViewLayoutParams);
		diamondTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, displaySWidth / 18);
		diamondTextView.setTextColor(context.getResources().getColor(android.R.color.white));
		
		// The plus button carries DIALOG_VIEW_FREE_ID, so the caller's handler for that id runs
		// when it is tapped.
		Button addImageView = new Button(context);
		addImageView.setId(DIALOG_VIEW_FREE_ID);
		LinearLayout.LayoutParams addImageViewLayoutParams = new LinearLayout.LayoutParams(displaySWidth / 10,displaySWidth / 10);
		addImageView.setLayoutParams(addImageViewLayoutParams);
		addImageView.setBackgroundDrawable(ImageUtil.getDrawableFromAssetsFile(context, "imgs/ui/adwall_add_img.png"));
		
		diamondLayout.addView(diamondImageView);
		diamondLayout.addView(diamondTextView);
		diamondLayout.addView(addImageView);
		LinearLayout imageViewLayout = new LinearLayout(context);
		LinearLayout.LayoutParams imageViewLayoutParams = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT);
		imageViewLayoutParams.weight = 1;
		imageViewLayout.setLayoutParams(imageViewLayoutParams);
		imageViewLayout.setGravity(Gravity.RIGHT);
		
		ImageView closeView = new ImageView(context);
		closeView.setId(DIALOG_VIEW_CLOSE_ID);
		LayoutParams closeViewLayoutParams = new LayoutParams(displaySWidth / 10,displaySWidth / 10);
		closeView.setLayoutParams(closeViewLayoutParams);
		closeView.setImageDrawable(ImageUtil.getDrawableFromAssetsFile(context, "imgs/ui/adwall_close_img.png"));
		closeView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		imageViewLayout.addView(closeView);
		topLayout.addView(diamondLayout);
		topLayout.addView(imageViewLayout);

		ScrollView messageScrollView = new ScrollView(context);
		// With a height of 0 and weight 1.5, the message area takes whatever height the column has
		// left after the top row and the buy button.
		LinearLayout.LayoutParams messageScrollViewLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0);
		messageScrollViewLayoutParams.weight = 1.5f;
		messageScrollViewLayoutParams.setMargins(displaySWidth / 25, displaySWidth / 50, displaySWidth / 25, displaySWidth / 50);
		messageScrollView.setLayoutParams(messageScrollViewLayoutParams);
		messageScrollView.setBackgroundColor(Color.rgb(54, 91, 133));
		TextView messageView = new TextView(context);
		messageView.setId(DIALOG_VIEW_MESSAGE_ID);
		LayoutParams messageViewLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		messageView.setLayoutParams(messageViewLayoutParams);
		messageView.setPadding(displaySWidth / 40, displaySWidth / 50, displaySWidth / 40, 0);
		messageView.setTextSize(TypedValue.COMPLEX_UNIT_PX, displaySWidth / 20);
		messageView.setTextColor(context.getResources().getColor(android.R.color.white));
		// 1.3 is a line-height multiplier with no extra fixed spacing.
		messageView.setLineSpacing(0f, 1.3f);
		messageScrollView.addView(messageView);
		
		Button buyButton = new Button(context);
		buyButton.setId(DIALOG_VIEW_BUY_ID);
		LayoutParams buyLayoutParams = new LayoutParams(displaySWidth / 3, displaySWidth /8);
		buyLayoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
		buyLayoutParams.setMargins(0, 0, 0, displaySWidth / 80);
		buyButton.setLayoutParams(buyLayoutParams);
		buyButton.setBackgroundDrawable(ImageUtil.getDrawableFromAssetsFile(context, "imgs/ui/dialog_buy_button_back.png"));
		buyButton.setText("BUY");
		buyButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, displaySWidth / 18);
		buyButton.setTextColor(context.getResources().getColor(android.R.color.white));
		// The order top row, message, button sets the top-to-bottom order of the vertical column.
		layout.addView(topLayout);
		layout.addView(messageScrollView);
		layout.addView(buyButton);
		
		// The background is added first so the content column draws over it.
		frameLayout.addView(dialogBackView);
		frameLayout.addView(layout);
		return frameLayout;
	}
	
	/**
	 * 从assets文件夹里得到一张图片，按较长边与显示宽度的比例进行采样
	 */
	private static Bitmap getImageFromAssetsFile(Context context , String filePath , int width) {
		// Decodes in two passes: first it reads only the image size, then it decodes with a sample
		// size that brings the longer side down toward the target width. It returns null if the
		// asset cannot be opened or decoded.
		AssetManager am = context.getResources().getAssets();  
		Bitmap bitmap = null;
		try {
	        Options options = new Options();  
	        // In bounds-only mode decodeStream returns null and only fills outWidth and outHeight
	        // in options.
	        options.inJustDecodeBounds = true;  
	        InputStream boundsStream = am.open(filePath);
	        bitmap = BitmapFactory.decodeStream(boundsStream, null, options);  
	        boundsStream.close();
	        float realWidth = options.outWidth;  
	        float realHeight = options.outHeight; 
	        if(Constant.isDebug){
	        	Log.d("test", "this is the image real width : " + realWidth + " , real height : " + realHeight + " , view width : " + width);
	        }
	        
	        // The longer image side is compared with the target width from here on.
	        realHeight = (realHeight > realWidth)?realHeight:realWidth;
	        
	        // The result is truncated: a 2048 px image at width 720 gives 2 (2.84), and
	        // BitmapFactory may round the sample size down to a power of two. A width of 0 gives
	        // Infinity, which casts to Integer.MAX_VALUE.
	        int scale = (int) (realHeight / width);
	        // An image smaller than the target gives 0, which becomes 1, so the image decodes at
	        // full size and is never upscaled here.
	        if (scale <= 0) {  
	            scale = 1;  
	        }
	        options.inSampleSize = scale;  
	        options.inJustDecodeBounds = false;  
	        // The first stream has already been read and closed, so the asset is opened again for
	        // the real decode.
	        InputStream imageStream = am.open(filePath);
	        bitmap = BitmapFactory.decodeStream(imageStream, null, options);  
	        imageStream.close();
	        if(Constant.isDebug){
	        	Log.d("test", " scale : " + scale + "getImageFromAssetsFile >>>  width: " + bitmap.getWidth() + " , height: " + bitmap.getHeight());
	        }
		} catch (IOException e) {
			// A missing or unreadable asset only prints the trace, and the method returns whatever
			// bitmap was set so far, usually null.
			e.printStackTrace();
		}
		return bitmap;  
	}
	
	/** 横屏（宽大于高）时返回true **/
	private static boolean isLandscape(int displaySHeight,int displaySWidth){
		// The test is strict, so a square display counts as portrait in every caller.
		if(displaySWidth > displaySHeight){
			return true;
		}else{
			return false;
		}
	}
	
	
	
}
