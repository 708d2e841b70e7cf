/*
 * Shows a dialog in which the user picks four tiles, in order, from a 3x3 captcha image and
 * submits their grid positions as a code. onActivityCreated finds the views, builds the grid,
 * sizes the layout and then fetches the image. Each tile click crops that cell's region of the
 * source bitmap into a shared scratch bitmap. A copy of the crop goes into the next empty slot,
 * and filling the fourth slot starts the submission. The result callback then does one of three
 * things: it reports the reward and notifies the TaskCallBack, it closes the dialog, or it clears
 * the slots and loads a new image. The mode, set before the view is built, picks the layout and
 * the dialog width, and decides whether the code is actually sent.
 */
package com.evmeto.hd.air.douyutv.fragment;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evmeto.hd.air.douyutv.R;
import com.evmeto.hd.air.douyutv.adapter.SignImageAdapter;
import com.evmeto.hd.air.douyutv.api.APIInvoke;
import com.evmeto.hd.air.douyutv.base.SoraApplication;
import com.evmeto.hd.air.douyutv.bean.TaskBean;
import com.evmeto.hd.air.douyutv.callback.CheckSignCallback;
import com.evmeto.hd.air.douyutv.danmaku.bean.ImagePostionBean;
import com.evmeto.hd.air.douyutv.manage.UserInfoManger;
import com.evmeto.hd.air.douyutv.util.CommonUtils;
import com.evmeto.hd.air.douyutv.util.DeviceUtils;
import com.evmeto.hd.air.douyutv.util.DisPlayUtil;
import com.evmeto.hd.air.douyutv.util.ToastUtils;
import com.koushikdutta.async.future.FutureCallback;

import java.util.ArrayList;
import java.util.List;

public class TaskVerificationFragment extends DialogFragment {

	private static final String LOG_TAG = "TaskVerificationFragment";
	/**
	 * Size in source-image pixels of one captcha cell, so cell (row i, column j) spans x from j*55
	 * to (j+1)*55 and y from i*40 to (i+1)*40.
	 */
	private static final int CELL_WIDTH = 55;
	private static final int CELL_HEIGHT = 40;
	private static final int  GRID_SIZE= 3;
	public static final float GRID_ITEM_WIDTH_DP = 41;
	public static final float GRID_ITEM_HEIGHT_DP = 31;
	protected View rootView;
	/**
	 * Captcha image from the last successful load; while it is null, grid clicks do nothing.
	 */
	Bitmap sourceBitmap = null;
	Paint paint = new Paint();
	/**
	 * Scratch bitmap that canvas draws into; each crop lands here and is copied out, so its
	 * content only lasts until the next draw.
	 */
	Bitmap cellBitmap;
	
	
	
	ProgressBar progressBar;
	private GridView gridView;
	ImageView certImage;
	SignImageAdapter adapter;
	Canvas canvas;
	private ImageView slotImage1, slotImage2, slotImage3, slotImage4,
			deleteButton;
	private LinearLayout inputFrame1, inputFrame2, inputFrame3, inputFrame4;
	ProgressDialog progressDialog;
	/**
	 * Device id taken at the latest image request and sent again with the code, so the load and
	 * the submission use the same id.
	 */
	String deviceId;

	private TextView changeButton;
	private LinearLayout closeButton;
	/**
	 * The four answer slots in entry order; getSignCode reads their positions in this order.
	 */
	List<ImageViewSignStatus> statuses;
	
	private List<ImagePostionBean> positions;

	/**
	 * True while an image request is in flight, so repeated loadCaptcha calls do not start another
	 * request.
	 */
	boolean loading = false;
	
	UserInfoManger userInfoManager;
	int mode= 0;//1为在线鱼丸验证
	private int spare;
	private int dialogWidth;
	
	
	
	TaskCallBack callBack;
	
	private TaskBean taskBean;
	
	String verifyKey;
	
	public void setTaskCallBack(TaskCallBack callBack){
		this.callBack=callBack;
	}
	
