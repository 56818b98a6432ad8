/*
 * Shows and edits the signed-in user's profile: nickname, QQ, email, gender, avatar and bound
 * phone number. onCreate fills the fields from ListenTools and sets up two ChoicePopup pickers,
 * one for gender and one for the avatar source. The avatar flows from camera or gallery into the
 * system crop screen, then onActivityResult, saveAvatarBitmap and a background thread that uploads
 * the file. Text edits are sent encrypted through WelmezaProvider, and replies reach the UI
 * through messageHandler.
 */
package com.FENNOTIA.listen;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.MultipartEntity;

import com.FENNOTIA.listen.analytics.Analytics;
import com.FENNOTIA.listen.callback.RefreshListener;
import com.FENNOTIA.listen.crypto.AesEncryptor;
import com.FENNOTIA.listen.dao.ChapterDao;
import com.FENNOTIA.listen.media.data.WelmezaProvider;
import com.FENNOTIA.listen.media.net.NetConst;
import com.FENNOTIA.listen.media.util.WelmezaDataConst;
import com.FENNOTIA.listen.util.ListenTools;
import com.FENNOTIA.listen.util.Logger;
import com.FENNOTIA.listen.view.ChoicePopup;
import com.FENNOTIA.listen.view.LoadingDialog;
import com.tencent.stat.StatService;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName: MyInformationActivity.java
 * @Description: 个人信息页面，可修改个人信息
 * 
 */
@SuppressLint("HandlerLeak")
public class MyInformationActivity extends Activity implements View.OnClickListener,RefreshListener{

	private TextView titleView;
	private TextView backView;
	private TextView saveView;

	private TextView nameView;
	private EditText nicknameEdit;
	private EditText qqEdit;
	private EditText emailEdit;
	private TextView phoneView;
	private TextView bindButton;
	private Button logoutButton;

	TextView sexView;
	private RelativeLayout avatarLayout;
	ImageView avatarView;
	ChoicePopup photoPicker;
	ChoicePopup sexPicker;
	LoadingDialog loadingDialog;

	/**
	 * Gender labels offered by the gender picker; getSexCode maps them back to codes 1, 2 and 3.
	 */
	final String[] sexOptions = { "男", "女", "保密" };
	final String[] photoOptions = { "拍照", "从手机相册选择", "取消" };

	/**
	 * Request codes passed to startActivityForResult; onActivityResult tells the three flows apart
	 * by them.
	 */
	private final int requestCapture = 1;
	private final int requestPick = 2;
	private final int requestCrop = 3;
	/**
	 * Message codes that match the values sent to messageHandler: onRefresh sends 4.
	 */
	private final int msgRefresh = 4;
	private final int msgFailed = 5;
	private final int msgToast = 6;
	private final int msgPhotoSaved = 7;

	private Uri photoUri;
	private File tempFile;
	private Bitmap croppedBitmap;
	private String avatarUrl = "";

