/*
 * Shows a paged, pull-to-refresh list of posts fetched from a remote endpoint, and opens a post's
 * detail screen on tap. loadNewPosts and loadMore each POST the last seen uid from a worker thread
 * and parse the JSON array reply into HistoryItem objects. They add those items to notis on the UI
 * thread, advance lastUid and totalCount, and finally message a main-thread Handler that ends the
 * spinner or removes the footer. The scroll listener compares totalCount with pageMark to decide
 * when another page may load, and the footer's presence blocks pull-to-refresh while a page is
 * loading.
 */
package brinoria.temple.history_details.Activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import brinoria.temple.history_details.AppUtils;
import brinoria.temple.history_details.HttpPoster;
import brinoria.temple.history_details.R;
import brinoria.temple.history_details.preferences.LevelPreferences;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class old_noti extends Activity {

	private ListView listView;
	private HistoryListAdapter adapter;
	/**
	 * Backing list of the adapter; it is changed only inside UI-thread runnables, so the adapter
	 * and list view see changes on the main thread.
	 */
	private List<HistoryItem> notis = new ArrayList<HistoryItem>();
	private static final Uri calendarUri = Uri.parse(
			"http://calendar.example/calendar/");
	ProgressBar footerProgress;
	/**
	 * totalCount is the running sum of items received across all replies; pageMark is the
	 * totalCount value when the latest page load began; lastUid is the uid of the last item parsed
	 * and is sent in each request. All three start at 0.
	 */
	int totalCount, pageMark, lastUid;
	SwipeRefreshLayout swipeRefresh;
	LinearLayout adsLayout;
	LevelPreferences prefs;
	String themeColor, statusColor;
	Toolbar toolbar;
 
	private void preload(final String title, final Uri uri) {
		AsyncTask fileDownloader = new AsyncTask() {

			@Override
			protected Object doInBackground(Object[] objects) {
				return null;
			}
		};
		fileDownloader.execute();

	}

	/**
	 * Called from worker threads, so the toast is posted to the UI thread.
	 */
	private void showLoadError() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				AppUtils.showCenteredToast(old_noti.this, "உங்கள் இணைய இணைப்பை சரிபார்க்கவும்");
			}
		});
	}

	/**
	 * The Handler is created on the calling thread; both callers run on the main thread, so the
	 * completion message is handled there.
	 */
	public void loadNewPosts() {
		Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				Runnable runnableCode = new Runnable() {
					@Override
					public void run() {
						System.out.println("onPostExecute");
						adapter.notifyDataSetChanged();
						swipeRefresh.setRefreshing(false);
					}
				};
				runOnUiThread(runnableCode);
			}
		};

		Thread feedback_update_thread = new Thread() {
			public void run() {
				try {
					System.out.println("feedback_update_thread starts");
					HttpPoster poster = new HttpPoster();
					JSONObject body = new JSONObject();
					try {
						body.put("uid", "" + lastUid);
						body.put("app", "tc");
					} catch (JSONException e1) {
						e1.printStackTrace();
					}
					// postForm returns the reply synchronously, which is why the request runs on
					// its own thread instead of the UI thread.
					String response = poster.postForm(
							"https://posts.example/oldpost/getpost.php",
							body);
					try {
						JSONArray array = new JSONArray(response);
						System.out.println("Update===" + response);
						// Counted before any item is added. For example, a reply of 15 items
						// raises totalCount from 20 to 35, which re-enables paging once pageMark
						// is 20.
						totalCount = totalCount + array.length();
						for (int i = 0; i < array.length(); i++) {
							JSONObject ct = array.getJSONObject(i);
							String title = "";
							String image_url;
							HistoryItem item = new HistoryItem();

							try {
								// Decodes percent-escapes and '+' as UTF-8. If decoding throws,
								// the title stays empty and the item is still added.
								title = URLDecoder.decode(
										ct.getString("title"), "UTF-8");
							} catch (UnsupportedEncodingException e1) {
								e1.printStackTrace();
							}
							item.setTitle(title);
							image_url = ct.getString("imgurl");
							item.setImageUrl(image_url);
							int id = ct.getInt("uid");
							item.setId(id);
							// Updated for each element, so after the loop lastUid holds the uid of
							// the array's final item.
							lastUid = ct.getInt("uid");
							// item is a new object per iteration, so each posted runnable adds its
							// own item.
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									notis.add(item);
									adapter.notifyDataSetChanged();
								}
							});
							preload("" + title, calendarUri.buildUpon()
									.appendPath("0-main").build());
						}

					} catch (JSONException c) {
						// A malformed reply or a missing key stops the loop at that element. Items
						// already posted remain in the list.
						showLoadError();
					}
					System.out.println("feedback_update_thread ends");
				} catch (Exception e) {
					// Catches failures from postForm itself, such as network errors.
					showLoadError();
				}
				// Sent on success and on failure alike, so the refresh spinner is always turned
				// off.
				handler.sendEmptyMessage(0);
			}
		};
		feedback_update_thread.start();

	}
	

	/**
	 * Sends the same request as loadNewPosts but finishes differently. It removes the footer
	 * spinner that onScroll added instead of stopping the pull-to-refresh indicator.
	 */
	public void loadMore() {
		Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				Runnable runnableCode = new Runnable() {
					@Override
					public void run() {
						System.out.println("onPostExecute");
						try {
							// Removing the footer also lets pull-to-refresh run again, because
							// onRefresh refuses while a footer is present.
							listView.removeFooterView(footerProgress);
							adapter.notifyDataSetChanged();
						} catch (Exception e) {
						}
					}
				};
				runOnUiThread(runnableCode);
			}
		};

		Thread feedback_update_thread = new Thread() {
			public void run() {
				try {
					System.out.println("feedback_update_thread starts");
					HttpPoster poster = new HttpPoster();
					JSONObject body = new JSONObject();
					try {
						body.put("uid", "" + lastUid);
						body.put("app", "tc");
					} catch (JSONException e1) {
						e1.printStackTrace();
					}
					String response = poster.postForm(
							"https://posts.example/oldpost/getpost.php",
							body);
					try {
						JSONArray array = new JSONArray(response);
						System.out.println("Update===" + response);
						totalCount = totalCount + array.length();
						for (int i = 0; i < array.length(); i++) {
							JSONObject ct = array.getJSONObject(i);
							String title = "";
							String image_url;
							HistoryItem item = new HistoryItem();

							try {
								title = URLDecoder.decode(
										ct.getString("title"), "UTF-8");
							} catch (UnsupportedEncodingException e1) {
								e1.printStackTrace();
							}
							item.setTitle(title);
							image_url = ct.getString("imgurl");
							item.setImageUrl(image_url);
							int id = ct.getInt("uid");
							item.setId(id);
							lastUid = ct.getInt("uid");
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									notis.add(item);
									adapter.notifyDataSetChanged();
								}
							});
							preload(title, calendarUri.buildUpon()
									.appendPath("0-main").build());
						}

					} catch (JSONException c) {
						showLoadError();
					}
					System.out.println("feedback_update_thread ends");
				} catch (Exception e) {
					showLoadError();
				}
				handler.sendEmptyMessage(0);
			}
		};
		feedback_update_thread.start();

	}

	public void onBackPressed() {

		// super.onBackPressed already finishes this activity. When the stored "Main_Daily_Click"
		// value is non-zero, MainActivity is also started.
		super.onBackPressed();
		if (prefs.readInt(this, "Main_Daily_Click") == 0) {
			finish();
		} else {
			Intent ss = new Intent(this, MainActivity.class);
			finish();
			startActivity(ss);

		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_oldnoti);
		swipeRefresh = findViewById(R.id.swipe_refresh_layout);
		prefs = new LevelPreferences();
		listView =  findViewById(R.id.list);
		adapter = new HistoryListAdapter(this, notis);
		listView.setAdapter(adapter);
		adsLayout = findViewById(R.id.ads_lay); 
		swipeRefresh.setColorSchemeResources(
				android.R.color.holo_green_light,
				android.R.color.holo_blue_dark,
				android.R.color.holo_orange_light,
				android.R.color.holo_red_light);
		// Posting delays the first load until the layout is attached, so the refresh spinner can
		// be shown before the request starts.
		swipeRefresh.post(new Runnable() {
			@Override
			public void run() {
				swipeRefresh.setRefreshing(true);
				loadNewPosts();
			}
		});
		swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// A page load started by scrolling is still running while its footer is shown.
				if (listView.getFooterViewsCount() > 0) {
					// Cancels the spinner started by the pull gesture, so only the footer
					// indicates loading.
					swipeRefresh.setRefreshing(false);
					return;
				}
				loadNewPosts();
			}
		});
		if (prefs.readString(getApplicationContext(), "ap_themes").equals("")) {
			themeColor = "#3a4e3c";
		} else {
			themeColor = prefs.readString(getApplicationContext(), "ap_themes");
		}
		if (prefs.readString(getApplicationContext(), "status").equals("")) {
			statusColor = "#213824";
		} else {
			statusColor = prefs.readString(getApplicationContext(), "status");
		}

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Window window = getWindow();
			// clear FLAG_TRANSLUCENT_STATUS flag:
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.setStatusBarColor(Color.parseColor(statusColor));
		}
		toolbar = findViewById(R.id.toolbar);
		toolbar.setBackgroundColor(Color.parseColor(themeColor));
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				onBackPressed();

			}
		});
		// One ProgressBar is reused as the footer for every page load.
		footerProgress = new ProgressBar(this);
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

			// All four conditions must hold, and no pull-to-refresh may be running. Data must have arrived (totalCount != 0), and the
			// last page must have returned items (totalCount > pageMark). The last adapter row
			// must be visible, and its bottom must be within the list. Example: first page of 20
			// gives totalCount 20 and pageMark 0, so a load fires. If that page returns 0 items,
			// totalCount stays 20 == pageMark and paging stops.
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// Load the next page once the last row is fully visible
				if (totalCount != 0
						&& totalCount > pageMark
						&& !swipeRefresh.isRefreshing()
						&& listView.getLastVisiblePosition() == listView
								.getAdapter().getCount() - 1
						&& listView.getChildAt(
								listView.getChildCount() - 1).getBottom() <= listView
								.getHeight()) {
					// Set before loading, so later scroll callbacks during the request fail the
					// totalCount > pageMark test. Only a reply that raises totalCount allows
					// another load.
					pageMark = totalCount;
					listView.addFooterView(footerProgress);
					loadMore();
				}
			}

		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					final int position, long id) {


				// Opening a post needs the network; without it only the toast is shown.
				if (AppUtils.isNetworkAvailable(old_noti.this)) {
				try{
					// The row position indexes notis directly. Any exception while building or
					// starting the intent is only printed.
					HistoryItem noti = notis.get(position);
					Intent intent = new Intent(
							old_noti.this,
							notiview_Activity.class);
					intent.putExtra("idd", noti.getId());
					intent.putExtra("title", noti.getTitle());
					intent.putExtra("image_url", noti.getImageUrl());
					startActivity(intent);
				}
				 catch (Exception e) {
					e.printStackTrace();
				}
				} else {
				AppUtils.showCenteredToast(old_noti.this, "உங்கள் இணைய இணைப்பை சரிபார்க்கவும்");
				}
					

				
			}
		});

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Checked on every resume: with a network the ad view is attached to adsLayout, otherwise
		// the ad area is hidden.
		if (AppUtils.isNetworkAvailable(old_noti.this)) {
			MainActivity.attachAdView(old_noti.this, adsLayout);
		} else {
			adsLayout.setVisibility(View.GONE);
		}

	}

}