	public void setTaskBean(TaskBean taskBean){
		this.taskBean = taskBean;
	}

	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

	}
	

	/**
	 * Must be called before the view is created, because mode picks the layout in onCreateView;
	 * verifyKey is sent with the code in mode 1.
	 */
	public void setVerifyParams(int mode,String verifyKey) {
		this.mode = mode;
		this.verifyKey = verifyKey;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog dialog = new Dialog(getActivity(), R.style.loginDialog);
		// The title feature is turned off before any content is set, since Window only accepts
		// feature requests before that point.
		dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
	    dialog.setCanceledOnTouchOutside(true);    
		return dialog;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if(mode !=1){
			rootView = inflater.inflate(R.layout.sign_verification_layout, container, false);
		}else{
			rootView = inflater.inflate(R.layout.sign_verification_onlineyuwan_layout, container, false);

		}
		return rootView;
	}

	public void showToast(String msg){
		Toast toast = new Toast(getActivity());
		View view =  getActivity().getLayoutInflater().inflate(R.layout.view_toast, null, false);
		TextView content = (TextView) view.findViewById(R.id.toast_content);
		content.setText(msg);
		toast.setView(view);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}
	/**
	 * Finds every view and attaches the click handlers; initStatuses runs last because it needs
	 * the frames and images found here.
	 */
	private void initViews() {
		progressDialog = new ProgressDialog(getActivity());
		statuses = new ArrayList<ImageViewSignStatus>();

		changeButton = (TextView) getView().findViewById(
				R.id.cerification_change);
		changeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Rapid repeat taps are ignored; otherwise the spinner is shown, and the callback
				// in loadCaptcha hides it when the request ends.
				if(!CommonUtils.isFastClick()){
					progressBar.setVisibility(View.VISIBLE);
			    	loadCaptcha();
				}
			}
		});
		progressBar = (ProgressBar) getView().findViewById(R.id.progress);
		slotImage1 = (ImageView) getView().findViewById(R.id.imageview1);
		slotImage2 = (ImageView) getView().findViewById(R.id.imageview2);
		slotImage3 = (ImageView) getView().findViewById(R.id.imageview3);
		slotImage4 = (ImageView) getView().findViewById(R.id.imageview4);
		inputFrame1 = (LinearLayout) getView().findViewById(R.id.input_frame1);
		inputFrame2 = (LinearLayout) getView().findViewById(R.id.input_frame2);
		inputFrame3 = (LinearLayout) getView().findViewById(R.id.input_frame3);
		inputFrame4 = (LinearLayout) getView().findViewById(R.id.input_frame4);
		gridView = (GridView) getView().findViewById(R.id.sign_imageview);
		certImage = (ImageView) getView().findViewById(R.id.sign_cer_imageview);
		closeButton = (LinearLayout) getView().findViewById(R.id.sign_close);
		deleteButton = (ImageView) getView().findViewById(R.id.signdel);

		closeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		deleteButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				resetSelection();
			}
		});

		initStatuses();
		userInfoManager = UserInfoManger.getInstance();
	}

	private void initStatuses() {
		statuses.add(new ImageViewSignStatus(inputFrame1, slotImage1, false,
				0));
		statuses.add(new ImageViewSignStatus(inputFrame2, slotImage2, false,
				0));
		statuses.add(new ImageViewSignStatus(inputFrame3, slotImage3, false,
				0));
		statuses.add(new ImageViewSignStatus(inputFrame4, slotImage4, false,
				0));
		
		// Cells are added row by row, so list index = row*3 + column; for example, index 4 is the
		// rect (55,40)-(110,80), and that index is what a slot records.
		positions = new ArrayList<ImagePostionBean>();
		for(int i=0;i<GRID_SIZE;i++){
			for(int j= 0;j<GRID_SIZE;j++){
				ImagePostionBean bean = new ImagePostionBean(j*CELL_WIDTH, i*CELL_HEIGHT,(j+1)*CELL_WIDTH,(i+1)*CELL_HEIGHT);
				positions.add(bean);
			}
		}
	}
	/**
	 * The scratch bitmap is 40x30 dp in pixels, and every crop is stretched to fill it whatever
	 * the cell size.
	 */
	private void initGrid(){
		cellBitmap = Bitmap.createBitmap((DisPlayUtil.dip2px(getActivity().getApplicationContext(), 40)), //宽度
                 (DisPlayUtil.dip2px(getActivity().getApplicationContext(), 30)) , Bitmap.Config.ARGB_8888);//高度
		canvas = new Canvas(cellBitmap);
		adapter = new SignImageAdapter(positions);
		gridView.setAdapter(adapter);
		
		gridView.setOnItemClickListener(new GridView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> view, View view1, int position,
					long id) {
				if(null!=sourceBitmap){
					SignImageAdapter adapter = (SignImageAdapter) view.getAdapter();
					ImagePostionBean bean = (ImagePostionBean) adapter.getItem(position);
					canvas.drawBitmap(sourceBitmap, new Rect(bean.getLeft(), bean.getTop(), bean.getRight(),bean.getBottom()), new Rect(0, 0, canvas.getWidth(), canvas.getHeight()), paint);
					
					// Only the first empty slot is filled, because the return below stops the
					// loop; once all four slots are full, a click only redraws the scratch bitmap.
					for (int i = 0; i < statuses.size(); i++) {
						if (!statuses.get(i).isSelected()) {
							// A separate copy is needed because the scratch bitmap is overwritten
							// on the next click.
							statuses.get(i).getImage()
									.setImageBitmap(Bitmap.createBitmap(cellBitmap));
							statuses.get(i).setSelected(true);
							statuses.get(i).setPosition(position);
							if(i==3){
								
								
								if(!SoraApplication.getInstance().isNetworkAvailable()){
									new ToastUtils(getActivity()).show("网络未连接");
									// When the device is offline the four slots stay filled and
									// nothing is sent; the delete button or a reload clears them.
									return;
								}else{
									progressDialog.setMessage("正在提交验证码....");
									progressDialog.setCancelable(false);
									progressDialog.show();
									if (mode == 1) {
										APIInvoke.getInstance().submitVerification(getActivity(), deviceId,
												getSignCode(), verifyKey,
												createCallback());
									}
								}
							}
							return;
						}
					}
				}
			}
		});

	}
	/**
	 * Returns a filtered copy enlarged twice in each dimension; for example, 160x160 becomes
	 * 320x320.
	 */
	private static Bitmap scaleBitmap(Bitmap origin) {

		int oWidth = origin.getWidth();
		int oHeight = origin.getHeight();
		Matrix matrix = new Matrix();
		matrix.postScale(2, 2);// 长和宽放大缩小的比例
		Bitmap dstbmp = Bitmap.createBitmap(origin, 0, 0, oWidth, oHeight,
				matrix, true);
		return dstbmp;
	}



	/**
	 * Builds the handler for the submission result; onResult expects the response as a String and
	 * forwards it to onSuccess.
	 */
	public CheckSignCallback createCallback() {
		CheckSignCallback callBack = new CheckSignCallback() {

			@Override
			public void onResult(Object result) {
				onSuccess((String) result);
			}

			@Override
			public void onFailure(String msg) {
				Log.e(LOG_TAG, "Result------ONLINEYUWAN"+"Faliure:"+ msg);
				TaskVerificationFragment.this.progressDialog.dismiss();
				// An empty message only closes the progress dialog.
				if(!"".equals(msg)){
					showToast(msg);
					// The three account-binding messages close the whole dialog; any other error
					// clears the slots and fetches a fresh image.
					if( ("需要绑定手机和邮箱".equals(msg)||"需要绑定邮箱".equals(msg))||"需要绑定手机".equals(msg)){
						TaskVerificationFragment.this.progressDialog.dismiss();
						TaskVerificationFragment.this.dismiss();
						
					}else{
						resetSelection();
						loadCaptcha();
						TaskVerificationFragment.this.progressDialog.dismiss();
					}
				 
				}
			}

			@Override
			public void onSuccess(String result) {
				Log.e(LOG_TAG, "Result------ONLINEYUWAN:"+result);
				
				TaskVerificationFragment.this.dismiss();
				progressDialog.dismiss();
				// In mode 1, the response's gift_count is added to the locally stored gold1
				// balance, so a stored "120" plus a gift_count of "30" becomes "150"; a missing
				// gift_count leaves the balance as it was.
				if(mode !=1){
					showToast("领取成功");
				}else{
					JSONObject json = JSON.parseObject(result);
					String giftCount = json.getString("gift_count");
					if(null !=giftCount){
					    showToast("恭喜您获得"+giftCount+"鱼丸");
					    String gold = userInfoManager.getString("gold1");
					    userInfoManager.putString("gold1", addLongStrings(gold, giftCount));
					}
				}
				// The listener is notified on every success, whatever the mode.
				if(null !=TaskVerificationFragment.this.callBack){
					TaskVerificationFragment.this.callBack.onTaskFinished();
				}
			}

		};
		return callBack;
	}

	/**
	 * Each position is a single digit from 0 to 8, so picking cells 0, 4, 8 and 2 gives "0482".
	 */
	final String getSignCode() {
		StringBuilder signCode = new StringBuilder();
		for (int i = 0; i < statuses.size(); i++) {
			signCode.append(String.valueOf(statuses.get(i).getPosition()));
		}
		return signCode.toString();
	}

	/**
	 * Empties each filled slot and sets its position back to 0; slots that are already empty are
	 * left untouched.
	 */
	final void resetSelection() {
		for (int i = 0; i < statuses.size(); i++) {
			if (statuses.get(i).isSelected()) {
				statuses.get(i).getImage().setImageBitmap(null);
				statuses.get(i).setSelected(false);
				statuses.get(i).setPosition(0);
			}
		}
	}
	
	/**
	 * State for one answer slot: its image view, whether it holds a tile, and that tile's grid
	 * index. The constructor also shrinks the slot's frame to 35x30 dp on low-density screens.
	 */
	class ImageViewSignStatus {
		public ImageViewSignStatus(ViewGroup frame, ImageView image,
				boolean selected, int position) {
			super();
			this.image = image;
			this.selected = selected;
			this.position = position;
			
			if(isLowDensity()){
				frame.getLayoutParams().width=DisPlayUtil.dip2px((Context) getActivity(), 35);
				frame.getLayoutParams().height=DisPlayUtil.dip2px((Context) getActivity(), 30);
			}
		}

		ImageView image;
		boolean selected;
		int position;

		public void setImage(ImageView image) {
			this.image = image;
		}

		public void setPosition(int position) {
			this.position = position;
		}

		public void setSelected(boolean selected) {
			this.selected = selected;
		}

		public ImageView getImage() {
			return image;
		}

		public boolean isSelected() {
			return selected;
		}

		public int getPosition() {
			return position;
		}

	}
	//屏幕密度在1.0到2.5之间时返回true
	private boolean isLowDensity(){
		
		// A density of 2.0 gives true, while 3.0 or 0.75 give false.
		float scale = getResources().getDisplayMetrics().density;
		return scale>= 1.0&&scale<2.5;
	}
	
	/**
	 * Sets the dialog to a fraction of the screen width: 3/8 in mode 1 and 7/8 otherwise on
	 * low-density screens, and 2/5 and 4/5 elsewhere. Multiplying before the integer division
	 * keeps precision; a screen 1920 px wide at low density in mode 1 gives 720.
	 */
	private void adjustLayout(){
		
		if(isLowDensity()){
			if(mode==1){
			dialogWidth = getResources().getDisplayMetrics().widthPixels * 3 / 8;
			}else{
				dialogWidth = getResources().getDisplayMetrics().widthPixels * 7 / 8;
			}
			deleteButton.getLayoutParams().width=DisPlayUtil.dip2px((Context) getActivity(), 35);  //delete wid
			deleteButton.getLayoutParams().height=DisPlayUtil.dip2px((Context) getActivity(), 30);  //delete high
			certImage.getLayoutParams().width=DisPlayUtil.dip2px((Context) getActivity(), 140);
			certImage.getLayoutParams().height=DisPlayUtil.dip2px((Context) getActivity(), 40);
		}else{
			if(mode==1){
			dialogWidth = getResources().getDisplayMetrics().widthPixels * 2 / 5;
			}else{
				dialogWidth = getResources().getDisplayMetrics().widthPixels * 4 / 5;
			}
		}
		getDialog().getWindow().getAttributes().width = dialogWidth;
		// The grid is made four item widths wide.
		gridView.getLayoutParams().width=DisPlayUtil.dip2px((Context) getActivity(), GRID_ITEM_WIDTH_DP) * 4;
	}
		
	

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// The order matters: initGrid and adjustLayout use the views found by initViews, and
		// loadCaptcha needs the adapter, canvas and progress bar that are ready by then.
		super.onActivityCreated(savedInstanceState);
		initViews();
		initGrid();
		adjustLayout();//调整图片和视图的布局
		loadCaptcha();
		
	}
	
