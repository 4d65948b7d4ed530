/*
 * Helpers for the app's UI and user settings: debug logging, a row of remote icon images, a
 * username input dialog, a stored or generated username, a two-value language code, a UTF-8 URL
 * encoder and a weighted string length. Every resource lookup goes through ResUtils.getID, so
 * ResUtils.initRes must have run first. The username is kept under the key "username" in the
 * PREFER_NAME shared preferences, which getUserName reads and setUserName writes.
 */
package com.eltedor.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.tiger.MyApplication;
import com.android.tiger.image.SmartImageView;
import com.android.tiger.util.Utils;

import java.util.ArrayList;
import java.util.Locale;

public class MyUtils {
	
	/**
	 * Name of the shared preferences file that holds the username.
	 */
	public static final String PREFER_NAME = "ZJXL";
	//the testTag enables debug output
	public static final boolean testTag = false;
	
	/**
	 * Writes a debug log only when testTag is true; as testTag is a final constant, calls do
	 * nothing otherwise.
	 */
	public static void Log(String tag,String msg){
		if(testTag){
			android.util.Log.d(tag, msg);
		}
	}
	
	/**
	 * fill urls into viewGroup
	 * 
	 * */
	public static int fillWithFaces(ViewGroup viewGroup, ArrayList<String> urls,
			int maxCount, int rightMargin) {
		// Views are cleared before the null check, so a null list still leaves the group empty.
		viewGroup.removeAllViews();
		if (urls == null)
			return 0;
		// Sizes are given in dp and scaled by density; at density 2.0 the icon is 52 px square and
		// the padding is 4 px.
		float density = viewGroup.getContext().getResources()
				.getDisplayMetrics().density;
		int padding = (int) (2 * density);
		int iconSize = (int) (26 * density);
		// One LayoutParams instance is shared by all added icons.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(iconSize,
				iconSize);
		lp.setMargins(0, 0, (int) (rightMargin * density), 0);
		// At most maxCount icons are added; with 5 urls and maxCount 3, three views are created.
		for (int i = 0, count = Math.min(urls.size(), maxCount); i < count; i++) {
			String url = urls.get(i);
			Context context = viewGroup.getContext();
			SmartImageView smartImageView = new SmartImageView(context);
			smartImageView.setImageUrl(url, ResUtils.getID(ResUtils.DRAWABLE, "def_icon"),null);//default image
			smartImageView.setBackgroundColor(0xffcfd8ea);
			smartImageView.setPadding(padding, padding, padding, padding);
			viewGroup.addView(smartImageView, lp);
		}
		// Returns the full list size, not the number drawn, so the example above returns 5.
		return urls.size();
	}
	
	
	
	/**
	 * create a dialog for input username
	 * 
	 * */
	public static AlertDialog createUsernameAlertDialog(Activity activity,
			View.OnClickListener onLeftBtnClicked, View.OnClickListener onRightBtnClicked) {
		// The layout is inflated into the dialog and then set again as the window content after
		// show(); the views found below come from that window content.
		final AlertDialog dlg = new AlertDialog.Builder(activity).create();
		View decorView = LayoutInflater.from(activity).inflate(ResUtils.getID(ResUtils.LAYOUT, "layout_alertdialog_username"),
				null);
		dlg.setView(decorView);
		dlg.show();
		Window window = dlg.getWindow();

		window.setContentView(ResUtils.getID(ResUtils.LAYOUT, "layout_alertdialog_username"));
		TextView text = (TextView) dlg.findViewById(ResUtils.getID(ResUtils.ID, "text"));
		EditText edtText = (EditText) dlg
				.findViewById(ResUtils.getID(ResUtils.ID, "edt_username"));
		// The hint is the "xml_char_10" string resource formatted with GameUnit.maxLength.
		edtText.setHint(String.format(activity.getString(ResUtils.getID(ResUtils.STRING, "xml_char_10"),
				GameUnit.maxLength)));

		Button button_yes = (Button) dlg.findViewById(ResUtils.getID(ResUtils.ID, "button_yes"));
		Button button_no = (Button) dlg.findViewById(ResUtils.getID(ResUtils.ID, "button_no"));
		// The left listener goes to button_yes and the right one to button_no; the listeners
		// receive the button, so callers close the dialog through the returned instance.
		button_yes.setOnClickListener(onLeftBtnClicked);
		button_no.setOnClickListener(onRightBtnClicked);
		return dlg;
	}
	
	
	/**
	 * get username, if has not username,then create new username(User + imei)
	 * 
	 * */
	public static String getUserName() {
		// take the string if was missing use empty string
		String username = MyApplication.getContext()
				.getSharedPreferences(PREFER_NAME, Context.MODE_PRIVATE)
				.getString("username", "");
		// An empty stored name counts as missing, including a null name saved by setUserName as
		// "".
		if ("".equals(username)) {//has not username
			// When Utils.imei is empty, Utils.getNumFromTel is called before Utils.imei is read
			// again.
			if ("".equals(Utils.imei)) {
				Utils.getNumFromTel();
			}
			String realImei = "";
			// The last six characters are reversed: an imei ending "456789" gives "User987654".
			// With fewer than six characters the name is just "User".
			if (Utils.imei.length() >= 6) {
				realImei = Utils.imei.substring(Utils.imei.length() - 6);
				StringBuffer strBuf = new StringBuffer(realImei);
				realImei = strBuf.reverse().toString();
			}
			username = "User" + realImei;
			// The generated name is stored, so later calls return it without regenerating.
			setUserName(username);
		}
		return username;
	}
	
	/**
	 * set username
	 * 
	 * */
	public static void setUserName(String username) {
		// Null is saved as "", which getUserName treats as no name.
		if (username == null) {
			username = "";
		}
		SharedPreferences settings = MyApplication.getContext()
				.getSharedPreferences(PREFER_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("username", username);
		// commit writes synchronously, so the next read sees the new value.
		editor.commit();
	}
	
	public static String getLanguage() {
		String lanStr = Locale.getDefault().getLanguage();
		// Only English is kept; every other language code, such as "fr", becomes "zh".
		if (!"en".equals(lanStr)) {
			lanStr = "zh";
		}
		Log("getlanguage = ",lanStr);
		return lanStr;
	}
	
	public static String Utf8URLencode(String text)
    {
        StringBuffer result = new StringBuffer();
        for (int i = 0; i < text.length(); i++)
        {
            char c = text.charAt(i);
            // ASCII letters, digits and ".-*_" are kept as they are and a space becomes "+";
            // every other character gets percent-encoded.
            if (c < 128 && (Character.isLetterOrDigit(c) || c == ' ' || ".-*_".indexOf(c) >= 0))
            {
                if (c == ' ')
                {
                    result.append("+");
                }
                else
                {
                    result.append(c);
                }
            }
            else
            {
                // encode the UTF-8 bytes as %XX; a surrogate pair is encoded as one character
                byte[] b = new byte[0];
                // charCount is 2 for a surrogate pair, so both chars are encoded together and i
                // then skips the low surrogate.
                int n = Character.charCount(text.codePointAt(i));
                try { b = text.substring(i, i + n).getBytes("UTF-8"); }
                catch (Exception ex) { }
                i += n - 1;
                for (int j = 0; j < b.length; j++)
                {
                    int k = b[j];
                    // Java bytes are signed, so 256 is added to get 0..255 before hex; each byte
                    // gives two hex digits.
                    if (k < 0) k += 256;
                    // Example: "a b€" becomes "a+b%E2%82%AC", and the byte -30 turns into 226,
                    // written as "E2".
                    result.append(String.format("%%%02X", k));
                }
            }
        }
        System.out.println(result.toString());
        return result.toString();
    }  
	
	/**
	 * if Chinese character, return length is 2
	 * if other character, return length is 1;
	 * */
	public static int getStringLength(String str){
		int strLength = 0;
		// Characters from U+0391 to U+FFE5 count 2 and all others count 1, so "ab中" gives 4.
		String chineseRex = "[\u0391-\uFFE5]";
		for(int i=0; i<str.length(); i++){
			// Each UTF-16 char is checked on its own, so a surrogate pair counts as two chars.
			String temp = str.substring(i, i+1);
			if(temp.matches(chineseRex)){
				strLength += 2;
			}else{
				strLength += 1;
			}
		}
		return strLength;
	}
}
