/*
 * Shows one leaderboard of a game, with the user's own rank above the rows. getTopList asks
 * GameUnit for a page and passes mHandler. mHandler then replaces the rows, the title and the
 * rank, and takes any board list the answer carries. The tabs change the period flag and reload.
 * The arrows step topid through that board list and reload, so they only move once an answer has
 * filled it.
 */
package com.eltedor.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.eltedor.model.TopScale;
import com.eltedor.model.TopType;
import com.eltedor.util.GameUnit;
import com.eltedor.util.ResUtils;

import java.util.ArrayList;

/**
 * 排行榜界面: one board of a game for today, the last seven days or all time; left and right step
 * through the game's boards.
 */
public class TopListActivity extends Activity implements View.OnClickListener {
	/**
	 * handleMessage never checks msg.what, so any message that reaches mHandler is treated as a
	 * board answer.
	 */
	private static final int MSG_TOP = 1;
	/**
	 * Sent with "0" in every request this screen makes, so only this one page of up to 100 entries
	 * is ever asked for.
	 */
	private static final String PAGE_SIZE = "100";
	/**
	 * Each name is resolved through ResUtils and given this activity as its click listener.
	 * onClick tells the buttons apart by resolving the same names.
	 */
	private static final String[] BUTTONS = { "back_btn", "btn_left", "btn_right", "tab1Button", "tab2Button", "tab3Button" };
	private String gameid = "";
	private String topid = "";
	private String flag = "1"; // 1 今日, 2 七日, 3 总排行
	/**
	 * Replaced only when an answer carries a type list. While it is still empty, stepBoard finds
	 * index 0, so either arrow only shows a toast.
	 */
	private ArrayList<TopType> topTypeList = new ArrayList<TopType>();
	/**
	 * The rows behind the adapter. mHandler clears and refills it on each answer, leaving out the
	 * user's own entry.
	 */
	private ArrayList<TopScale> topScaleList = new ArrayList<TopScale>();
	private TextView titleView;
	private TextView myTopView;
	private TextView emptyText;
	private TopListAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(ResUtils.getID(ResUtils.LAYOUT, "top_list"));
		gameid = getIntent().getStringExtra("gameid");
		topid = getIntent().getStringExtra("topid");
		// An intent without topid is treated as the empty id. That id matches no board in
		// stepBoard.
		if (topid == null) {
			topid = "";
		}
		titleView = (TextView) findViewById(ResUtils.getID(ResUtils.ID, "tv_topTypeTitle"));
		myTopView = (TextView) findViewById(ResUtils.getID(ResUtils.ID, "tv_myTop"));
		emptyText = (TextView) findViewById(ResUtils.getID(ResUtils.ID, "empty_text"));
		adapter = new TopListAdapter();
		((ListView) findViewById(ResUtils.getID(ResUtils.ID, "recommend_top_List"))).setAdapter(adapter);
		for (String name : BUTTONS) {
			findViewById(ResUtils.getID(ResUtils.ID, name)).setOnClickListener(this);
		}
		// The first load uses flag "1", which is today's board.
		getTopList();
	}

	private void getTopList() {
		// The old rows stay on screen under this loading text until mHandler answers.
		emptyText.setText(ResUtils.getID(ResUtils.STRING, "data_loading"));
		emptyText.setVisibility(View.VISIBLE);
		GameUnit.getTopScaleList(this, mHandler, MSG_TOP, gameid, topid, flag, "0", PAGE_SIZE);
	}

	/**
	 * The first entry of the list is the user's own, the others are the board; an empty list means
	 * the board does not exist and a null list that the request failed.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			Bundle data = msg.getData();
			// "topScaleList" is null when the request failed and empty when the board does not
			// exist. Otherwise entry 0 is the user's own.
			ArrayList<TopScale> list = data.getParcelableArrayList("topScaleList");
			ArrayList<TopType> types = data.getParcelableArrayList("topTypeList");
			// An answer without a type list keeps the previous boards, so the arrows keep working.
			if (types != null) {
				topTypeList = types;
			}
			// Cleared in every branch, so a failure or a missing board shows no rows from the
			// previous board.
			topScaleList.clear();
			if (list == null) {
				// On failure the title and own rank keep their old text, and emptyText stays
				// visible from getTopList.
				emptyText.setText(ResUtils.getID(ResUtils.STRING, "nodata"));
			} else if (list.size() == 0) {
				titleView.setText("");
				myTopView.setText("");
				emptyText.setText(ResUtils.getID(ResUtils.STRING, "no_toptype"));
			} else {
				titleView.setText(data.getString("title"));
				// The user's entry has an empty rank when the user is not on the board, and the
				// nodata text is shown in its place.
				String myOrder = list.get(0).getOrderNum();
				if ("".equals(myOrder)) {
					myOrder = getString(ResUtils.getID(ResUtils.STRING, "nodata"));
				}
				myTopView.setText(getString(ResUtils.getID(ResUtils.STRING, "mytop"), myOrder));
				// For example, a list of 11 entries gives rows 1 to 10, which is 10 rows without
				// the user's entry.
				topScaleList.addAll(list.subList(1, list.size()));
				emptyText.setText(ResUtils.getID(ResUtils.STRING, "nodata"));
				// The nodata text shows only when the board has no entries besides the user's.
				emptyText.setVisibility(topScaleList.size() == 0 ? View.VISIBLE : View.GONE);
			}
			adapter.notifyDataSetChanged();
		}
	};

	@Override
	public void onClick(View v) {
		// Each id is compared against the id resolved from the same name that was registered in
		// BUTTONS.
		int id = v.getId();
		if (id == ResUtils.getID(ResUtils.ID, "back_btn")) {
			finish();
		} else if (id == ResUtils.getID(ResUtils.ID, "btn_left")) {
			stepBoard(-1);
		} else if (id == ResUtils.getID(ResUtils.ID, "btn_right")) {
			stepBoard(1);
		} else {
			// tabNButton sets flag to N. For example, tab2Button sets "2" (seven days) and reloads
			// with the same topid.
			for (int n = 1; n <= 3; n++) {
				if (id == ResUtils.getID(ResUtils.ID, "tab" + n + "Button")) {
					flag = n + "";
					getTopList();
				}
			}
		}
	}

	/** Moves to the previous or next board of the game; a toast tells at the first and the last. */
	private void stepBoard(int step) {
		// When topid is not found, index stays 0, so right moves to the second board. If several
		// boards share the id, the last one wins.
		int index = 0;
		for (int n = 0; n < topTypeList.size(); n++) {
			if (topTypeList.get(n).getTopid().equals(topid)) {
				index = n;
			}
		}
		index += step;
		if (index < 0) {
			Toast.makeText(this, ResUtils.getID(ResUtils.STRING, "frist_toptype"), Toast.LENGTH_SHORT).show();
		} else if (index >= topTypeList.size()) {
			Toast.makeText(this, ResUtils.getID(ResUtils.STRING, "last_toptype"), Toast.LENGTH_SHORT).show();
		} else {
			// Only the board changes; the period flag is kept.
			topid = topTypeList.get(index).getTopid();
			getTopList();
		}
	}

	class TopListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return topScaleList.size();
		}

		@Override
		public Object getItem(int position) {
			return topScaleList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled row view is reused and only its texts are reset.
			if (convertView == null) {
				convertView = LayoutInflater.from(TopListActivity.this).inflate(ResUtils.getID(ResUtils.LAYOUT, "top_list_item"), null);
			}
			TopScale item = topScaleList.get(position);
			((TextView) convertView.findViewById(ResUtils.getID(ResUtils.ID, "top_item_ordernum"))).setText(item.getOrderNum());
			((TextView) convertView.findViewById(ResUtils.getID(ResUtils.ID, "top_item_username"))).setText(item.getUserName());
			((TextView) convertView.findViewById(ResUtils.getID(ResUtils.ID, "top_item_num"))).setText(item.getScale() + item.getType());
			((TextView) convertView.findViewById(ResUtils.getID(ResUtils.ID, "top_item_time"))).setText(item.getTime());
			return convertView;
		}
	}
}
