/*
 * Screen where the user writes a caption for a picture and posts it to the app's own timeline, or
 * sends it on to Weibo or WeChat. The picture URL and local path come from intent extras, or from
 * saved state when the activity is recreated. At creation, the stored "channel" preference decides
 * which one of the two third-party SDK objects is built and which label the checkbox shows.
 * shareToWeibo and shareToWechat each use only the object built for their channel, so each may
 * only be called when that channel is the active one.
 */
package com.midevia.smartwarm.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;
import com.ldz.reyangjia.R;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.midevia.smartwarm.api.TimelineApi;
import com.midevia.smartwarm.base.ShareCaptureActivity;
import com.midevia.smartwarm.util.PreferenceStore;
import com.midevia.smartwarm.util.StringUtils;

import java.io.ByteArrayOutputStream;

public class ShareActivity extends ShareCaptureActivity {

	/**
	 * picUrl is used for the preview, the WeChat link and the timeline post; picPath is the local
	 * file attached to Weibo.
	 */
	public static Intent createIntent(Context context, String picUrl, String picPath) {
		Intent i = new Intent();
		i.setClass(context, ShareActivity.class);
		i.putExtra("picUrl", picUrl);
		i.putExtra("picPath", picPath);
		return i;
	}

	private String picUrl;
	private String picPath;

	private EditText contentEdit;
	private ImageView pictureView;
	CheckBox otherCheckBox;
	TextView cancelView;
	TextView sendView;

	private TimelineApi apiClient;
	PreferenceStore prefs;
	/**
	 * Weibo token rebuilt from preferences in initWeibo; it stays null when either stored value is
	 * empty.
	 */
	public Oauth2AccessToken accessToken;
	private IWeiboShareAPI weiboApi;
	private IWXAPI wxApi;

	private View.OnClickListener clickListener = new ShareClickListener(this);

	/**
	 * Intent extras are read first and then replaced by saved state when recreating, so a saved
	 * null also overrides the extra.
	 */
	private void readArguments(Bundle savedInstanceState) {
		picUrl = getIntent().getStringExtra("picUrl");
		picPath = getIntent().getStringExtra("picPath");
		if (savedInstanceState != null) {
			picUrl = savedInstanceState.getString("picUrl");
			picPath = savedInstanceState.getString("picPath");
		}
	}

	/**
	 * Takes the top-left square of the bitmap, with a side equal to its shorter edge, scales it
	 * into a THUMB_SIZE square RGB_565 bitmap and returns it as JPEG at quality 100. For example,
	 * a 192x144 source uses the square 0,0 to 144,144, scaled down to 80x80.
	 */
	private static byte[] compressBitmap(Bitmap bitmap, boolean recycle) {
		int x, y;
		int destWidth = THUMB_SIZE;
		int destHeight = THUMB_SIZE;

		Bitmap result = Bitmap.createBitmap(destWidth, destHeight, Bitmap.Config.RGB_565);
		Canvas c = new Canvas(result);
		if (bitmap.getHeight() > bitmap.getWidth()) {
			x = bitmap.getWidth();
			y = bitmap.getWidth();
		} else {
			x = bitmap.getHeight();
			y = bitmap.getHeight();
		}

		while (true) {
			Rect rect = new Rect(0, 0, x, y);

			c.drawBitmap(bitmap, rect, new Rect(0, 0, destWidth, destHeight), null);
			// The source is released only when the caller hands it over with recycle set to true.
			if (recycle) {
				bitmap.recycle();
			}

			ByteArrayOutputStream ostream = new ByteArrayOutputStream();
			result.compress(Bitmap.CompressFormat.JPEG, 100, ostream);
			// The scratch bitmap is freed once its JPEG bytes are in the stream.
			result.recycle();
			byte[] data = ostream.toByteArray();
			try {
				ostream.close();
				return data;
			} catch (Exception e) {
				// retry with the height as the square crop size
				x = bitmap.getHeight();
				y = bitmap.getHeight();
			}
		}
	}

	/**
	 * Side length in pixels of the square WeChat thumbnail.
	 */
	private static final int THUMB_SIZE = 80;
	private void initApi() {
		apiClient = new TimelineApi();

		prefs = PreferenceStore.getInstance(this);
		
		// Channel 1, which is also the default when nothing is stored, selects Weibo; any other
		// value selects WeChat. The other SDK object stays null.
		if(prefs.getInt("channel", 1)==1){
			initWeibo();
		}else{
			initWechat();
		}

		// Views are set up last because initViews reads prefs, which must already be assigned.
		initViews();
	}

	private void initWechat() {
		// The API object is created once and reused, but it is registered again on each call.
		if(wxApi==null)
			wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
		wxApi.registerApp("YOUR_WECHAT_APP_ID");
	}

