/*
 * Scans for music when the screen opens, shows a progress dialog until the ScanThread reports back
 * through onScanned, then lists the found folders so the user can pick some and save them as
 * LocalAudioFolder rows. onScanned keeps the result in scannedFolders and its keys in folderPaths,
 * then sends a message to handler instead of building the list itself. setupFolderList creates the
 * adapter that the select-all and add buttons act on. Positions in folderPaths line up with
 * adapter rows and adapter states, and the item-click and add paths depend on that. The adapter
 * stays null until setupFolderList runs, so click handlers check for it first.
 */
package com.FENNOTIA.listen.local;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.FENNOTIA.listen.R;
import com.FENNOTIA.listen.callback.ProgressListener;
import com.FENNOTIA.listen.dao.AudioDatabase;
import com.FENNOTIA.listen.local.adapter.FileListAdapter;
import com.FENNOTIA.listen.local.music.service.MusicScanner;
import com.FENNOTIA.listen.local.scan.MusicUtils;
import com.FENNOTIA.listen.local.scan.ScanCallback;
import com.FENNOTIA.listen.local.scan.ScanThread;
import com.FENNOTIA.listen.model.LocalAudioFolder;
import com.FENNOTIA.listen.view.OptionDialog2;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LocalScanAudioActivity extends Activity implements View.OnClickListener,AdapterView.OnItemClickListener,ScanCallback{
	
	LinearLayout emptyLayout,bottomBar; 
	Button selectAllButton,//全选
		   addToShelfButton;//加入书架
	ListView folderListView;
	
	private TextView titleView;//标题
	
	FileListAdapter folderAdapter;
	private OptionDialog2 progressDialog;
	private TextView scanTipView;//返回
	
	String[] folderPaths;// 所有文件夹的绝对路径
	
	/**
	 * Raw map whose values are read back as List in the add-to-shelf path, where the list size
	 * becomes the folder's file count.
	 */
	private Map scannedFolders = new HashMap(); //存放扫描的文件夹信息（key是文件夹绝对路径，value是该目录下的文件列表）
	/**
	 * Decides which way the select-all button acts next; toggleSelectAll and syncSelectAllState
	 * keep the button label in step with it.
	 */
	private boolean allSelected = false;// 是否全选中
	
	@SuppressLint("HandlerLeak")
	Handler handler = new ScanAudioHandler(this);
	
	ProgressListener selectionListener = new ScanListener(this);
	
	/**
	 * Must run after setContentView. It registers this activity as listener for both buttons, the
	 * list rows and the empty tip.
	 */
	private void initViews(){
		selectAllButton = (Button) findViewById(R.id.btnSelectAll);
		addToShelfButton = (Button) findViewById(R.id.btnAddToShelf);
		
		titleView = (TextView) findViewById(R.id.textTitle);
		titleView.setText("本地扫描导入");
		
		scanTipView = (TextView) findViewById(R.id.textEmptyTip);
		scanTipView.setVisibility(View.VISIBLE);
		
		folderListView = (ListView) findViewById(R.id.folderList);
		emptyLayout = (LinearLayout)findViewById(R.id.emptyLayout);
		bottomBar = (LinearLayout) findViewById(R.id.bottomBar);
		
		progressDialog = new OptionDialog2(this, R.layout.local_scanner_dialog_layout);
		// Only the middle slot gets a listener: this activity on btnCancel, which onClick handles.
		progressDialog.setButtons(null, 0, this, R.id.btnCancel, null, 0);
		
		selectAllButton.setOnClickListener(this);
		addToShelfButton.setOnClickListener(this);
		folderListView.setOnItemClickListener(this);
		scanTipView.setOnClickListener(this);
	}
	
	// 设置”加入书架“按钮状态
	void updateAddButton(boolean enable) {
		// The label shows the adapter's selected count whether enable is true or false, e.g. three
		// picked folders give 加入书架(3); folderAdapter must already exist.
		addToShelfButton.setClickable(enable);
		addToShelfButton.setText("加入书架("+ folderAdapter.getSelectedCount() + ")");
		if (!enable) {
			addToShelfButton.setTextColor(getResources().getColor(R.color.btn_disable));
			addToShelfButton.setBackgroundResource(R.drawable.btn_finish_bg);
		} else {
			addToShelfButton.setTextColor(getResources().getColor(R.color.white));
			addToShelfButton.setBackgroundResource(R.drawable.btn_green_bg);
		}
	}

	// 设置列表
	void setupFolderList(String[] itemArr) {
		// Replaces any earlier adapter, so selections start over; itemArr must be in folderPaths
		// order, because clicks and the add path index folderPaths by row.
		folderAdapter = new FileListAdapter(this,itemArr);
		folderAdapter.setListener(selectionListener);
		folderListView.setAdapter(folderAdapter);
		folderListView.setOnItemClickListener(this);
		updateEmptyView();
	}

	// 开始扫描
	private void startScan() {
		// The dialog is shown before the thread starts, so a quick result still finds it open and
		// dismisses it.
		progressDialog.show2();
	    // This activity is passed as the ScanCallback, so the result comes back through onScanned.
	    ScanThread thread = new ScanThread(new MusicScanner(this), this);
	    thread.start();
	}
	
	// 更新空数据视图
	private void updateEmptyView() {
		// This method only hides the empty layout and never shows it again.
		if (folderAdapter.isAllImported()) {
			emptyLayout.setVisibility(View.GONE);
		}
	}
	
	// 全选或全不选
	private void toggleSelectAll() {
		if (!allSelected) {
			// A zero return from selectAll(true) leaves the state as not-all-selected and the
			// label unchanged.
			if(folderAdapter.selectAll(true) != 0) {
				allSelected = true;
				selectAllButton.setText("取消全选");
			}else {
				allSelected = false;
			}
		} else {
			folderAdapter.selectAll(false);
			allSelected = false;
			selectAllButton.setText("全选");
		}
	}
	
	/*
	 * 同步全选按钮的状态
	 */
	final void syncSelectAllState() {
		// Sets the flag and the label together from the adapter, so the next toggleSelectAll goes
		// the right way.
		if (folderAdapter.isPartiallyImported()) {
			allSelected = true;
			selectAllButton.setText("取消全选");
		} else {
			allSelected = false;
			selectAllButton.setText("全选");
		}
	}
	
	/**
	 * 扫描的回调方法
	 */
	@Override
	public void onScanned(Map folder) {
		// Dismissed only if it is still showing, because btnCancel may already have closed it
		// while the scan went on.
		if (progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		if (folder.size() > 0) {
			// Clearing before putAll makes a repeated scan replace the previous result instead of
			// merging with it.
			scannedFolders.clear();
			scannedFolders.putAll(folder);

			// Message 1 is sent when folders were found and message 0 when the map is empty.
			folderPaths = MusicUtils.keysToArray(folder);
			handler.sendEmptyMessage(1);
		} else if (folder != null) {
			handler.sendEmptyMessage(0);
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		
		// Tapping the empty tip closes the screen.
		case R.id.textEmptyTip:
			finish();
			break;
		case R.id.btnCancel:
			progressDialog.dismiss();
			break;
		case R.id.btnSelectAll:
			// Taps are ignored until a scan result has been turned into a list.
			if (folderAdapter == null)
				break;

			toggleSelectAll();
			updateAddButton(folderAdapter.hasSelected());
			break;
		case R.id.btnAddToShelf: // 加入书架
			if (folderAdapter == null || !folderAdapter.hasSelected())
				break;

			// Only a state value of 1 counts as a picked row, and its index selects the path in
			// folderPaths.
			int[] selectedStates = folderAdapter.getStates();
			for (int i = 0; i < selectedStates.length; i++) {
				if (selectedStates[i] != 1){
					continue;
				}
				String path = folderPaths[i];
				List files = (List) scannedFolders.get(path);
				if(files != null){
					// The name is the text after the last slash, e.g. /sdcard/Music/Rock gives
					// Rock; the count is the size of the scanned list.
					LocalAudioFolder localAudioFolder = new LocalAudioFolder(path,path.substring(path.lastIndexOf("/")+1),files.size());
					AudioDatabase.getInstance(this).insertFolder(localAudioFolder);
				}
			}
			// 重设置适配器状态
			folderAdapter.refreshStates();
			// 更新加入书架按钮状态
			updateAddButton(false);
			// Setting the flag to true first makes toggleSelectAll take its clear branch, which
			// deselects every row and resets the label to 全选.
			allSelected = true;
			toggleSelectAll();
			updateEmptyView();
			break;
		}
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The window feature must be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.addfolder);
		// Views must exist before startScan, since initViews creates the progress dialog.
		initViews();
		
		startScan();
	}

	/**
	 * ListView的选中事件
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The row position indexes folderPaths directly, and the path goes to the player screen
		// under its keyPath key.
		String path = folderPaths[position];
		Bundle bundle = new Bundle();
		bundle.putString(LocalityMusicPlayerActivity.keyPath, path);
		Intent oIntent = new Intent(LocalScanAudioActivity.this,
				LocalityMusicPlayerActivity.class);
		oIntent.putExtras(bundle);
		startActivity(oIntent);
	}
	
	/**
	 * 重写onResume方法，刷新一些可能有改动的数据
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// On return from another screen the adapter's states are refreshed and the list is
		// redrawn; this is skipped until a scan result and an adapter exist.
		if(folderPaths != null){
			if(folderAdapter != null){
				folderAdapter.refreshStates();
				updateEmptyView();
				folderAdapter.notifyDataSetChanged();
			}
		}
	};
}
