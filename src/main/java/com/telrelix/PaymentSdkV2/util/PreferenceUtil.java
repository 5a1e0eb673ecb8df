/*
 * Keeps SDK state in the app's default SharedPreferences: a diamond balance stored as a base value
 * plus pending add and decrease counters, several pipe-delimited string lists of ad ids, package
 * names and date-stamped package entries, and per-id show and click counters. getInstance sets the
 * static preferences handle that every instance method reads, so it has to be called before any
 * other method. Lists are parsed by toArrayList or getAdwallPrefs, appended by updateAdwallPrefs
 * only when the value is absent, and written back with listToString. Every write uses commit,
 * which blocks until stored and reports success.
 */
package com.telrelix.PaymentSdkV2.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.telrelix.PaymentSdkV2.common.Constant.PrefKey;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

public class PreferenceUtil {
	/**
	 * Replaced on each getInstance call, so the single instance always uses the preferences of the
	 * most recent context passed in.
	 */
	private static SharedPreferences mPreferences;
	private static PreferenceUtil mInstance = null; 
	
	public static PreferenceUtil getInstance(Context context){
		mPreferences = PreferenceManager.getDefaultSharedPreferences(context);
		if(mInstance == null){
			mInstance = new PreferenceUtil();
		}
		return mInstance;
	}
	
	public int getIntPrefValue(String key){
		return mPreferences.getInt(key, 0);
	}
	
	public boolean putIntPrefValue(String key, int intValue){
		return mPreferences.edit().putInt(key, intValue).commit();
	}
	
	/**
	 * Missing keys read as 0; e.g. base 100, adds 30, decreases 20 gives 110.
	 */
	public int getDiamondNum(){
		int currentNum = mPreferences.getInt(PrefKey.PREF_KEY_OF_DIAMOND_NUM, 0);
		int addNum = mPreferences.getInt(PrefKey.PREF_KEY_OF_DIAMOND_ADD, 0);
		int minNum = mPreferences.getInt(PrefKey.PREF_KEY_OF_DIAMOND_DECREASE, 0);
		return currentNum + addNum - minNum;
	}
	
	/**
	 * The net change accumulated since the last updateDiamondNum, which is what getDiamondNum adds
	 * on top of the base.
	 */
	public int getDiamondIncrement(){
		int addNum = mPreferences.getInt(PrefKey.PREF_KEY_OF_DIAMOND_ADD, 0);
		int minNum = mPreferences.getInt(PrefKey.PREF_KEY_OF_DIAMOND_DECREASE, 0);
		return addNum - minNum;
	}
	
	/**
	 * Zeroing both counters and storing totalNum as the new base makes getDiamondNum return
	 * exactly totalNum afterwards; these are three separate commits.
	 */
	public int updateDiamondNum(int totalNum){
		mPreferences.edit().putInt(PrefKey.PREF_KEY_OF_DIAMOND_ADD, 0).commit();
		mPreferences.edit().putInt(PrefKey.PREF_KEY_OF_DIAMOND_DECREASE, 0).commit();
		mPreferences.edit().putInt(PrefKey.PREF_KEY_OF_DIAMOND_NUM, totalNum).commit();
		return totalNum;
	}
	
	/**
	 * Returns the running add total, not the balance: adding 5 and then 3 returns 8.
	 */
	public int addDiamondNum(int addNum){
		int currentAdd = mPreferences.getInt(PrefKey.PREF_KEY_OF_DIAMOND_ADD, 0);
		int result = currentAdd + addNum;
		mPreferences.edit().putInt(PrefKey.PREF_KEY_OF_DIAMOND_ADD, result).commit();
		return result;
	}
	
	/**
	 * minNum is a positive amount added to the decrease counter, which getDiamondNum subtracts.
	 */
	public int minDiamondNum(int minNum){
		int currentMinus = mPreferences.getInt(PrefKey.PREF_KEY_OF_DIAMOND_DECREASE, 0);
		int result = currentMinus + minNum;
		mPreferences.edit().putInt(PrefKey.PREF_KEY_OF_DIAMOND_DECREASE, result).commit();
		return result;
	}
	
	public boolean updateDownloadIds(String id) {
		return updateAdwallPrefs(PrefKey.PREF_KEY_DOWNLOAD_AD_IDS,id);
	}

