/*
 * Fetches the ad wall configuration with an HTTP POST and turns the JSON answer into an
 * AdwallCfgData. requestCfgData passes the stream from sendPost (or null) to read, which collects
 * it into bytes, then parses the top-level fields and each item. Any failure along that chain ends
 * in a null result. As a side effect, it stores the received diamond count and clears the view
 * counter through PreferenceUtil.
 */
package com.telrelix.PaymentSdkV2.adwall;

import android.app.Activity;
import android.util.Log;

import com.telrelix.PaymentSdkV2.adwall.AdwallCfgData.AdItem;
import com.telrelix.PaymentSdkV2.common.Constant;
import com.telrelix.PaymentSdkV2.util.PreferenceUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdwallCfgJson extends AdwallCfgImpl {
	private static final String TAG = AdwallCfgJson.class.getSimpleName();
	@Override
	public AdwallCfgData requestCfgData(String url, String data, Activity activity) {
		AdwallCfgData cfgData = new AdwallCfgData();
		try {
			// A non-200 answer makes sendPost return null. read then throws NullPointerException
			// on it, and the catch below turns that into a null result. The bytes are decoded with
			// the platform default charset.
			String jsonString = new String(read(sendPost(url, data)));
			JSONObject jsonObjAll = new JSONObject(jsonString);
			cfgData.diamondNum = Integer.valueOf(jsonObjAll.getString("diamond_num"));
			// Preferences are written before the remaining fields are parsed, so a later parse
			// failure still leaves the new diamond count stored and the view counter cleared.
			PreferenceUtil.getInstance(activity).updateDiamondNum(cfgData.diamondNum);
			if(Constant.isDebug){
				Log.e("test", "count views : "+PreferenceUtil.getInstance(activity).getCountViews());
			}
			PreferenceUtil.getInstance(activity).clearCountViews();
			cfgData.freeType = Integer.valueOf(jsonObjAll.getString("free_type"));
			cfgData.videoType = Integer.valueOf(jsonObjAll.getString("video_type"));
			cfgData.gameShare = jsonObjAll.getString("game_share");
			cfgData.gameUrl = jsonObjAll.getString("game_url");
			String items = jsonObjAll.getString("items");
			JSONArray itemJsonArray = new JSONArray(items);
			cfgData.adItemNum = itemJsonArray.length();
			for (int i = 0; i < cfgData.adItemNum; i++) {
				AdItem adItem = new AdItem();
				JSONObject tmpObjAdItem = itemJsonArray.getJSONObject(i);
				adItem.adId = tmpObjAdItem.getString("ad_id");
				adItem.itemPkgName = tmpObjAdItem.getString("package_name");
				adItem.actionType = Integer.valueOf(tmpObjAdItem.getString("action_type"));
				adItem.showType = Integer.valueOf(tmpObjAdItem.getString("show_type"));
				adItem.price = Integer.valueOf(tmpObjAdItem.getString("price"));
				adItem.bannerUrl = tmpObjAdItem.getString("abs_url")+tmpObjAdItem.getString("banner_url");
				
				// banner size is taken from the file name (name_WxH.ext) when present
				String[] bannerWidthHeight = getBannerWidthHeight(tmpObjAdItem.getString("banner_url"));
				if (bannerWidthHeight != null) {
					adItem.bannerWidth = bannerWidthHeight[0];
					adItem.bannerHeight = bannerWidthHeight[1];
				}else {
					adItem.bannerWidth = tmpObjAdItem.getString("banner_width");
	                adItem.bannerHeight = tmpObjAdItem.getString("banner_height");
				}
				
				
				adItem.iconUrl = tmpObjAdItem.getString("abs_url")+tmpObjAdItem.getString("icon_url");
				adItem.iconTitle = tmpObjAdItem.getString("icon_title");
				adItem.iconDesc = tmpObjAdItem.getString("icon_desc");
				adItem.marketUrl = tmpObjAdItem.getString("market_url");
				adItem.absUrl = tmpObjAdItem.getString("abs_url");
				adItem.share = tmpObjAdItem.getString("share");
				adItem.pricePosition = Integer.valueOf(tmpObjAdItem.getString("price_position")) ;
				// Keys start at ad_item1, matching the 1-based lookups in AdwallConfig.
				cfgData.adItems.put("ad_item"+(i+1), adItem);
			}
			return cfgData;
		} catch (Exception e) {
			e.printStackTrace();
			if(Constant.isDebug){
				Log.e(TAG, " requestCfgData failed !");
			}
		}
		return null;
	}
	
	private static InputStream sendPost(String url, String data) {   
        URL realUrl = null;
        InputStream inStream = null;
        try {   
            realUrl = new URL(url);
            HttpURLConnection conn = (HttpURLConnection)realUrl.openConnection();
            // Only the connect phase gets the 5 second limit. The body is sent as form data only
            // when data is non-empty.
            conn.setConnectTimeout(5*1000);
            conn.setRequestMethod("POST");   
            conn.setRequestProperty("content-type","application/x-www-form-urlencoded");
            conn.setDoOutput(true);   
            if(data!=null && !"".equals(data)){  
                OutputStream outStream = conn.getOutputStream();   
                outStream.write(data.getBytes());   
                outStream.flush();   
                outStream.close();   
            }
            // Any other status, or an exception above, leaves inStream null for the caller to deal
            // with.
            if(conn.getResponseCode() == 200)
            	inStream = conn.getInputStream();   
        } catch (Exception e) {
            e.printStackTrace();   
            Log.w("Sprinkle_HttpUtil", "Exception:"+e.getMessage());
        }   
        return inStream;
    } 
	
	/**
	 * Takes the text between the last '_' and the last '.' and splits it on 'x', or else on 'X'.
	 * For example, "top_320x50.png" gives ["320", "50"], while "top.png" or "top_320.png" gives
	 * null. The parts are not checked to be numbers. If the last '_' comes after the last '.',
	 * substring throws, and the caller's catch returns null for the whole config.
	 */
	private static String[] getBannerWidthHeight(String bannerUrl){
		if(!bannerUrl.trim().equals("")){
			int underscoreIndex = bannerUrl.lastIndexOf("_");
			int pointIndex = bannerUrl.lastIndexOf(".");
			if(underscoreIndex != -1 && pointIndex != -1){
				String tmp = bannerUrl.substring(underscoreIndex+1, pointIndex);
				if(tmp.split("x").length == 2)
					return tmp.split("x");
				if(tmp.split("X").length == 2)
					return tmp.split("X");
			}
		}
		return null;
	}
	
	/**
	 * Copies the stream in 1024-byte chunks until end of stream. An IOException while reading
	 * returns null, while a null stream throws NullPointerException from the loop, which is not
	 * caught here.
	 */
	private static byte[] read(InputStream inStream) {  
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();   
        byte[] buffer = new byte[1024];   
       int len = -1; 
       try {   
            while ((len = inStream.read(buffer)) != -1) {   
                outStream.write(buffer, 0, len);   
            }   
       } catch (IOException e) {
            e.printStackTrace();   
            return null;
        } finally {
           if(inStream != null){
        	   try{
	                inStream.close();   
        	   } catch (IOException e) {
                    e.printStackTrace();   
                    // a failed close discards the result
                    return null;
                }
           }
       }   
       return outStream.toByteArray();   
    }  
}
