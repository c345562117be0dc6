/*
 * Runs a shake-to-discover screen: each shake hides the result panel, loads a local head image
 * into the background, starts a 3-second beacon scan, plays a split-panel animation and pauses
 * shake detection for 3 seconds. When the scan ends, vHandler gets message 0 (no beacons, show a
 * default panel) or 1 (paixu uploads the beacons' ids on a worker thread). postJsonArray stores
 * the server's title, subtitle, picture URL and link in fields, writes them to the Book table and
 * sends 3, which downloads the picture and sends 4 to show the filled panel. Messages 2 and 5 show
 * a network-error toast. The content fields are written on worker threads and read on the main
 * thread.
 */
package com.belsaren.activity.ui.activity;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvania.sdk.ZalvaNia;
import com.zalvania.sdk.ZalvaNiaManager;
import com.zalvania.sdk.BRTThrowable;
import com.zalvania.sdk.callback.ZalvaNiaManagerListener;
import com.google.gson.Gson;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.belsaren.activity.R;
import com.belsaren.activity.YoungApp;
import com.belsaren.activity.base.BaseActivity;
import com.belsaren.activity.data.entity.InfoBean;
import com.belsaren.activity.util.Base64Util;
import com.belsaren.activity.util.MyDatabaseHelper;
import com.belsaren.activity.util.ScreenManager;
import com.belsaren.activity.util.ShakeListener;
import com.belsaren.activity.util.SwitchButton;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class YaoActivity extends BaseActivity {
	/**
	 * Request code passed to startActivityForResult in intit when Bluetooth is off.
	 */
	private static final int REQUEST_ENABLE_BT = 0;
	public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
	/**
	 * Directory prefix; the shake handler appends "head.jpg" to it to load the background image.
	 */
	private static String path = "/sdcard/myHead/"; // sd路径
	private Button btn_back;
	private Button btn_shezhi;
	SwitchButton su;
	/**
	 * Holds the largest beacon list reported during the current scan; the 3-second timer in intit
	 * reads its size to choose message 0 or 1, and paixu serialises it.
	 */
	private ArrayList<ZalvaNia> mBeacons = new ArrayList<>(); // 当前可得到的设备
	RelativeLayout dialog;
	ShakeListener mShakeListener = null;

	private ZalvaNiaManager beaconManager = null;

	private List<ZalvaNia> beaconList = new ArrayList<ZalvaNia>();

	private ArrayAdapter<ZalvaNia> beaconAdapter = null;

	/**
	 * When true, each shake hides the result panel left from the previous shake.
	 */
	private boolean hideDialogOnShake = true;

	Vibrator mVibrator;
	private RelativeLayout mImgUp;
	private RelativeLayout mImgDn;
	/**
	 * Sound switch: 1 plays sounds, 0 keeps quiet; refreshed from preferences on every shake and
	 * read again when message 4 arrives.
	 */
	int shenyin = 0;
	private OkHttpClient client;
	private Bitmap bm;
	private ImageView dialog_pic;
	private TextView dialog_title;
	private TextView dialog_stitle;
	private MyDatabaseHelper dbHelper;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 将当前activity加入到创建的管理器中
		ScreenManager.getInstance().pushActivity(this);
		setContentView(R.layout.activity_yao);
		// Content lookups are inserted into the "Book" table of this database in postJsonArray.
		dbHelper = new MyDatabaseHelper(this, "BookStore.db", null, 1);
		dialog = (RelativeLayout) findViewById(R.id.dialog);
		// 返回键
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(v -> {
			finish();
		});
		mVibrator = (Vibrator) getApplication().getSystemService(Service.VIBRATOR_SERVICE);
		// 定义控件
		mImgUp = (RelativeLayout) findViewById(R.id.shakeImgUp);
		mImgDn = (RelativeLayout) findViewById(R.id.shakeImgDown);
		mBeacons.clear();
		mShakeListener = new ShakeListener(this);
		// Each shake runs, in order: hide panel, set background, start scan, animate, stop
		// listening, read the sound setting, then schedule listening to resume.
		mShakeListener.setOnShakeListener(() -> {
			if (hideDialogOnShake) {
				dialog.setVisibility(View.INVISIBLE);
			}
			ImageView ivPhoto = (ImageView) YaoActivity.this.findViewById(R.id.shakeBg);
			// decodeFile yields null when the file is missing or unreadable, so the background is
			// then left unchanged.
			Bitmap bt = BitmapFactory.decodeFile(path + "head.jpg");// 从Sd中找头像，转换成Bitmap
			if (bt != null) {
				@SuppressWarnings("deprecation")
				Drawable drawable = new BitmapDrawable(bt);// 转换成drawable
				ivPhoto.setImageDrawable(drawable);
			}
			// The scan reports back through vHandler after 3000 ms, so the animation below runs
			// while scanning.
			intit();
			startAnim();
			// Shakes are ignored until the delayed restart below, so a second shake cannot start
			// an overlapping scan.
			mShakeListener.stop();

			SharedPreferences settings = getSharedPreferences("fy",
					Context.MODE_PRIVATE);
			// The default "1" turns sound on when nothing is saved; only the exact value "0"
			// mutes, e.g. "0" gives 0 and "1" or a missing key gives 1.
			String shezhi = settings.getString("select", "1");
			if (shezhi.equals("0")) {
				shenyin = 0;
			} else {
				shenyin = 1;
			}
			if (shenyin == 1) {
				startVibrato();
			}
			// The 3000 ms delay matches the scan window in intit.
			new Handler().postDelayed(() -> mShakeListener.start(), 3000);
		});
	}

	/**
	 * 将扫描到的设备信息组装成jsonArray，上传服务器获取内容
	 */
	private void paixu() {
		// Each beacon becomes {deviceUuId, deviceMajorId, deviceMinorId}; if a put throws, that
		// beacon's item is not added and the loop continues with the next.
		JSONArray itemarry = new JSONArray();

		for (int i = 0; i < mBeacons.size(); i++) {
			JSONObject item = new JSONObject();
			ZalvaNia beacon = mBeacons.get(i);
			try {

				item.put("deviceUuId", beacon.getUuid())
						.put("deviceMajorId", beacon.getMajor())
						.put("deviceMinorId", beacon.getMinor());
				itemarry.put(item);
				System.out.println("itemarry=" + itemarry.toString());
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// execute() in postJsonArray blocks on the network, and Android does not allow network
		// calls on the main thread, hence the worker thread.
		new Thread() {
			@Override
			public void run() {
				super.run();
				postJsonArray(itemarry);
			}
		}.start();

	}

	/**
	 * Written by postJsonArray on a worker thread and read on the main thread when message 4
	 * builds the panel.
	 */
	String MajorTitle;
	String subTitle;
	String pictureUrl;

	/**
	 * Outcomes: a successful response with an ajaxObject stores the content and sends 3; a null
	 * ajaxObject or a non-success status sends 5; an IOException sends 2.
	 */
	private void postJsonArray(JSONArray json) {
		final OkHttpClient okHttpClient = new OkHttpClient();
		// The array goes as a form-encoded field named "jsonString", not as a JSON body.
		RequestBody formBody = new FormEncodingBuilder()
				.add("jsonString", json.toString())
				.build();
		final Request request = new Request.Builder()
				.url("http://" + com.belsaren.activity.data.source.RxService.SERVER + "/yaoyiyao_device/filter_getDeviceUrlByDeviceInfo")
				.post(formBody)
				.build();
		try {
			Response response = okHttpClient.newCall(request).execute();
			if (response.isSuccessful()) {
				Gson gson = new Gson();
				String son = response.body().string();
				InfoBean inforBean = gson.fromJson(son, InfoBean.class);
				InfoBean.AjaxObjectBean ajaxObject = inforBean.getAjaxObject();
				// A response without ajaxObject has no content to show and is reported like a
				// failed request.
				if (ajaxObject == null) {
					vHandler.sendEmptyMessage(5);
					return;
				}
				MajorTitle = ajaxObject.getMajorTitle();
				subTitle = ajaxObject.getSubTitle();
				pictureUrl = ajaxObject.getPictureUrl();
				linkUrl = ajaxObject.getLinkUrl();
				// Kept in a field because message 3 uses this client to download the picture, so
				// it must be set before that message is sent.
				client = new OkHttpClient();
				SQLiteDatabase db = dbHelper.getWritableDatabase();
				ContentValues values = new ContentValues();
				// 开始组装第一条数据
				values.put("pic_url", pictureUrl);
				values.put("pic_title", MajorTitle);
				values.put("pic_stitle", subTitle);
				values.put("url", linkUrl);
				db.insert("Book", null, values); // 插入第一条数据
				System.out.println("values=" + values.toString());

				// Message 3 starts the picture download; the panel is shown only after the picture
				// arrives.
				Message message = new Message();
				message.what = 3;
				vHandler.sendMessage(message);
			} else {
				response.body().close();
				vHandler.sendEmptyMessage(5);
			}

		} catch (IOException e) {
			e.printStackTrace();
			Message message = new Message();
			message.what = 2;
			vHandler.sendMessage(message);
		}
	}

	String linkUrl;
	/**
	 * Created with the no-argument constructor while the activity is built on the main thread, so
	 * handleMessage runs there and may touch views. Codes: 0 no beacons, 1 beacons found, 2 I/O
	 * error, 3 content fetched, 4 picture ready, 5 no content or failed response.
	 */
	public Handler vHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				/**
				 * 未扫描到信标，弹出默认对话框
				 */
				case 0:
					/**
					 * 以下为弹出对话框
					 */
					dialog_pic = (ImageView) YaoActivity.this
							.findViewById(R.id.dialog_pic);
					dialog_pic.setImageResource(R.drawable.ic_launcher);
					dialog_title = (TextView) YaoActivity.this
							.findViewById(R.id.dialog_title);
					dialog_title.setTextColor(Color.parseColor("#666666"));
					dialog_stitle = (TextView) YaoActivity.this
							.findViewById(R.id.dialog_stitle);
					dialog_stitle.setTextColor(Color.parseColor("#666666"));
					dialog.setVisibility(View.VISIBLE);
					dialog_title.setText("本次活动");
					dialog_stitle.setText("恭喜你获奖");
					// linkUrl here holds the last successful lookup's link, or null if none has
					// happened; tapping opens LoginHtmlActivity and closes this screen.
					dialog.setOnClickListener(v -> {
						Intent intent = new Intent();
						intent.putExtra("ul", linkUrl);
						intent.putExtra("bizhi", "1");
						intent.setClass(YaoActivity.this, LoginHtmlActivity.class);
						startActivity(intent);
						finish();
					});
					break;
				case 1:
					/**
					 * 扫描到信标，上传设备信息获取内容
					 */
					paixu();
					break;
				case 2:
					Toast.makeText(getApplicationContext(), "网络异常", Toast.LENGTH_SHORT).show();
					break;
				case 3:
					/**
					 * 服务器返回内容后，下载对话框图片
					 */
					new Thread() {
						@Override
						public void run() {
							super.run();
							try {
								Request request = new Request.Builder()
										.url(pictureUrl)
										.build();
								final Response response = client
										.newCall(request).execute();
								InputStream is = response.body().byteStream();
								// decodeStream returns null if the bytes are not an image; the
								// panel then shows no picture.
								bm = BitmapFactory.decodeStream(is);
								Message message = new Message();
								message.what = 4;
								vHandler.sendMessage(message);
							} catch (IOException e) {
								Message message = new Message();
								message.what = 2;
								vHandler.sendMessage(message);
								e.printStackTrace();
							}
						}
					}.start();
					break;
				case 4:
					// Sound plays only when the shake-time setting allowed it.
					if (shenyin == 1) {
						startMusic();
					}
					// 以下为弹出对话框
					dialog_pic = (ImageView) YaoActivity.this
							.findViewById(R.id.dialog_pic);
					dialog_pic.setImageBitmap(bm);
					dialog_title = (TextView) YaoActivity.this
							.findViewById(R.id.dialog_title);
					dialog_title.setTextColor(Color.parseColor("#666666"));
					dialog_stitle = (TextView) YaoActivity.this
							.findViewById(R.id.dialog_stitle);
					dialog_stitle.setTextColor(Color.parseColor("#666666"));
					dialog.setVisibility(View.VISIBLE);
					dialog_title.setText(MajorTitle);
					dialog_stitle.setText(subTitle);
					dialog.setOnClickListener(v -> {
						userId = Base64Util.getDes(String.valueOf(YoungApp.getCurrentUser().getUserId()));
						userId = "userid=" + userId + "&device=android";
						if (linkUrl.indexOf("?") > -1) {
							urltest = linkUrl + "&" + userId;
						} else {
							urltest = linkUrl + "?" + userId;
						}
						Intent intent = new Intent();
						intent.putExtra("ul", urltest);
						intent.putExtra("bizhi", "1");
						intent.setClass(YaoActivity.this, LoginHtmlActivity.class);
						startActivity(intent);
						dialog.setVisibility(View.GONE);
					});
					break;
				case 5:
					Toast.makeText(getApplicationContext(), "网络异常", Toast.LENGTH_SHORT).show();
					break;
			}
			super.handleMessage(msg);
		}
	};
	String userId;
	String urltest;

	/**
	 * If Bluetooth is off it only asks the user to enable it, and this shake produces no scan or
	 * panel. Otherwise it registers a listener, starts the service and ranging, and stops both
	 * after 3000 ms before posting 0 or 1.
	 */
	private void intit() {
		// 使用扫描服务获取扫描的信标
		beaconManager = ZalvaNiaManager.getInstance(this);

		// 获取本地蓝牙适配器
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		if (!adapter.isEnabled()) {
			Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
			// 打开蓝牙适配器
			startActivityForResult(intent, REQUEST_ENABLE_BT);
		} else {
			mBeacons.clear();
			ZalvaNiaManagerListener beaconManagerListener = new ZalvaNiaManagerListener() {

				@Override
				public void onUpdateBeacon(ArrayList<ZalvaNia> beacons) {
					// Replaces the list only when the update has at least as many beacons, so a
					// smaller later update cannot shrink the result, e.g. updates of 3 then 2
					// beacons leave 3.
					if (beacons.size() >= mBeacons.size())
						mBeacons = beacons;
					// 在主线程更新信标列表
					runOnUiThread(() -> {
						// beaconList is changed only on the UI thread, as the runOnUiThread call
						// ensures.
						beaconList.clear();
						beaconList.addAll(beacons);
					});
				}

				@Override
				public void onNewBeacon(ZalvaNia beacon) {
				}

				@Override
				public void onGoneBeacon(ZalvaNia beacon) {
				}

				@Override
				public void onError(BRTThrowable throwable) {
				}
			};
			// 设置信标扫描监听
			beaconManager.setZalvaNiaManagerListener(beaconManagerListener);
			// If starting the service or ranging throws, the timer is never posted, so no message
			// and no panel follow that shake.
			try {
				// 开启前台服务
				beaconManager.startService();
				// 开启信标扫描
				beaconManager.startRanging();
				// 设置指定时间后停止信标扫描
				new Handler().postDelayed(() -> {
					// 停止前台服务
					beaconManager.stopService();
					// 关闭信标扫描
					beaconManager.stopRanging();
					/**
					 * 发送信息主线程
					 */
					Message message = new Message();
					if (mBeacons.size() == 0) {
						// 发送message信息
						message.what = 0;
					} else {
						message.what = 1;
					}
					vHandler.sendMessage(message);
				}, 3000);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 定义动画效果的函数
	 */
	public void startAnim() {
		// The top half moves up by half its own height over 800 ms, then a second translation
		// starting at 800 ms moves it back, 1600 ms in all; the bottom half mirrors this
		// downwards.
		AnimationSet animup = new AnimationSet(true);
		TranslateAnimation mytranslateanimup0 = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF,
				0f, Animation.RELATIVE_TO_SELF, 0f,
				Animation.RELATIVE_TO_SELF, -0.5f);
		mytranslateanimup0.setDuration(800);
		TranslateAnimation mytranslateanimup1 = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF,
				0f, Animation.RELATIVE_TO_SELF, 0f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		mytranslateanimup1.setDuration(800);
		mytranslateanimup1.setStartOffset(800);
		animup.addAnimation(mytranslateanimup0);
		animup.addAnimation(mytranslateanimup1);
		mImgUp.startAnimation(animup);

		AnimationSet animdn = new AnimationSet(true);
		TranslateAnimation mytranslateanimdn0 = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF,
				0f, Animation.RELATIVE_TO_SELF, 0f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		mytranslateanimdn0.setDuration(800);
		TranslateAnimation mytranslateanimdn1 = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF,
				0f, Animation.RELATIVE_TO_SELF, 0f,
				Animation.RELATIVE_TO_SELF, -0.5f);
		mytranslateanimdn1.setDuration(800);
		mytranslateanimdn1.setStartOffset(800);
		animdn.addAnimation(mytranslateanimdn0);
		animdn.addAnimation(mytranslateanimdn1);
		mImgDn.startAnimation(animdn);

	}

	/**
	 * 定义获取声音的函数
	 */
	public void startMusic() {
		// Plays raw sound "ao" once, when the result picture is ready, and releases the player
		// when playback completes.
		MediaPlayer mp = MediaPlayer.create(this, R.raw.ao);
		mp.setLooping(false);
		mp.setOnCompletionListener(MediaPlayer::release);
		mp.start();
	}

	/**
	 * 定义获取震动的音乐
	 */
	public void startVibrato() {
		// Plays raw sound "wu" once at shake time through MediaPlayer and releases it on
		// completion; mVibrator is not used here.
		MediaPlayer mp = MediaPlayer.create(this, R.raw.wu);
		mp.setLooping(false);
		mp.setOnCompletionListener(MediaPlayer::release);
		mp.start();
	}

	/**
	 * 销毁Activity时的清理操作
	 */
	@Override
	protected void onDestroy() {
		// Removes this screen from ScreenManager and stops shake detection so no callback fires
		// after the activity is gone.
		super.onDestroy();
		// 将当前activity从管理器中移除
		ScreenManager.getInstance().popActivity(this);
		if (mShakeListener != null) {
			mShakeListener.stop();
		}
	}

	/**
	 * onStart and onStop only delegate to the base class.
	 */
	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}
}