	public boolean updateShareIds(String id) {
		return updateAdwallPrefs(PrefKey.PREF_KEY_SHARE_AD_IDS,id);
	}
	
	/**
	 * The id enters the view-count list once, and then only one of its two counters is
	 * incremented. The result is true only if both writes succeed; an id already in the list
	 * counts as success.
	 */
	public boolean updateCountViews(String id,boolean isShow){
		boolean flag = false;
		boolean flag1 = updateAdwallPrefs(PrefKey.PREF_KEY_VIEW_COUNT,id);
		if(isShow){
			int num = mPreferences.getInt(PrefKey.PREF_KEY_VIEW_SHOW_PRE+id, 0);
			flag = mPreferences.edit().putInt(PrefKey.PREF_KEY_VIEW_SHOW_PRE+id, num+1).commit();
		}else{
			int num = mPreferences.getInt(PrefKey.PREF_KEY_VIEW_CLICK_PRE+id, 0);
			flag = mPreferences.edit().putInt(PrefKey.PREF_KEY_VIEW_CLICK_PRE+id, num+1).commit();
		}
		return flag && flag1;
	}
	
	/**
	 * Each of the three lists deduplicates on its own, so their positions need not line up. The
	 * time entry is the 10-character yyyy-MM-dd date followed directly by the package name, which
	 * is the layout getLoadingTime parses.
	 */
	public boolean updateLoadingAds(String id,String name){
		boolean flag1 = updateAdwallPrefs(PrefKey.PREF_KEY_LOADING_AD_IDS,id);
		boolean flag2 = updateAdwallPrefs(PrefKey.PREF_KEY_LOADING_AD_PACKAGES,name);
		
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		String currentTime = dateFormat.format(new Date());
		
		
		boolean flag3 = updateAdwallPrefs(PrefKey.PREF_KEY_LOADING_AD_TIMES,currentTime+name);
		
		return flag1 && flag2 && flag3;
	}
	
	/**
	 * Removes the first match from each list. If getLoadingTime finds no dated entry for name,
	 * time is empty and the search is for name alone. All three keys are rewritten even when
	 * nothing was removed.
	 */
	public boolean removeLoadingAds(String id,String name){
		String loadingAdIds = getLoadingIds();
		String loadingAdNames = getLoadingPkgs();
		String loadingAdTimes = getLoadingTimes();
		String time = getLoadingTime(name);
		ArrayList<String> saveListLoadingAdId = toArrayList(loadingAdIds);
		ArrayList<String> saveListLoadingAdName = toArrayList(loadingAdNames);
		ArrayList<String> saveListLoadingAdTime = toArrayList(loadingAdTimes);
		
		int indexOfId = saveListLoadingAdId.indexOf(id);
		if(indexOfId != -1){
			saveListLoadingAdId.remove(indexOfId);
		}
		int indexOfName = saveListLoadingAdName.indexOf(name);
		if(indexOfName != -1){
			saveListLoadingAdName.remove(indexOfName);
		}
		
		int indexOfTime  = saveListLoadingAdTime.indexOf(time+name);
		if(indexOfTime != -1){
			saveListLoadingAdTime.remove(indexOfTime);
		}
		
		boolean flag1 = mPreferences.edit().putString(PrefKey.PREF_KEY_LOADING_AD_IDS, listToString(saveListLoadingAdId)).commit();
		boolean flag2 = mPreferences.edit().putString(PrefKey.PREF_KEY_LOADING_AD_PACKAGES, listToString(saveListLoadingAdName)).commit();
		boolean flag3 = mPreferences.edit().putString(PrefKey.PREF_KEY_LOADING_AD_TIMES, listToString(saveListLoadingAdTime)).commit();
		
		return flag1 && flag2 && flag3;
	}
	
	
	
	//辅助方法 arraylist tostring
	
	private ArrayList<String> toArrayList(String str){
		ArrayList<String> tempList = new ArrayList<String>();
		// Blank input gives an empty list. Empty segments are dropped, so "a||b|" becomes [a, b].
		if(str.trim().equals("")){
			return tempList;
		}
		String[] tempStrings = str.split("\\|");
		for(int i=0;i<tempStrings.length;i++){
			if(!tempStrings[i].equals("")){
				tempList.add(tempStrings[i]);
			}
		}
		return tempList;
	}
	
