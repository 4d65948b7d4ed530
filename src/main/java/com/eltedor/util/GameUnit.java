/*
 * Static front end to a remote game and leaderboard service. Each request method builds
 * DHotelRequestParams, posts them under an action name through DHotelRestClient and passes an
 * anonymous DHotelResponseHandler whose onCacheSuccess forwards to onSuccess. Responses fill
 * shared static fields (the game list with its paging values, the current game, the config array
 * and the server time), which later calls such as openMoreGame, share, getGame, getConfig and
 * getServerTime read. init starts the requests that fill those fields, so it should run before
 * them. Most public methods catch and print any exception instead of throwing it.
 */
package com.eltedor.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.android.tiger.MyApplication;
import com.android.tiger.net.DHotelRequestParams;
import com.android.tiger.net.DHotelResponseHandler;
import com.android.tiger.util.Utils;
import com.eltedor.activity.GameListActivity;
import com.eltedor.activity.TopListActivity;
import com.eltedor.model.Game;
import com.eltedor.model.TopScale;
import com.eltedor.model.TopType;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class GameUnit {

	protected static final String TAG = "GameUnit";

	/**
	 * Holds the "list" array from the last getKey response that had one; getConfig scans it, and
	 * it stays null until such a response arrives.
	 */
	private static JSONArray jsonArray;

	// 用户昵称限制长度
	public static int maxLength = 10;
	/**
	 * Current game detail, replaced by each successful gameDetail response; getGame requests it
	 * only while it is null, and share reads its download links.
	 */
	private static Game game = null;

	public static final int NO_GET = 0;
	public static final int GETTING = 1;
	public static final int GOT_SUCCESS = 2;
	public static final int GOT_FAIL = 3;

	/**
	 * Set to GETTING when getGameList starts and to GOT_SUCCESS or GOT_FAIL in its callbacks; init
	 * resets any other value to NO_GET so only an in-flight request skips a refetch.
	 */
	public static int gameListState = NO_GET;

	/**
	 * page and limit are private and nothing in this class changes them, so the list request
	 * always asks for page 0 with size 10; total, showType and status are overwritten from each
	 * list response.
	 */
	private static int page = 0;
	private static int limit = 10;
	/**
	 * status gates openMoreGame: the game list screen opens only while it is 0, its default before
	 * any list response.
	 */
	private static int total = 0;
	/**
	 * The default 1 equals LIST; a list response can replace it through its "type" field.
	 */
	private static int showType = 1;
	private static int status = 0;

	private static String serverTime = "";

	public static final int LIST = 1;
	public static final int BIG_PIC = 2;

	/**
	 * Shared, package-visible list that getGameList clears and refills on success and openMoreGame
	 * hands to the list screen as a parcelable extra.
	 */
	static ArrayList<Game> gameList = new ArrayList<Game>();

	/**
	 * Kept in a field because the dialog listeners are created before the dialog exists and must
	 * reach it when they run.
	 */
	private static AlertDialog ad = null;

	/*********************************************
	 * 
	 * 排行榜API
	 * 
	 * @param ctx
	 * @param maxlength
	 *            用户名称最大长度，默认为10，即手机号码11位为非法
	 * @param gameid
	 * 
	 */
	public static void init(Context ctx, int maxlength, String gameid) {
		try {
			// Zero or a negative length keeps the current limit, 10 by default.
			if (maxlength > 0) {
				maxLength = maxlength;
			}
			// The returned name is not used here.
			MyUtils.getUserName();
			// Example: after an earlier GOT_SUCCESS the state becomes NO_GET and the list is
			// requested again, but while GETTING no second request is sent.
			if (gameListState != GETTING) {
				gameListState = NO_GET;
			}

			if (gameListState == NO_GET) {
				getGameList(ctx, gameid);
			}
			// Game detail is fetched only for a non-null, non-empty id, while config and server
			// time are requested on every init.
			if (gameid != null && !gameid.equals("")) {
				getGameDetails(ctx, gameid);
			}
			getOnlineConfig(ctx);
			getTimeFromServer(ctx);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 
	 * 获得本地已设置的排行榜用户名称
	 * 
	 * @return
	 */
	public static String getUserName() {
		// Falls back to an empty string when MyUtils throws.
		String username = "";
		try {
			username = MyUtils.getUserName();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return username;
	}

	/**
	 * 
	 * 设置排行榜用户名称,弹出设置对话框
	 * 
	 * @param activity
	 */
	public static void setUserName(Activity activity) {
		try {
			showUserNameAlert(activity);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 
	 * 设置排行榜用户名称
	 * 
	 * @param username
	 */
	public static void setUserName(String username) {
		try {
			// The name is trimmed before checking, so "  abc  " is stored as "abc", while with the
			// default limit an 11-character phone number fails and nothing is stored or shown. The
			// dialog path measures with MyUtils.getStringLength instead of String.length.
			if (username != null && username.trim().length() > 0 && username.trim().length() <= maxLength) {
				MyUtils.setUserName(username.trim());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 
	 * 跳转到更多游戏页面
	 * 
	 * @param activity
	 */
	public static int openMoreGame(final Activity activity, String gameid) {
		try {
			if (status == 0) {
				Intent it = new Intent(activity, GameListActivity.class);
				it.putExtra("gameid", gameid);
				it.putExtra("total", total);
				it.putExtra("page", page);
				it.putExtra("limit", limit);
				it.putExtra("showType", showType);
				it.putParcelableArrayListExtra("gameList", gameList);
				activity.startActivityForResult(it, 0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Callers get the status from the last list response; a nonzero value means no screen was
		// opened.
		return status;
	}

	/**
	 * 
	 * 跳转到排行榜页面
	 * 
	 * @param act
	 */
	public static void openTopBoard(Activity act, String gameid) {
		try {
			Intent it = new Intent(act, TopListActivity.class);
			it.putExtra("gameid", gameid);
			act.startActivity(it);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 
	 * 跳转到排行榜页面
	 * 
	 * @param act
	 */
	public static void openTopBoard(Activity act, String gameid, String topid) {
		try {
			Intent it = new Intent(act, TopListActivity.class);
			it.putExtra("gameid", gameid);
			it.putExtra("topid", topid);
			act.startActivity(it);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 
	 * 上传分数到服务器
	 * 
	 * @param ctx
	 *            上下文
	 * @param data
	 *            需要上传的数据，如分数（成绩），得分
	 * @param hasToast
	 *            是否在上传成功与失败时给出提示，true为提示，false为不提示
	 */
	public static void uploadData(Context ctx, String gameid, String topid, String data, boolean hasToast) {
		try {
			myUploadData(ctx, gameid, topid, data, hasToast);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 
	 * 上传分数到服务器
	 * 
	 * @param ctx
	 *            上下文
	 * @param win
	 *            胜利数
	 * @param lose
	 *            失败数
	 * @param hasToast
	 *            是否在上传成功与失败时给出提示，true为提示，false为不提示
	 */
	public static void uploadData(Context ctx, String gameid, String topid, String win, String lose, boolean hasToast) {
		try {
			// Win and lose counts are joined with a comma, so "3" and "1" are sent as "3,1".
			myUploadData(ctx, gameid, topid, win + "," + lose, hasToast);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 
	 * 上传胜利或失败
	 * 
	 * @param ctx
	 *            上下文
	 * @param winOrLose
	 *            胜负结果
	 * @param hasToast
	 *            是否在上传成功与失败时给出提示，true为提示，false为不提示
	 */
	public static void uploadDataWinOrLose(Context ctx, String gameid, String topid, String winOrLose, boolean hasToast) {
		try {
			myUploadData(ctx, gameid, topid, winOrLose, hasToast);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 
	 * 得到分享信息
	 * 
	 * @param act
	 *            上下文
	 * @param text
	 *            分享内容
	 * 
	 * @return 分享内容
	 */
	public static String share(Activity act, String text) {
		try {
			// With no Activity the text is returned as given, with no link appended and nothing
			// started.
			if (act == null) {
				return text;
			}
			if (text == null) {
				text = "";
			}
			String appurl = "";
			// When a game is cached, a Chinese locale picks the download link by operator code (YD
			// to down1, LT to down2, DX to down3, anything else to down4), while any other
			// language uses down1. For example, zh with LT gives text + down2. With no cached game
			// the text goes out unchanged.
			if (game != null) {
				String lang = MyUtils.getLanguage();
				if ("zh".equals(lang)) {
					if (Utils.operator.equals("YD")) {
						appurl = game.getDown1();
					} else if (Utils.operator.equals("LT")) {
						appurl = game.getDown2();
					} else if (Utils.operator.equals("DX")) {
						appurl = game.getDown3();
					} else {
						appurl = game.getDown4();
					}
				} else {
					appurl = game.getDown1();
				}
				text = text + appurl;
			}

			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("text/plain");

			intent.putExtra(Intent.EXTRA_TEXT, text);
			// The chooser title comes from the "share_to" string resource.
			act.startActivity(Intent.createChooser(intent, act.getString(ResUtils.getID(ResUtils.STRING, "share_to"))));
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Returning from finally hands back the text as built so far, link included, even when
			// starting the chooser throws.
			return text;
		}
	}

	/************************************************
	 * 
	 * 获得当前游戏对象，可用来读取游戏名称，游戏图片，游戏描述，游戏地址，游戏信息
	 * 
	 * @param gameid
	 *            游戏ID
	 * @return 游戏对象，内包含游戏名称，图标，地址，描述等
	 * 
	 */
	public static Game getGame(Context ctx, String gameid) {
		try {
			// Starts a detail request only while nothing is cached and returns the field as it
			// stands once that call returns, so a first call can return null; a later call sees
			// the game once onSuccess has stored it.
			if (game == null) {
				getGameDetails(ctx, gameid);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return game;
	}

	/**
	 * 
	 * 获取排行榜数据，结果通过mHandler以what消息返回
	 * 
	 * @param ctx
	 * @param mHandler
	 * @param what
	 * @param gameid
	 */
	public static void getTopScaleList(Context ctx, Handler mHandler, int what, String gameid, String topid, String flag, String pageno, String pagesize) {
		// With a null context or handler no request is made and no message is ever sent.
		if (ctx != null && mHandler != null) {
			getTopList(ctx, mHandler, what, gameid, topid, flag, pageno, pagesize);
		}
	}

	// ---------------------------
	/********************** 以下为内部实现方法 ***************************/
	// ---------------------------
	private static void showUserNameAlert(final Activity activity) {
		// The first listener handles confirm and the second handles cancel; both read ad when
		// clicked, after this assignment has completed.
		ad = MyUtils.createUsernameAlertDialog(activity, new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				EditText edtText = (EditText) ad.findViewById(ResUtils.getID(ResUtils.ID, "edt_username"));
				if (edtText != null) {
					// The hint, with maxLength filled into its format string, is set only when
					// confirm is pressed.
					String usernamemax = String.format(activity.getString(ResUtils.getID(ResUtils.STRING, "xml_char_10")), maxLength);
					edtText.setHint(usernamemax);

					String username = edtText.getText().toString().trim();
					// Validation order: an empty name shows an error toast, a name over maxLength
					// shows a toast naming the limit, and only a valid name is stored before the
					// dialog closes with a success toast. The dialog stays open after either
					// error.
					if (username == null || username.length() <= 0) {
						Toast.makeText(MyApplication.getContext(), ResUtils.getID(ResUtils.STRING, "username_null"), Toast.LENGTH_SHORT).show();
					} else if (MyUtils.getStringLength(username) > maxLength) {
						Toast.makeText(MyApplication.getContext(),
								String.format(activity.getString(ResUtils.getID(ResUtils.STRING, "username_10")), maxLength), Toast.LENGTH_SHORT).show();
					} else {
						MyUtils.setUserName(username);
						ad.dismiss();
						Toast.makeText(MyApplication.getContext(), ResUtils.getID(ResUtils.STRING, "username_success"), Toast.LENGTH_SHORT).show();
					}
				}
			}
		}, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ad.dismiss();
			}
		});

		ad.setOnKeyListener(new android.content.DialogInterface.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				// A first back press closes the dialog; returning false leaves the key event
				// unconsumed.
				if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
					ad.dismiss();
				}
				return false;
			}
		});
	}

	public static void getGameList(final Context ctx, String gameid) {
		try {
			gameListState = GETTING;
			// A null or blank id is sent as an empty string.
			if (gameid == null || gameid.trim().equals("")) {
				gameid = "";
			}
			DHotelRequestParams params = new DHotelRequestParams();
			params.put("gameid", gameid);
			params.put("pageno", page + "");
			params.put("pagesize", limit + "");
			// The stored user name is URL-encoded before being added, as in every request here
			// that sends it.
			params.put("username", MyUtils.Utf8URLencode(MyUtils.getUserName()));
			DHotelResponseHandler responseHandler = new DHotelResponseHandler() {
				@Override
				public void onCacheSuccess(JSONObject response) {
					// A cached response is handled exactly like a fresh one.
					onSuccess(response);
				}

				@Override
				public void onSuccess(final JSONObject response) {
					try {
						MyUtils.Log(TAG, response.toString());

						// The shared list is cleared before the new page is parsed, so a parse
						// failure partway leaves a partial list, and the state becomes GOT_FAIL.
						if (gameList != null && gameList.size() > 0) {
							gameList.clear();
						}
						// Missing fields fall back to "0", "1" and "0". A non-numeric value throws
						// and sets GOT_FAIL, possibly after total or showType have already been
						// changed.
						total = Integer.parseInt(response.optString("total", "0"));
						showType = Integer.parseInt(response.optString("type", "1"));
						status = Integer.parseInt(response.optString("status", "0"));
						if (response.has("list")) {
							JSONArray gameArray = response.getJSONArray("list");
							if (gameArray != null && gameArray.length() > 0) {
								for (int n = 0; n < gameArray.length(); n++) {
									// This local shadows the static game field, so the cached game
									// detail is untouched here.
									Game game = new Game(gameArray.getJSONObject(n));
									gameList.add(game);
								}
							}
						}
						gameListState = GOT_SUCCESS;
					} catch (Exception e) {
						e.printStackTrace();
						gameListState = GOT_FAIL;
					}
				}

				@Override
				public void onFailure(Throwable error) {
					gameListState = GOT_FAIL;
				}
			};

			// The returned URL is only logged.
			String url = DHotelRestClient.post(ctx, "game", params, responseHandler);
			MyUtils.Log(TAG, url);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void myUploadData(final Context ctx, String gameid, String topid, String data, final boolean hasToast) {
		try {
			DHotelRequestParams params = new DHotelRequestParams();
			params.put("gameid", gameid);
			params.put("topid", topid);
			params.put("data", data);
			params.put("username", MyUtils.Utf8URLencode(MyUtils.getUserName()));
			DHotelResponseHandler responseHandler = new DHotelResponseHandler() {
				@Override
				public void onCacheSuccess(JSONObject response) {
					onSuccess(response);
				}

				@Override
				public void onSuccess(final JSONObject response) {
					try {
						MyUtils.Log(TAG, response.toString());
						// Only a result of "1" counts as success, and a missing result defaults to
						// "0", so it shows the failure toast. Toasts use the application context,
						// so no Activity must still be alive.
						String result = response.optString("result", "0");
						if (hasToast) {
							if ("1".equals(result)) {
								Toast.makeText(MyApplication.getContext(), ResUtils.getID(ResUtils.STRING, "upload_success"), Toast.LENGTH_SHORT).show();
							} else {
								Toast.makeText(MyApplication.getContext(), ResUtils.getID(ResUtils.STRING, "upload_fail"), Toast.LENGTH_SHORT).show();
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onFailure(Throwable error) {
					if (hasToast) {
						Toast.makeText(MyApplication.getContext(), ResUtils.getID(ResUtils.STRING, "upload_fail"), Toast.LENGTH_SHORT).show();
					}
				}
			};

			String url = DHotelRestClient.post(ctx, "datas", params, responseHandler);
			MyUtils.Log(TAG, url);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void getGameDetails(final Context ctx, String gameid) {
		try {
			DHotelRequestParams params = new DHotelRequestParams();
			params.put("gameid", gameid);
			DHotelResponseHandler responseHandler = new DHotelResponseHandler() {
				@Override
				public void onCacheSuccess(JSONObject response) {
					onSuccess(response);
				}

				@Override
				public void onSuccess(final JSONObject response) {
					try {
						MyUtils.Log(TAG, response.toString());
						// Every successful response replaces the cached game; onFailure is empty,
						// so a failure keeps whatever was cached before.
						game = new Game(response);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onFailure(Throwable error) {
				}
			};

			String url = DHotelRestClient.post(ctx, "gameDetail", params, responseHandler);
			MyUtils.Log(TAG, url);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Message contract: each outcome sends one message with the caller's what code and a Bundle.
	 * On success it carries topScaleList, topTypeList and title; on failure topScaleList is null.
	 */
	public static void getTopList(final Context ctx, final Handler mHandler, final int what, String gameid, String topid, String flag, String pageno, String pagesize) {
		try {
			DHotelRequestParams params = new DHotelRequestParams();
			params.put("gameid", gameid);
			params.put("topid", topid);
			params.put("flag", flag);
			params.put("pageno", pageno);
			params.put("pagesize", pagesize);
			params.put("username", MyUtils.Utf8URLencode(MyUtils.getUserName()));
			DHotelResponseHandler responseHandler = new DHotelResponseHandler() {
				@Override
				public void onCacheSuccess(JSONObject response) {
					onSuccess(response);
				}

				@Override
				public void onSuccess(final JSONObject response) {
					try {
						MyUtils.Log(TAG, response.toString());

						ArrayList<TopScale> itemlist = new ArrayList<TopScale>();
						ArrayList<TopType> itemTypelist = new ArrayList<TopType>();
						Bundle bundle = new Bundle();
						
						String gamename = response.optString("gamename", "");
						String title = response.optString("title", "");
						String topid = response.optString("topid", "0");
						// This total shadows the static field and is parsed but not passed on, so
						// a non-numeric value makes the whole response a failure.
						int total = Integer.parseInt(response.optString("total", "0"));
						String toptype = response.optString("toptype", "0");
						
						if (response.has("toplist")) {
							JSONArray topArray = response.getJSONArray("toplist");
							if (topArray != null && topArray.length() > 0) {
								for (int n = 0; n < topArray.length(); n++) {
									TopType topType = new TopType(topArray.getJSONObject(n));
									itemTypelist.add(topType);
								}
							}
						}
						
						// Only toptype "1" fills the score list, with the user's own entry from
						// "mytop" first and then each "list" item. With three list items the list
						// has four entries and index 0 is the user's. Other types send an empty
						// list, which differs from the null sent on failure.
						if ("1".equals(toptype)) {
							JSONObject objMy = response.optJSONObject("mytop");
							TopScale my = new TopScale(objMy);
							itemlist.add(my);
							if (response.has("list")) {
								JSONArray itemlistArray = response.getJSONArray("list");
								if (itemlistArray != null && itemlistArray.length() > 0) {
									for (int n = 0; n < itemlistArray.length(); n++) {
										TopScale item = new TopScale(itemlistArray.getJSONObject(n));
										itemlist.add(item);
									}
								}
							}
						}
						bundle.putParcelableArrayList("topScaleList", itemlist);
						bundle.putParcelableArrayList("topTypeList", itemTypelist);
						bundle.putString("title", title);

						Message msgData = new Message();
						msgData.what = what;
						msgData.setData(bundle);
						// A parse exception sends the null list of a failure, as below.
						mHandler.sendMessage(msgData);
					} catch (Exception e) {
						e.printStackTrace();
						onFailure(e);
					}
				}

				@Override
				public void onFailure(Throwable error) {
					Bundle bundle = new Bundle();
					// Receivers detect failure by the null topScaleList; topTypeList and title are
					// absent from this bundle.
					bundle.putParcelableArrayList("topScaleList", null);
					Message msgData = new Message();
					msgData.what = what;
					msgData.setData(bundle);
					mHandler.sendMessage(msgData);
				}
			};

			String url = DHotelRestClient.post(ctx, "top", params, responseHandler);
			MyUtils.Log(TAG, url);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sends no parameters; jsonArray is replaced only when the response has "list", otherwise the
	 * previous array stays.
	 */
	private static void getOnlineConfig(Context ctx) {
		try {
			DHotelRequestParams params = new DHotelRequestParams();
			DHotelResponseHandler responseHandler = new DHotelResponseHandler() {
				@Override
				public void onCacheSuccess(JSONObject response) {
					onSuccess(response);
				}

				@Override
				public void onSuccess(final JSONObject response) {
					try {
						MyUtils.Log(TAG, response.toString());
						if (response.has("list")) {
							jsonArray = response.getJSONArray("list");
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onFailure(Throwable error) {
				}
			};

			String url = DHotelRestClient.post(ctx, "getKey", params, responseHandler);
			MyUtils.Log(TAG, url);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Linear scan where the first entry whose trimmed key equals the argument wins, and its
	 * trimmed value is returned. For example, {"key":" a ","value":" 1 "} gives "1" for "a".
	 * Before any config arrives, or when no key matches, the result is "".
	 */
	public static String getConfig(String key) {
		try {
			String value = "";
			if (jsonArray != null && jsonArray.length() > 0) {
				for (int n = 0; n < jsonArray.length(); n++) {
					JSONObject data = jsonArray.getJSONObject(n);
					String keydata = data.optString("key", "").trim();
					if (keydata.equals(key)) {
						value = data.optString("value", "").trim();
						break;
					}
				}
			}
			return value;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	private static void getTimeFromServer(Context ctx) {
		try {
			DHotelRequestParams params = new DHotelRequestParams();
			DHotelResponseHandler responseHandler = new DHotelResponseHandler() {
				@Override
				public void onCacheSuccess(JSONObject response) {
					onSuccess(response);
				}

				@Override
				public void onSuccess(final JSONObject response) {
					try {
						MyUtils.Log(TAG, response.toString());
						// A response without "currtime" sets an empty string, as a failure does.
						serverTime = response.optString("currtime", "");
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onFailure(Throwable error) {
					serverTime = "";
				}
			};

			String url = DHotelRestClient.post(ctx, "getTime", params, responseHandler);
			MyUtils.Log(TAG, url);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns an empty string until a getTime response has arrived and after any failure.
	 */
	public static String getServerTime() {
		return serverTime;
	}

	// 比赛流水上传手机号
	public static void uploadPhoneNumer(final Context ctx, String phone, final boolean hasToast) {
		try {
			// A null or blank phone is sent as an empty string, together with the device id.
			if (phone == null || phone.trim().equals("")) {
				phone = "";
			}
			DHotelRequestParams params = new DHotelRequestParams();
			params.put("imei", Utils.getDeviceId());
			params.put("phone", phone);
			DHotelResponseHandler responseHandler = new DHotelResponseHandler() {
				@Override
				public void onCacheSuccess(JSONObject response) {
					onSuccess(response);
				}

				@Override
				public void onSuccess(final JSONObject response) {
					try {
						MyUtils.Log(TAG, response.toString());
						String result = response.optString("result", "0");
						if (hasToast) {
							if ("1".equals(result)) {
								Toast.makeText(MyApplication.getContext(), ResUtils.getID(ResUtils.STRING, "upload_success"), Toast.LENGTH_SHORT).show();
							} else {
								Toast.makeText(MyApplication.getContext(), ResUtils.getID(ResUtils.STRING, "upload_fail"), Toast.LENGTH_SHORT).show();
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onFailure(Throwable error) {
					if (hasToast) {
						Toast.makeText(MyApplication.getContext(), ResUtils.getID(ResUtils.STRING, "upload_fail"), Toast.LENGTH_SHORT).show();
					}
				}
			};

			String url = DHotelRestClient.post(ctx, "phone", params, responseHandler);
			MyUtils.Log(TAG, url);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 上传激活码
	public static void uploadActivationCode(final Context ctx, final GameUnitInterface gui, String gameid, String uuid) {
		try {
			if (uuid == null || uuid.trim().equals("")) {
				uuid = "";
			}
			DHotelRequestParams params = new DHotelRequestParams();
			params.put("gameid", gameid);
			params.put("uuid", uuid);
			params.put("imei", Utils.getDeviceId());
			DHotelResponseHandler responseHandler = new DHotelResponseHandler() {
				@Override
				public void onCacheSuccess(JSONObject response) {
					onSuccess(response);
				}

				@Override
				public void onSuccess(final JSONObject response) {
					try {
						MyUtils.Log(TAG, response.toString());
						String result = response.optString("result", "0");
						String content = response.optString("content", "0");
						String uuid = response.optString("uuid", "0");
						// The callback receives result, content and uuid, each defaulting to "0"
						// when absent. This uuid is the response's, not the argument sent.
						gui.UploadActivationCode(result, content, uuid);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onFailure(Throwable error) {
					// On failure the callback is not invoked, and the failure toast always shows,
					// since this method has no hasToast flag.
					Toast.makeText(MyApplication.getContext(), ResUtils.getID(ResUtils.STRING, "upload_fail"), Toast.LENGTH_SHORT).show();
				}
			};

			String url = DHotelRestClient.post(ctx, "money", params, responseHandler);
			MyUtils.Log(TAG, url);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static String getIMEI() {
		// Runs before Utils.imei is read, and its own return value is discarded.
		Utils.getNumFromTel();
		return Utils.imei;
	}
}
