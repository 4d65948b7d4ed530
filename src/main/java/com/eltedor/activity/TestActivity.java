/*
 * Offers a screen of buttons for exercising GameUnit calls by hand: reading and setting the user
 * name, opening the ranking and more-games screens, sharing, fetching a ranking list and uploading
 * scores or win and loss counts. onCreate binds every button to onClick, fills the inputs with the
 * default field values and calls GameUnit.init. onClick maps each button id to one GameUnit call,
 * and the upload buttons read the game id, topid and values from the inputs. The ranking fetch
 * reports back through mHandler with MSG_SUCCESS, and onActivityResult closes this screen when a
 * started screen returns the quit result.
 */
package com.eltedor.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.brarerio.fm.ZombieAll2.R;
import com.eltedor.model.TopScale;
import com.eltedor.util.GameUnit;

import java.util.ArrayList;

public class TestActivity extends Activity implements View.OnClickListener{
	protected static final String TAG = "TestActivity";
	Button btn_getusername;
	Button btn_setusername;
	Button btn_gamelist;
	Button btn_toplist;
	Button btn_gamedata;
	Button btn_gettoplist;
	Button btn_gamedataWin;
	Button btn_gamedataLose;
	Button btn_share;
	TextView tv_username;
	EditText edt_gameid;
	EditText edt_topid;
	EditText edt_data;
	EditText edt_win;
	EditText edt_loss;
	/**
	 * The what value passed to getTopScaleList and matched in mHandler, so the handler recognises
	 * the ranking reply.
	 */
	private final int MSG_SUCCESS = 100;
	/**
	 * Defaults copied into the input fields in onCreate; the upload buttons overwrite them from
	 * those fields.
	 */
	private String gameid = "1008", topid = "117", data = "999", win = "100", loss = "30";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.test);
		btn_getusername = (Button) findViewById(R.id.btn_getusername);
		btn_setusername = (Button) findViewById(R.id.btn_setusername);
		btn_gamelist = (Button) findViewById(R.id.btn_gamelist);
		btn_toplist = (Button) findViewById(R.id.btn_toplist);
		btn_gamedata = (Button) findViewById(R.id.btn_gamedata);
		// The win and lose buttons are found by the ids btn_left and tv_topTypeTitle, and onClick
		// branches on those same ids.
		btn_gamedataWin = (Button) findViewById(R.id.btn_left);
		btn_gamedataLose = (Button) findViewById(R.id.tv_topTypeTitle);
		btn_share = (Button) findViewById(R.id.btn_share);
		btn_gettoplist = (Button) findViewById(R.id.btn_gettoplist);
		btn_getusername.setOnClickListener(this);
		btn_setusername.setOnClickListener(this);
		btn_gamelist.setOnClickListener(this);
		btn_toplist.setOnClickListener(this);
		btn_gamedata.setOnClickListener(this);
		btn_gamedataWin.setOnClickListener(this);
		btn_gamedataLose.setOnClickListener(this);
		btn_share.setOnClickListener(this);
		btn_gettoplist.setOnClickListener(this);
		tv_username = (TextView) findViewById(R.id.tv_username);
		tv_username.setText("当前用户名：" + GameUnit.getUserName());
		edt_gameid = (EditText) findViewById(R.id.edt_gameid);
		edt_topid = (EditText) findViewById(R.id.edt_topid);
		edt_data = (EditText) findViewById(R.id.edt_data);
		edt_win = (EditText) findViewById(R.id.edt_win);
		edt_loss = (EditText) findViewById(R.id.edt_loss);
		edt_gameid.setText(gameid);
		edt_topid.setText(topid);
		edt_data.setText(data);
		edt_win.setText(win);
		edt_loss.setText(loss);
		// The user name shown above is read before this init call runs.
		GameUnit.init(TestActivity.this,20,"1003");
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
	}

	/**
	 * 页面返回处理
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 9999 with QuitApp equal to tiger is the pair GameListActivity.quitApp returns, so
		// quitting there also closes this screen.
		if (resultCode == 9999) {
			String result = data.getStringExtra("QuitApp");
			if ("tiger".equals(result)) {
				finish();
			}
		}
	}
	
	private Handler mHandler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
			case MSG_SUCCESS:
				Bundle data = msg.getData();
				if(data != null){
					// A missing list is logged as a network failure; otherwise the first entry is
					// logged as the user's own rank and the rest as other ranks.
					ArrayList<TopScale> topScaleList = data.getParcelableArrayList("topScaleList");
					if(topScaleList != null){
						TopScale topScale = topScaleList.get(0);
						String ordernum = topScale.getOrderNum();
						String username = topScale.getUserName();
						String win = topScale.getWin();
						String loss = topScale.getLoss();
						String scale = topScale.getScale();
						String type = topScale.getType();
						String time = topScale.getTime();
						Log.i(TAG, "我的名次：" + ordernum + "  我的用户名：" + username + "  我的胜：" + win + "  我的负：" + loss + "  我的胜率：" + scale + "  单位：" + type+ "  上传时间：" + time);
						// Starts at 1 because index 0 was already logged above as the user's own
						// entry.
						for (int i = 1; i < topScaleList.size(); i++) {
							topScale = topScaleList.get(i);
							ordernum = topScale.getOrderNum();
							username = topScale.getUserName();
							win = topScale.getWin();
							loss = topScale.getLoss();
							scale = topScale.getScale();
							type = topScale.getType();
							time = topScale.getTime();
							Log.i(TAG, "名次：" + ordernum + "  用户名：" + username + "  胜：" + win + "  负：" + loss + "  胜率：" + scale + "  单位：" + type+ "  上传时间：" + time);
						}
					}else{
						Log.i(TAG, "联网失败");
					}
				}
				break;
			}
		}
		
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_getusername:
			/***
			 * 获取用户名
			 */
			String username = GameUnit.getUserName();
			Toast.makeText(this, "当前用户名为：" + username, Toast.LENGTH_SHORT).show();
			break;
		case R.id.btn_setusername:
			/***
			 * 设置用户名
			 */
			GameUnit.setUserName(TestActivity.this);
			break;
		case R.id.btn_toplist:
			/***
			 * 排行榜
			 */
			GameUnit.openTopBoard(TestActivity.this, "1003", "107");
			break;
		case R.id.btn_gamelist:
			/***
			 * 更多游戏
			 */
			GameUnit.openMoreGame(TestActivity.this, "1006");
			break;
		case R.id.btn_share:
			/***
			 * 分享
			 */
			GameUnit.share(TestActivity.this, "给大家推荐一个好玩的游戏，下载地址:");
			break;
		case R.id.btn_gettoplist:
			/***
			 * 直接获取数据
			 */
			String gameid = "1003";
			String topid = "113";
			String flag = "3";
			String pageno = "0";
			// Asks for page 0 with a page size of 1000.
			String pagesize = "1000";
			GameUnit.getTopScaleList(TestActivity.this, mHandler, MSG_SUCCESS, gameid , topid , flag , pageno , pagesize);
			break;
		case R.id.btn_gamedata:
			/***
			 * 直接上传游戏数据
			 */
			this.gameid = edt_gameid.getText().toString().trim();
			this.topid = edt_topid.getText().toString().trim();
			data = edt_data.getText().toString().trim();
			win = edt_win.getText().toString().trim();
			loss = edt_loss.getText().toString().trim();
			// Declared here, update stays in scope for the later cases of the same switch block,
			// and each of them assigns it before use.
			boolean update = true;
			// A non-empty data field selects the score upload; an empty one sends the win and loss
			// fields instead.
			if(!"".equals(data)){ //如果为积分模式
				GameUnit.uploadData(TestActivity.this, this.gameid, this.topid, data, update);
			}else{ //如果为输赢模式
				GameUnit.uploadData(TestActivity.this, this.gameid, this.topid, win, loss, update);
			}
			break;
		case R.id.btn_left:
			/***
			 * 上传一局赢
			 */
			this.gameid = edt_gameid.getText().toString().trim();
			this.topid = edt_topid.getText().toString().trim();
			update = true;
			// Records one won round by passing 1; the lose case below passes 0.
			GameUnit.uploadDataWinOrLose(TestActivity.this, this.gameid, this.topid, "1", update);
			break;
		case R.id.tv_topTypeTitle:
			/***
			 * 上传一局输
			 */
			this.gameid = edt_gameid.getText().toString().trim();
			this.topid = edt_topid.getText().toString().trim();
			update = true;
			GameUnit.uploadDataWinOrLose(TestActivity.this, this.gameid, this.topid, "0", update);
			break;
		default:
			break;
		}
	}
}
