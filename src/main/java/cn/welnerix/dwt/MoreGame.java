/*
 * Activity that lists recommended games. A worker thread polls the game service until it returns a
 * list, then downloads each icon into an array indexed like that list and posts message 256. The
 * handler, running on the main thread, hides the progress bar and installs an adapter of TextViews
 * showing each game's name and icon. The list and icon array are written on the worker thread and
 * read only after that message arrives. Tapping a row reports an event; the button closes the
 * activity.
 */
package cn.welnerix.dwt;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.frank.xltx.game.XLTXGameService;
import com.frank.xltx.game.advert.XLTXAdvertEntity;
import com.welnerix.biecaibaikuai.baidu.R;

import java.io.InputStream;
import java.net.URL;
import java.util.List;

public class MoreGame extends Activity implements View.OnClickListener {
	ListView mListView = null;
	private ImageView imageview[];
	private Bitmap bitmap[];
	private static XLTXGameService gameService;
	public static MoreGame mcontext;
	private List<XLTXAdvertEntity> list = null;
	private Handler handler;
	private Button btn;
	private ProgressBar load;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mcontext = this;
		gameService = XLTXGameService.getInstance(this);
		setContentView(R.layout.moregame);
		btn = (Button) findViewById(R.id.btn);
		mListView = (ListView) findViewById(R.id.mListView);
		load = (ProgressBar) findViewById(R.id.load);
		// 列表加载完成: 显示游戏名称和图标, 点击上报
		handler = new Handler() {
			public void handleMessage(Message msg) {
				// 256 matches the message the worker sends when it finishes.
				if (msg.what == 256) {
					load.setVisibility(View.GONE);
					mListView.setAdapter(new BaseAdapter() {
						public int getCount() {
							return list.size();
						}

						public Object getItem(int position) {
							return list.get(position);
						}

						public long getItemId(int position) {
							return position;
						}

						public View getView(int position, View convertView, ViewGroup parent) {
							TextView view = (TextView) convertView;
							// Reuses convertView when it is given. The click listener is attached
							// only when a view is created, since a reused view keeps it.
							if (view == null) {
								view = new TextView(MoreGame.this);
								view.setOnClickListener(MoreGame.this);
							}
							view.setText(list.get(position).getGameName());
							// A null bitmap slot, from a missing URL or a failed decode, shows the
							// row with no icon.
							view.setCompoundDrawablesWithIntrinsicBounds(bitmap[position] == null ? null
									: new BitmapDrawable(getResources(), bitmap[position]), null, null, null);
							return view;
						}
					});
				}
			}
		};

		// 后台拉取推荐游戏列表并下载图标
		new Thread() {
			public void run() {
				try {
					// Retries getMoreGame with no delay until it returns non-null. An empty list
					// still ends the loop, and the adapter then has zero rows.
					while (list == null) {
						list = gameService.getMoreGame();
					}
					int length = list.size();
					System.out.println("987654321" + length);
					// Both arrays are sized to the list because the adapter indexes bitmap by row
					// position.
					imageview = new ImageView[length];
					bitmap = new Bitmap[length];
					for (int i = 0; i < length; i++) {
						String urlStr = list.get(i).getPicUrl();
						// A null or empty URL leaves that slot null rather than attempting a
						// download.
						if (urlStr != null && !urlStr.equals("")) {
							URL url = new URL(urlStr);
							InputStream is = url.openStream();
							try {
								bitmap[i] = BitmapFactory.decodeStream(is);
							} finally {
								is.close();
							}
						}
					}
				} catch (Exception e) {
					// An exception stops any remaining downloads, but the message below is still
					// sent, so the list shows whatever icons loaded.
					e.printStackTrace();
				}
				handler.sendEmptyMessage(256);
			}
		}.start();

		btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				Intent intent = new Intent();
				intent.setClass(MoreGame.this, AppActivity.class);
				finish();
			}
		});

		// Sizes the button from the screen width; a width of 1080 gives a 216×180 button.
		int screenWidth = getWindowManager().getDefaultDisplay().getWidth();
		ViewGroup.LayoutParams lp = btn.getLayoutParams();
		lp.width = screenWidth / 5;
		lp.height = screenWidth / 6;
		btn.setLayoutParams(lp);
		btn.setMaxWidth(screenWidth);
		btn.setMaxHeight(screenWidth * 5);
	}

	@Override
	public void onClick(View v) {
		// Every row reports the same event, whichever game was tapped.
		gameService.reportEvent("start download");
	}

}