	private String listToString(ArrayList<String> list){
		if(list == null || list.isEmpty()){
			return "";
		}
		
		StringBuilder sb = new StringBuilder();
		for(int i=0;i<list.size();i++){
			sb.append(list.get(i)).append("|");
		}
		// Drops the trailing separator, so [a, b] becomes "a|b".
		return sb.substring(0, sb.length()-1);
	}
	
	public Set<String> getDownloadSetIds(){
		return getAdwallPrefs(PrefKey.PREF_KEY_DOWNLOAD_AD_IDS);
	}
	
	public String getDownloadIds() {
		return mPreferences.getString(PrefKey.PREF_KEY_DOWNLOAD_AD_IDS, "");
	}
	
	public Set<String> getShareSetIds(){
		return getAdwallPrefs(PrefKey.PREF_KEY_SHARE_AD_IDS);
	}
	
	public String getShareIds() {
		return mPreferences.getString(PrefKey.PREF_KEY_SHARE_AD_IDS, "");
	}
	
	public Set<String> getLoadingSetIds(){
		return getAdwallPrefs(PrefKey.PREF_KEY_LOADING_AD_IDS);
	}
	
	public String getLoadingIds(){
		return mPreferences.getString(PrefKey.PREF_KEY_LOADING_AD_IDS, "");
	}
	
	public String getLoadingPkgs(){
		return mPreferences.getString(PrefKey.PREF_KEY_LOADING_AD_PACKAGES, "");
	}
	
	public String getLoadingTimes(){
		return mPreferences.getString(PrefKey.PREF_KEY_LOADING_AD_TIMES, "");
	}
	
	// Entries are stored as "yyyy-MM-dd" + package, so the date is the 10 chars before the package
	public String getLoadingTime(String targetPkg){
		String result = "";
		String allTime = getLoadingTimes();
		ArrayList<String> entries = toArrayList(allTime);
		for(int i=0;i<entries.size();i++){
			// An entry shorter than 10 characters would throw here, but entries written by
			// updateLoadingAds always have at least 10. The first match wins, and the result stays
			// empty when nothing matches.
			if(entries.get(i).substring(10).equals(targetPkg)){
				result = entries.get(i).substring(0, 10);
				break;
			}
		}
		return result;
	}
	
	public ArrayList<String> getListCountViews() {
		return toArrayList(mPreferences.getString(PrefKey.PREF_KEY_VIEW_COUNT, ""));
	}
	
	public String getCountViews(){
		return mPreferences.getString(PrefKey.PREF_KEY_VIEW_COUNT, "");
	}
	
	/**
	 * Counters are set back to 0 rather than removed, and the id list is emptied last.
	 */
	public void clearCountViews(){
		ArrayList<String> list = getListCountViews();
		if(list == null || list.isEmpty()){
			return ;
		}
		for (int i = 0; i < list.size(); i++) {
			mPreferences.edit().putInt(PrefKey.PREF_KEY_VIEW_SHOW_PRE+list.get(i), 0).commit();
			mPreferences.edit().putInt(PrefKey.PREF_KEY_VIEW_CLICK_PRE+list.get(i), 0).commit();
		}
		mPreferences.edit().putString(PrefKey.PREF_KEY_VIEW_COUNT, "").commit();
	}
	
	/**
	 * Returns true without writing when the value is already present. A value containing "|" would
	 * be split into separate entries on the next read.
	 */
	private boolean updateAdwallPrefs(String type, String id) {
		String prefValue = mPreferences.getString(type, "");
		ArrayList<String> saveListId = toArrayList(prefValue);

		boolean flag = true;
		if (!saveListId.contains(id)) {
			saveListId.add(id);
			String tmpString = listToString(saveListId);
			flag = mPreferences.edit().putString(type, tmpString).commit();
		}

		return flag;
	}
	
	/**
	 * Parses like toArrayList but into a HashSet, so duplicates collapse and order is lost.
	 */
	private Set<String> getAdwallPrefs(String type){
		String ids = mPreferences.getString(type, "");
		Set<String> idSet = new HashSet<String>();

		if (ids.trim().equals("")) {
			return idSet;
		}

		String[] tmpIds = ids.split("\\|");
		for (int i = 0; i < tmpIds.length; i++) {
			if (!tmpIds[i].equals("")) {
				idSet.add(tmpIds[i]);
			}
		}
		return idSet;
	}
}
