/*
 * Shows a paged list of games fetched from a server, or one large picture of the first game,
 * depending on a display type set by the launching intent and by each server reply. onCreate reads
 * the starting page, total, page size and any preloaded games from the intent. With preloaded
 * games it renders them at once; otherwise it calls getGameList. getGameList posts the current
 * page, page size, game id and encoded user name, and its callbacks refill gameList and post a
 * message to mHandler. mHandler switches layouts and appends gameList to showGameList, which backs
 * the adapter, while scrolling to the end, the refresh button and the download buttons drive
 * further requests or open a game's link.
 */
package com.eltedor.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.tiger.image.SmartImageView;
import com.android.tiger.image.WebImage;
import com.android.tiger.net.DHotelRequestParams;
import com.android.tiger.net.DHotelResponseHandler;
import com.android.tiger.util.Utils;
import com.eltedor.model.Game;
import com.eltedor.util.DHotelRestClient;
import com.eltedor.util.MyUtils;
import com.eltedor.util.ResUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 游戏列表界面
 *
 */
public class GameListActivity extends Activity implements AbsListView.OnScrollListener,
		View.OnClickListener {
	protected static final String TAG = "GameListActivity";
	private View emptyView;
	private LinearLayout gamelistLayout;
	private LinearLayout listviewLayout;
	private LinearLayout loadingLayout;
	/**
	 * Holds only the most recent page: each successful reply clears it before adding rows, and
	 * mHandler then copies it into showGameList.
	 */
	private List<Game> gameList = new ArrayList<Game>();
	/**
	 * Every page shown so far, in order; the adapter reads rows from it by position, so it must be
	 * non-null before the list view asks for its count.
	 */
	private List<Game> showGameList = null;
	private String gameid = "";
	/**
	 * Zero-based page number sent as pageno; it advances only after a page arrives and more games
	 * remain, so a failed request asks for the same page again.
	 */
	private int page = 0;
	private static boolean flag = false;
	private Button refreshBtn;
	private Button setNetBtn;
	private int limit = 10; //每页显示的数量
	private int total = 0; // 游戏总数
	/**
	 * Cleared once page * limit plus the rows received reaches total; while false, scrolling to
	 * the end requests nothing.
	 */
	private boolean showLoadMore = true;
	private TextView no_tv;
	LinearLayout loadingMoreLayout;
	private ListView lv;
	private ListViewAdapter adapter;
	public static final int LIST = 1; //列表
	public static final int BIG_PIC = 2; //大图显示
	/**
	 * LIST or BIG_PIC, choosing which of the two layouts mHandler shows; the type field of each
	 * reply overwrites it.
	 */
	private int showType = 1;//页面显示模式
	private LinearLayout onegameLayout;
	private SmartImageView gamePic;
	private TextView big_no_tv;
	/**
	 * Read from the reply's status field; in list mode 1 shows the no-games text, and in
	 * big-picture mode any value other than 0 hides the picture.
	 */
	private int status = 0; //服务端返回的状态
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 隐藏标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(ResUtils.getID(ResUtils.LAYOUT, "game_list"));
		Intent intent = getIntent();
		// A missing or blank gameid becomes the empty string, so the request always carries the
		// parameter.
		gameid = intent.getStringExtra("gameid");
		if(gameid == null || gameid.trim().equals("")){
			gameid = "";
		}
		// Each extra falls back to the field's current value when absent, so a launch without
		// extras starts at page 0 with 10 per page.
		total = intent.getIntExtra("total", total);
		page = intent.getIntExtra("page", page);
		limit = intent.getIntExtra("limit", limit);
		showType = intent.getIntExtra("showType", LIST);
		ArrayList<Game> list = intent.getParcelableArrayListExtra("gameList");
		if(list != null){
			gameList = list;
		}
		// Views must be bound before the handler message below is processed or a reply arrives,
		// since both change them.
		initView();
		if (gameList != null && gameList.size() > 0) {
			// Same more-pages test as in onSuccess: with page 0, limit 10, 10 preloaded games and
			// total 25, 0 + 10 < 25, so loading stays on and the next request asks for page 1.
			if (page * limit + gameList.size() < total) {
				showLoadMore = true;
				page += 1;
			} else {
				showLoadMore = false;
			}
			// Preloaded games go through the same handler path as a server reply, which copies
			// them into showGameList.
			Message m = new Message();
			m.what = LIST;
			mHandler.sendMessage(m);
		} else {
			getGameList();
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	/**
	 * Runs on the main thread and makes all view changes after a load; LIST follows a parsed reply
	 * or preloaded data, BIG_PIC follows a failure.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case LIST:
				 // Big-picture mode ignores the list and shows only the first game's picture,
				 // falling back to a text when status is not 0 or no game arrived.
				 if(showType == GameListActivity.BIG_PIC){
					 onegameLayout.setVisibility(View.VISIBLE);
					 gamelistLayout.setVisibility(View.GONE);
					 if(status ==0 && gameList.size() > 0){
						 gamePic.setVisibility(View.VISIBLE);
						 big_no_tv.setVisibility(View.GONE);
						 gamePic.setImage(new WebImage(gameList.get(0).getPicUrl()), ResUtils.getID(ResUtils.DRAWABLE, "def_icon"));
					 }else{
						 gamePic.setVisibility(View.GONE);
						 big_no_tv.setVisibility(View.VISIBLE);
					 }
				 }else{//默认模式
					 onegameLayout.setVisibility(View.GONE);
					 gamelistLayout.setVisibility(View.VISIBLE);
					 if (status == 1){
							no_tv.setVisibility(View.VISIBLE);
							lv.setVisibility(View.GONE);
					 }else{
							no_tv.setVisibility(View.GONE); 
							lv.setVisibility(View.VISIBLE); 
							// An empty page on page 0 means nothing was ever loaded, so the
							// no-games text replaces the list; on later pages the rows already
							// shown stay visible.
							if (gameList == null || gameList.size() == 0){
								if(page == 0){
									no_tv.setVisibility(View.VISIBLE);
									lv.setVisibility(View.GONE);
								}else{
									no_tv.setVisibility(View.GONE);
									lv.setVisibility(View.VISIBLE);
								}
							}else{
								emptyView.setVisibility(View.GONE);
								lv.setVisibility(View.VISIBLE);
								if(showGameList == null){
									showGameList = new ArrayList<Game>();
								}
								// Appending rather than replacing is what makes paging accumulate:
								// showGameList keeps earlier pages while gameList holds only the
								// last one.
								showGameList.addAll(gameList);
								adapter.notifyDataSetChanged();
							}
					 }
				 }
				// Both loading indicators are hidden on every outcome; onScrollStateChanged will
				// not request another page until the footer is no longer visible.
				loadingLayout.setVisibility(View.GONE);
				loadingMoreLayout.setVisibility(View.GONE);
				break;
			// Same layout choice as LIST, except that an empty first page shows emptyView instead
			// of the no-games text.
			case BIG_PIC:
				 if(showType == GameListActivity.BIG_PIC){
					 onegameLayout.setVisibility(View.VISIBLE);
					 gamelistLayout.setVisibility(View.GONE);
					 if(status == 0 && gameList.size() > 0){
						 gamePic.setVisibility(View.VISIBLE);
						 big_no_tv.setVisibility(View.GONE);
						 gamePic.setImage(new WebImage(gameList.get(0).getPicUrl()), ResUtils.getID(ResUtils.DRAWABLE, "def_icon"));
					 }else{
						 gamePic.setVisibility(View.GONE);
						 big_no_tv.setVisibility(View.VISIBLE);
					 }
				 }else{//默认模式
					 onegameLayout.setVisibility(View.GONE);
					 gamelistLayout.setVisibility(View.VISIBLE);
					 if (status == 1){
							no_tv.setVisibility(View.VISIBLE);
							lv.setVisibility(View.GONE);
					 }else{
							no_tv.setVisibility(View.GONE); 
							lv.setVisibility(View.VISIBLE); 
							if (gameList == null || gameList.size() == 0){
								if(page == 0){
									emptyView.setVisibility(View.VISIBLE);
									lv.setVisibility(View.GONE);
								}else{
									emptyView.setVisibility(View.GONE);
									lv.setVisibility(View.VISIBLE);
								}
							}else{
								emptyView.setVisibility(View.GONE);
								lv.setVisibility(View.VISIBLE);
								if(showGameList == null){
									showGameList = new ArrayList<Game>();
								}
								showGameList.addAll(gameList);
								adapter.notifyDataSetChanged();
							}
					 }
				 }
				loadingLayout.setVisibility(View.GONE);
				loadingMoreLayout.setVisibility(View.GONE);
				break;
			}

		}
	};

	/**
	 * Required by the scroll listener interface; paging is triggered from onScrollStateChanged
	 * alone.
	 */
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
						 int totalItemCount) {
		
	}


	/** 滚动状态改变时调用 */
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Loading starts only when scrolling stops with the last row visible. showLoadMore stops
		// requests once the server total is reached, and none starts while the footer shows that a
		// page is still loading.
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
				&& view.getLastVisiblePosition() == view.getCount() - 1) {
			if(showLoadMore && loadingMoreLayout.getVisibility() != View.VISIBLE){
				loadingMoreLayout.setVisibility(View.VISIBLE);
				// 当滚动到最后一行且停止滚动时，执行加载
				getGameList();
			}
		}
	}

	/** 点击事件切换 */
	public void onClick(View v) {
		// Both ids are resolved by name through ResUtils on each click and then compared with the
		// clicked view's id.
		int refresh_id = ResUtils.getID(ResUtils.ID, "refresh_net");
		int set_id = ResUtils.getID(ResUtils.ID, "set_net");
		if (v.getId() == refresh_id) {
			// Refresh requests the current page value again and shows the full loading overlay
			// until mHandler hides it.
			getGameList();
			loadingLayout.setVisibility(View.VISIBLE);
		} else if (v.getId() == set_id) {
			flag = !flag;
			// Opens the platform's wireless settings screen.
			startActivityForResult(new Intent(
					android.provider.Settings.ACTION_WIRELESS_SETTINGS), 0);
		}
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/** 初始化界面 */
	private void initView() {
		// Every view is looked up by name through ResUtils; loading starts visible and both
		// no-data texts start hidden until the first handler message decides.
		onegameLayout = (LinearLayout)findViewById(ResUtils.getID(ResUtils.ID, "onegame_layout"));
		gamePic = (SmartImageView)findViewById(ResUtils.getID(ResUtils.ID, "game_pic"));
		big_no_tv = (TextView)findViewById(ResUtils.getID(ResUtils.ID, "big_no_tv"));
		big_no_tv.setVisibility(View.GONE);
		gamelistLayout = (LinearLayout)findViewById(ResUtils.getID(ResUtils.ID, "gamelist_layout"));
		listviewLayout = (LinearLayout) findViewById(ResUtils.getID(ResUtils.ID, "market_list_layout"));
		// Created before the adapter is attached, because the list view may call getCount as soon
		// as it has an adapter.
		showGameList = new ArrayList<Game>();
		adapter = new ListViewAdapter(this);
		lv = (ListView) listviewLayout.findViewById(ResUtils.getID(ResUtils.ID, "app_List"));
		lv.setAdapter(adapter);
		loadingLayout = (LinearLayout) listviewLayout
				.findViewById(ResUtils.getID(ResUtils.ID, "theme_loading_layout"));
		loadingLayout.setVisibility(View.VISIBLE);
		emptyView = findViewById(ResUtils.getID(ResUtils.ID, "empty_view"));
		refreshBtn = (Button) findViewById(ResUtils.getID(ResUtils.ID, "refresh_net"));
		refreshBtn.setOnClickListener(GameListActivity.this);
		setNetBtn = (Button) findViewById(ResUtils.getID(ResUtils.ID, "set_net"));
		setNetBtn.setOnClickListener(GameListActivity.this);
		no_tv = (TextView) findViewById(ResUtils.getID(ResUtils.ID, "no_tv"));
		no_tv.setVisibility(View.GONE);
		loadingMoreLayout = (LinearLayout)findViewById(ResUtils.getID(ResUtils.ID, "more_loading"));
		// Scroll-state callbacks from this list are what trigger loading of further pages.
		lv.setOnScrollListener(this);
	}

	/**
	 * 获取数据
	 */
	public void getGameList() {
		try {
			// The request is built from the shared paging fields, so page must already hold the
			// page wanted; the callbacks below then update those fields.
			DHotelRequestParams params = new DHotelRequestParams();
			params.put("gameid", gameid);
			params.put("pageno", page + "");
			params.put("pagesize", limit + "");
			params.put("username", MyUtils.Utf8URLencode(MyUtils.getUserName()));
			DHotelResponseHandler handler = new DHotelResponseHandler() {

				@Override
				public void onCacheSuccess(JSONObject response) {
					// A cached reply is processed exactly like a live one, so it also updates
					// total, page, showType and status.
					onSuccess(response);
				}

				@Override
				public void onSuccess(JSONObject response) {
					try {
						MyUtils.Log(TAG, response.toString());
						// Emptied first so that gameList ends up with only this reply's rows,
						// which mHandler appends to showGameList.
						if (gameList != null && gameList.size() > 0) {
							gameList.clear();
						}
						// Integer.parseInt throws on a non-numeric field. The catch below then
						// handles the reply as a failed request.
						total = Integer.parseInt(response.optString("total", "0"));
						showType = Integer.parseInt(response.optString("type", "1"));
						status = Integer.parseInt(response.optString("status", "0"));
						if (response.has("list")) {
							JSONArray gameArray = response.getJSONArray("list");
							if (gameArray != null && gameArray.length() > 0) {
								// Example with limit 10 and total 25: page 0 with 10 rows gives 10
								// < 25 and page becomes 1; page 1 gives 20 < 25 and page becomes
								// 2; page 2 with 5 rows gives 25, not less, so loading stops.
								if (page * limit + gameArray.length() < total) {
									showLoadMore = true;
									page += 1;
								} else {
									showLoadMore = false;
								}
								for (int i = 0; i < gameArray.length(); i++) {
									Game game = new Game(gameArray.getJSONObject(i));
									gameList.add(game);
								}
							}
						}
						// A reply with no list or an empty one still posts LIST, so the loading
						// indicators are cleared and the empty state is shown.
						Message m = new Message();
						m.what = LIST;
						mHandler.sendMessage(m);
					} catch (Exception e) {
						e.printStackTrace();
						onFailure(e);
					}
				}

				@Override
				public void onFailure(Throwable error) {
					// A failed page adds no rows, so the previous page is not shown again.
					gameList.clear();
					// Failures post BIG_PIC, whose list branch differs from LIST only in showing
					// emptyView for an empty first page.
					Message m = new Message();
					m.what = BIG_PIC;
					mHandler.sendMessage(m);
				}
			};
			// post returns a URL string that is only logged; results arrive through the callbacks
			// above.
			String url = DHotelRestClient.post(this, "game", params, handler);
			MyUtils.Log(TAG, url);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 打开下载连接
	 */
	public void openUrl(Game game) {
		if (game != null) {
			try {
				String appurl = "";
				// With language zh the link is chosen by the operator code in Utils.operator from
				// four download fields; any other language uses getDown1.
				if ("zh".equals(MyUtils.getLanguage())) {
					if (Utils.operator.equals("YD")){
						appurl =  game.getDown1();
					}else if (Utils.operator.equals("LT")){
						appurl =  game.getDown2();
					}else if (Utils.operator.equals("DX")){
						appurl =  game.getDown3();
					}else{
						appurl =  game.getDown4();
					}
				} else {
					appurl =  game.getDown1();
				} 
				// Any failure to parse or open the link, including having no app for it, is caught
				// and only printed.
				Uri uri = Uri.parse(appurl);
				Intent viewIntent = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(viewIntent);
			} catch (Exception e) {
				e.printStackTrace();
			} 
		}
	}
	/**
	 * 下載
	 */
	public void downApp(View v){
		// This is reached from the big-picture layout, which shows gameList.get(0). With the
		// current page empty there is no game, and openUrl does nothing.
		Game game = gameList.isEmpty() ? null : gameList.get(0);
		openUrl(game);
	}
	
	/**
	 * Caches a row's child views in the row's tag so recycled rows skip the findViewById lookups.
	 */
	class ViewHolder {
		SmartImageView smartImageView;
		TextView name;
		TextView descrption;
		Button down;
	}

	/**
	 * Reads only showGameList, so it reflects every page loaded so far; getItem and getItemId both
	 * return the position.
	 */
	class ListViewAdapter extends BaseAdapter { // 重载BaseAdapter
		Context context;

		public ListViewAdapter(Context context) {
			this.context = context;
		}

		@Override
		public int getCount() {
			return showGameList.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(final int position) {
			return position;
		}
        @Override
		public View getView(final int position, View convertView, final ViewGroup parent) {
			final ViewHolder holder;
			final Game game = showGameList.get(position);
			// A row is inflated and its views looked up only when the list view passes no recycled
			// row.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(ResUtils.getID(ResUtils.LAYOUT, "game_list_item"), null);
				holder.smartImageView = (SmartImageView) convertView.findViewById(ResUtils.getID(ResUtils.ID, "game_icon"));
				holder.name = (TextView) convertView.findViewById(ResUtils.getID(ResUtils.ID, "name"));
			    holder.descrption = (TextView) convertView.findViewById(ResUtils.getID(ResUtils.ID, "descrption"));
				holder.down = (Button)convertView.findViewById(ResUtils.getID(ResUtils.ID, "down_btn"));
				convertView.setTag(holder); // 将Holder存储到convertView中
			} else {
				holder = (ViewHolder) convertView.getTag(); // 从convertView中获取Holder
			}
			holder.smartImageView.setImage(new WebImage(game.getIconUrl()), ResUtils.getID(ResUtils.DRAWABLE, "def_icon"));
			holder.name.setText(game.getName());
			// The description is parsed as HTML, so markup from the server is rendered rather than
			// shown as text.
			holder.descrption.setText(Html.fromHtml(game.getDescrption()));
			// The listener is set again on each bind because a recycled row would otherwise open
			// the game it showed before.
			holder.down.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					openUrl(game);
				}
			});
			return convertView;
		}
	}
	
	/** 退出应用 */
	public void quitApp(View view) {
		// Returns result code 9999 with QuitApp set to tiger; TestActivity.onActivityResult
		// finishes itself on exactly this pair, so a caller written the same way closes as well.
		Intent intent = new Intent();
		intent.putExtra("QuitApp", "tiger");
		setResult(9999, intent);
		finish();
	}
	
	/** 返回 */
	public void back(View view) {
		finish();
	}
}