	/**
	 * Asks the system crop activity for a square (1:1) 250x250 PNG. Because return-data is true,
	 * the bitmap comes back in the "data" extra, which the requestCrop branch of onActivityResult
	 * reads.
	 */
	private void cropImage(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 250);
		intent.putExtra("outputY", 250);
		intent.putExtra("outputFormat", "png");
		intent.putExtra("noFaceDetection", true);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, requestCrop);
	}

	/**
	 * Packs the four profile values into one JSON object and encrypts its whole text with
	 * AesEncryptor. The cipher text is sent as the single "key" parameter of the "updatePerson"
	 * call, and the reply goes to a UserInfoReceiver bound to this activity.
	 */
	private void updateUserInfo(String sex, String nickname, String email,
			String qq) {
		Bundle params = new Bundle();
		JSONObject json = new JSONObject();
		try {
			json.put("sex", sex);
			json.put("contactNameLogin", nickname);
			json.put("passPortEmail", email);
			json.put("passPortQQ", qq);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		params.putString("key", AesEncryptor.encrypt(json.toString()));
		WelmezaProvider.getInstance().getAnyInfo_async("updatePerson", params,
				new UserInfoReceiver(this));
	}

	/**
	 * Toggles focus for the three text fields and both focus and clickability for avatarLayout,
	 * which is the gender row's click target.
	 */
	private void setEditable(boolean isEditable) {
		nicknameEdit.setFocusableInTouchMode(isEditable);
		qqEdit.setFocusableInTouchMode(isEditable);
		emailEdit.setFocusableInTouchMode(isEditable);
		avatarLayout.setFocusableInTouchMode(isEditable);
		nicknameEdit.setFocusable(isEditable);
		qqEdit.setFocusable(isEditable);
		emailEdit.setFocusable(isEditable);
		avatarLayout.setFocusable(isEditable);
		avatarLayout.setClickable(isEditable);
	}

	@SuppressLint("ResourceAsColor")
	private void initViews() {
		titleView = (TextView) findViewById(R.id.titleTextView);
		backView = (TextView) findViewById(R.id.backTextView);
		saveView = (TextView) findViewById(R.id.rightTextView);

		titleView.setText("个人资料");
		saveView.setText("保存");
		saveView.setTextColor(getResources().getColor(R.color.welmeza_green));
		saveView.setVisibility(View.VISIBLE);
		avatarView = (ImageView) findViewById(R.id.avatarTextView);
		nameView = (TextView) findViewById(R.id.accountTextView);
		nicknameEdit = (EditText) findViewById(R.id.nicknameEditText);
		qqEdit = (EditText) findViewById(R.id.qqEditText);
		emailEdit = (EditText) findViewById(R.id.emailEditText);
		phoneView = (TextView) findViewById(R.id.phoneTextView);
		sexView = (TextView) findViewById(R.id.sexEditText);
		bindButton = (TextView) findViewById(R.id.bindTextView);
		avatarLayout = (RelativeLayout) findViewById(R.id.avatarLayout);
		logoutButton = (Button) findViewById(R.id.logoutButton);

	}

	private void setListeners() {
		backView.setOnClickListener(this);
		saveView.setOnClickListener(this);
		avatarLayout.setOnClickListener(this);
		logoutButton.setOnClickListener(this);
		avatarView.setOnClickListener(this);
		phoneView.setOnClickListener(this);
		bindButton.setOnClickListener(this);
	}

	/**
	 * Fills the views from the values ListenTools holds. Gender codes "0" to "3" become 未设置, 男, 女
	 * and 保密, and any other code shows as 未设置. For example, "2" displays 女, and getSexCode turns
	 * that back into 2 on save.
	 */
	final void loadUserInfo() {
		ListenTools.loadUserIcon(avatarView);
		nameView.setText(ListenTools.getUserId());
		nicknameEdit.setText(ListenTools.getUsername());
		qqEdit.setText(ListenTools.getPassPortQq());
		// Appending "" turns a null email into the text "null" instead of passing null to setText.
		emailEdit.setText(ListenTools.getPassPortEmail() + "");
		updateBindState();

		String sex = ListenTools.getGender().equals("0") ? "未设置"
				: ListenTools.getGender().equals("1") ? "男" : ListenTools
						.getGender().equals("2") ? "女" : ListenTools
						.getGender().equals("3") ? "保密" : "未设置";
		sexView.setText(sex);
	}

	/**
	 * Nickname must be non-empty and at most 16 characters; a 17-character nickname only raises a
	 * toast. On success a loading dialog is kept in loadingDialog and the edited values are sent,
	 * with gender as its numeric code text, e.g. 保密 becomes "3".
	 */
	private void saveInfo() {

		if (null != nicknameEdit.getText().toString()) {
			if (nicknameEdit.getText().toString().equals("")) {
				Toast.makeText(this, "昵称不能为空", Toast.LENGTH_SHORT).show();

			} else if (nicknameEdit.getText().toString().length() > 16) {
				Toast.makeText(this, "请输入不超过16位的昵称", Toast.LENGTH_SHORT)
						.show();

			} else if ((emailEdit.getText().equals("") && emailEdit.getText()
					.toString().equals("") && emailEdit.getText().toString()
					.length() == 0)) {
				Toast.makeText(this, "邮箱格式有误，请重新填写", Toast.LENGTH_SHORT)
						.show();

			} else if ((qqEdit.getText().equals("")
					&& qqEdit.getText().toString().length() < 5
					&& null != qqEdit.getText().toString() && !qqEdit.getText()
					.toString().equals(""))) {
				Toast.makeText(this, "QQ格式错误，请重新输入", Toast.LENGTH_SHORT).show();
			} else {
				loadingDialog = LoadingDialog.showLoading(this);
				updateUserInfo(getSexCode() + "", nicknameEdit.getText()
						.toString(), emailEdit.getText().toString(), qqEdit
						.getText().toString());
			}
		} else {
			Toast.makeText(this, "昵称不能为空", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Reads the gender from the label on screen, not from stored data, so it follows the latest
	 * picker choice. Any unknown label, including 未设置, gives 0.
	 */
	private int getSexCode() {
		int sex = 0;
		if (!sexView.getText().equals("未设置")) {
			if (sexView.getText().equals("男")) {
				sex = 1;
			} else if (sexView.getText().equals("女")) {
				sex = 2;
			} else if (sexView.getText().equals("保密")) {
				sex = 3;
			}
		}
		return sex;
	}

	private boolean isSdCardMounted() {
		return Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
	}

	/**
	 * A stored mobile of -1 means no phone is bound, and the button reads 绑定. Otherwise the number
	 * is masked to its first three and last four digits, e.g. 13812345678 shows as 138****5678,
	 * and the button reads 修改.
	 */
	private void updateBindState() {
		long phoneNumber = ListenTools.getMobile();
		if (phoneNumber != -1) {
			String phoneNumberStr = phoneNumber + "";
			String s1 = phoneNumberStr.substring(0, 3);
			String s2 = phoneNumberStr
					.substring(phoneNumberStr.length() - 4);
			phoneView.setText(s1 + "****" + s2);
			bindButton.setText("修改");
			bindButton.setVisibility(View.VISIBLE);
			phoneView.setVisibility(View.VISIBLE);
		} else {
			phoneView.setText("");
			bindButton.setText("绑定");
			bindButton.setVisibility(View.VISIBLE);
			phoneView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 上传头像操作
	 * 
	 * @return 返回服务器的响应
	 */
	public String uploadAvatar(String avatarPath) {
		// Performs a blocking HTTP call, so it must run off the main thread; saveAvatarBitmap
		// starts a separate thread for the upload. The image goes as multipart part "img", with
		// the same client headers NetConst supplies.
		String url = NetConst.url_prefix + "uploadImg";
		try {
			HttpClient client = new DefaultHttpClient();
			HttpPost httpPost = new HttpPost(url);
			File reportfile = new File(avatarPath);
			MultipartEntity reqEntity = new MultipartEntity();
			httpPost.setHeader("c_version", NetConst.version_name);
			httpPost.setHeader("c_platform", "android");
			httpPost.setHeader("channel", NetConst.channelID);
			httpPost.setHeader("sid", NetConst.sid);
			httpPost.setHeader("userid", NetConst.userid + "");
			httpPost.setHeader("qqopenid", NetConst.qqopenid);
			httpPost.setHeader("machineid", NetConst.mac);

			FileBody fileBody = new FileBody(reportfile);
			reqEntity.addPart("img", fileBody);
			httpPost.setEntity(reqEntity);

			HttpResponse httpResponse = client.execute(httpPost);

			// On HTTP 200 the raw body is returned even if it is not valid JSON. Any other status,
			// or any exception, yields null.
			if (httpResponse.getStatusLine().getStatusCode() == 200) {
				String string = EntityUtils.toString(
						httpResponse.getEntity(), "UTF-8");

				try {
					JSONObject result = new JSONObject(string);
					int resultCode = result.getInt("code");
					// When the server's code is 7, its "content" is stored as the cached icon name
					// and message 2 is sent to messageHandler.
					if (resultCode == 7) {
						ListenTools.setCachedIconName(result.getString("content"));
						messageHandler.sendEmptyMessage(2);

					}
				} catch (Exception e2) {

				}
				return string;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	public void openGallery() {
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setType("image/*");
		startActivityForResult(intent, requestPick);
	}

	/**
	 * Replaces any earlier temp_photo.jpg under the app's root folder, then writes the cropped
	 * bitmap as PNG; PNG is lossless, so the quality value 90 has no effect. Only after the file
	 * is closed does it show the loading dialog and start AvatarPathRunnable with that file.
	 */
	public void saveAvatarBitmap(Bitmap bmp) {
		File filesName = new File(WelmezaDataConst.sdPath
				+ WelmezaDataConst.WELMEZA_ROOT_PATH, "temp_photo" + ".jpg");
		filesName.getPath();
		Logger.logWarn("ppppppppp==", filesName.getPath());
		if (filesName.exists()) {
			filesName.delete();
		}
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(filesName);

			bmp.compress(Bitmap.CompressFormat.PNG, 90, fos);
			fos.flush();
			fos.close();

			loadingDialog = LoadingDialog.showLoading(this);

			Thread thread = new Thread(new AvatarPathRunnable(this,filesName));
			thread.start();

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * When storage is mounted, the camera writes its photo to temp_photo.jpg in external storage.
	 * The requestCapture branch of onActivityResult rebuilds that same path to crop it.
	 */
	public void openCamera() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		if (isSdCardMounted()) {
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(
					Environment.getExternalStorageDirectory(), "temp_photo"
							+ ".jpg")));
		}
		startActivityForResult(intent, requestCapture);
	}

	/**
	 * Created with the activity instance, so messages posted from the upload thread or from
	 * onRefresh are handled on the main thread.
	 */
	Handler messageHandler = new MyInformationHandler(this);
	@Override
	public void onRefresh() {
		messageHandler.sendEmptyMessage(4);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Each result is routed by request code only. Gallery and camera both lead to cropImage,
		// and the crop result leads to saveAvatarBitmap.
		if (requestCode == requestPick) {
			if (data != null) {
				Uri originalUri = data.getData();
				cropImage(originalUri);
			}
		} else if (requestCode == requestCapture) {
			if (isSdCardMounted()) {
				tempFile = new File(Environment.getExternalStorageDirectory(),
						"temp_photo" + ".jpg");
				photoUri = Uri.fromFile(tempFile);
				cropImage(photoUri);
			} else {
				Toast.makeText(this, "未找到存储卡，无法存储照片！", Toast.LENGTH_SHORT)
						.show();
			}
		} else if (requestCode == requestCrop) {
			try {
				// An exception here, such as null data when the crop is cancelled, is caught and
				// printed, so no save happens.
				Bitmap bitmap = data.getParcelableExtra("data");
				croppedBitmap = bitmap;
				saveAvatarBitmap(croppedBitmap);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.backTextView:
			finish();
			break;

		case R.id.rightTextView: {
			saveInfo();
			break;
		}
		case R.id.avatarTextView: {
			photoPicker.show();
			break;
		}

		// The avatarLayout row opens the gender picker, not the photo picker; the photo picker
		// opens from avatarView.
		case R.id.avatarLayout: {
			sexPicker.show();
			break;
		}

		// Both branches do the same thing: BindPhoneNumActivity opens only for a logged-in user.
		// The button text, 绑定 or 修改, is the only difference the bind state makes.
		case R.id.bindTextView: {
			if(ListenTools.getMobile()==-1){
				if(ListenTools.isLoggedIn()){
					startActivity(new Intent(this, BindPhoneNumActivity.class));
				}
			}else{
				if(ListenTools.isLoggedIn()){
					startActivity(new Intent(this, BindPhoneNumActivity.class));
				}
			}
			break;
		}

		case R.id.logoutButton: {
			// Clears stored user data and the user table first, then hides views held in static
			// fields of other screens. Those fields must already be initialized when this runs.
			ListenTools.clearUserData();
			ChapterDao.getInstance(this).clearUsers();
			
			MainActivity.hintTextView.setVisibility(View.GONE);
			MainActivity.titleTextView.setVisibility(View.GONE);
			MineActivity.vipBadge.setVisibility(View.GONE);
			MineActivity.pointSignIn = false;

			finish();
			break;
		}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_my_information);
		// Views must be looked up before listeners are set and data is loaded, since those steps
		// use the fields.
		initViews();
		setListeners();
		loadUserInfo();
		setEditable(true);

		// The pickers are anchored to views that initViews has already set. Their OK and Cancel
		// buttons are hidden, so tapping a list item is the only way to choose.
		sexPicker = new ChoicePopup(this, avatarLayout, sexOptions);
		sexPicker.okButton.setVisibility(View.GONE);
		sexPicker.cancelButton.setVisibility(View.GONE);
		sexPicker.listView.setOnItemClickListener(new GenderItemClickListener(
				this));

		photoPicker = new ChoicePopup(this, avatarView, photoOptions);
		photoPicker.okButton.setVisibility(View.GONE);
		photoPicker.cancelButton.setVisibility(View.GONE);
		photoPicker.listView
				.setOnItemClickListener(new InformationMenuClickListener(this));
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Page-end analytics here pair with the page-start call in onResume, both keyed by this
		// class name.
		Analytics.getInstance().pageEndAndPause(this,
				MyInformationActivity.class.getName());

		StatService.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		Analytics.getInstance().pageStartAndResume(this,
				MyInformationActivity.class.getName());

		StatService.onResume(this);
	}
}