	private void initWeibo() {
		if(weiboApi==null)
			weiboApi = WeiboShareSDK.createWeiboAPI(this, "YOUR_WEIBO_APP_KEY");
		weiboApi.registerApp();

		// An existing token is kept; otherwise one is restored only when both the token and its
		// expiry were saved.
		if (accessToken == null) {
			String token = prefs.getString("token", "");
			String expires_in = prefs.getString("expires_in", "");
			if (!StringUtils.isEmpty(token) && !StringUtils.isEmpty(expires_in)) {
				accessToken = new Oauth2AccessToken(token, expires_in);
			}
		}
	}

	final void shareToWechat() {
		// wxApi is non-null only when initApi chose the WeChat channel.
		if (!wxApi.isWXAppInstalled())
			Toast.makeText(this, getString(R.string.error_msg_not_install_weixin), Toast.LENGTH_SHORT).show();
		else {
			WXWebpageObject webpage = new WXWebpageObject();
			// Without a picture URL, the shared web page falls back to a fixed site address.
			if (StringUtils.isEmpty(picUrl))
				webpage.webpageUrl = "http://www.company.example/";
			else
				webpage.webpageUrl = picUrl;

			WXMediaMessage msg = new WXMediaMessage(webpage);
			msg.title = getString(R.string.introduction);
			if (!StringUtils.isEmpty(contentEdit.getText().toString()))
				msg.description = contentEdit.getText().toString();
			else
				msg.description = "";

			// The thumbnail is the launcher icon, not the shared picture; it is decoded fresh for
			// each share and passed with recycle false.
			Bitmap pic = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);

			msg.thumbData = compressBitmap(pic, false);

			SendMessageToWX.Req req = new SendMessageToWX.Req();
			// The current time in milliseconds serves as the request's transaction tag.
			req.transaction = String.valueOf(System.currentTimeMillis());
			req.message = msg;
			// The timeline scene posts to the user's WeChat Moments instead of a single chat.
			req.scene = SendMessageToWX.Req.WXSceneTimeline;
			wxApi.sendReq(req);
		}
	}

	private void initViews() {
		cancelView = (TextView) findViewById( R.id.tv_share_cancel);
		cancelView.setOnClickListener( clickListener);
		sendView = (TextView) findViewById( R.id.tv_share_send);
		sendView.setOnClickListener( clickListener);
		contentEdit = (EditText) findViewById( R.id.et_share_content);
		pictureView = (ImageView) findViewById( R.id.iv_share_picture);
		otherCheckBox = (CheckBox) findViewById( R.id.cb_share_other);
		// Uses the same channel rule as initApi, so the label matches the SDK that was set up.
		if(prefs.getInt("channel", 1)==1)
			otherCheckBox.setText(getString(R.string.share_to_weibo));
		else
			otherCheckBox.setText(getString(R.string.share_to_weixin));


		// The preview is hidden completely when there is no picture URL; fit() scales the image to
		// the view's measured size.
		if (!StringUtils.isEmpty(picUrl)) {
			pictureView.setVisibility(View.VISIBLE);
			Picasso.with(getApplicationContext()).load(picUrl).fit().into(pictureView);
		} else {
			pictureView.setVisibility(View.GONE);
		}
	}

	/**
	 * Sends the caption and picUrl to the app's timeline, creating the API client again if it is
	 * missing.
	 */
	final void postShare() {
		if (apiClient == null) {
			apiClient = new TimelineApi();
		}
		showProgress(true);
		apiClient.publishTimeline(getApplicationContext(), contentEdit.getText().toString(), picUrl, new ShareResultCallback(this));
	}
	
	public void shareToWeibo() {
		// weiboApi exists only when initApi chose channel 1.
		if (!weiboApi.isWeiboAppInstalled())
			Toast.makeText(this, getString(R.string.error_msg_not_install_weibo), Toast.LENGTH_SHORT).show();
		else {
			WeiboMultiMessage mult = new WeiboMultiMessage();
			// An image is attached only when a local path exists, and the file is decoded at full
			// size.
			if (!StringUtils.isEmpty(picPath)) {
				ImageObject imageObj = new ImageObject();
				imageObj.setImageObject(BitmapFactory.decodeFile(picPath));
				mult.imageObject = imageObj;
			}

			TextObject textObj = new TextObject();
			if (!StringUtils.isEmpty(contentEdit.getText().toString()))
				textObj.text = contentEdit.getText().toString();
			else
				textObj.text = "";
			mult.textObject = textObj;

			SendMultiMessageToWeiboRequest message = new SendMultiMessageToWeiboRequest();
			message.multiMessage = mult;
			message.transaction = String.valueOf(System.currentTimeMillis());
			weiboApi.sendRequest(this, message);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_share);
		// Arguments must be read before initApi, because initViews uses picUrl for the preview.
		readArguments(savedInstanceState);
		initApi();
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// Only the fields are refreshed from the bundle; the views are not updated again here.
		readArguments(savedInstanceState);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Storing both values lets readArguments restore them after the activity is recreated.
		outState.putString("picUrl", picUrl);
		outState.putString("picPath", picPath);

		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onDestroy() {
		// Cancels a pending publish request before the activity is torn down.
		if (apiClient != null)
			apiClient.cancelPublish();

		super.onDestroy();
	}

}