/**
 * Only shows a toast when offline. Otherwise it clears the slots, stores a fresh device id and
 * requests a new image, unless a request is already in flight.
 */
final void loadCaptcha() {
	

	if(!SoraApplication.getInstance().isNetworkAvailable()){
		new ToastUtils(getActivity()).show("网络未连接");
	}else{
		if (!loading) {
			resetSelection();
			loading = true;
			deviceId = DeviceUtils.getDeviceId(getActivity());
			APIInvoke.getInstance().loadVerificationImage(getActivity(), deviceId,
					new FutureCallback<Bitmap>() {
						@Override
						public void onCompleted(Exception exception,
								Bitmap bitmap) {
							loading = false;
							// A null canvas means the dialog was dismissed and its bitmaps
							// recycled, so a result that arrives late is dropped.
							if (null == canvas) {
								return;
							}
							if (null == bitmap) {
								progressBar.setVisibility(View.GONE);
								new ToastUtils(getActivity()).show("验证码加载失败");
							} else {
								progressBar.setVisibility(View.GONE);
								sourceBitmap = bitmap;
								adapter.setBitmap(sourceBitmap);
								adapter.notifyDataSetChanged();
								// The strip from y=120 to 160 lies just below the 3x3 grid, which
								// ends at 3*40=120; it is stretched into the scratch bitmap and a
								// copy is shown in certImage.
								canvas.drawBitmap(sourceBitmap, new Rect(0, 120, 160,
										160), new Rect(0, 0, canvas.getWidth(),
												canvas.getHeight()), paint);
								certImage.setImageBitmap(Bitmap
										.createBitmap(cellBitmap));
							}
						}
					});
		}
	}
}

	@Override
	public void onDismiss(DialogInterface dialog) {
		super.onDismiss(dialog);
		
		if(null != sourceBitmap){
			sourceBitmap.recycle();
		}
		if(null !=cellBitmap){
			cellBitmap.recycle();
			cellBitmap=null;
			canvas = null;
		}
		
	}

	

	@Override
	public void onDetach() {
		super.onDetach();
	}

	/**
	 * Adds two decimal strings as longs, so "120" and "30" give "150"; a null or non-numeric
	 * argument throws NumberFormatException.
	 */
	public String addLongStrings(String a, String b) {
		return String.valueOf(Long.parseLong(a) + Long.parseLong(b));
	}
	/**
	 * Notified after a verification succeeds, in either mode.
	 */
	public interface TaskCallBack{
		void onTaskFinished();
	}
}
