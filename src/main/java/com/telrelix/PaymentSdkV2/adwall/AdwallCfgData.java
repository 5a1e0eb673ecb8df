/*
 * Plain data holder for one parsed ad wall configuration: the top-level settings plus the ad
 * entries. Each entry is an AdItem, which can also travel as a Parcelable. AdwallCfgJson fills it
 * and AdwallConfig reads it. The map keys and adItemNum must agree, because readers look entries
 * up by key from 1 to adItemNum.
 */
package com.telrelix.PaymentSdkV2.adwall;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;

public class AdwallCfgData {
	public int diamondNum;
	public int freeType;
	public int videoType;
	public String gameShare;
	public String gameUrl;
	/**
	 * Count of entries in adItems. Readers loop i from 0 to adItemNum-1 and fetch key
	 * "ad_item"+(i+1), so every key in that range must be present.
	 */
	public int adItemNum;
	/**
	 * Keyed "ad_item1", "ad_item2" and so on, in the order the entries arrived. A HashMap keeps no
	 * order, so the order comes only from the key numbers.
	 */
	public HashMap<String, AdItem> adItems;
	
	public AdwallCfgData(){
		adItems = new HashMap<String, AdwallCfgData.AdItem>();
	}

	public static class AdItem implements Parcelable{
		public String adId;
		public String itemPkgName;
		public int actionType;
		public int showType;
		public int price;
		public String bannerUrl;
		public String bannerWidth;
		public String bannerHeight;
		public String iconUrl;
		public String iconTitle;
		public String iconDesc;
		public String marketUrl;
		public String absUrl;
		public String share;
		/**
		 * Not written to the parcel, so a copy rebuilt by CREATOR always starts at false.
		 */
		public boolean isImageLoadingOk = false;
		public int pricePosition;

		@Override
		public String toString() {
			return "AdItem [adId=" + adId + ", itemPkgName=" + itemPkgName
					+ ", actionType=" + actionType + ", showType=" + showType
					+ ", price=" + price + ", bannerUrl=" + bannerUrl
					+ ", bannerWidth=" + bannerWidth + ", bannerHeight="
					+ bannerHeight + ", iconUrl=" + iconUrl + ", iconTitle="
					+ iconTitle + ", iconDesc=" + iconDesc + ", marketUrl="
					+ marketUrl + ", absUrl=" + absUrl + ", share=" + share
					+ ", isImageLoadingOk=" + isImageLoadingOk + "]";
		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel parcel, int flags) {
			parcel.writeString(adId);
			parcel.writeString(itemPkgName);
			parcel.writeInt(actionType);
			parcel.writeInt(showType);
			parcel.writeInt(price);
			// pricePosition is written right after price, not in field order. createFromParcel
			// reads back in this exact sequence, so any change here must be mirrored there, or
			// every later field is read shifted.
			parcel.writeInt(pricePosition);
			parcel.writeString(bannerUrl);
			parcel.writeString(bannerWidth);
			parcel.writeString(bannerHeight);
			parcel.writeString(iconUrl);
			parcel.writeString(iconTitle);
			parcel.writeString(iconDesc);
			parcel.writeString(marketUrl);
			parcel.writeString(absUrl);
			parcel.writeString(share);
		}
		
		public static final Creator<AdwallCfgData.AdItem> CREATOR = new Creator<AdwallCfgData.AdItem>() {  
            public AdItem[] newArray(int size) {  
                return new AdItem[size];  
            }  
            public AdItem createFromParcel(Parcel in) {  
            	AdItem adItem = new AdItem();  
            	adItem.adId = in.readString();
            	adItem.itemPkgName = in.readString();
            	adItem.actionType = in.readInt();
            	adItem.showType = in.readInt();
            	adItem.price = in.readInt();
            	adItem.pricePosition = in.readInt();
            	adItem.bannerUrl = in.readString();
            	adItem.bannerWidth = in.readString();
            	adItem.bannerHeight = in.readString();
            	adItem.iconUrl = in.readString();
            	adItem.iconTitle = in.readString();
            	adItem.iconDesc = in.readString();
            	adItem.marketUrl = in.readString();
            	adItem.absUrl = in.readString();
            	adItem.share = in.readString();
                return adItem;
            }  
        };  
	}
}
